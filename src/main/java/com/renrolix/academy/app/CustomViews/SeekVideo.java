package com.renrolix.academy.app.CustomViews;

import java.io.Serializable;

public class SeekVideo implements Serializable {
    public String id;
    public String videoId;
    public String time;

    public SeekVideo(String id, String videoId, String time) {
        this.id = id;
        this.videoId = videoId;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getVideoId() {
        return videoId;
    }
}
