package d.i.a.a.v.player;

import app.feeds.Member;
import android.app.Activity;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerManagerTest {

    @Test
    public void aPlaylistPlaysItsItemsInTurnAndStopsAfterTheLast() throws Exception {
        ExoPlayerManager manager = new ExoPlayerManager(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> indexes = new ArrayList<>();
        int[] ends = new int[1];
        ArrayList<String> playlist = new ArrayList<>(List.of("https://cdn.example/video/704.mp4", "https://cdn.example/video/701.mp4"));
        manager.startPlaylist(playlist, 0, new PlaylistListener() {
            @Override
            public void onIndexChanged(Integer index) {
                indexes.add(index);
            }

            @Override
            public void onPlaylistEnded() {
                ends[0]++;
            }
        });
        Member.waitFor(() -> ends[0] == 1);
        assertEquals(List.of(1), indexes);
        assertEquals(playlist.get(1), manager.mediaUrl);
        assertFalse(manager.getPlayWhenReady());
    }

    @Test
    public void aFileThatIsNotThereFailsOnceAndIsNotAskedForAgain() throws Exception {
        ExoPlayerManager manager = new ExoPlayerManager(Robolectric.buildActivity(Activity.class).setup().get());
        int[] errors = new int[1];
        manager.player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                errors[0]++;
            }
        });
        manager.playMedia("https://cdn.example/video/799.mp4");
        Member.waitFor(() -> errors[0] > 0);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(1, errors[0]);
        assertEquals(Player.STATE_IDLE, manager.player.getPlaybackState());
    }
}
