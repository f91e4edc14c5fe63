package com.renrolix.academy.app.Response;

import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.Video;
import java.io.Serializable;
import java.util.ArrayList;

public class MasterFeedsHitResponse implements Serializable {
    public ArrayList<BannerData> banner_list;
    public ArrayList<Course_subject_master> course_subject_master;
    public ArrayList<People> course_type_master;
    public String duration;
    public ArrayList<People> expert_list;
    public String payment_gateways;
    public ArrayList<People> people_you_may_know_list;
    public ArrayList<Course> suggested_course;
    public ArrayList<Video> suggested_videos;

    public ArrayList<BannerData> getBanner_list() {
        return banner_list;
    }

    public ArrayList<Course_subject_master> getCourse_subject_master() {
        return course_subject_master;
    }

    public ArrayList<People> getCourse_type_master() {
        return course_type_master;
    }

    public String getDuration() {
        return duration;
    }

    public ArrayList<People> getExpert_list() {
        return expert_list;
    }

    public String getPayment_gateways() {
        return payment_gateways;
    }

    public ArrayList<People> getPeople_you_may_know_list() {
        return people_you_may_know_list;
    }

    public ArrayList<Course> getSuggested_course() {
        return suggested_course;
    }

    public ArrayList<Video> getSuggested_videos() {
        return suggested_videos;
    }
}
