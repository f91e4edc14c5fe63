package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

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
