package com.renrolix.academy.app.video.YoutubeExo;

import app.feeds.Member;
import android.content.Intent;

import com.google.android.exoplayer2.Player;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import d.i.a.a.v.player.ExoPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
