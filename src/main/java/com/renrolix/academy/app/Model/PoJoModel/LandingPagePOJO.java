package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class LandingPagePOJO implements Serializable {
    public String course_type;
    public String main_cat;
    public String study_type;

    public LandingPagePOJO(String course_type, String main_cat, String study_type) {
        this.course_type = course_type;
        this.main_cat = main_cat;
        this.study_type = study_type;
    }
}
