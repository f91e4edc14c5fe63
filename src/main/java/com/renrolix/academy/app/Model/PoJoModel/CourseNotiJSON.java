/*
 * Receives a Gson-parsed payload holding a list of course ids under the JSON key course_id and an
 * image string.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseNotiJSON implements Serializable {

    /**
     * The JSON key course_id is mapped onto courseId. The class has an implicit no-argument
     * constructor that keeps this null initializer, so a payload without the key leaves
     * getCourseId returning null.
     */
    @SerializedName("course_id")
    @Expose
    public List<String> courseId = null;
    @SerializedName("image")
    @Expose
    public String image;

    public List<String> getCourseId() {
        return courseId;
    }

    public String getImage() {
        return image;
    }

    public void setCourseId(List<String> courseId) {
        this.courseId = courseId;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
