package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;

public class Cards implements Serializable {
    public String c_code;
    public String count;
    public String id;
    public String revert_api;
    public String tile_name;
    public String type;

    public String getC_code() {
        return c_code;
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getRevert_api() {
        return revert_api;
    }

    public String getTile_name() {
        return tile_name;
    }

    public String getType() {
        return type;
    }
}
