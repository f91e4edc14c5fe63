package com.renrolix.academy.app.video.Model;

import java.io.Serializable;

public class chatPojo implements Serializable {
    public String id;
    public String message;
    public String name;
    public String date;
    public String type;
    public String profile_picture;
    public String platform;
    public String dams_tokken;
    public chatPojo original;

    public chatPojo() {
    }

    public chatPojo(String id, String message, String name, String date, String type, String profile_picture, String platform, String dams_tokken) {
        this.id = id;
        this.message = message;
        this.name = name;
        this.date = date;
        this.type = type;
        this.profile_picture = profile_picture;
        this.platform = platform;
        this.dams_tokken = dams_tokken;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public chatPojo getOriginal() {
        return original;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public String getType() {
        return type;
    }
}
