package com.renrolix.academy.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * newInstance() starts a fresh shared User and getInstance() returns it, so a screen can fill it
 * and build its request from it later.
 */
public class User implements Serializable {
    public ArrayList<AddressUser> address;
    public String age;
    public String allow_posting;
    public String c_code;
    public String creation_time;
    public String dams_password;
    public String dams_tokken;
    public String dams_username;
    public String device_tokken;
    public String device_type;
    public String email;
    public int expert_following;
    public String followers_count;
    public String following_count;
    public String gender;
    public String id;
    public String is_expert;
    public String is_mentor;
    public String is_moderate;
    public String is_social;
    public String is_verified;
    public Leadsquared leadsquared;
    public String mobile;
    public String name;
    public String password;
    public String post_count;
    public String profile_picture;
    public String social_tokken;
    public String social_type;
    public String speciality;
    public String state;
    public String user_likes;
    public Registration user_registration_info;
    public String user_tokken;
    public boolean is_following;
    public String dristi_user_id;
    public String id_card_back;
    public String id_card_front;
    public String is_nimbus;

    public static User instance;

    public static User newInstance() {
        instance = new User();
        return instance;
    }

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public static User copyInstance(User user) {
        instance = user;
        return instance;
    }

    public ArrayList<AddressUser> getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getAllow_posting() {
        return allow_posting;
    }

    public String getC_code() {
        return c_code;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getDams_password() {
        return dams_password;
    }

    public String getDams_tokken() {
        return dams_tokken;
    }

    public String getDams_username() {
        return dams_username;
    }

    public String getDevice_tokken() {
        return device_tokken;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public int getExpert_following() {
        return expert_following;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public String getFollowing_count() {
        return following_count;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getIs_mentor() {
        return is_mentor;
    }

    public String getIs_moderate() {
        return is_moderate;
    }

    public String getIs_social() {
        return is_social;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public Leadsquared getLeadsquared() {
        return leadsquared;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPost_count() {
        return post_count;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getSocial_tokken() {
        return social_tokken;
    }

    public String getSocial_type() {
        return social_type;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getState() {
        return state;
    }

    public String getUser_likes() {
        return user_likes;
    }

    public Registration getUser_registration_info() {
        return user_registration_info;
    }

    public String getUser_tokken() {
        return user_tokken;
    }

    public boolean is_following() {
        return is_following;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setC_code(String c_code) {
        this.c_code = c_code;
    }

    public void setDams_password(String dams_password) {
        this.dams_password = dams_password;
    }

    public void setDams_tokken(String dams_tokken) {
        this.dams_tokken = dams_tokken;
    }

    public void setDams_username(String dams_username) {
        this.dams_username = dams_username;
    }

    public void setDevice_tokken(String device_tokken) {
        this.device_tokken = device_tokken;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDristi_user_id(String dristi_user_id) {
        this.dristi_user_id = dristi_user_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }

    public void setId_card_front(String id_card_front) {
        this.id_card_front = id_card_front;
    }

    public void setIs_expert(String is_expert) {
        this.is_expert = is_expert;
    }

    public void setIs_following(boolean is_following) {
        this.is_following = is_following;
    }

    public void setIs_nimbus(String is_nimbus) {
        this.is_nimbus = is_nimbus;
    }

    public void setIs_social(String is_social) {
        this.is_social = is_social;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setSocial_tokken(String social_tokken) {
        this.social_tokken = social_tokken;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_registration_info(Registration user_registration_info) {
        this.user_registration_info = user_registration_info;
    }

    public void setUser_tokken(String user_tokken) {
        this.user_tokken = user_tokken;
    }
}
