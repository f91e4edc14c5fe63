package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Course_subject_master implements Serializable {
    public String color;
    public String id;
    public String image;
    public String is_live;
    public String name;

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }
}
