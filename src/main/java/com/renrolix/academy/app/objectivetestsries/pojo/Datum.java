package com.renrolix.academy.app.objectivetestsries.pojo;

import java.io.Serializable;

public class Datum implements Serializable {
    public String title;
    public String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
