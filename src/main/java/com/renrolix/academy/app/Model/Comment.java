package com.renrolix.academy.app.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Comment implements Serializable {
    public String comment;
    public String id;
    public String name;
    public String parent_id;
    public String post_id;
    public String profile_picture;
    public String sub_comment_count;
    public ArrayList<People> tagged_people;
    public String time;
    public String user_id;

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getSub_comment_count() {
        return sub_comment_count;
    }

    public ArrayList<People> getTagged_people() {
        return tagged_people;
    }

    public String getTime() {
        return time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }
}
