package com.renrolix.academy.app.Feeds.Activity;

import app.feeds.Member;
import android.content.Intent;

import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class YouTubeVideoPlayerTest {

    private static Intent play(Video video) {
        Video_Detail_IBT detail = Robolectric.buildActivity(Video_Detail_IBT.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video).putExtra("type", "video"))
                .setup().get();
        detail.videoImage.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aYouTubeVideoPlaysInTheYouTubePlayerAndAVimeoVideoInVimeos() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("704");
        video.video_type = "1";
        video.URL = "https://www.youtube.com/watch?v=NewtonLaw04&t=30";
        Intent youtube = play(video);
        assertEquals(YouTubeVideoPlayer.class.getName(), youtube.getComponent().getClassName());
        YouTubeVideoPlayer player = Robolectric.buildActivity(YouTubeVideoPlayer.class, youtube).setup().get();
        assertEquals("NewtonLaw04", player.videoId);

        video.video_type = "2";
        video.URL = "https://vimeo.com/76979871";
        Intent vimeo = play(video);
        assertEquals(VimeoPlayer.class.getName(), vimeo.getComponent().getClassName());
        VimeoPlayer vimeoPlayer = Robolectric.buildActivity(VimeoPlayer.class, vimeo).setup().get();
        assertEquals("https://player.vimeo.com/video/76979871?autoplay=1", shadowOf(vimeoPlayer.playerView).getLastLoadedUrl());
    }
}
