package com.renrolix.academy.app.objectivetestsries.pojo;

import java.io.Serializable;

public class QuestionSet implements Serializable {
    public String file_type;
    public String title;
    public String url;

    public String getFile_type() {
        return file_type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
