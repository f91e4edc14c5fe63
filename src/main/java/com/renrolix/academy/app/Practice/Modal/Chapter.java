package com.renrolix.academy.app.Practice.Modal;

import java.io.Serializable;

public class Chapter implements Serializable {
    public String id;
    public String name;
    public String image;
    public String is_live;

    public Chapter(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
