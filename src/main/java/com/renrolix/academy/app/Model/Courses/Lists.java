package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class Lists implements Serializable {
    public String c_code;
    public String count;
    public String id;
    public String image_icon;
    public String is_live;
    public String main_id;
    public String subject_id;
    public String text;
    public String title;
    public ArrayList<Total> total;

    public String getC_code() {
        return c_code;
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getImage_icon() {
        return image_icon;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getMain_id() {
        return main_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Total> getTotal() {
        return total;
    }
}
