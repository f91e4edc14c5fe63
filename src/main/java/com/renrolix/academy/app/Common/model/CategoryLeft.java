package com.renrolix.academy.app.Common.model;

import java.io.Serializable;

public class CategoryLeft implements Serializable {
    public String id;
    public String name;

    public CategoryLeft(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
