package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Banner implements Serializable {
    public String course_id;
    public String id;
    public String image_url;

    public String getCourse_id() {
        return course_id;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }
}
