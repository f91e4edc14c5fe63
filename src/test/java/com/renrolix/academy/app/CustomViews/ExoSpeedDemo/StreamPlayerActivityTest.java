package com.renrolix.academy.app.CustomViews.ExoSpeedDemo;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamPlayerActivityTest {

    @Test
    public void playsTheLink() throws Exception {
        int rate = Integer.getInteger("rate", 8000), bits = Integer.getInteger("bits", 8), secs = 2;
        int data = rate * bits / 8 * secs;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * bits / 8).putShort((short) (bits / 8)).putShort((short) bits).put("data".getBytes()).putInt(data);
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.wav");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(b.array()); }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamPlayerActivity.class)
                .putExtra("url", System.getProperty("url", f.getAbsolutePath()));
        ActivityController<StreamPlayerActivity> controller = Robolectric.buildActivity(StreamPlayerActivity.class, intent).setup();
        Player player = controller.get().playerView.getPlayer();
        player.addListener(new Player.Listener() {
            @Override public void onPlaybackStateChanged(int s) { System.out.println("LISTEN state " + s); }
            @Override public void onPlayerError(ExoPlaybackException e) { System.out.println("LISTEN error " + e); }
        });
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            if (i % 5 == 0) System.out.println("STATE " + player.getPlaybackState() + " err " + player.getPlayerError() + " pos " + player.getCurrentPosition() + " dur " + player.getDuration());
        }
    }
}
