package app.anim;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.CookieData;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.renrolix.academy.app.service.SensorService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.endpoints.ApiRequester;
import app.network.endpoints.ApiUrls;
import app.storage.OfflineDownloadManager;
import app.ui.locale.LocaleContext;
import okhttp3.OkHttpClient;
import org.json.JSONObject;
import retrofit2.Call;

/**
 * The screens' shared jobs: opening the app's screens with the extras they read, the session,
 * the object store, images and avatars, text and form checks, the cart, sharing and the
 * request-error state. Screens are named by class name so that this helper builds on its own.
 */
public class AppUtils2 {

    private static final String TAG = "AppUtils2";
    private static final String APP_PACKAGE = "com.renrolix.academy.app.";

    /**
     * Set by the sign-in screen; used again to sign out of Google.
     */
    public static GoogleSignInClient googleSignInClient;

    // Screens.

    /**
     * An intent for the app's screen, named below com.renrolix.academy.app (for example
     * "Feeds.Activity.PostActivity").
     */
    public static Intent screen(Context context, String name) {
        return new Intent().setClassName(context, APP_PACKAGE + name);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no screen for " + intent, e);
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The home screen on its feed tab, with every screen below it closed.
     */
    public static void navigateToHome(Activity activity) {
        Intent intent = screen(activity, "Feeds.Activity.FeedsActivity").putExtra("type", "Feeds")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(activity, intent);
        activity.finish();
    }

    /**
     * One of the sign-in steps hosted by LoginCatActivity (mobile or OTP verification, password
     * change).
     */
    public static void openScreen(Activity activity, String otp, int type, String fragType, boolean resetPass,
                                  boolean isChangePass, boolean isPhone) {
        start(activity, screen(activity, "Login.Activity.LoginCatActivity").putExtra("frag_type", fragType)
                .putExtra("otp", otp).putExtra("type", type).putExtra("reset_pass", resetPass)
                .putExtra("is_change_pass", isChangePass).putExtra("isphone", isPhone));
    }

    /**
     * The OTP step for a purchase or sign-in, which carries the course being bought.
     */
    public static void openScreen(Activity activity, String otp, int type, String fragType, boolean resetPass,
                                  SinglestudyModel study) {
        start(activity, screen(activity, "Login.Activity.LoginCatActivity").putExtra("frag_type", fragType)
                .putExtra("otp", otp).putExtra("type", type).putExtra("reset_pass", resetPass)
                .putExtra("single_study", study));
    }

    public static void openScreen(Activity activity, String fragType, int type) {
        openScreen(activity, "", type, fragType, false, false, false);
    }

    /**
     * A post screen: the post itself, its comments or likes, a new post, notifications, rewards.
     */
    public static void openPost(Activity activity, PostResponse post, String fragType) {
        start(activity, screen(activity, "Feeds.Activity.PostActivity").putExtra("frag_type", fragType)
                .putExtra("post", post).putExtra("post_id", post == null ? null : post.getId()));
    }

    /**
     * The new-post screen for a post type (1 MCQ, 2 video, 3 exam experience, 4 query, 5 info).
     */
    public static void openPost(Activity activity, PostResponse post, String fragType, int newPostType) {
        start(activity, screen(activity, "Feeds.Activity.PostActivity").putExtra("frag_type", fragType)
                .putExtra("post", post).putExtra("new_post_type", newPostType));
    }

    /**
     * The profile details for editing (type "PROFILE") or for completing registration.
     */
    public static void openEditScreen(Activity activity, String fragType, String type) {
        start(activity, screen(activity, "Feeds.Activity.PostActivity").putExtra("frag_type", fragType)
                .putExtra("type", type));
    }

    /**
     * A user's profile. ProfileActivity reads the user id under "id", as the follower push writes it.
     */
    public static void openProfile(Activity activity, String userId, boolean fromProfile) {
        start(activity, screen(activity, "Feeds.Activity.ProfileActivity").putExtra("id", userId)
                .putExtra("PROFILE", fromProfile));
    }

    /**
     * A web page in the app's web screen.
     */
    public static void openUrl(Context context, String title, String url) {
        start(context, screen(context, "Common.WebFragActivity").putExtra("title", title).putExtra("url", url));
    }

    /**
     * A PDF in the app's viewer; with download it is also kept on the device.
     */
    public static void openPdf(Context context, String title, String url, boolean download) {
        start(context, screen(context, "Practice.pdf_viwer.PDF_DetailScreen").putExtra("title", title)
                .putExtra("url", url).putExtra("is_download", download));
    }

    /**
     * A file attached to a post or a test: the viewer downloads it once and opens it.
     */
    public static void openPostFile(Activity activity, PostFile file) {
        openPdf(activity, file.getFile_info(), file.getLink(), true);
    }

    /**
     * Whether the viewer has already kept the file on the device.
     */
    public static boolean isFileDownloaded(Context context, PostFile file) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS + "/RenrolixFiles");
        return dir != null && new File(dir, file.getFile_info()).exists();
    }

    /**
     * A title and a text in a dialog.
     */
    public static void openDetail(Activity activity, String title, String description) {
        DialogUtils.showMessageDialog(activity, title, description == null ? "" : Html.fromHtml(description).toString(),
                activity.getString(android.R.string.ok), true, null);
    }

    /**
     * Plays a video: a Vimeo link ("vimeo_video_stream") in the Vimeo screen, a live YouTube link
     * ("live") in the live screen, an audio file (known by its extension) in the audio player and
     * any other stream or downloaded file in the app's stream player.
     */
    public static void playVideo(Activity activity, String url, String type) {
        playVideo(activity, url, null, type, null, false, null, false, "");
    }

    /**
     * A course video with its signed-cookie values; the link "download" stands for the copy of the
     * video kept on the device.
     */
    public static void playVideo(Activity activity, String url, Video video, String type, CookieData cookies,
                                 boolean offline, SinglestudyModel study, boolean fromFeed, String token) {
        if ("download".equals(url) && video != null) {
            offlineData saved = OfflineDownloadManager.getOfflineData(video.getId(), "Feeds", activity, video.getId());
            url = saved == null ? "" : activity.getFilesDir() + "/" + saved.getLink();
        }
        if ("vimeo_video_stream".equals(type)) {
            start(activity, screen(activity, "CustomViews.Vimeo.VimeoPlayer")
                    .putExtra("vimeo_id", Uri.parse(url).getLastPathSegment()));
        } else if ("live".equals(type)) {
            start(activity, screen(activity, "video.LiveStreaming").putExtra("data", url));
        } else if (url.toLowerCase(Locale.ROOT).matches(".*\\.(mp3|m4a|aac|wav|ogg)(\\?.*)?")) {
            start(activity, screen(activity, "video.Activity.AudioActivity").putExtra("audio_link", url)
                    .putExtra("title", video == null ? Uri.parse(url).getLastPathSegment() : video.getTitle()));
        } else {
            start(activity, screen(activity, "CustomViews.ExoSpeedDemo.StreamPlayerActivity").putExtra("url", url)
                    .putExtra("video", video));
        }
    }

    /**
     * A YouTube video in the app's YouTube player.
     */
    public static void openVideoUrl(Activity activity, String url, Video video) {
        start(activity, screen(activity, "video.YoutubeExo.YoutubeExoPlayerActivity").putExtra("video_link", url)
                .putExtra("video", video));
    }

    public static void openPlayStore(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            start(activity, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    public static void openAppSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * Explains that a permission was refused and offers the app's settings.
     */
    public static void showPermissionSettings(Activity activity) {
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.helpers_permission_settings), activity.getString(R.string.open_setting),
                activity.getString(R.string.cancel), true, () -> openAppSettings(activity), null);
    }

    public static void showLocationSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Asks a guest to sign in, which ends the guest session.
     */
    public static void showLoginPrompt(Activity activity) {
        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.guest_login_toast),
                activity.getString(R.string.helpers_log_in), activity.getString(R.string.cancel), true,
                () -> logout(activity), null);
    }

    // Session.

    /**
     * Tells the server that the session ends (user_logout); whatever it answers, then ends the
     * session on this device and opens the sign-in screen.
     */
    public static void logout(Activity activity) {
        new ApiRequester(new ApiRequester.ApiCallback() {
            @Override
            public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
                return apiInterface.userLogout();
            }

            @Override
            public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
                endSession(activity);
            }

            @Override
            public void onResponseParsed(JSONObject response, String apiUrl, String functionName, boolean shouldHideLoader) {
                endSession(activity);
            }
        }, activity).sendRequest(ApiUrls.logoutUrl, "", true);
    }

    private static void endSession(Activity activity) {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setBoolean("is_user_logged_in", false);
        prefs.setBoolean("is_user_reg_done", false);
        prefs.remove("jwt");
        prefs.remove("user_logged_in");
        getPrefs(activity).remove("category");
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
        start(activity, screen(activity, "Login.Activity.SignInActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("type", "signin").putExtra("openwith", "user").putExtra("social_type", "2"));
        activity.finish();
    }

    /**
     * Sends a signed-out user back to the start.
     */
    public static void checkSession(Activity activity) {
        if (!AppPreferences.getInstance().getBoolean("is_user_logged_in")) {
            logout(activity);
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Closes the screen without keeping the post.
     */
    public static void discardPost(Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public static void clearBackStack(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // The screen's own (first) fragment stays: its callers go on to start the next screen.
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 1) {
                manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(), 0);
            }
        }
    }

    /**
     * Applies the chosen language ("en", "hi") to the screen's resources.
     */
    public static void applyLanguage(String language, Activity activity) {
        LocaleContext.setLocale(activity, language);
    }

    /**
     * Run as a screen is created and resumed: it shows the app's chosen language, which another
     * screen may have changed.
     */
    public static void applyLocale(Activity activity) {
        applyLanguage(AppPreferences.getInstance().getString("app_lang"), activity);
    }

    /**
     * The fade between two screens.
     */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The status bar in the app's dark colour.
     */
    public static void setupStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    // Device and app.

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The kind of network in use ("WIFI", "MOBILE"), or "" without one.
     */
    public static String getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /**
     * True when the device's developer options are switched on.
     */
    public static boolean isDeveloperOptionEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MakeMyExam.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The device's model, as the login request reports it.
     */
    public static String getDeviceInfo() {
        return android.os.Build.MODEL;
    }

    /**
     * The push token this device is reached with.
     */
    public static String getDeviceToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Run once the first screen is past the licence check: keeps the push token this device is
     * reached with, unless the token service has already stored it, and starts the recorder
     * detection once sign-in has stored the registration answer that it reads.
     */
    public static void initAppServices(Activity activity) {
        if (AppUtils.isPrefMissing("firebase_token_id") && getDeviceToken() != null) {
            AppPreferences.getInstance().setString("firebase_token_id", getDeviceToken());
        }
        if (AppPreferences.getInstance().getMasterRegistrationHitResponse() != null) {
            activity.startService(new Intent(activity, SensorService.class));
        }
    }

    /**
     * Google Play's in-app update service is not part of this build, so the first screen finds
     * no update here; the sign-in screen's version request to the server still offers one.
     */
    public static void checkAppUpdate(Activity activity) {
        Log.d(TAG, "in-app update check: not available in this build");
    }

    public static NimbusRetrofitApi createNimbusApi() {
        return MakeMyExam.createService(NimbusRetrofitApi.class);
    }

    /**
     * Cancels the app's requests still running.
     */
    public static void releaseNetwork(Context context) {
        ((OkHttpClient) MakeMyExam.getRetrofit().callFactory()).dispatcher().cancelAll();
    }

    /**
     * Usage events; the analytics service is not part of this build, so they are logged.
     */
    public static class Analytics {
        public void trackEvent(String event) {
            Log.i(TAG, "event: " + event);
        }
    }

    public static Analytics getAnalytics(Context context) {
        return new Analytics();
    }

    /**
     * The first address line at the location, or "" when none is known.
     */
    public static String getLocationAddress(Location location, Context context) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null
                    ? "" : addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            Log.w(TAG, "no address", e);
            return "";
        }
    }

    /**
     * Asks for an update; a hard update ("1", the server's is_hard_update_android) cannot be put
     * off.
     */
    public static void showUpdateDialog(Activity activity, String hardUpdate) {
        if ("1".equals(hardUpdate)) {
            DialogUtils.showMessageDialog(activity, activity.getString(R.string.update_app),
                    activity.getString(R.string.update_avail_msg), activity.getString(R.string.update_app), false,
                    () -> {
                        openPlayStore(activity);
                        activity.finish();
                    });
        } else {
            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.update_app),
                    activity.getString(R.string.update_avail_msg), activity.getString(R.string.update_app),
                    activity.getString(R.string.cancel), true, () -> openPlayStore(activity), null);
        }
    }

    /**
     * During the server's maintenance break (from and to in milliseconds) the app cannot be used:
     * a message says until when, and closing it closes the app. Outside it, or without one,
     * nothing happens.
     */
    public static void showMaintenanceBreak(Activity activity, String from, String to) {
        long start;
        long end;
        try {
            start = Long.parseLong(from);
            end = Long.parseLong(to);
        } catch (NumberFormatException e) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now < start || now > end) {
            return;
        }
        DialogUtils.showMessageDialog(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.helpers_maintenance, formatLiveDate(start), formatLiveDate(end)),
                activity.getString(R.string.close), false, activity::finishAffinity);
    }

    // Object store.

    public static ObjectStore getPrefs(Context context) {
        return ObjectStore.getInstance(context);
    }

    /**
     * The names of the exams in the chosen categories (the "category" store entry).
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> getCourseList(Context context) {
        ArrayList<String> names = new ArrayList<>();
        Object stored = getPrefs(context).getObject("category");
        if (stored instanceof Map) {
            for (Object subStreams : ((Map<Object, ?>) stored).values()) {
                for (SubStreamResponse subStream : (List<SubStreamResponse>) subStreams) {
                    names.add(subStream.getText_name());
                }
            }
        }
        return names;
    }

    // Request-error state.

    /**
     * Shows or hides the host screen's error view for the request url: (0, 0) hides it, (1, 1)
     * shows no internet, (1, 2) a failed request. The screen's retry sends url again. Screens
     * without an error view are left as they are.
     */
    public static void reportApiStatus(String url, Activity activity, int visibility, int type) {
        // BaseABNoNavActivity and BaseABNavActivity hold the error view; they are reached by
        // name so that this helper does not depend on every screen they host.
        try {
            activity.getClass().getField("itemId").set(activity, url);
            activity.getClass().getMethod("showErrorState", int.class, int.class).invoke(activity, visibility, type);
        } catch (ReflectiveOperationException e) {
            Log.d(TAG, "no error view in " + activity.getClass().getSimpleName());
        }
    }

    // Messages.

    /**
     * A toast; callers pass 1 for a long one.
     */
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message with an OK button, such as a course's maintenance notice.
     */
    public static void showMessage(Activity activity, String title, String message) {
        DialogUtils.showMessageDialog(activity, title, message, activity.getString(android.R.string.ok), true, null);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    // Sharing.

    /**
     * Lets the user send the text with another app; html goes along for apps that take it.
     */
    public static void shareText(Activity activity, String subject, String text, String html) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text);
        if (html != null) {
            intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        }
        start(activity, Intent.createChooser(intent, subject));
    }

    /**
     * Shares the post's link, the one the first screen opens the post from.
     */
    public static void sharePost(String postId, Activity activity) {
        shareText(activity, activity.getString(R.string.app_name), "https://www.share.example/?postId=" + postId, null);
    }

    // Images.

    public static void loadImage(Context context, String url, Drawable placeholder, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * A round avatar with the name's first letter, for users without a picture.
     */
    public static TextDrawable createLetterAvatar(String name, Context context, String id) {
        String letter = TextUtils.isEmpty(name) ? "" : name.trim().substring(0, 1).toUpperCase();
        return TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig()
                .buildRound(letter, ColorGenerator.MATERIAL.getColor(id == null ? letter : id));
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // Texts.

    /**
     * Each word with a capital first letter, e.g. "rahul kumar" gives "Rahul Kumar".
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder formatted = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (formatted.length() > 0) {
                formatted.append(' ');
            }
            formatted.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
        }
        return formatted.toString();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    /**
     * An HTML fragment as a page that fits the screen's width.
     */
    public static String formatHtml(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>" + (html == null ? "" : html)
                + "</body></html>";
    }

    public static void loadHtml(Context context, String html, WebView webView) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Ends the text with a link, such as "Read More".
     */
    public static void setClickableText(TextView textView, String linkText, ClickableSpan span) {
        SpannableString link = new SpannableString(linkText);
        link.setSpan(span, 0, linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(" ");
        textView.append(link);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Seconds as "h:mm:ss", or "m:ss" under an hour.
     */
    public static String formatDuration(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /**
     * A time (milliseconds) as date and time, e.g. "05 Mar 2024, 06:30 PM".
     */
    public static String formatLiveDate(long time) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(time));
    }

    /**
     * A date in seconds that lies in the past.
     */
    public static boolean isDatePassed(Context context, String seconds) {
        return Long.parseLong(seconds) * 1000L < System.currentTimeMillis();
    }

    /**
     * "st", "nd", "rd" or "th" for the number, as in 1st, 22nd, 13th.
     */
    public static String getOrdinalSuffix(int number) {
        if (number % 100 >= 11 && number % 100 <= 13) {
            return "th";
        }
        switch (number % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    // Forms.

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Typed text starts each sentence with a capital letter.
     */
    public static void setupEditText(EditText editText) {
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    }

    private static void setError(View field, String error) {
        if (field instanceof TextInputLayout) {
            ((TextInputLayout) field).setError(error);
        } else if (field instanceof TextView) {
            ((TextView) field).setError(error);
        }
        field.requestFocus();
    }

    /**
     * Marks a required field left empty (an EditText or a TextInputLayout); always false, so a
     * form check can end with it.
     */
    public static boolean validateField(View field) {
        setError(field, field.getContext().getString(R.string.helpers_required));
        return false;
    }

    /**
     * Marks a field whose value is wrong: 1 an e-mail, 2 a mobile number, 3 a password shorter
     * than 8 characters, 5 a PIN code. Always false.
     */
    public static boolean validateField(View field, int code) {
        int message;
        switch (code) {
            case 1:
                message = R.string.helpers_invalid_email;
                break;
            case 2:
                message = R.string.helpers_invalid_mobile;
                break;
            case 3:
                message = R.string.helpers_short_password;
                break;
            case 5:
                message = R.string.helpers_invalid_pincode;
                break;
            default:
                message = R.string.helpers_required;
        }
        setError(field, field.getContext().getString(message));
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Cart and payment.

    @SuppressWarnings("unchecked")
    public static ArrayList<CartItems> getCartItems(Context context) {
        ArrayList<CartItems> cart = (ArrayList<CartItems>) getPrefs(context).getObject("cart");
        return cart == null ? new ArrayList<>() : cart;
    }

    private static int indexInCart(List<CartItems> cart, CartItems item) {
        for (int i = 0; i < cart.size(); i++) {
            if (TextUtils.equals(cart.get(i).getCourse_id(), item.getCourse_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the course in the cart (add) or takes it out, then opens the cart (openCart) and
     * relabels the button when there is one.
     */
    public static void addToCart(Activity activity, CartItems item, boolean add, boolean openCart, Button button) {
        ArrayList<CartItems> cart = getCartItems(activity);
        int index = indexInCart(cart, item);
        if (add && index < 0) {
            cart.add(item);
        } else if (!add && index >= 0) {
            cart.remove(index);
        }
        getPrefs(activity).put("cart", cart);
        if (button != null) {
            setupCartButton(activity, button, item);
        }
        if (openCart) {
            start(activity, screen(activity, "Courses.Activity.CourseActivity").putExtra("frag_type", "My Cart"));
        }
    }

    /**
     * "Add to cart", or "Go to cart" once the course is in it.
     */
    public static void setupCartButton(Activity activity, Button button, CartItems item) {
        button.setText(indexInCart(getCartItems(activity), item) < 0 ? R.string.add_to_cart : R.string.helpers_go_to_cart);
    }

    /**
     * The invoice for paying the course by instalments.
     */
    public static void openEmiPayment(Activity activity, SinglestudyModel study) {
        ArrayList<SinglestudyModel> studies = new ArrayList<>();
        studies.add(study);
        start(activity, screen(activity, "Courses.Activity.CourseActivity").putExtra("frag_type", "course_invoice")
                .putExtra("single_study", studies).putExtra("emi_type", "emi_install"));
    }
}
