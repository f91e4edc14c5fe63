/*
 * Gates entry to the app behind a Google Play licensing check, then prepares local state and sends
 * the user on to the next screen. onCreate builds the LicenseChecker and starts the check. Each
 * LicenseResultListener outcome goes to applyLicenseResponse, and only the allow outcome posts the
 * setup block to mHandler. That block builds the player, applies language and theme preferences,
 * picks nextActivity, and arms a timer and a skip button that both lead to
 * checkEnvironmentAndProceed. That method either blocks with a dialog or calls startNextActivity,
 * which needs nextActivity already set; onDestroy clears every pending mHandler post and releases
 * the player.
 */
package com.renrolix.academy.app.Login.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.OfflineData.OnClearFromRecentService;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.welmelix.widevinelibrary.WelmelixDrmException;
import com.welmelix.widevinelibrary.WelmelixEventListener;
import com.welmelix.widevinelibrary.WelmelixWVMSDK;
import com.welmelix.widevinelibrary.WelmelixWVMSDKFactory;

import app.anim.AppUtils;
import app.ui.locale.LocaleContext;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.anim.EmulatorDetector;
import app.ui.anim.RootDetector;
import app.ui.anim.SecurityChecks;
import app.ui.helpers.AppConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SplashScreen extends AppCompatActivity {

    /**
     * Checked one by one in checkAndRequestPermissions; only the entries not yet granted are
     * requested, all in one batch.
     */
    public String[] requiredPermissions= {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The skip tap sets skipped to true before proceeding, and the delayed runnables test it, so
     * the timer does not start navigation a second time.
     */
    public boolean skipped=false,secutiy=false;
    public Context appContext;
    /**
     * Only a permissions result carrying this code is handled in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_CODE=10;
    /**
     * Delay in milliseconds before the screen proceeds on its own. It is static and not final, so
     * a change affects every instance and both places that schedule the timer.
     */
    public static int SPLASH_TIME_OUT = 1000;

    /**
     * Read by startNextActivity to choose the "type" extra for FeedsActivity; any value not listed
     * there falls back to "Feeds".
     */
    public String fragType="home";
    public static Intent serviceIntent;
    /**
     * Set inside the allow block before the timer and the skip listener exist; startNextActivity
     * builds its Intent from it.
     */
    public Class nextActivity;
    public Uri pendingUri;

    public FrameLayout mainLayout;
    public LinearLayout liveLayout,classroomLayout,testLayout,videoLayout,dlpLayout;
    public TextView skipTextView ;

    /**
     * Created once in onCreate and reused by the retry button and by the restore-access button.
     */
    public LicenseChecker mChecker;
    /**
     * Created in onCreate on the main thread, so posts to it run on the UI thread. License
     * callbacks route their UI work through it, and onDestroy drops everything still queued.
     */
    public Handler mHandler;
    // Replace with an app-specific random salt.
    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    	0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Stays null until initializePlayer succeeds. The null check there keeps a single instance,
     * and onDestroy resets the field to null after release.
     */
    public SimpleExoPlayer player = null;

    /**
     * Handed to LicenseChecker, which uses it to verify the signed licensing responses.
     */
    public static final String BASE64_PUBLIC_KEY =
            "YOUR_BASE64_PUBLIC_KEY";


    /**
     * Runs before onCreate, so the AppPreferences singleton must already be usable when this
     * method reads "app_lang".
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String language = AppPreferences.getInstance().getString("app_lang");
        // The locale-wrapped context is used only from API 26 upward. Older versions keep the base
        // context and rely on AppUtils2.applyLanguage later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Joins seven Build fields into one line-per-field string. String concatenation always yields
     * a non-null String, and a null field prints as "null". checkEnvironmentAndProceed searches
     * the result for a substring.
     */
    public String getDeviceInfo() {

        return  "Build.PRODUCT: " + Build.PRODUCT + "\n" +
                "Build.MANUFACTURER: " + Build.MANUFACTURER + "\n" +
                "Build.BRAND: " + Build.BRAND + "\n" +
                "Build.DEVICE: " + Build.DEVICE + "\n" +
                "Build.MODEL: " + Build.MODEL + "\n" +
                "Build.HARDWARE: " + Build.HARDWARE + "\n" +
                "Build.FINGERPRINT: " + Build.FINGERPRINT;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        this.appContext=this;

        setContentView(R.layout.activity_splashscreen);


        // A Handler created with no Looper argument binds to the current thread's Looper. Here
        // that is the main thread, because onCreate runs on it.
        mHandler = new Handler();
        // Try to use more data here. ANDROID_ID is a single point of attack.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Library calls this when it's done.
        mLicenseCheckerCallback = new LicenseResultListener();
        // Construct the LicenseChecker with a policy.
        mChecker = new LicenseChecker(
            this, new ServerManagedPolicy(this,
                new AESObfuscator(SALT, getPackageName(), deviceId)),
            BASE64_PUBLIC_KEY);// Your public licensing key.
        // The check is asynchronous. Nothing else on this screen happens until a
        // LicenseResultListener method runs.
        checkLicense();
    }

    /**
     * Called from onCreate and again from the retry button. The result always arrives through
     * mLicenseCheckerCallback.
     */
    private void checkLicense() {
        setProgressBarIndeterminateVisibility(true);
        mChecker.checkAccess(mLicenseCheckerCallback);
    }

    /**
     * Turns each licensing outcome into a string resource and forwards it to applyLicenseResponse.
     * The licensing library delivers these callbacks off the UI thread, which is why any UI work
     * is posted through mHandler. The isFinishing checks drop results that arrive after the user
     * has quit.
     */
    public class LicenseResultListener implements LicenseCheckerCallback {
        @Override
        public void applicationError(final int reason) {
            if (isFinishing()) {
                return;
            }
            // The reason code is formatted into the error text. That text is not the allow string,
            // so an application error leaves the screen as it is, with no dialog.
            final String result = String.format(getString(R.string.application_error), reason);
            applyLicenseResponse(result);
        }


        @Override
        public void dontAllow(final int reason) {
            if (isFinishing()) {
                return;
            }
            // applyLicenseResponse ignores this string. The dialog below is what the user actually
            // sees.
            applyLicenseResponse(getString(R.string.dont_allow));
            // Should not allow access: inform the user and offer to retry
            // or quit through a dialog.
            showLicenseDialog(reason == Policy.RETRY);
        }

        @Override
        public void allow(final int reason) {
            if (isFinishing()) {
                return;
            }
            // This is the only callback whose string lets applyLicenseResponse run the setup
            // block.
            applyLicenseResponse(getString(R.string.allow));
        }
    }

    /**
     * Compares the response with the allow string, ignoring case; any other response does nothing.
     * The setup runs as one posted block on the main thread, in the order below.
     */
    private void applyLicenseResponse(String response) {
        if (response.equalsIgnoreCase(getString(R.string.allow))){
            mHandler.post(new Runnable() {
                public void run() {
                    // Runs before any navigation is scheduled, so the player exists, or was
                    // attempted, before the screen moves on.
                    initializePlayer();
                    // Stores the current version code as a string under "Version". This key is
                    // separate from the integer "version_code" key read further down.
                    AppPreferences.getInstance().setString("Version",String.valueOf(AppUtils2.getVersionCode(SplashScreen.this)));
                    // A stored 1 applies "app_lang" with a fallback of "en", and a stored 2 uses a
                    // fallback of "hi". Any other value applies no language here.
                    int languageType = AppPreferences.getInstance().getInt("language");
                    if(languageType == 1) {
                        AppUtils2.applyLanguage(AppPreferences.getInstance().getStringOrDefault("app_lang", "en"),SplashScreen.this);
                    } else if(languageType == 2) {
                        AppUtils2.applyLanguage(AppPreferences.getInstance().getStringOrDefault("app_lang", "hi"),SplashScreen.this);
                    }

                    mainLayout = findViewById(R.id.ll_main);
                    liveLayout = findViewById(R.id.ll_live);
                    skipTextView = findViewById(R.id.skipTextView);

                    classroomLayout = findViewById(R.id.ll_classroom);
                    testLayout = findViewById(R.id.ll_test);
                    videoLayout = findViewById(R.id.ll_video);
                    dlpLayout = findViewById(R.id.ll_dlp);

                    // The main layout is shown and the live layout hidden each time the allow
                    // block runs.
                    mainLayout.setVisibility(View.VISIBLE);
                    liveLayout.setVisibility(View.GONE);

                    try {
                        // The service is started with the application context. If it fails, the
                        // error is logged and startup carries on.
                        serviceIntent = new Intent(MakeMyExam.getAppContext(), OnClearFromRecentService.class);
                        startService(serviceIntent);
                    } catch (Exception e) {
                        AppUtils.logError(e, new StringBuilder("onCreate: "));
                    }

                    // Moves the stored theme index forward once per launch and wraps after 3,
                    // giving the cycle 0, 1, 2, 3, 0. For example, "1" becomes "2" and "3" becomes
                    // "0"; a missing key starts at "0". A stored value that is not an integer
                    // makes parseInt throw.
                    if (AppUtils.isPrefMissing("theme")) {
                        AppPreferences.getInstance().setString("theme", "0");
                    }
                    else{
                        if(AppPreferences.getInstance().getString("theme").equals("3")){
                            AppPreferences.getInstance().setString("theme", "0");
                        }else {
                            int current = Integer.parseInt(AppPreferences.getInstance().getString("theme"));
                            AppPreferences.getInstance().setString("theme", String.valueOf(current + 1));
                        }
                    }


                    // FeedsActivity is chosen only when the user is logged in, registration is
                    // done, and a "category" object is stored. Every other case goes to
                    // SignInActivity or LoginCatActivity, depending on AppConstants.signInEnabled.
                    if (AppPreferences.getInstance().getBoolean("is_user_logged_in") && AppPreferences.getInstance().getBoolean("is_user_reg_done")) {

                        if ((LinkedHashMap) AppUtils2.getPrefs(appContext).getObject("category") != null) {
                            nextActivity = FeedsActivity.class;
                        }
                        else {
                            if (AppConstants.signInEnabled) {
                                nextActivity = SignInActivity.class;
                            } else {
                                nextActivity = LoginCatActivity.class;
                            }

                        }
                    } else {
                        if (AppConstants.signInEnabled) {
                            nextActivity = SignInActivity.class;
                        } else {
                            nextActivity = LoginCatActivity.class;
                        }

                    }
                    AppUtils2.initAppServices(SplashScreen.this);

                    // Auto-proceeds after SPLASH_TIME_OUT milliseconds unless the skip button has
                    // already been used.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            if (!skipped)
                                checkEnvironmentAndProceed();
                        }
                    }, SPLASH_TIME_OUT);

                    // Proceeds at once with the home tab. Setting skipped first stops the pending
                    // timer from proceeding again.
                    skipTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            skipped = true;
                            fragType = "home";
                            checkEnvironmentAndProceed();
                        }
                    });

                    // The cleanup runs only when an earlier version code was recorded (greater
                    // than 0) and is lower than the running one. For example, 41 stored with 42
                    // installed removes "moderator_selected_stream".
                    int previous_version_code = AppPreferences.getInstance().getInt("version_code");

                    if (previous_version_code > 0) {
                        if (previous_version_code < AppUtils2.getVersionCode(SplashScreen.this)) {
                            // perform clean up on preferences as app is upgraded
                            AppPreferences.getInstance().remove("moderator_selected_stream");
                        }
                    }
                    AppUtils2.checkAppUpdate(SplashScreen.this);
                    // Starts the asynchronous dynamic-link lookup last. Its result only writes
                    // preferences and does not wait for or change navigation.
                    checkDynamicLink();
                }
            });
        }
    }

    /**
     * Posts to the UI thread because the licensing callback that calls this runs off it. Stopping
     * the progress indicator marks the check as finished.
     */
    private void showLicenseDialog(boolean retry) {
        mHandler.post(new Runnable() {
            public void run() {
                setProgressBarIndeterminateVisibility(false);
                // With managed dialogs the Activity calls onCreateDialog once per id and then
                // reuses that dialog, so each of the two variants is built only once.
                showDialog(retry ? DIALOG_LICENSING_RETRY : DIALOG_LICENSING_NO_RETRY);
            }
        });
    }


    /**
     * Dialog ids passed to showDialog. onCreateDialog treats every id other than
     * DIALOG_LICENSING_RETRY as the no-retry variant.
     */
    private final static int DIALOG_LICENSING_NO_RETRY = 0;
    private final static int DIALOG_LICENSING_RETRY = 1;


    /**
     * Builds the licensing dialog for the given id. In the retry variant the positive button runs
     * checkLicense again; otherwise it opens the licensing URL the library last received. The
     * negative button always finishes the activity.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        final boolean retry = id == DIALOG_LICENSING_RETRY;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unlicensed_dialog_title);
        builder.setMessage(retry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body);

        int positiveButtonText = retry ? R.string.retry_button : R.string.restore_access_button;

        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            // Holds a copy of the final local retry, read when the button is clicked.
            public boolean mRetry = retry;
            public void onClick(DialogInterface dialog, int which) {
                if (mRetry) {
                    checkLicense();
                } else {
                    // Sends the user to the last licensing URL.
                    mChecker.followLastLicensingUrl(SplashScreen.this);
                }
            }
        });
        builder.setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        return builder.create();
    }

    /**
     * Assigned in onCreate before mChecker is built. Keeping it in a field ties its life to the
     * activity.
     */
    public LicenseCheckerCallback mLicenseCheckerCallback;

    /**
     * Builds the player at most once. Getting or initialising the DRM manager can fail; that
     * failure is printed and setup continues with a null manager and no DRM session. If creating
     * the DRM session throws WelmelixDrmException, the player is not built and stays null, so a
     * later call tries again.
     */
    private void initializePlayer() {
        BandwidthMeter mDefaultBandwidthMeter = new DefaultBandwidthMeter();
        if (player == null) {
            WelmelixWVMSDK wvmManager=null;
            try {
                wvmManager = WelmelixWVMSDKFactory.getInstance(SplashScreen.this);
                wvmManager.init(SplashScreen.this, null, "", "");
                wvmManager.setWelmelixEventListener(welmelixEventListener);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            UUID uuid = UUID.fromString(C.WIDEVINE_UUID.toString());
            Uri drmUri = Uri.parse("https://abc.mp4");
            try {
                // A device without Widevine has no manager (getInstance threw above); the player is still built.
                if (wvmManager != null) {
                    wvmManager.createDrmSessionManagerByToken(uuid, "", drmUri, "", "cid", "123456789", false);
                }
                // Default track-selection parameters derived from this context, applied to a new
                // DefaultTrackSelector that the player builder then uses.
                DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(this).build();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
                trackSelector.setParameters(parameters);

                SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector);
                        player =  builder.build();
                // Player events reach playerEventListener; onDestroy later releases this instance.
                player.addListener(playerEventListener);
            }
            catch(WelmelixDrmException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Every callback here is empty. Player events are delivered, but nothing on this screen reacts
     * to them.
     */
    public Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        public void onExperimentalSleepingForOffloadChanged(boolean sleepingForOffload) {
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onStaticMetadataChanged(List<Metadata> metadataList) {
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        }

        public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
        }
    };

    /**
     * Passing null to removeCallbacksAndMessages drops every pending post. That includes the
     * splash timers, so navigation cannot start after the activity is gone. The player is stopped,
     * detached from its surface and released, and the field is nulled so later null checks see it
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
            player.clearVideoSurface();
            player.release();
            player = null;
        }

    }

    /**
     * Only DRM session errors produce a reaction: a short toast. Prepending "" turns a null
     * message into the text "null" instead of throwing.
     */
    public WelmelixEventListener welmelixEventListener = new WelmelixEventListener() {
        @Override
        public void onDrmSessionManagerError(Exception e) {
            Toast.makeText(SplashScreen.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDrmKeysLoaded(Map<String, String> map) {
        }

        @Override
        public void onDrmKeysRestored() {
        }

        @Override
        public void onDrmKeysRemoved() {
        }
    };


    /**
     * Handles only PERMISSIONS_REQUEST_CODE. An empty grantResults array, as with an interrupted
     * request, does nothing. Any non-empty result, granted or denied, schedules the same delayed
     * proceed as the allow block, so a refusal does not stop navigation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                if(grantResults.length > 0) {

                    String denied_permissions="";
                    for(String permission: permissions)
                        if(grantResults[0]==PackageManager.PERMISSION_DENIED){
                            denied_permissions=denied_permissions + "\n" + permission;
                        }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            if (!skipped)
                                checkEnvironmentAndProceed();
                        }
                    }, SPLASH_TIME_OUT);
                }
                break;
        }
    }

    /**
     * Returns true when every permission in requiredPermissions is already granted. Otherwise it
     * requests only the missing ones and returns false, and the answer arrives later in
     * onRequestPermissionsResult. For example, with only CAMERA granted, four permissions are
     * requested.
     */
    private boolean checkAndRequestPermissions() {

        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String permission : requiredPermissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);
            return false;
        }
       return true;
    }

    /**
     * Passing the activity to addOnSuccessListener scopes the listener to this activity's
     * lifecycle. Null link data or a null link stores nothing. Uri.getBooleanQueryParameter
     * returns false when the parameter is missing or its value is "false" or "0", so only other
     * values are saved under "invitedBy" and "postId".
     */
    public void checkDynamicLink(){
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if(deepLink != null) {
                            if (deepLink.getBooleanQueryParameter("invitedBy", false)) {
                                String referrerUid = deepLink.getQueryParameter("invitedBy");
                                AppPreferences.getInstance().setString("invitedBy", referrerUid);
                                String referLink = "referrerUid " + referrerUid;
                            }
                            if (deepLink.getBooleanQueryParameter("postId", false)) {
                                String referrerUid = deepLink.getQueryParameter("postId");
                                AppPreferences.getInstance().setString("postId", referrerUid);
                                String referLink = "referrerUid " + referrerUid;

                            }
                        }
                    }
                });
    }

    /**
     * When environment checks are on, the tests run in a fixed order and the first one that fails
     * shows a dialog. A device-string match, an emulator/root/unsafe result, a missing radio
     * version or enabled developer options all show a dialog whose button finishes the activity.
     * No network shows a retry dialog that runs this whole method again. Only a device that passes
     * every test reaches startNextActivity.
     */
    public void checkEnvironmentAndProceed() {
        if(AppConstants.environmentCheckEnabled){

            if(getDeviceInfo() != null){
                // String.contains is case-sensitive, so only the exact lowercase marker inside the
                // Build text matches.
                if(getDeviceInfo().contains("bluestack")){
                    DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.physical_device_msg),
                            getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SplashScreen.this.finish();
                        }
                    });
                }else{
                    // Any single true condition blocks the app. Because || short-circuits, the
                    // later detectors are not evaluated once one matches.
                    if (EmulatorDetector.isEmulatorBuild() || RootDetector.isRooted(SplashScreen.this)
                            || EmulatorDetector.isEmulator((Context) this)
                            || EmulatorDetector.isRunningOnEmulator(SplashScreen.this)
                            || Build.HOST.startsWith("Build")
                            || "google_sdk".equals(Build.PRODUCT)
                            || SecurityChecks.isUnsafeDevice(SplashScreen.this)
                            || android.os.Build.MODEL.contains("Emulator")
                            || android.os.Build.HARDWARE.contains("BlueStack")
                            || Build.MANUFACTURER.contains("Genymotion")) {
                        DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.physical_device_msg),
                                getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                SplashScreen.this.finish();
                            }
                        });
                    } else {
                        // Network is checked before the radio version, so an offline device is
                        // offered a retry before the radio-based check runs.
                        if (AppUtils2.isNetworkAvailable(SplashScreen.this)) {
                            // Build.getRadioVersion returns null when the baseband version is
                            // unknown. TextUtils.isEmpty treats null and "" alike, so either one
                            // blocks.
                            if (TextUtils.isEmpty(Build.getRadioVersion())) {
                                DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.physical_device_msg),
                                        getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        SplashScreen.this.finish();
                                    }
                                });
                            } else {
                                if (!AppUtils2.isDeveloperOptionEnabled(SplashScreen.this)) {
                                    startNextActivity();
                                } else {
                                    DialogUtils.showMessageDialog(SplashScreen.this, "", "Developer Option must be disabled to run the application.",
                                            getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            SplashScreen.this.finish();
                                        }
                                    });
                                }
                            }
                        } else {
                            DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.no_internet_connection),
                                    getResources().getString(R.string.retry), false, new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    // The retry goes through the dialog callback, so each attempt
                                    // runs fresh from a click rather than by nested recursion.
                                    checkEnvironmentAndProceed();
                                }
                            });
                        }
                    }
                }
            }else{
                // The same chain as the branch above, without the device-string test.
                if (EmulatorDetector.isEmulatorBuild() || RootDetector.isRooted(SplashScreen.this)
                        || EmulatorDetector.isEmulator((Context) this)
                        || EmulatorDetector.isRunningOnEmulator(SplashScreen.this)
                        || Build.HOST.startsWith("Build")
                        || "google_sdk".equals(Build.PRODUCT)
                        || SecurityChecks.isUnsafeDevice(SplashScreen.this)
                        || android.os.Build.MODEL.contains("Emulator")
                        || android.os.Build.HARDWARE.contains("BlueStack")
                        || Build.MANUFACTURER.contains("Genymotion")) {
                    DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.physical_device_msg),
                            getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            SplashScreen.this.finish();
                        }
                    });
                } else {
                    if (AppUtils2.isNetworkAvailable(SplashScreen.this)) {
                        if (TextUtils.isEmpty(Build.getRadioVersion())) {
                            DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.physical_device_msg),
                                    getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    SplashScreen.this.finish();
                                }
                            });
                        } else {
                            if (!AppUtils2.isDeveloperOptionEnabled(SplashScreen.this)) {
                                startNextActivity();
                            } else {
                                DialogUtils.showMessageDialog(SplashScreen.this, "", "Developer Option must be disabled to run the application.",
                                        getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        SplashScreen.this.finish();
                                    }
                                });
                            }
                        }
                    } else {
                        DialogUtils.showMessageDialog(SplashScreen.this, "", getResources().getString(R.string.no_internet_connection),
                                getResources().getString(R.string.retry), false, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                checkEnvironmentAndProceed();
                            }
                        });
                    }
                }
            }

        }else{
            // With environment checks disabled, enabled developer options are the only thing that
            // blocks startNextActivity.
            if(!AppUtils2.isDeveloperOptionEnabled(SplashScreen.this)){
                startNextActivity();
            }else{
                DialogUtils.showMessageDialog(SplashScreen.this, "", "Developer Option must be disabled to run the application.",
                        getResources().getString(R.string.close), false, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        SplashScreen.this.finish();
                    }
                });
            }
        }

    }

    /**
     * Builds the Intent for nextActivity and adds extras based on the target class. For
     * FeedsActivity, fragType decides the tab: for example "test" sends "Courses" and "video"
     * sends "OnlineCourses", while any unlisted value sends "Feeds".
     */
    public void startNextActivity(){

        Intent intent = new Intent(SplashScreen.this, nextActivity);

        if(nextActivity.equals(FeedsActivity.class)){
            switch (fragType){
                case "home":
                    intent.putExtra("type","Feeds");
                    break;
                case "classroom":
                    intent.putExtra("type","Classroom");
                    break;
                case "test":
                    intent.putExtra("type","Courses");
                    break;
                case "video":
                    intent.putExtra("type","OnlineCourses");
                    break;
                case "dlp":
                    intent.putExtra("type","dlp");
                    break;
                default:
                    intent.putExtra("type","Feeds");
                    break;

            }
        }

        if(nextActivity.equals(PostActivity.class)){
            intent.putExtra("frag_type","follow_the_expert_first");
        }

        if(nextActivity.equals(LoginCatActivity.class)){
            intent.putExtra("frag_type","changelanguage");
        }

        if(nextActivity.equals(ChooseCoursesActivity.class)){
            intent.putExtra("frag_type","course_selection");
        }

        // Going to sign-in always resets the stored language to English (1 and "en") and applies
        // it before the next screen starts.
        if(nextActivity.equals(SignInActivity.class)){
            AppPreferences.getInstance().setInt("language", 1);
            AppPreferences.getInstance().setString("app_lang", "en");
            LocaleContext.setLocale(SplashScreen.this, "en");
            AppUtils2.applyLanguage(AppPreferences.getInstance().getString("app_lang"), SplashScreen.this);

            intent.putExtra("type","signin");
            intent.putExtra("openwith","user");
            intent.putExtra("social_type","2");
        }

        // Finishing first removes the splash screen from the back stack, so Back on the next
        // screen does not return here. startActivity still works because finishing completes
        // asynchronously.
        finish();
        startActivity(intent);
        AppUtils2.applyTransition(SplashScreen.this);

    }


}
