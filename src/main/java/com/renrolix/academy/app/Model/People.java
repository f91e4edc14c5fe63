package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class People implements Serializable {
    public String designation;
    public String followers_count;
    public String font_color;
    public String id;
    public String is_follow;
    public String name;
    public String profile_picture;
    public String speciality;
    public String time;
    public String user_id;
    public String user_info;
    public boolean tagged;
    public boolean watcher_following;
    public int category;

    public String getDesignation() {
        return designation;
    }

    public String getFollowers_count() {
        return followers_count;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getId() {
        return id;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getTime() {
        return time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_info() {
        return user_info;
    }

    public boolean isTagged() {
        return tagged;
    }

    public boolean isWatcher_following() {
        return watcher_following;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public void setWatcher_following(boolean watcher_following) {
        this.watcher_following = watcher_following;
    }

    public void setFollowers_count(String followers_count) {
        this.followers_count = followers_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
