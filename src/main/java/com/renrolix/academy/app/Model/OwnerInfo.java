package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class OwnerInfo implements Serializable {
    public String id;
    public String name;
    public String profile_picture;
    public String is_expert;
    public String is_mentor;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getIs_expert() {
        return is_expert;
    }

    public String getIs_mentor() {
        return is_mentor;
    }
}
