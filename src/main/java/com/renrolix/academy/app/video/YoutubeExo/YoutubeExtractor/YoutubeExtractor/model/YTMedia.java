package com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model;

/**
 * One stream of a YouTube video: a direct media URL.
 */
public class YTMedia {
    private final String url;

    public YTMedia(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
