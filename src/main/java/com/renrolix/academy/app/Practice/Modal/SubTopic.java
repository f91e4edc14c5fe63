package com.renrolix.academy.app.Practice.Modal;

import java.io.Serializable;

public class SubTopic implements Serializable {
    public String id;
    public String is_live;
    public String name;

    public String getId() {
        return id;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }
}
