/*
 * Plays a YouTube lesson through the player from ExoPlayerManager, next to a title, an HTML
 * description, a floating watermark with the user's email or mobile, and a scrolling disclaimer
 * marquee. onCreate takes the video and link from saved state or the intent and builds youtubeUrl.
 * Each onResume extracts streams with YoutubeStreamLoader, plays the first adaptive one and seeks
 * to the position stored for this user and video in AppPreferences; onPause and back press store
 * it again. The watermark and marquee cycles share cycleHandler with sleeping worker threads.
 * Fullscreen works by forcing orientation, and while the window lacks focus the status bar is
 * collapsed over and over.
 */
package com.renrolix.academy.app.video.YoutubeExo;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.Marque;
import com.renrolix.academy.app.CustomViews.MarqueHomeAdapter;
import com.renrolix.academy.app.CustomViews.SeekVideo;
import com.renrolix.academy.app.CustomViews.SeekVideoList;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YTMedia;
import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YTSubtitles;
import com.renrolix.academy.app.video.YoutubeExo.YoutubeExtractor.YoutubeExtractor.model.YoutubeMeta;
import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import app.ui.locale.LocaleContext;
import app.course.curriculum.LoadingDialog;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import d.i.a.a.v.player.ExoPlayerManager;
import d.i.a.a.v.player.error.PlayerException;
import app.core.shared.base.video.player.stream.loader.YoutubeStreamLoader;
import app.anim.AppUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public class YoutubeExoPlayerActivity extends AppCompatActivity {
    public static final String TAG = "YoutubeExo";
    /**
     * Prefix for youtubeUrl; onCreate appends "/watch?v=" and the extracted id.
     */
    public String baseUrl = "https://www.youtube.com";
    /**
     * Stays empty until onCreate fills it; onResume loads streams only when it is non-empty.
     */
    public String youtubeUrl = "";

    /**
     * Player position in milliseconds, taken in onPause after the player stops; onResume seeks to
     * it only when it is non-zero.
     */
    public long playbackPosition = 0;

    public Video video;
    public WebView descriptionWebView;
    public TextView speedTV, descriptionText, floatingText;
    public ExpansionLayout expansionLayout;
    public RecyclerView marqueeRecycler;
    public Handler uiHandler;
    // Runs the watermark and marquee cycles; onDestroy removes its callbacks and stops their threads.
    public Handler cycleHandler = new Handler(Looper.getMainLooper());
    public Thread watermarkThread, marqueeThread;
    /**
     * Read by collapseStatusBar: its repeating task keeps going only while both are false.
     */
    public boolean hasWindowFocus, paused;
    public View rootLayout;
    public PlayerView playerView;
    public String videoLink;
    public LoadingDialog loadingDialog;
    /**
     * Next adapter position the marquee scrolls to; each scroll tick advances it by one.
     */
    public int scrollCount = 0;
    public FrameLayout mFullScreenButton;
    public ImageView mFullScreenIcon;
    public Dialog mFullScreenDialog;
    /**
     * Chooses between enterFullScreen and exitFullScreen on a button click; onCreate reads it from
     * saved state under STATE_PLAYER_FULLSCREEN.
     */
    public boolean mExoPlayerFullscreen = false;
    public final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * Menu title such as "1.5x", or empty for the default speed; users strip the "x" and parse the
     * rest as a float.
     */
    public String playbackSpeed = "";

    /**
     * Puts speed back to 1.0 with pitch 1.0, then calls stop2 on the manager's player; onStop,
     * onDestroy and portrait back press all call it.
     */
    private void resetPlayer() {
        ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().setPlaybackParameters(new PlaybackParameters(Float.valueOf("1").floatValue(), 1f));
        ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).stop2();

    }

    /**
     * Wraps the base context with the locale saved under "app_lang", but only above API 25
     * (N_MR1); on older versions the base context is used unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String lang = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {

            // Both branches set FLAG_FULLSCREEN on the window; they differ only in the height
            // given to rootLayout.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParams = null;
                final float scale = getResources().getDisplayMetrics().density;
                // Converts 220dp to pixels and rounds by adding 0.5 before the cast, e.g. density
                // 2.0 gives 440.5, so 440 px.
                int dpAsPixels = (int) (220 * scale + 0.5f);
                // Masks screenLayout to its size bits. Large screens get 320dp and extra-large get
                // 420dp instead of 220dp; at density 2.0 these are 640 and 840 px.
                boolean isLargeScreen = (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

                boolean isXLargeScreen = (getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
                if (isLargeScreen) {
                    dpAsPixels = (int) (320 * scale + 0.5f);
                } else if (isXLargeScreen) {
                    dpAsPixels = (int) (420 * scale + 0.5f);
                }
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpAsPixels);

                rootLayout.setLayoutParams(layoutParams);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // In landscape the player root fills the parent in both directions.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);

                rootLayout.setLayoutParams(layoutParams);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);

        // Saved state is read first; intent extras, when present, overwrite both values below.
        if (savedInstanceState != null) {
            video = (Video) savedInstanceState.getSerializable("data");
            videoLink = savedInstanceState.getString("url");
        }

        if (getIntent().getExtras() != null) {
            videoLink = getIntent().getExtras().getString("video_link");
            video = (Video) getIntent().getSerializableExtra("video");

        }

        setContentView(R.layout.activity_youtube_exo);

        playerView = findViewById(R.id.player);
        rootLayout = findViewById(R.id.root_new);
        descriptionText = findViewById(R.id.txt_desc);
        expansionLayout = findViewById(R.id.expansionLayout);
        descriptionWebView = findViewById(R.id.description_TV);
        descriptionWebView.setBackgroundColor(getResources().getColor(R.color.dot_white));
        marqueeRecycler = findViewById(R.id.marqueRV);
        floatingText = findViewById(R.id.floatingText_new);
        expansionLayout.expand(true);
        // video must be non-null by this point, since its title and description are read directly.
        descriptionText.setText(video.getTitle());
        AppUtils2.loadHtml(YoutubeExoPlayerActivity.this, AppUtils2.formatHtml(video.getDescription()), descriptionWebView);
        floatingText.setText(AppPreferences.getInstance().getUser().getEmail());
        // Measures with unspecified width and height (0 == MeasureSpec.UNSPECIFIED), so the text
        // gets its natural size.
        floatingText.measure(0, 0);
        floatingText.setVisibility(View.VISIBLE);
        // First watermark move comes 4 s after creation; from then on moveFloatingText reschedules
        // itself.
        cycleHandler.postDelayed(this::moveFloatingText, 4000);

        setupMarquee();

        // The marquee stays visible for the first 60 s, then hideMarquee starts its hide/show
        // cycle.
        cycleHandler.postDelayed(this::hideMarquee, 60000);

        // Replaces the calling thread's policy with one built only with permitNetwork, so network
        // calls on the main thread are not flagged.
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        StrictMode.setThreadPolicy(policy);

        if (savedInstanceState != null) {
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
        String youtubeId = extractVideoId(videoLink);
        youtubeUrl = AppUtils.concat(new StringBuilder(), baseUrl, "/watch?v=", youtubeId);
        // The dialog is built before the control buttons are wired to fullscreen handlers.
        initFullScreenDialog();
        initExoPlayerFullScreen();
    }

    /**
     * Flips the watermark text, hides it, moves it to a random point on the next draw of
     * playerView, then shows it 10 s later and calls itself again 4 s after that. So each cycle is
     * about 10 s hidden and 4 s visible, with new text and a new place.
     */
    private void moveFloatingText() {
        try {
            // If the text is now the email, it switches to the mobile number, or stays on the
            // email when no mobile is set; any other text goes back to the email.
            if (floatingText.getText().toString().equalsIgnoreCase(AppPreferences.getInstance().getUser().getEmail()))
                floatingText.setText(TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile()) ? AppPreferences.getInstance().getUser().getEmail() : AppPreferences.getInstance().getUser().getMobile());
            else
                floatingText.setText(AppPreferences.getInstance().getUser().getEmail());

            floatingText.setVisibility(View.INVISIBLE);
            playerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first, so one call places the text once and starts one thread
                    // instead of one per frame.
                    playerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    try {

                        final int viewHeight = playerView.getMeasuredHeight();
                        final int viewWidth = playerView.getMeasuredWidth();
                        // Left at 5 px when the text has no size yet or does not fit inside the
                        // player.
                        int randomWidth = 5;
                        int randomHeight = 5;

                        // The random offset lies in [text width, view width − text width).
                        // Example: view 1000 px and text 200 px give x in [200, 800). When the
                        // text is half the view or wider, the range is empty, nextInt throws
                        // IllegalArgumentException, and the catch below leaves the position as it
                        // was.
                        if (floatingText.getWidth() > 0 && viewWidth - floatingText.getWidth() > 0)
                            randomWidth = ThreadLocalRandom.current().nextInt(floatingText.getWidth(), viewWidth - floatingText.getWidth());

                        if (floatingText.getHeight() > 0 && viewHeight - floatingText.getHeight() > 0)
                            randomHeight = ThreadLocalRandom.current().nextInt(floatingText.getHeight(), viewHeight - floatingText.getHeight());

                        // If the right edge would pass the view width, the text is shifted left by
                        // its own width; the vertical check below does the same with height.
                        if ((floatingText.getWidth() + randomWidth) > viewWidth) {
                            floatingText.setX(randomWidth - floatingText.getWidth());
                        } else {
                            floatingText.setX(randomWidth);
                        }
                        if ((floatingText.getHeight() + randomHeight) > viewHeight) {
                            floatingText.setY(randomHeight - floatingText.getHeight());
                        } else {
                            floatingText.setY(randomHeight);
                        }

                    } catch (IllegalArgumentException e) {
                        AppUtils.newBuilder("onPreDraw: ").append(e.getMessage()).toString();
                    }
                    // The worker thread only sleeps, and the view changes are posted back to the
                    // main thread. An interrupt from onDestroy ends it without posting.
                    final Handler handler = cycleHandler;
                    watermarkThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(10000);
                            } catch (Exception e) {
                                return;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    floatingText.setVisibility(View.VISIBLE);
                                    cycleHandler.postDelayed(() -> moveFloatingText(), 4000);
                                }
                            });
                        }
                    });
                    watermarkThread.start();

                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        } catch (IllegalArgumentException e) {
            AppUtils.newBuilder("onPreDraw: ").append(e.getMessage()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the marquee and sleeps a worker for 900000 ms (15 min) before showing it again; it
     * then hides 60 s later. Starting from onCreate: hidden at 1 min, shown at about 16 min,
     * hidden at about 17 min, and so on.
     */
    private void hideMarquee() {
        try {
            marqueeRecycler.setVisibility(View.INVISIBLE);
            final Handler handler = cycleHandler;
            marqueeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(900000);
                    } catch (Exception e) {
                        return;
                    }
                    // The view change is posted to the main-thread handler because the worker
                    // thread must not touch views.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            marqueeRecycler.setVisibility(View.VISIBLE);
                            cycleHandler.postDelayed(() -> hideMarquee(), 60000);
                        }
                    });
                }
            });
            marqueeThread.start();

        } catch (IllegalArgumentException e) {
            AppUtils.newBuilder("onPreDraw: ").append(e.getMessage()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the custom controls inside playerView's controller layout. speedTV is optional and is
     * null-checked; the fullscreen button and icon are used without a check.
     */
    private void initExoPlayerFullScreen() {
        PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        speedTV = controlView.findViewById(R.id.speedTV);
        if (speedTV != null) {
            speedTV.setOnClickListener(view -> showSpeedMenu());
        }
        // Reapplies a speed already chosen, e.g. "1.25x" becomes 1.25f, with pitch kept at 1.
        if (!TextUtils.isEmpty(playbackSpeed)) {
            ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().setPlaybackParameters(new PlaybackParameters(Float.valueOf(playbackSpeed.replace("x", "")).floatValue(), 1f));
        }
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(view -> {
            if (!mExoPlayerFullscreen)
                enterFullScreen();
            else
                exitFullScreen();
        });

    }

    /**
     * Only swaps the icon, sets the flag and forces landscape; the root resize happens in
     * onConfigurationChanged.
     */
    private void enterFullScreen() {
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_exit));
        mExoPlayerFullscreen = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void exitFullScreen() {
        mExoPlayerFullscreen = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_controls_fullscreen_enter));
    }

    /**
     * Builds one menu item per entry of R.array.speed_values with an "x" suffix, e.g. "1.5"
     * becomes "1.5x". A click stores the title, shows it on speedTV and parses it back to 1.5f.
     * With an empty array no menu is shown.
     */
    private void showSpeedMenu() {
        PopupMenu popup = new PopupMenu(this, speedTV, R.style.MyPopupMenu);
        Menu menuOpts = popup.getMenu();
        String[] speeds = getResources().getStringArray(R.array.speed_values);
        if (speeds.length == 0) return;
        int size = speeds.length;
        for (int i = 0; i < size; i++) {
            menuOpts.add(speeds[i] + "x"); // add menu option
        }
        // configure a popup item click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            /*
             * Click event handling of menu items
             */
            public boolean onMenuItemClick(MenuItem item) {
                String value = item.getTitle().toString();
                // The speed is stored and applied only while the manager has a player; otherwise
                // the click changes nothing.
                if (ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer() != null) {
                    playbackSpeed = value;
                    speedTV.setText(value);
                    float speed = Float.valueOf(value.replace("x", "")).floatValue();
                    ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().setPlaybackParameters(new PlaybackParameters(speed, 1f));
                }
                return false;
            }
        });
        popup.show(); // show the popup menu
    }


    /**
     * Fullscreen-themed dialog whose back press first leaves fullscreen when the flag is set, then
     * runs the normal dialog back handling.
     */
    private void initFullScreenDialog() {
        mFullScreenDialog = new Dialog(YoutubeExoPlayerActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    exitFullScreen();
                super.onBackPressed();
            }
        };
    }

    /**
     * Attaches the manager's player to this screen's view and starts the URL. The saved position
     * is sought after playMedia, so it applies to the new media.
     */
    private void playUrl(String url) {
        playerView.setPlayer(ExoPlayerManager.getInstance(this).getPlayerView().getPlayer());
        ExoPlayerManager.getInstance(this).playMedia(url);
        seekToSavedTime();
    }

    // The video id is taken as the last 11 characters of the link before any query string
    public static String extractVideoId(String ytUrl) {

        // Every '?' becomes '~' and only the text before the first '~' is kept, which drops the
        // query string.
        if (ytUrl.contains("?"))
            ytUrl = ytUrl.replace("?", "~").split("~")[0];

        ytUrl = ytUrl.trim();
        return   ytUrl.substring(ytUrl.split("\\s+")[0].length() - 11);

    }

    /**
     * Shows a loading dialog and extracts streams from youtubeUrl; the callbacks dismiss it.
     * Playback starts only when both the muxed and adaptive lists are non-empty, using the first
     * adaptive URL; otherwise, or on error, a toast is shown.
     */
    private void loadVideoStreams() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        new YoutubeStreamLoader(new YoutubeStreamLoader.LoadCallback() {
            @Override
            public void onExtracted(final List<YTMedia> muxed,
                                    final List<YTMedia> adaptive,
                                    final List<YTSubtitles> subtitles,
                                    final YoutubeMeta youtubeMeta) {
                loadingDialog.dismiss();
                if (muxed.isEmpty()) {
                    Toast.makeText(YoutubeExoPlayerActivity.this, getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (adaptive.isEmpty()) {
                    Toast.makeText(YoutubeExoPlayerActivity.this, getResources().getString(R.string.unable_to_play_video), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    playUrl(adaptive.get(0).getUrl());
                }
            }

            @Override
            public void onError(final PlayerException error) {
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();

            }

        }).prepare().extract(youtubeUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys that onCreate and onRestoreInstanceState read back.
        outState.putSerializable("data", video);
        outState.putString("url", videoLink);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        video = (Video) savedInstanceState.getSerializable("data");
        videoLink = savedInstanceState.getString("url");
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Both branches mute the microphone, so it ends muted whatever its previous state; onPause
        // unmutes it the same way.
        AudioManager audioManager = (android.media.AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(android.media.AudioManager.MODE_CURRENT);
        if (!audioManager.isMicrophoneMute())
            audioManager.setMicrophoneMute(true);
        else
            audioManager.setMicrophoneMute(true);

        if (mExoPlayerFullscreen) {

            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(YoutubeExoPlayerActivity.this, R.drawable.exo_controls_fullscreen_enter));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Streams are extracted again on every resume, since onPause stops the player.
        if (!TextUtils.isEmpty(youtubeUrl))
            loadVideoStreams();


        // This seek uses the position from the last pause; when the new stream starts, playUrl
        // also seeks to the time stored in preferences.
        if (playbackPosition != 0) {
            ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().seekTo(playbackPosition);
        }
        if (!TextUtils.isEmpty(playbackSpeed)) {
            ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().setPlaybackParameters(new PlaybackParameters(Float.valueOf(playbackSpeed.replace("x", "")).floatValue(), 1f));
        }

        AppUtils2.applyLocale(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting paused stops the status-bar collapse loop at its next tick.
        paused = true;
        AudioManager audioManager = (android.media.AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(android.media.AudioManager.MODE_CURRENT);
        if (!audioManager.isMicrophoneMute())
            audioManager.setMicrophoneMute(false);
        else
            audioManager.setMicrophoneMute(false);
        // The position is saved to preferences before stop, then read again into playbackPosition
        // for onResume.
        saveSeekTime();
        if (ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer() != null) {
            ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().stop();
            playbackPosition = ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().getCurrentPosition();

        }
    }

    @Override
    public void onStop() {
        // Resets the player before the superclass stop.
        resetPlayer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        resetPlayer();
        // Removes every pending watermark, marquee and scroll callback, then interrupts the
        // sleeping threads so they return without posting.
        cycleHandler.removeCallbacksAndMessages(null);
        if (watermarkThread != null) watermarkThread.interrupt();
        if (marqueeThread != null) marqueeThread.interrupt();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen and the screen stays open; in portrait it
        // saves the position, resets the player and finishes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exitFullScreen();
        } else {
            saveSeekTime();
            resetPlayer();
            super.onBackPressed();
        }
    }


    /**
     * Records focus for collapseStatusBar and starts its loop whenever focus is lost.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        this.hasWindowFocus = hasFocus;

        if (!hasFocus) {
            collapseStatusBar();
        }
    }

    // Keeps collapsing the status bar while the window has no focus and the activity is not paused
    public void collapseStatusBar() {
        // Created lazily with the calling thread's looper; the callers shown here run on the main
        // thread.
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        if (!hasWindowFocus && !paused) {

            // First attempt after 300 ms, then the task reposts itself every 100 ms until focus
            // returns or onPause sets paused.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Looks up the platform's StatusBarManager by name and calls its
                    // collapsePanels method by reflection on the "statusbar" service.
                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusbarManager = null;

                    try {
                        statusbarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Method collapseStatusBar = null;

                    try {
                        collapseStatusBar = statusbarManager
                                .getMethod("collapsePanels");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    collapseStatusBar.setAccessible(true);

                    try {
                        collapseStatusBar.invoke(statusBarService);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    if (!hasWindowFocus && !paused) {
                        uiHandler.postDelayed(this, 100);
                    }
                }
            }, 300);
        }
    }

    /**
     * Shows the disclaimer string as one marquee item and scrolls to the next position every 2 s.
     * A custom smooth scroller sets the scroll speed.
     */
    public void setupMarquee() {
        Marque marque = new Marque();
        String customMessage = getResources().getString(R.string.video_marquee_disclaimer);
        if (customMessage != null && !TextUtils.isEmpty(customMessage)) {
            // Drops each "\r\n" pair and folds runs of two or more whitespace characters into one
            // space, e.g. "A\r\nB   C" becomes "AB C".
            marque.setHeading(customMessage.replaceAll("\\r\\n", "").replaceAll("\\s{2,}", " ").trim());
            List<Marque> items = new ArrayList<>();
            items.add(marque);
            if (items.size() > 0) {
                MarqueHomeAdapter adapter = new MarqueHomeAdapter(this, items);
                marqueeRecycler.setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                    @Override
                    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(YoutubeExoPlayerActivity.this) {
                            public static final float SPEED = 5500f;

                            @Override
                            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                // Milliseconds per pixel; e.g. at densityDpi 440 this is 5500/440
                                // = 12.5 ms per pixel, a slow crawl.
                                return SPEED / displayMetrics.densityDpi;
                            }
                        };
                        smoothScroller.setTargetPosition(position);
                        startSmoothScroll(smoothScroller);
                    }
                };
                scrollCount = 0;
                Handler handler = cycleHandler;
                int delay = 2000; //milliseconds
                // The first tick runs 2 s later, after the layout manager below is set. When
                // scrollCount reaches the list size, the list doubles itself, so a next position
                // always exists. Trace: scroll to 0, size becomes 2; scroll to 1, size becomes 4;
                // scroll to 2, then 3, size becomes 8.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        marqueeRecycler.smoothScrollToPosition(scrollCount++);
                        if (scrollCount == items.size()) {
                            items.addAll(items);
                            adapter.notifyDataSetChanged();
                        }
                        handler.postDelayed(this, delay);
                    }
                }, delay);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                marqueeRecycler.setLayoutManager(layoutManager);
                marqueeRecycler.setHasFixedSize(true);
                marqueeRecycler.setItemViewCacheSize(1000);
                marqueeRecycler.setDrawingCacheEnabled(true);
                marqueeRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                marqueeRecycler.setAdapter(adapter);
            }
        }

    }

    /**
     * Finds entries matching the current user id and video id, ignoring case, and seeks to each
     * match, so the last match wins. Time must be "HH:MM:SS"; e.g. "01:02:03" gives 3600 + 120 + 3
     * = 3723 s, sought as 3723000 ms.
     */
    public void seekToSavedTime() {
        if (AppPreferences.getInstance().getVodTimeSeek() != null) {
            ArrayList<SeekVideo> seekVideoArrayList = AppPreferences.getInstance().getVodTimeSeek().getSeekVideoArrayList();
            if (seekVideoArrayList != null && seekVideoArrayList.size() > 0) {
                for (SeekVideo customSeekTime : seekVideoArrayList) {
                    if (customSeekTime.getId().equalsIgnoreCase(AppPreferences.getInstance().getUser().getId()) && customSeekTime.getVideoId().equalsIgnoreCase(video.getId())) {

                        String[] units = customSeekTime.getTime().split(":");
                        int hours = Integer.parseInt(units[0]);
                        int minutes = Integer.parseInt(units[1]);
                        int seconds = Integer.parseInt(units[2]);
                        long duration = 60 * 60 * hours + 60 * minutes + seconds;

                        if (ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer() != null) {
                            ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().seekTo(duration * 1000);
                        }
                    }
                }
            }

        }
    }

    /**
     * Stores the current position as "HH:MM:SS" for this user and video. Every matching entry is
     * replaced, or a new one is appended, and the list is written back to preferences. When no
     * list exists yet, a one-entry list is created. Any exception is logged, not thrown.
     */
    public void saveSeekTime() {
        try {
            if (ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer() != null) {
                String timeminutes = formatDuration(ExoPlayerManager.getInstance(YoutubeExoPlayerActivity.this).getPlayerView().getPlayer().getCurrentPosition());
                SeekVideo seekVideo = new SeekVideo(AppPreferences.getInstance().getUser().getId(), video.getId(), timeminutes);
                if (AppPreferences.getInstance().getVodTimeSeek() != null) {
                    ArrayList<SeekVideo> list = AppPreferences.getInstance().getVodTimeSeek().getSeekVideoArrayList();
                    if (list != null && list.size() > 0) {
                        boolean found = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equalsIgnoreCase(AppPreferences.getInstance().getUser().getId()) && list.get(i).getVideoId().equalsIgnoreCase(video.getId())) {
                                list.set(i, seekVideo);
                                found = true;
                            }
                        }
                        if (!found) {
                            list.add(seekVideo);
                            AppPreferences.getInstance().setVodTimeSeek(new SeekVideoList(list));
                        } else {
                            AppPreferences.getInstance().setVodTimeSeek(new SeekVideoList(list));
                        }
                    } else {
                        ArrayList<SeekVideo> seekVideos = new ArrayList<>();
                        seekVideos.add(seekVideo);
                        AppPreferences.getInstance().setVodTimeSeek(new SeekVideoList(seekVideos));
                    }
                } else {
                    ArrayList<SeekVideo> seekVideos = new ArrayList<>();
                    seekVideos.add(seekVideo);
                    AppPreferences.getInstance().setVodTimeSeek(new SeekVideoList(seekVideos));
                }
            }

        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("updateSeekTime: "));
        }
    }

    /**
     * Anything under 1 ms gives "00:00:00". Example: 3723500 ms gives hours 1, minutes 62 − 60 =
     * 2, seconds 3723 − 3720 = 3, so "01:02:03". The 500 ms are dropped, and hours are not wrapped
     * at 24.
     */
    private String formatDuration(long duration) {
        if (duration < 1) {
            return "00:00:00";
        }
        return String.format(Locale.getDefault(),
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration), TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                (TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
    }

}
