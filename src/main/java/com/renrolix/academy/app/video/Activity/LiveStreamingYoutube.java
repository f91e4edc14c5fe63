/*
 * Plays a YouTube live stream in an activity, next to a Firebase live chat and a view-time report
 * sent to the server at a fixed interval. onCreate reads the Video and other extras from the
 * intent, binds views, starts the player and schedules the reporting task; it attaches the chat
 * only when the video has a chat node. The player's state drives the static timeVideoCountFlag:
 * PLAYING turns it on, while every other state and onPause turn it off, and each scheduled tick
 * sends a request only while the flag is on. The server's reply is checked for remaining time, and
 * the app restarts when none is left. Rotation switches between a portrait layout, with the chat
 * list below the player, and a landscape full-screen player with an optional overlay chat.
 */
package com.renrolix.academy.app.video.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Comment;
import com.renrolix.academy.app.Model.PoJoModel.UpdateTimePOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.videoTimeUpdate.Data;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.video.Model.chatPojo;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import app.ui.locale.LocaleContext;
import app.ui.adapter.LiveChatAdapter;
import app.ui.adapter.VideoListAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.ViewAnimations;
import app.storage.OfflineDownloadManager;
import app.network.endpoints.ApiRequester;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.tonyodev.fetch.request.RequestInfo;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import app.ui.helpers.ViewUtils;

/**
 * Implements DownloadListener only as empty callbacks; the ApiCallback methods createCall and
 * onResponseParsed build and handle the view-time request sent from startViewTimeUpdates.
 */
