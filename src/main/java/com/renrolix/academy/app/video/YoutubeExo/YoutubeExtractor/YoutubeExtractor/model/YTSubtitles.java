package com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model;

/**
 * One caption track of a YouTube video: its language code and the URL of its text.
 */
public class YTSubtitles {
    public final String languageCode;
    public final String url;

    public YTSubtitles(String languageCode, String url) {
        this.languageCode = languageCode;
        this.url = url;
    }
}
