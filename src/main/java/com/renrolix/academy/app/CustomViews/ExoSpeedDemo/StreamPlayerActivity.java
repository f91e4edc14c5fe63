package com.renrolix.academy.app.CustomViews.ExoSpeedDemo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renrolix.academy.app.CustomViews.SeekVideo;
import com.renrolix.academy.app.CustomViews.SeekVideoList;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;

import java.util.ArrayList;
import java.util.Locale;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import d.i.a.a.v.player.ExoPlayerManager;

/**
 * The app's player for a stream or a downloaded file (AppUtils2.playVideo): the link in the "url"
 * extra plays in the shared ExoPlayerManager player. For a known video (the "video" extra) the
 * position is kept per user and video when the screen is left, in the same "HH:mm:ss" list that
 * the YouTube player keeps, and playing starts from there the next time.
 */
public class StreamPlayerActivity extends AppCompatActivity {

    public PlayerView playerView;
    public String url;
    public Video video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_player);
        playerView = findViewById(R.id.player);
        url = getIntent().getStringExtra("url");
        video = (Video) getIntent().getSerializableExtra("video");
    }

    @Override
    public void onResume() {
        super.onResume();
        ExoPlayerManager manager = ExoPlayerManager.getInstance(this);
        playerView.setPlayer(manager.getPlayerView().getPlayer());
        manager.playMedia(url);
        long saved = savedPosition();
        if (saved > 0) {
            manager.getPlayerView().getPlayer().seekTo(saved);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Player player = ExoPlayerManager.getInstance(this).getPlayerView().getPlayer();
        savePosition(player.getCurrentPosition());
        ExoPlayerManager.getInstance(this).stop2();
        playerView.setPlayer(null);
    }

    private long savedPosition() {
        SeekVideoList saved = AppPreferences.getInstance().getVodTimeSeek();
        if (video == null || saved == null || saved.getSeekVideoArrayList() == null) {
            return 0;
        }
        for (SeekVideo seek : saved.getSeekVideoArrayList()) {
            if (seek.getId().equalsIgnoreCase(AppUtils.getUserId()) && seek.getVideoId().equalsIgnoreCase(video.getId())) {
                String[] units = seek.getTime().split(":");
                return ((Long.parseLong(units[0]) * 60 + Long.parseLong(units[1])) * 60 + Long.parseLong(units[2])) * 1000;
            }
        }
        return 0;
    }

    private void savePosition(long position) {
        if (video == null) {
            return;
        }
        SeekVideoList saved = AppPreferences.getInstance().getVodTimeSeek();
        ArrayList<SeekVideo> list = saved == null || saved.getSeekVideoArrayList() == null ? new ArrayList<>() : saved.getSeekVideoArrayList();
        list.removeIf(seek -> seek.getId().equalsIgnoreCase(AppUtils.getUserId()) && seek.getVideoId().equalsIgnoreCase(video.getId()));
        long seconds = Math.max(0, position / 1000);
        list.add(new SeekVideo(AppUtils.getUserId(), video.getId(),
                String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
        AppPreferences.getInstance().setVodTimeSeek(new SeekVideoList(list));
    }
}