public class LiveStreamingYoutube extends AppCompatActivity implements
        OfflineDownloadManager.DownloadListener, ApiRequester.ApiCallback {

    public static final String TAG = "ChatFragment";
    public WebView descriptionWebView;
    public Handler handler;
    public LinearLayout chatLayout, transLayout;
    public LinearLayout spareLayout;
    /**
     * Points at the current video's chat node; it is set only in setupChat, so it stays null when
     * the video has no chat node.
     */
    public DatabaseReference mFirebaseDatabaseReference;
    /**
     * Kept so onDestroy can detach exactly this listener from mFirebaseDatabaseReference.
     */
    private ChildEventListener chatListener;
    /**
     * Scheduler for the view-time ticks; onDestroy shuts it down.
     */
    private ScheduledExecutorService viewTimeService;
    public TextView descriptionText, tvHeading;
    public ImageView sendImage, transSendImage, adminImage, liveChatImage;
    public EditText messageInput, transMessageInput;
    public RecyclerView recyclerChat, trans_recycler_view;
    public LinearLayoutManager layoutManager;
    /**
     * One list shared by chatAdapter and transAdapter, so both chat views show the same filtered
     * messages.
     */
    public ArrayList<chatPojo> chatMessages = new ArrayList<>();
    /**
     * windowFocused and paused together gate collapseStatusBarLoop, which keeps running only while
     * both are false.
     */
    public boolean windowFocused;
    public boolean paused;
    public RelativeLayout chatDropdown, singleItemLayout, videoLayout;
    public RelativeLayout chatDropdownLayout;
    public ImageButton dropdownButton;
    public LiveChatAdapter chatAdapter, transAdapter;
    public Button close_settingOption;
    /**
     * Reporting period in seconds; createCall also sends it to the server as the elapsed view
     * time, so both values stay equal.
     */
    public static int viewTime = 15;
    /**
     * Static, so every instance in the process shares it; the player listener sets it true only
     * while the state is PLAYING.
     */
    public static boolean timeVideoCountFlag;
    public String videoId;
    public YouTubePlayerView playerView;
    public int retryCount = 5;
    public boolean fullscreen = false;
    public VideoListAdapter playerListener;
    public Video video;
    public ArrayList<Video> videoList;
    /**
     * Read by the chat dropdown handler: true means the next click expands the list.
     */
    public Boolean chatExpanded = true;
    public Activity activity;
    public List<Comment> comments = new ArrayList<>();
    public AppPreferences userSession = AppPreferences.getInstance();
    public boolean loading = true;
    /**
     * When a chat node exists, onCreate derives this from orientation (1 for landscape, 0
     * otherwise) and overwrites any saved value.
     */
    public int chatState = 0;
    public String userId = "";
    public String totalTime = "";
    public boolean chatEnabled = false;
    public String url, type, parentId;
    public String extraA, extraB;
    public int spareCounterF = 0, spareCounterG = 0, spareCounterJ = 0, spareCounterE = 0;

    @SuppressLint("WrongConstant")
    private void setupChat() {
        // The path joins a fixed prefix with the video's chat node, so every viewer of the same
        // video shares one message stream.
        mFirebaseDatabaseReference = FirebaseDatabase.getInstance().getReference().child("Renrolix_appsquadz/" + video.getChat_node());
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                // The portrait input stamps messages with date and time; the landscape input below
                // uses time only.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy hh:mm a");
                String time = sdf.format(cal.getTime());
                if (chatMessages.size() == 0) {
                    HashMap<String, String> user = new HashMap<>();
                    user.put("name", AppPreferences.getInstance().getUser().getName());
                    user.put("id", AppPreferences.getInstance().getUser().getId());
                    user.put("date", time);
                }
                // Only a completely empty field is refused. The sent message is not added locally;
                // it reaches the list through onChildAdded once Firebase reports the pushed child.
                if (!messageInput.getText().toString().equals("")) {
                    chatPojo chatMessage = new chatPojo(AppPreferences.getInstance().getUser().getId(), messageInput.getText().toString(), AppPreferences.getInstance().getUser().getName(), time, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android", AppPreferences.getInstance().getUser().getDams_tokken());
                    // push() creates a new child under a generated key, so messages never
                    // overwrite each other.
                    getChatDatabaseReference(LiveStreamingYoutube.this).push().setValue(chatMessage);
                    messageInput.setText("");
                    AppUtils2.hideKeyboard(LiveStreamingYoutube.this);
                } else {
                    AppUtils2.showSnackbar(sendImage, "Please enter your query first.");
                }
            }
        });
        // Same flow as the portrait send button, but it reads the landscape overlay's input field.
        transSendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                String time = sdf.format(cal.getTime());
                if (chatMessages.size() == 0) {
                    HashMap<String, String> user = new HashMap<>();
                    user.put("name", AppPreferences.getInstance().getUser().getName());
                    user.put("id", AppPreferences.getInstance().getUser().getId());
                    user.put("date", time);
                }
                if (!transMessageInput.getText().toString().equals("")) {
                    chatPojo chatMessage = new chatPojo(AppPreferences.getInstance().getUser().getId(), transMessageInput.getText().toString(), AppPreferences.getInstance().getUser().getName(), time, "1", AppPreferences.getInstance().getUser().getProfile_picture(), "android", AppPreferences.getInstance().getUser().getDams_tokken());
                    getChatDatabaseReference(LiveStreamingYoutube.this).push().setValue(chatMessage);
                    transMessageInput.setText("");
                    AppUtils2.hideKeyboard(LiveStreamingYoutube.this);
                } else {
                    AppUtils2.showSnackbar(transSendImage, "Please enter your query first.");
                }
            }
        });
        // Cleared before the adapters are built, so the list starts empty for the listener
        // attached below.
        chatMessages.clear();
        chatAdapter = new LiveChatAdapter(this, "", chatMessages);
        // The second argument sets the adapter's mode; both adapters wrap the same list.
        transAdapter = new LiveChatAdapter(this, "trans", chatMessages);
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerChat.setAdapter(chatAdapter);
        trans_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trans_recycler_view.setAdapter(transAdapter);
        mFirebaseDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.getChildrenCount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        // Firebase calls onChildAdded once for each existing child and then for each new one, so
        // this listener loads both the history and live messages.
        chatListener = mFirebaseDatabaseReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                chatPojo chatPojo = dataSnapshot.getValue(chatPojo.class);
                // own messages (except admin ones) and replies to own messages
                if (AppPreferences.getInstance().getUser().getId().equals(chatPojo.getId()) && !chatPojo.getType().equals("admin") || (chatPojo.getOriginal() != null && AppPreferences.getInstance().getUser().getId().equals(chatPojo.getOriginal().getId()))) {
                    chatMessages.add(chatPojo);
                } else {
                    // Other users' messages are dropped unless they are admin posts that are not
                    // replies. For example, an admin reply to a different user's message is hidden
                    // from this user.
                    if (chatPojo.getType().equals("admin") && chatPojo.getOriginal() == null)
                        chatMessages.add(chatPojo);
                }
                // Both adapters are refreshed because they share chatMessages.
                chatAdapter.notifyDataSetChanged();
                transAdapter.notifyDataSetChanged();
                // Scrolls each list toward its end so the newest message comes into view.
                getChatRecyclerView(LiveStreamingYoutube.this).smoothScrollToPosition(chatMessages.size());
                getTransRecyclerView(LiveStreamingYoutube.this).smoothScrollToPosition(chatMessages.size());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Called through onVideoReady, so fullscreen changes resize the player only once the player is
     * ready.
     */
    private void setupPlayerFullscreen() {
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                try {
                    ViewGroup.LayoutParams params = playerView.getLayoutParams();
                    // The player view is then stretched to fill the screen.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                try {
                    ViewGroup.LayoutParams params = playerView.getLayoutParams();
                    // Height goes back to WRAP_CONTENT so the chat below the player stays visible.
                    // Any failure, including a missing action bar, is swallowed.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                    // The status bar stays hidden even after the player returns to portrait.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    getActionBar().hide();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Called once from onCreate, so it uses only the orientation at launch; later rotations go
     * through onConfigurationChanged, which does not change FLAG_SECURE.
     */
    private void applyOrientationFlags() {
        int orientation = getResources().getConfiguration().orientation;
        // FLAG_SECURE is set only in the other branch, so this method sets it only when not in
        // landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Passes a fixed set of system UI visibility flags as a raw integer.
            getWindow().getDecorView().setSystemUiVisibility(3846);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The first tick runs at once, and later ticks repeat every viewTime seconds on a background
     * thread. Each tick moves to the UI thread and sends only while isTimeVideoCounting is true.
     * With viewTime 15, one minute of unbroken playback gives about four reports.
     */
    private void startViewTimeUpdates() {
        final ApiRequester requester = new ApiRequester(this, activity);
        ScheduledExecutorService service = viewTimeService = Executors.newSingleThreadScheduledExecutor();
        service.scheduleAtFixedRate(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (isTimeVideoCounting()) {
                            // This URL string must match the case labels in createCall and
                            // onResponseParsed exactly; otherwise no call is built and the reply
                            // is not handled.
                            requester.sendRequest("https://application.learning.example/index.php/data_model/courses/course/update_video_view_time", "", false);
                        }
                    }
                });
            }
        }, 0, viewTime, TimeUnit.SECONDS);

    }

    /**
     * Must run before setupChat and initPlayer, which use these views.
     */
    private void bindViews() {
        sendImage = (ImageView) findViewById(R.id.iv_send);
        transSendImage = (ImageView) findViewById(R.id.trans_iv_send);
        messageInput = (EditText) findViewById(R.id.et_message);
        transMessageInput = (EditText) findViewById(R.id.chat_massage);
        liveChatImage = (ImageView) findViewById(R.id.live_chat_image);
        singleItemLayout = (RelativeLayout) findViewById(R.id.study_single_itemLL);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        recyclerChat = (RecyclerView) findViewById(R.id.recycler_view);
        trans_recycler_view = (RecyclerView) findViewById(R.id.trans_recycler_view);
        chatLayout = (LinearLayout) findViewById(R.id.linearLayout);
        transLayout = (LinearLayout) findViewById(R.id.trans_Layout);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);
        chatDropdown = (RelativeLayout) findViewById(R.id.chat_dropdown);
        dropdownButton = (ImageButton) findViewById(R.id.dropdown_button);
        tvHeading = findViewById(R.id.tvHeading);
        adminImage = findViewById(R.id.iv_admin);
        // Starting selected means the landscape overlay chat is shown by default after rotating.
        liveChatImage.setSelected(true);
        descriptionText = (TextView) findViewById(R.id.txt_desc);
        descriptionWebView = (WebView) findViewById(R.id.description_TV);
        descriptionWebView.setBackgroundColor(getResources().getColor(R.color.dot_white));
    }

    /**
     * Lets content lay out behind the status and navigation bars with a stable layout; these flags
     * do not hide the bars on their own.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Reached through resumeTimeCount and pauseTimeCount from the player listener.
     */
    private void enableTimeCount() {
        timeVideoCountFlag = true;
    }

    private void disableTimeCount() {
        timeVideoCountFlag = false;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Applies the language code stored under app_lang before any resources load.
        String lang_code = AppPreferences.getInstance().getString("app_lang");

        // Only API 26 and above get the wrapped locale context; older versions use the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(base, lang_code));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen. Otherwise it goes to home when the screen was opened with
        // type notification (in any case), and in all other cases it just closes.
        if (playerView.isFullScreen()) {
            playerView.exitFullScreen();
        } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("notification")) {
            AppUtils2.navigateToHome(this);
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen for landscape and portrait
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // enterFullScreen fires the fullscreen listener once that listener is registered,
            // which also requests landscape and stretches the player.
            playerView.enterFullScreen();
            // The overlay follows the toggle's selected state, so a user who hid it keeps it
            // hidden after rotating.
            if (liveChatImage.isSelected()) {
                transLayout.setVisibility(View.VISIBLE);
            } else {
                transLayout.setVisibility(View.GONE);
            }
            // With a chat node, only the toggle and the overlay remain; the portrait chat panel,
            // heading and item layout are hidden.
            if (!video.getChat_node().isEmpty()) {
                liveChatImage.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                singleItemLayout.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
            } else {
                liveChatImage.setVisibility(View.GONE);
                singleItemLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                tvHeading.setText("");
                chatLayout.setVisibility(View.GONE);
                transLayout.setVisibility(View.GONE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Portrait shows the panel chat below the player and always hides the overlay.
            playerView.exitFullScreen();
            liveChatImage.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            if (!video.getChat_node().isEmpty()) {
                singleItemLayout.setVisibility(View.VISIBLE);
                tvHeading.setText("Live Chat");
                tvHeading.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.VISIBLE);
                transLayout.setVisibility(View.GONE);
            } else {
                singleItemLayout.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                tvHeading.setText("");
                chatLayout.setVisibility(View.GONE);
                transLayout.setVisibility(View.GONE);
            }
            // Clearing FLAG_FULLSCREEN brings back the status bar that the landscape branch hid.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_live1);
        // The Video extra must be present, since its title, description and chat node are read
        // right after this.
        video = (Video) getIntent().getSerializableExtra("data");
        videoList = (ArrayList<Video>) getIntent().getSerializableExtra("video_list");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        parentId = getIntent().getStringExtra("parent_id");
        // video_id and total_time are sent in each view-time report that createCall builds.
        videoId = getIntent().getStringExtra("video_id");
        userId = AppPreferences.getInstance().getString("id");
        totalTime = getIntent().getStringExtra("total_time");
        activity = this;
        bindViews();
        descriptionText.setText(video.getTitle());
        AppUtils2.loadHtml(this, AppUtils2.formatHtml(video.getDescription()), descriptionWebView);
        // The player, orientation flags and reporting schedule are set up before chat, so playback
        // starts whether or not chat exists.
        initPlayer(playerView);
        applyOrientationFlags();
        startViewTimeUpdates();
        // A restored State value is kept only when the video has no chat node; otherwise
        // orientation decides it below.
        if (savedInstanceState != null) {
            chatState = savedInstanceState.getInt("State");
        }
        // An empty profile picture string falls back to the grey placeholder.
        if (!AppPreferences.getInstance().getUser().getProfile_picture().equals("")) {
            AppUtils2.loadImage(this, AppPreferences.getInstance().getUser().getProfile_picture(), getDrawable(R.drawable.profile_grey), adminImage);
        } else {
            adminImage.setImageResource(R.drawable.profile_grey);
        }
        if (!video.getChat_node().isEmpty()) {
            setupChat();
            int pos = getResources().getConfiguration().orientation;
            // For example, launching in landscape gives chatState 1, which shows only the toggle
            // and the overlay chat.
            if (pos == Configuration.ORIENTATION_LANDSCAPE) {
                chatState = 1;
            } else
                chatState = 0;
            if (chatState == 1) {
                liveChatImage.setVisibility(View.VISIBLE);
                singleItemLayout.setVisibility(View.GONE);
                tvHeading.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
                transLayout.setVisibility(View.VISIBLE);
            } else {
                liveChatImage.setVisibility(View.GONE);
                tvHeading.setText("Live Chat");
                tvHeading.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.VISIBLE);
                transLayout.setVisibility(View.GONE);
                if (!video.getChat_node().isEmpty()) {
                    singleItemLayout.setVisibility(View.VISIBLE);
                } else
                    singleItemLayout.setVisibility(View.GONE);

            }
        } else {
            tvHeading.setVisibility(View.GONE);
            tvHeading.setText("");
            chatLayout.setVisibility(View.GONE);
            transLayout.setVisibility(View.GONE);
        }
        // Tapping the video area hides the dropdown layout if it is visible; any exception is
        // ignored.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (chatDropdownLayout.getVisibility() == View.VISIBLE) {
                        chatDropdownLayout.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // Toggles the overlay chat and keeps the choice in the selected state, which
        // onConfigurationChanged reads on the next rotation.
        liveChatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (liveChatImage.isSelected()) {
                        liveChatImage.setSelected(false);
                        transLayout.setVisibility(View.GONE);

                    } else {
                        liveChatImage.setSelected(true);
                        transLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        chatDropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When chatExpanded is true, the list expands and then scrolls to its last
                    // message; the flag then flips to false, so the next click collapses the list.
                    if (chatExpanded) {
                        ViewAnimations.expandWithCallback(getChatRecyclerView(LiveStreamingYoutube.this), new ViewAnimations.AnimationCallback() {
                            @Override
                            public void run() {
                                // Runs after the expand animation, so the scroll targets the list
                                // at its final size.
                                getChatRecyclerView(LiveStreamingYoutube.this).smoothScrollToPosition(chatMessages.size() - 1);
                            }
                        });
                        dropdownButton.setImageDrawable(getResources().getDrawable(R.mipmap.up_arrow));
                        chatExpanded = false;
                    } else {
                        chatExpanded = true;
                        ViewAnimations.collapse(getChatRecyclerView(LiveStreamingYoutube.this));
                        getChatRecyclerView(LiveStreamingYoutube.this).setVisibility(View.VISIBLE);
                        dropdownButton.setImageDrawable(getResources().getDrawable(R.mipmap.down_arrow));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the count here means no reports are sent while the activity is in the
        // background, until the player next reports PLAYING.
        paused = true;
        timeVideoCountFlag = false;
    }

    @Override
    public void onDestroy() {
        // Stops further ticks and detaches the chat listener, so neither calls back into the
        // destroyed activity.
        if (viewTimeService != null) {
            viewTimeService.shutdownNow();
        }
        if (chatListener != null) {
            mFirebaseDatabaseReference.removeEventListener(chatListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Locale is applied again each time the screen returns to the foreground.
        AppUtils2.applyLocale(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus while not paused starts the status bar collapse loop.
        windowFocused = hasFocus;
        if (!hasFocus) {
            collapseStatusBarLoop();
        }
    }

    /**
     * Timing example: if focus is lost at time 0, the first collapse comes near 300 ms, then one
     * follows every 100 ms until focus returns or onPause sets paused.
     */
    public void collapseStatusBarLoop() {
        if (handler == null) {
            // Created lazily on the calling thread, here the UI thread, and reused by later calls.
            handler = new Handler();
        }
        if (!windowFocused && !paused) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    // StatusBarManager and its collapsePanels method are reached through
                    // reflection on the statusbar system service.
                    Object statusBarService = getSystemService("statusbar");
                    Class<?> statusBarManager = null;
                    // Checked reflection exceptions are printed rather than rethrown.
                    try {
                        statusBarManager = Class.forName("android.app.StatusBarManager");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Method collapseStatusBar = null;
                    try {
                        collapseStatusBar = statusBarManager.getMethod("collapsePanels");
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
                    // The runnable posts itself again, so the loop ends on its own once either
                    // condition changes.
                    if (!windowFocused && !paused) {
                        handler.postDelayed(this, 100);
                    }
                }
            }, 300L);
        }
    }

    /**
     * These static helpers take the activity explicitly and return its fields or call its private
     * helpers.
     */
    public static DatabaseReference getChatDatabaseReference(LiveStreamingYoutube liveChatFragment) {
        return liveChatFragment.mFirebaseDatabaseReference;
    }

    public static RecyclerView getChatRecyclerView(LiveStreamingYoutube liveChatFragment) {
        return liveChatFragment.recyclerChat;
    }

    public static RecyclerView getTransRecyclerView(LiveStreamingYoutube liveChatFragment) {
        return liveChatFragment.trans_recycler_view;
    }

    public static void resumeTimeCount(LiveStreamingYoutube liveChatFragment) {
        liveChatFragment.enableTimeCount();
    }

    public static void pauseTimeCount(LiveStreamingYoutube liveChatFragment) {
        liveChatFragment.disableTimeCount();
    }

    public static void onVideoReady(LiveStreamingYoutube liveChatFragment) {
        liveChatFragment.setupPlayerFullscreen();
    }

    /**
     * Reads the static flag, so it shows whichever instance last changed it.
     */
    public static boolean isTimeVideoCounting() {
        return timeVideoCountFlag;
    }

    /**
     * Splits the input on whitespace and returns the first match found in any token, or null when
     * none matches; for example, a token ending in watch?v=XYZ&t=5 gives XYZ.
     */
    public static String extractYoutubeId(String url) {
        String videoId = null;
        String delims = "\\s+";
        String[] tokens = url.trim().split(delims);
        String st = tokens[0];
        // The lookbehind accepts plain and percent-encoded forms of several path and query
        // markers, and the match stops at #, &, ? or a newline.
        String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*";
        Pattern pattern = Pattern.compile(regex, Pattern.MULTILINE);
        for (int j = 0; j < tokens.length; j++) {
            Matcher matcher = pattern.matcher(tokens[j]);
            if (matcher.find()) {
                videoId = matcher.group();
                break;
            }
        }
        return videoId;
    }

    /**
     * Initializes the YouTubePlayerView.
     *
     * @param youTubePlayerView The {@link YouTubePlayerView} object.
     */
    private void initPlayer(final YouTubePlayerView youTubePlayerView) {
        // Adding the view as a lifecycle observer lets the player library follow the activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoUrl = video.getFile_url();
                // The stored file URL is encrypted; both the key and the IV are derived from the
                // video's token before decrypting.
                String streamUrl = CryptoUtils.decrypt(videoUrl, CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                String videoId = extractYoutubeId(streamUrl);
                // Playback starts from 0 seconds.
                youTubePlayer.loadVideo(videoId, 0.0f);
                // Fullscreen handling is attached only after the player is ready.
                onVideoReady(LiveStreamingYoutube.this);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                String playerStateDesc = "" + state.toString();
                // Any state other than PLAYING, such as buffering or paused, stops the count, so
                // time is reported only during playback.
                if (state == PlayerConstants.PlayerState.PLAYING)
                    resumeTimeCount(LiveStreamingYoutube.this);
                else
                    pauseTimeCount(LiveStreamingYoutube.this);
            }


        });
    }

    /**
     * The download callbacks are required by DownloadListener but do nothing on this screen.
     */
    @Override
    public void onCancelled() {
    }

    @Override
    public void onDownloadProgress(Integer downloadId,
                                int newStatus,
                                long progress) {}

    @Override
    public void onFileMoved(File sourceDir,
                                 File encryptedDir,
                                 String fileName) {
    }

    @Override
    public void onDownloadComplete(RequestInfo downloadInfo, long total, Video video) {
    }

    /**
     * Only the view-time URL produces a call; any other URL returns null.
     */
    @Override
    public Call<String> createCall(String apiUrl, String TAG, APIInterface apiInterface) {
        Call<String> call = null;
        UpdateTimePOJO pojo;
        switch (apiUrl) {
            case "https://application.learning.example/index.php/data_model/courses/course/update_video_view_time":
                // The fields are the user id, two fixed values, the video id, total time, the
                // reporting period as a string and the stored tile id; with viewTime 15 the period
                // is sent as 15.
                pojo = new UpdateTimePOJO(AppPreferences.getInstance().getUser().getId(), "1", "1", videoId, totalTime, viewTime + "", AppPreferences.getInstance().getString("tile_id"));
                // The JSON body is encrypted before it is passed to the API method.
                call = apiInterface.API_UPDATE_VIDEO_VIEW(CryptoUtils.encrypt(new Gson().toJson(pojo)));
                break;
        }

        return call;
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiUrl, String TAG, boolean isFullUrl) throws JSONException {
        Gson parser = new Gson();
        Data data;
        switch (apiUrl) {
            case "https://application.learning.example/index.php/data_model/courses/course/update_video_view_time":
                // Status is compared as the string true; any other value goes to showErrorMessage.
                if (response.optString("status").equals("true")) {
                    data = parser.fromJson(response.getJSONObject("data").toString(), Data.class);
                    // A remaining time of 0 or less, for example -3, ends the session with a toast
                    // and an app restart; a value such as 30 leaves playback running.
                    if (Integer.parseInt(data.getTimeLeft()) <= 0) {
                        Toast.makeText(this, "Video Time Expire...", Toast.LENGTH_SHORT).show();
                        ViewUtils.restartApp(this, false);
                    }
                } else {
                    showErrorMessage(response.optString("message"), apiUrl, TAG);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String apiUrl, String tag) {

    }
}
