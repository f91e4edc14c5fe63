package com.renrolix.academy.app.video.YoutubeExo;

import app.feeds.Member;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import d.i.a.a.v.player.ExoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoutubeExoPlayerActivityTest {

    @Test
    public void playsTheStreamThatYouTubeGivesForTheLinkAndSaysWhenThereIsNone() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        // a fresh start: no earlier screen's shared player
        ExoPlayerManager.mInstance = null;
        Video video = VideoSession.video("704");
        YoutubeExoPlayerActivity screen = Robolectric.buildActivity(YoutubeExoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YoutubeExoPlayerActivity.class)
                        .putExtra("video_link", "https://youtu.be/NewtonLaw04").putExtra("video", video)).setup().get();
        Member.waitFor(() -> ExoPlayerManager.mInstance != null && ExoPlayerManager.mInstance.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(video.getURL(), ExoPlayerManager.mInstance.mediaUrl);
        assertEquals(video.getTitle(), screen.descriptionText.getText().toString());

        YoutubeExoPlayerActivity removed = Robolectric.buildActivity(YoutubeExoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), YoutubeExoPlayerActivity.class)
                .putExtra("video_link", "https://youtu.be/Removed0001").putExtra("video", video)).setup().get();
        Member.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The video page answered 404.", ShadowToast.getTextOfLatestToast());
        assertFalse("the loader goes", removed.loadingDialog.isShowing());
    }

    @Test
    public void leavingThePlayerEndsItsWatermarkAndMarqueeCycles() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        ExoPlayerManager.mInstance = null;
        ActivityController<YoutubeExoPlayerActivity> controller = Robolectric.buildActivity(YoutubeExoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YoutubeExoPlayerActivity.class)
                        .putExtra("video_link", "https://youtu.be/NewtonLaw04").putExtra("video", VideoSession.video("704"))).setup();
        YoutubeExoPlayerActivity screen = controller.get();
        // the marquee scrolls every 2 s and the watermark moves after 4 s, its thread then waits 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, screen.scrollCount);

        controller.pause().stop().destroy();
        // nothing scrolls, and the marquee is not hidden at the minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(2, screen.scrollCount);
        assertEquals(View.VISIBLE, screen.marqueeRecycler.getVisibility());
        screen.watermarkThread.join(5000);
        assertFalse(screen.watermarkThread.isAlive());
    }
}
