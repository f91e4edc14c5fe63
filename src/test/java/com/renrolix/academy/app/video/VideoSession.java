package com.renrolix.academy.app.video;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.Video;

import app.feeds.Member;

/** Test help for the video screens: a video as the stand-in server tells the signed-in user about it. */
public final class VideoSession {
    private VideoSession() {
    }

    /** The video as the server now tells this user about it. */
    public static Video video(String id) throws Exception {
        return new Gson().fromJson(Member.post("data_model/video/Video_channel/get_single_video_data", "video_id=" + id)
                .getJSONObject("data").toString(), Video.class);
    }
}
