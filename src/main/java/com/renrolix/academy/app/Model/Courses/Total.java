package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class Total implements Serializable {
    public String count;
    public String id;
    public String text;
    public String end_date;
    public String start_date;
    public String test_image;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTest_image() {
        return test_image;
    }
}
