package com.renrolix.academy.app.CustomViews;

import java.io.Serializable;

public class VODTimeDB implements Serializable {
    public String courseId;
    public String leftTime;
    public String tileId;
    public String totalTime;
    public String type;
    public String userId;
    public String videoid;

    public String getCourseId() {
        return courseId;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public String getTileId() {
        return tileId;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoid() {
        return videoid;
    }
}
