package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class ConceptModel implements Serializable {
    public String c_code;
    public String id;
    public String thumbnail_url;
    public String title;
    public String topic_id;

    public String getC_code() {
        return c_code;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
