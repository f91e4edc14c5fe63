package com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model;

/**
 * What YouTube says about a video: its id and title.
 */
public class YoutubeMeta {
    public final String videoId;
    public final String title;

    public YoutubeMeta(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }
}
