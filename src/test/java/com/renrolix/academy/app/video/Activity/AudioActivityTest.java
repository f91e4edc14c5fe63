package com.renrolix.academy.app.video.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.anim.AppUtils2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    @Test
    public void anAudioLinkOpensThePlayerThatPlaysAndSkipsWithinTheTrack() {
        String link = "https://cdn.example/audio/701.mp3";
        // the device's decoder: a track of 65 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(link)),
                new ShadowMediaPlayer.MediaInfo(65_000, 0));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils2.playVideo(list, link, "stream");
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), opened.getComponent().getClassName());
        AudioActivity screen = Robolectric.buildActivity(AudioActivity.class, opened).setup().get();
        assertEquals("701.mp3", screen.tv_audio_name.getText().toString());

        screen.findViewById(R.id.backward).performClick();
        assertEquals("Cannot jump backward", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.play).performClick();
        assertEquals("01:05", screen.tv_end_time.getText().toString());
        screen.findViewById(R.id.forward).performClick();
        assertEquals(5000, screen.startTime);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, screen.mediaPlayer.getCurrentPosition() >= 5000);
        screen.findViewById(R.id.pause).performClick();
        assertEquals(false, screen.mediaPlayer.isPlaying());
    }
}
