package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class CourseCategory implements Serializable {
    public String id;

    public String getId() {
        return id;
    }
}
