package d.i.a.a.v.player;

import app.feeds.Member;
import android.app.Activity;

import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
