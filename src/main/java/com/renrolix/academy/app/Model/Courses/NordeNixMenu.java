package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class NordeNixMenu implements Serializable {
    public String image;

    public String getImage() {
        return image;
    }
}
