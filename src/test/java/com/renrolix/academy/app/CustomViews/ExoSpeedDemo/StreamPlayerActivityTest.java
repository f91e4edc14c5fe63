package com.renrolix.academy.app.CustomViews.ExoSpeedDemo;

import app.feeds.Member;
import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.renrolix.academy.app.CustomViews.SeekVideo;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.anim.AppPreferences;
import d.i.a.a.v.player.ExoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StreamPlayerActivityTest {

    @Test
    public void playsTheServedVideoToItsEndAndKeepsThePositionForTheNextTime() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        // a fresh start: no earlier screen's shared player
        ExoPlayerManager.mInstance = null;
        Video video = VideoSession.video("703");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamPlayerActivity.class)
                .putExtra("url", video.getURL()).putExtra("video", video);
        ActivityController<StreamPlayerActivity> screen = Robolectric.buildActivity(StreamPlayerActivity.class, intent).setup();
        Player player = screen.get().playerView.getPlayer();
        Member.waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED);
        long end = player.getCurrentPosition();
        screen.pause();

        SeekVideo kept = AppPreferences.getInstance().getVodTimeSeek().getSeekVideoArrayList().get(0);
        assertEquals("703", kept.getVideoId());
        assertEquals(end / 1000, Long.parseLong(kept.getTime().substring(6)) + 60 * Long.parseLong(kept.getTime().substring(3, 5)));

        Robolectric.buildActivity(StreamPlayerActivity.class, intent).setup();
        // it goes on from the kept second (and may have played on a little since)
        long resumed = ExoPlayerManager.getInstance(RuntimeEnvironment.getApplication()).getPlayerView().getPlayer().getCurrentPosition();
        assertTrue(resumed + " from " + end, resumed >= end / 1000 * 1000 && resumed <= end);
    }
}
