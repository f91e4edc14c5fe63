package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Registration implements Serializable {
    // A new registration starts with every field empty; the server's answer fills those it has.
    public String email = "";
    public String interested_course = "";
    public String interested_course_text = "";
    public String master_id = "";
    public String master_id_level_one = "";
    public String master_id_level_one_name = "";
    public String master_id_level_two = "";
    public String master_id_level_two_name = "";
    public String master_id_name = "";
    public String name = "";
    public String optional_text = "";
    public String profilepicture = "";
    public String user_id = "";

    public String getEmail() {
        return email;
    }

    public String getInterested_course() {
        return interested_course;
    }

    public String getInterested_course_text() {
        return interested_course_text;
    }

    public String getMaster_id() {
        return master_id;
    }

    public String getMaster_id_level_one() {
        return master_id_level_one;
    }

    public String getMaster_id_level_one_name() {
        return master_id_level_one_name;
    }

    public String getMaster_id_level_two() {
        return master_id_level_two;
    }

    public String getMaster_id_level_two_name() {
        return master_id_level_two_name;
    }

    public String getMaster_id_name() {
        return master_id_name;
    }

    public String getName() {
        return name;
    }

    public String getOptional_text() {
        return optional_text;
    }

    public String getProfilepicture() {
        return profilepicture;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInterested_course(String interested_course) {
        this.interested_course = interested_course;
    }

    public void setInterested_course_text(String interested_course_text) {
        this.interested_course_text = interested_course_text;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public void setMaster_id_level_one(String master_id_level_one) {
        this.master_id_level_one = master_id_level_one;
    }

    public void setMaster_id_level_one_name(String master_id_level_one_name) {
        this.master_id_level_one_name = master_id_level_one_name;
    }

    public void setMaster_id_level_two(String master_id_level_two) {
        this.master_id_level_two = master_id_level_two;
    }

    public void setMaster_id_level_two_name(String master_id_level_two_name) {
        this.master_id_level_two_name = master_id_level_two_name;
    }

    public void setMaster_id_name(String master_id_name) {
        this.master_id_name = master_id_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfilepicture(String profilepicture) {
        this.profilepicture = profilepicture;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
