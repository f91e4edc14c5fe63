/*
 * Holds four category strings (course type, main category, sub category, study type) as one
 * Serializable value. The constructor sets all four at once, and each can later be read or
 * replaced through its getter, its setter or the public field.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class AllCatDataExamPOJO implements Serializable {

    public String course_type,main_cat,sub_cat,study_type;

    /**
     * Each argument is stored as given, with no null or empty check.
     */
    public AllCatDataExamPOJO(String course_type, String main_cat, String sub_cat,String study_type) {
        this.course_type = course_type;
        this.main_cat = main_cat;
        this.sub_cat = sub_cat;
        this.study_type=study_type;
    }

    public String getCourse_type() {
        return course_type;
    }

    public String getMain_cat() {
        return main_cat;
    }

    public String getStudy_type() {
        return study_type;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public void setMain_cat(String main_cat) {
        this.main_cat = main_cat;
    }

    public void setStudy_type(String study_type) {
        this.study_type = study_type;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }
}
