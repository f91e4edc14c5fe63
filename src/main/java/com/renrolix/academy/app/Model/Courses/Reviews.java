package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class Reviews implements Serializable {
    public String creation_time;
    public String id;
    public String name;
    public String rating;
    public String text;

    public String getCreation_time() {
        return creation_time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }
}
