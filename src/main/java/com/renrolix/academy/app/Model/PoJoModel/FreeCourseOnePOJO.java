package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class FreeCourseOnePOJO implements Serializable {
    public String course_id;

    public FreeCourseOnePOJO(String course_id) {
        this.course_id = course_id;
    }
}
