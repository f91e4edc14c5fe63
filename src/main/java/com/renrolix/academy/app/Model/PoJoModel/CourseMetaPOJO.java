/*
 * Packs a user id, course id, study type, tag type and page number into one Serializable value.
 * The page is the only int field, so unlike the others it can never be null, and it holds whatever
 * the constructor received until setPage changes it.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class CourseMetaPOJO implements Serializable
{
    public String user_id,course_id,study_type;

    /**
     * A method body may read tag_type before its declaration, because declaration order only
     * constrains field initializers.
     */
    public String getTag_type() {
        return tag_type;
    }

    public String tag_type;
    public int page;

    /**
     * The page gets no range check, so zero or negative values are stored as passed.
     */
    public CourseMetaPOJO(String user_id, String course_id, String study_type,String tag_type,int page) {
        this.user_id = user_id;
        this.course_id = course_id;
        this.study_type = study_type;
        this.tag_type=tag_type;
        this.page=page;
    }

    public String getCourse_id() {
        return course_id;
    }

    public int getPage() {
        return page;
    }

    public String getStudy_type() {
        return study_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStudy_type(String study_type) {
        this.study_type = study_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
