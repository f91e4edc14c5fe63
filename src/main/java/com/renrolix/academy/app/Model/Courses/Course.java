package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class Course implements Serializable {
    public String c_code;
    public String course_attribute;
    public String cover_image;
    public String description;
    public String for_dams;
    public String id;
    public String learner;
    public String mrp;
    public String non_dams;
    public String practice_id;
    public String rating;
    public String title;

    public String getC_code() {
        return c_code;
    }

    public String getCourse_attribute() {
        return course_attribute;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getDescription() {
        return description;
    }

    public String getFor_dams() {
        return for_dams;
    }

    public String getId() {
        return id;
    }

    public String getLearner() {
        return learner;
    }

    public String getMrp() {
        return mrp;
    }

    public String getNon_dams() {
        return non_dams;
    }

    public String getPractice_id() {
        return practice_id;
    }

    public String getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }
}
