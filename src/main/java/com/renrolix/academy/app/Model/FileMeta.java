package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class FileMeta implements Serializable {
    public String description;
    public String id;
    public String is_bookmarked;
    public String title;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIs_bookmarked() {
        return is_bookmarked;
    }

    public String getTitle() {
        return title;
    }

    public void setIs_bookmarked(String is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }
}
