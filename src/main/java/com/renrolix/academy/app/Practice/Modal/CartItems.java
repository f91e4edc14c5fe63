package com.renrolix.academy.app.Practice.Modal;

import java.io.Serializable;

public class CartItems implements Serializable {
    public String user_id;
    public String course_id;

    public CartItems(String user_id, String course_id) {
        this.user_id = user_id;
        this.course_id = course_id;
    }

    public String getCourse_id() {
        return course_id;
    }
}
