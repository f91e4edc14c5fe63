package com.renrolix.academy.app.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.anim.AppUtils2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

    @Test
    public void aLiveLinkOpensTheLivePlayerWhoseWindowCannotBeCaptured() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils2.playVideo(feed, "https://youtu.be/LiveClass01", "live");
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(LiveStreaming.class.getName(), opened.getComponent().getClassName());

        LiveStreaming live = Robolectric.buildActivity(LiveStreaming.class, opened).setup().get();
        assertEquals("LiveClass01", LiveStreaming.extractVideoId(live.videoUrl));
        assertEquals(View.VISIBLE, live.youTubePlayerView.getVisibility());
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, live.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }
}
