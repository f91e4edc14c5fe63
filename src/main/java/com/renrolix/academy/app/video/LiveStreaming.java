/*
 * Shows a YouTube video, whose link arrives in the "data" intent extra, in an embedded player
 * inside a window marked secure. onCreate stores the link and binds views, then loadVideo
 * registers the player view with the activity lifecycle and waits for the player. When it is
 * ready, extractVideoId pulls the id out of the link, the video loads from the start, and only
 * then is the fullscreen listener attached, which switches orientation and resizes the view.
 * attachBaseContext applies the saved "app_lang" locale on newer API levels, and the download
 * callbacks have empty bodies.
 */
package com.renrolix.academy.app.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.ui.locale.LocaleContext;
import app.anim.AppPreferences;
import app.storage.OfflineDownloadManager;
import app.ui.adapter.VideoListAdapter;
import com.google.firebase.database.DatabaseReference;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.tonyodev.fetch.request.RequestInfo;

public class LiveStreaming extends AppCompatActivity implements OfflineDownloadManager.DownloadListener {
    public LinearLayoutManager chatLayoutManager;
    public String messageText = "";
    public VideoListAdapter chatAdapter;
    public LinearLayout layoutChatInput;
    public LinearLayout layoutSend;
    public EditText editText;
    public RecyclerView recyclerChat;
    public static final String TAG = "ChatFragment";
    public LinearLayout layoutLinear;
    public String liveTitle;
    public TextView tvHeading;
    public Activity activity;


    public ArrayList<Video> videoList;
    public int pageSize = 5;
    public boolean loading = true;
    public boolean isConnected = false;
    public int counterE = 0;
    public int counterF = 0;
    public int counterG = 0;
    public int counterJ = 0;
    public String streamKeyE;
    public LinearLayout layoutFooter;
    public String streamKeyF;
    public DatabaseReference mFirebaseDatabaseReference;
    public String streamKeyA;
    public String streamKeyB;
    public String streamKeyC;
    public String valueX;
    public String valueY;
    public String valueZ;
    public String videoUrl;
    public YouTubePlayerView youTubePlayerView;
    public LinearLayout layoutPlayer;
    public LinearLayout layoutContainer;
    public ImageView imageView;
    public String streamKeyD;
    public OfflineDownloadManager.DownloadListener savedofflineListener;
    public AppPreferences appPrefs = AppPreferences.getInstance();

    /**
     * Static entry that attaches the fullscreen listener; it is called from the player-ready
     * callback, so the listener is added once the player exists.
     */
    public static void initPlayer(LiveStreaming activity) {
        activity.setFullscreenListener();
    }

    private void setFullscreenListener() {
        // Entering fullscreen forces landscape and stretches the view to fill its parent; exiting
        // forces portrait and returns the height to wrap content while the width stays full.
        // Exceptions in either callback are swallowed.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                try {
                    ViewGroup.LayoutParams params = youTubePlayerView.getLayoutParams();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    youTubePlayerView.setLayoutParams(params);
                } catch (Exception e) {

                }

            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                try {
                    ViewGroup.LayoutParams params = youTubePlayerView.getLayoutParams();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    youTubePlayerView.setLayoutParams(params);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initViews() {
        youTubePlayerView = (YouTubePlayerView)findViewById(R.id.youtube_player_view);

        this.recyclerChat = findViewById(R.id.recycler_view);
        this.layoutLinear = findViewById(R.id.linearLayout);
        this.tvHeading = findViewById(R.id.tvHeading);
        // Keeps this activity as its own download listener reference.
        this.savedofflineListener = this;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Language code saved in the app preferences under "app_lang".
        String lang = AppPreferences.getInstance().getString("app_lang");

        // Above API 25 the base context is wrapped with that locale; on API 25 and below it is
        // passed through unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_live_test);
        // The link must be stored before loadVideo, whose ready callback reads videoUrl.
        videoUrl = getIntent().getStringExtra("data");
        // Must run before the next lines, since it assigns youTubePlayerView.
        initViews();
        this.activity = this;
        this.youTubePlayerView.setVisibility(View.VISIBLE);
        this.loadVideo(youTubePlayerView);
    }

    public static String extractVideoId(String ytUrl) {
        String vId = null;
        ytUrl = ytUrl.trim();

        String [] spltString = ytUrl.split("\\s+");
        ytUrl = spltString[0];
        Matcher matcher;
        Pattern object = Pattern.compile(
                "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*",
                Pattern.MULTILINE);

        for (String string : spltString) {
            matcher = object.matcher(string);
            if (matcher.find()) {
                vId =  matcher.group();
                break;
            }
        }

        return vId;
    }

    private void loadVideo(@NonNull YouTubePlayerView youTubePlayerView) {
        // Adding the view as an observer lets the player follow the activity's lifecycle events.
        this.getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
            @Override
            public void onYouTubePlayer(@NonNull YouTubePlayer youTubePlayer) {
                String videoId = extractVideoId(videoUrl);
                // With no recognizable id nothing is loaded, but the fullscreen listener is still
                // attached.
                if (videoId != null) {
                    // Starts the video at 0 seconds.
                    youTubePlayer.loadVideo(videoId, 0.0F);
                }
                initPlayer(LiveStreaming.this);
            }
        });
    }

    /**
     * The DownloadListener callbacks have empty bodies, so download events cause no change on this
     * screen.
     */
    @Override
    public void onDownloadProgress(Integer id, int state, long code) {

    }

    @Override
    public void onDownloadComplete(RequestInfo downloadTask, long downBytes, Video video) {

    }

    @Override
    public void onFileMoved(File sourceFile, File outputFile, String message) {

    }


    @Override
    public void onCancelled() {
    }
}
