package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course category of the landing page with its courses.
 */
public class CoursesData implements Serializable {
    public String id;
    public String name;
    public ArrayList<Course> course_list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Course> getCourse_list() {
        return course_list;
    }
}
