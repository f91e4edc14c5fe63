/*
 * Plays one YouTube video, whose id comes from the "youtube_id" intent extra, in a player view
 * that observes this activity's lifecycle. Once the player is ready it starts the video from the
 * beginning and only then registers a full-screen listener. Entering full screen switches to
 * landscape with a view that fills its parent, and leaving switches back to portrait with a
 * wrap-content height.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

public class YouTubeVideoPlayer extends AppCompatActivity {

    public String videoId = "";
    public YouTubePlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoId = getIntent().getStringExtra("youtube_id");

        initPlayerView();
    }

    private void initPlayerView() {
        playerView = findViewById(R.id.youtube_player_view);

        initYouTubePlayer(playerView);
    }

    private void initYouTubePlayer(final YouTubePlayerView playerView) {
        // Adding the view as an observer makes it receive this activity's lifecycle events.
        getLifecycle().addObserver(playerView);
        playerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(YouTubePlayer youTubePlayer) {
                // Starts at 0 seconds. Without the extra, videoId is null and is passed on as is.
                youTubePlayer.loadVideo(videoId, 0.0F);
                setupFullscreenListener();
            }
        });
    }

    private void setupFullscreenListener() {
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Any exception while changing orientation or layout is caught and ignored, and
                // the same holds when leaving full screen.
                try {
                    ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(layoutParams);
                } catch (Exception e) {

                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                try {
                    ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(layoutParams);
                } catch (Exception e) {

                }
            }
        });
    }
}
