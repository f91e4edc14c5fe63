package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class PostFile implements Serializable {
    public String file_info;
    public String file_type;
    public String id;
    public String link;

    public String getFile_info() {
        return file_info;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public void setFile_info(String file_info) {
        this.file_info = file_info;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
