package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

/**
 * A question about a course with its answer.
 */
public class FAQ implements Serializable {
    public String question;
    public String description;

    public String getQuestion() {
        return question;
    }

    public String getDescription() {
        return description;
    }
}
