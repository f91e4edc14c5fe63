package com.renrolix.academy.app.objectivetestsries.pojo;

import java.io.Serializable;

public class Solution implements Serializable {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
