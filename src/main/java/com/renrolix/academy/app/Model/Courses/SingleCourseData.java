package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleCourseData implements Serializable {
    public String cover_video;
    public Curriculam curriculam;
    public String desc_header_image;
    public String description;
    public String for_dams;
    public String gst;
    public String id;
    public Instructor instructor_data;
    public String is_purchased;
    public String learner;
    public String mrp;
    public String non_dams;
    public String rating;
    public ArrayList<Course> related_course;
    public Reviews review;
    public String review_count;
    public ArrayList<Reviews> reviews;
    public String title;

    public String getCover_video() {
        return cover_video;
    }

    public Curriculam getCurriculam() {
        return curriculam;
    }

    public String getDesc_header_image() {
        return desc_header_image;
    }

    public String getDescription() {
        return description;
    }

    public String getFor_dams() {
        return for_dams;
    }

    public String getGst() {
        return gst;
    }

    public String getId() {
        return id;
    }

    public Instructor getInstructor_data() {
        return instructor_data;
    }

    public String getIs_purchased() {
        return is_purchased;
    }

    public String getLearner() {
        return learner;
    }

    public String getMrp() {
        return mrp;
    }

    public String getNon_dams() {
        return non_dams;
    }

    public String getRating() {
        return rating;
    }

    public ArrayList<Course> getRelated_course() {
        return related_course;
    }

    public Reviews getReview() {
        return review;
    }

    public String getReview_count() {
        return review_count;
    }

    public ArrayList<Reviews> getReviews() {
        return reviews;
    }

    public String getTitle() {
        return title;
    }
}
