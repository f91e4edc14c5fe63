package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class FreeCourseOnePOJO implements Serializable {
    public String course_id;

    public FreeCourseOnePOJO(String course_id) {
        this.course_id = course_id;
    }
}
