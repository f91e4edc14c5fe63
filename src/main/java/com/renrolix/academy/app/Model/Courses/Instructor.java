package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class Instructor implements Serializable {
    public String about;
    public ArrayList<Course> course_list;
    public String courses;
    public String id;
    public String name;
    public String profile_pic;
    public String rating;
    public String review;
    public ArrayList<Reviews> reviews;
    public String students;
    public Reviews user_given_review;

    public String getAbout() {
        return about;
    }

    public ArrayList<Course> getCourse_list() {
        return course_list;
    }

    public String getCourses() {
        return courses;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public String getStudents() {
        return students;
    }

    public Reviews getUser_given_review() {
        return user_given_review;
    }
}
