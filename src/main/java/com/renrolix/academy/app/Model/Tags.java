package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Tags implements Serializable {
    public String id;
    public String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
