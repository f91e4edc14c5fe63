/*
 * Pairs a Categoryinfo with a list of Courselist entries. The constructor sets only the category,
 * so course_list stays null until setCourse_list runs.
 */
package com.renrolix.academy.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so a non-null Categoryinfo must also be Serializable or writing this object fails.
 */
public class Course_Data implements Serializable {
    public Categoryinfo category_info;
    public ArrayList<Courselist> course_list;

    public Course_Data(Categoryinfo category_info) {
        this.category_info = category_info;
    }

    public Categoryinfo getCategory_info() {
        return this.category_info;
    }

    public ArrayList<Courselist> getCourse_list() {
        return this.course_list;
    }

    public void setCategory_info(Categoryinfo category_info) {
        this.category_info = category_info;
    }

    public void setCourse_list(ArrayList<Courselist> course_list) {
        this.course_list = course_list;
    }
}
