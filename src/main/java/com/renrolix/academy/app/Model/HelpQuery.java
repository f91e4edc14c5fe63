package com.renrolix.academy.app.Model;

import java.io.Serializable;

/**
 * newInstance() starts a fresh shared HelpQuery and getInstance() returns it, so a screen can fill it
 * and build its request from it later.
 */
public class HelpQuery implements Serializable {
    public String category;
    public String description;
    public String title;
    public String user_id;

    public static HelpQuery instance;

    public static HelpQuery newInstance() {
        instance = new HelpQuery();
        return instance;
    }

    public static HelpQuery getInstance() {
        if (instance == null) {
            instance = new HelpQuery();
        }
        return instance;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
