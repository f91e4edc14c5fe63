/*
 * Turns incoming Firebase push messages into tappable system notifications. onMessageReceived
 * takes a JSON payload from either the notification body or the "message" data entry; data
 * messages are passed on only for a logged-in user who has not blocked notifications.
 * handleNotificationPayload then picks a target Intent from notification_code and the
 * message_target inside "data", sends a broadcast and plays a ringtone. displayNotification builds
 * and posts the notification on CHANNEL_ID. The channel is created at the start of each payload,
 * before anything is posted, and the "notification_count" preference, bumped for some codes,
 * becomes the launcher badge count.
 */
package com.renrolix.academy.app.Utils.Service;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renrolix.academy.app.Common.WebFragActivity;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.PoJoModel.CourseNotiJSON;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.HelpQueryActivity;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.anim.AppPreferences;
import app.notification.NotificationHelper;
import app.ui.helpers.AppConstants;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform calls onMessageReceived once per incoming message, and all work in this class
 * starts there.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Both notification builders post to this id, and createNotificationChannel2 registers it; on
     * Android 8 and later a notification on a channel id that was never created is not shown, so
     * the two must stay equal.
     */
    public static final String CHANNEL_ID = "Renrolix";
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Reassigned on each showNotification or showStyledNotification call; sendMessageBroadcast
     * declares a local variable of the same name that shadows it.
     */
    public NotificationHelper notificationUtils;

    /**
     * Channels exist only from API 26, so older devices skip this. Creating a channel whose id
     * already exists does not add a second one, so the call can run for every payload.
     */
    private void createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Sends an implicit broadcast with ACTION_MAIN and the text under the "message" extra. It then
     * plays the default ringtone through the helper, apart from any sound the notification itself
     * makes.
     */
    private void sendMessageBroadcast(String message) {
        Intent pushNotification = new Intent();
        pushNotification.setAction(Intent.ACTION_MAIN);
        pushNotification.putExtra("message", message);
        sendBroadcast(pushNotification);
        NotificationHelper notificationUtils = new NotificationHelper(getApplicationContext());
        notificationUtils.playDefaultRingtone();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The rest of the method reads getNotification and getData from the message, so a null
        // message returns here.
        if (remoteMessage == null) {
            return;
        }
        if (remoteMessage.getNotification() != null) {
            try {
                // The notification body is parsed as JSON, so a plain-text body is dropped. Once
                // a JSON body is handled, any data payload on the same message is not handled again.
                JSONObject json = new JSONObject(remoteMessage.getNotification().getBody());
                handleNotificationPayload(json);
                return;
            } catch (JSONException e) {
                // A body that is not JSON lands here and falls through to the data-payload check,
                // so the same message can still be shown from its data. This path checks neither
                // the login nor the blocked preference.
                e.printStackTrace();
            }
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            new StringBuilder("Data Payload: ").append(remoteMessage.getData().toString()).toString();
            try {
                // Two data shapes are accepted: one with both "message" and "type", where the
                // value of "type" is not read, or one whose only key is "message". Example: data
                // {message, extra} has size 2 and no "type", so neither branch runs and nothing is
                // shown. Data without "message" is also ignored.
                if (remoteMessage.getData().containsKey("message") && remoteMessage.getData().containsKey("type")) {
                    // If the "message" value is not valid JSON, the JSONException goes to the
                    // catch below and the message is dropped.
                    JSONObject json = new JSONObject(remoteMessage.getData().get("message").toString());
                    // A data message carrying both "message" and "type" is shown only to a
                    // logged-in user who has not blocked notifications. The message-only shape
                    // below applies the same checks.
                    if (AppPreferences.getInstance().getBoolean("is_user_logged_in") && !AppPreferences.getInstance().getBoolean("is_notification_blocked")) {
                        handleNotificationPayload(json);
                    }
                } else if (remoteMessage.getData().containsKey("message") && remoteMessage.getData().size() == 1) {
                    JSONObject json = new JSONObject(remoteMessage.getData().get("message").toString());
                    if (AppPreferences.getInstance().getBoolean("is_user_logged_in") && !AppPreferences.getInstance().getBoolean("is_notification_blocked")) {
                        handleNotificationPayload(json);
                    }

                }
            } catch (Exception e) {
                new StringBuilder("Exception: ").append(e.getMessage()).toString();
            }
        }

    }


    /**
     * Expects "message", "notification_code" and an optional "data" object. optInt gives 0 when
     * the code is missing or not numeric, and 0 matches none of the numbered codes, so such a
     * payload reaches the last two branches.
     */
    private void handleNotificationPayload(JSONObject json) {
        createNotificationChannel2();
        try {
            String message = json.optString("message");
            int notificationCodeInt = json.optInt("notification_code");
            // These stay null when "data" is absent; inside "data", optString gives "" for a
            // missing key. Branches that call messageTarget.equalsIgnoreCase then throw
            // NullPointerException, which the generic catch swallows. Example:
            // {"notification_code":401} with no data posts nothing.
            String id = null;
            String userId = null;
            String url = null;
            String commenId = null;
            String messageTarget = null;
            String url_type = null;
            String course_id = null;
            if (json.optJSONObject("data") != null) {
                JSONObject data = json.getJSONObject("data");
                id = data.optString("post_id");
                userId = data.optString("user_id");
                commenId = data.optString("comment_id");
                messageTarget = data.optString("message_target");
                url = data.optString("url");
                url_type = data.optString("url_type");
                course_id = data.optString("course_id");
            }

            Intent resultIntent = null;

            // This code needs data.additional_json: a missing "data" object throws
            // NullPointerException, and a missing additional_json throws JSONException. Either way
            // the exception is caught below and no notification appears.
            if (notificationCodeInt == 90002) {
                JSONObject jsonData = json.optJSONObject("data").getJSONObject("additional_json");
                String course_id2 = jsonData.optString("course_id");
                String file_id2 = jsonData.optString("file_id");
                String topic_id2 = jsonData.optString("topic_id");
                String tile_type2 = jsonData.optString("tile_type");
                String revert_api2 = jsonData.optString("revert_api");
                String tile_id2 = jsonData.optString("tile_id");

                // All of these values go to FeedsActivity as extras, with type "OnlineCourses";
                // message_target plays no part for this code.
                resultIntent = new Intent(this, FeedsActivity.class);
                resultIntent.putExtra("notification_code", notificationCodeInt);
                resultIntent.putExtra("course_id", course_id2);
                resultIntent.putExtra("file_id", file_id2);
                resultIntent.putExtra("topic_id", topic_id2);
                resultIntent.putExtra("tile_type", tile_type2);
                resultIntent.putExtra("tile_id", tile_id2);
                resultIntent.putExtra("revert_api", revert_api2);
                resultIntent.putExtra("type", "OnlineCourses");
            } else if (notificationCodeInt == 90003) {
                JSONObject jsonData = json.optJSONObject("data").getJSONObject("additional_json");
                // Gson maps additional_json onto CourseNotiJSON, and the first entry of its course
                // id list is used. In this branch course_detail and open use that value, while emi
                // still uses data.course_id.
                CourseNotiJSON courseNotiJSON = new Gson().fromJson(jsonData.toString(), CourseNotiJSON.class);
                String course_id2 = courseNotiJSON.getCourseId().get(0);

                // url_type "0" opens the page inside the app in WebFragActivity, titled with the
                // app name. Any other value, "" included, hands the URL to the system with
                // ACTION_VIEW.
                if (messageTarget.equalsIgnoreCase("url")) {
                    if (url_type.equals("0")) {
                        resultIntent = new Intent(this, WebFragActivity.class);
                        resultIntent.putExtra("title", getString(R.string.app_name));
                        resultIntent.putExtra("url", url);
                    } else {
                        resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                } else if (messageTarget.equalsIgnoreCase("video_channel")) {
                    // The url from "data" goes to Video_Detail_IBT as an extra; the "notification"
                    // type is its only other extra.
                    resultIntent = new Intent(this, Video_Detail_IBT.class);
                    resultIntent.putExtra("url", url);
                    resultIntent.putExtra("type", "notification");

                } else if (messageTarget.equalsIgnoreCase("course_section")) {
                    // For course_section the value in "url" is used as the course id, wrapped in a
                    // Course object that travels as the "Courses" extra.
                    Course course = new Course();
                    course.setId(url);
                    resultIntent = new Intent(this, CourseActivity.class);
                    resultIntent.putExtra("frag_type", "singel_course");
                    resultIntent.putExtra("type", "notification");
                    resultIntent.putExtra("Courses", course);
                } else if (messageTarget.equalsIgnoreCase("course_detail")) {
                    resultIntent = new Intent(this, CourseActivity.class);
                    resultIntent.putExtra("frag_type", "single_study");
                    resultIntent.putExtra("course_id_main", course_id2);
                    resultIntent.putExtra("course_parent_id", "");
                    resultIntent.putExtra("is_combo", false);

                    // Writes the course id to the "id" preference when the message arrives, before
                    // and whether or not the user ever taps the notification.
                    AppPreferences.getInstance().setString("id", course_id2);

                } else if (messageTarget.equalsIgnoreCase("emi")) {
                    resultIntent = new Intent(this, FeedsActivity.class);
                    resultIntent.putExtra("type", "My Emi Courses");
                    resultIntent.putExtra("emi_course_id", course_id);
                } else if (messageTarget.equalsIgnoreCase("image")) {
                    resultIntent = new Intent();
                    resultIntent.setAction(Intent.ACTION_VIEW);
                    resultIntent.setDataAndType(Uri.parse(url), "image/*");
                } else if (messageTarget.equalsIgnoreCase("open")) {
                    resultIntent = new Intent(this, CourseActivity.class);
                    resultIntent.putExtra("frag_type", "single_study");
                    resultIntent.putExtra("course_id_main", course_id2);
                    resultIntent.putExtra("course_parent_id", "");
                    resultIntent.putExtra("is_combo", false);
                    AppPreferences.getInstance().setString("id", course_id2);
                } else {
                    resultIntent = new Intent(this, FeedsActivity.class);
                }
            } else if (notificationCodeInt == 401 || notificationCodeInt == 90001) {
                if (messageTarget.equalsIgnoreCase("url")) {
                    if (url_type.equals("0")) {
                        resultIntent = new Intent(this, WebFragActivity.class);
                        resultIntent.putExtra("title", getString(R.string.app_name));
                        resultIntent.putExtra("url", url);
                    } else {
                        resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                } else if (messageTarget.equalsIgnoreCase("video_channel")) {
                    resultIntent = new Intent(this, Video_Detail_IBT.class);
                    resultIntent.putExtra("url", url);
                    resultIntent.putExtra("type", "notification");

                } else if (messageTarget.equalsIgnoreCase("course_section")) {
                    Course course = new Course();
                    course.setId(url);
                    resultIntent = new Intent(this, CourseActivity.class);
                    resultIntent.putExtra("frag_type", "singel_course");
                    resultIntent.putExtra("type", "notification");
                    resultIntent.putExtra("Courses", course);
                } else if (messageTarget.equalsIgnoreCase("course_detail")) {
                    resultIntent = new Intent(this, CourseActivity.class);
                    resultIntent.putExtra("frag_type", "single_study");
                    resultIntent.putExtra("course_id_main", course_id);
                    resultIntent.putExtra("course_parent_id", "");
                    resultIntent.putExtra("is_combo", false);

                    AppPreferences.getInstance().setString("id", course_id);

                } else if (messageTarget.equalsIgnoreCase("emi")) {
                    resultIntent = new Intent(this, FeedsActivity.class);
                    resultIntent.putExtra("type", "My Emi Courses");
                    resultIntent.putExtra("emi_course_id", course_id);
                } else if (messageTarget.equalsIgnoreCase("image")) {
                    resultIntent = new Intent();
                    resultIntent.setAction(Intent.ACTION_VIEW);
                    resultIntent.setDataAndType(Uri.parse(url), "image/*");
                } else if (messageTarget.equalsIgnoreCase("open")) {
                    resultIntent = new Intent(this, PostActivity.class);
                    resultIntent.putExtra("frag_type", "notification");
                } else {
                    resultIntent = new Intent(this, FeedsActivity.class);
                }
            } else if (notificationCodeInt == 601) {
                // Codes 601, 701, 80 and the final fallback each add one to "notification_count";
                // the codes above and the open-list case do not. The value becomes the badge in
                // displayNotification. Example: a count of 3 plus a 601 message gives 4, and the
                // badge shows 4.
                AppPreferences.getInstance().setInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(this, PostActivity.class);
                resultIntent.putExtra("frag_type", "comment");
                // The comment id from "data" is passed so PostActivity can open that comment.
                resultIntent.putExtra("comment_id", commenId);
            } else if (notificationCodeInt == 701) {
                AppPreferences.getInstance().setInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(this, ProfileActivity.class);
                resultIntent.putExtra("type", "last");
                // Opens the profile of the user_id from "data" with type "last".
                resultIntent.putExtra("id", userId);
            } else if (notificationCodeInt == 80) {
                AppPreferences.getInstance().setInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(this, HelpQueryActivity.class);
            } else if (AppConstants.isNotificationListOpen) {
                resultIntent = new Intent(this, PostActivity.class);
                resultIntent.putExtra("frag_type", "notification");
            } else {

                AppPreferences.getInstance().setInt("notification_count", AppPreferences.getInstance().getInt("notification_count") + 1);
                resultIntent = new Intent(this, PostActivity.class);
                resultIntent.putExtra("frag_type", "comment");
                resultIntent.putExtra("post_id", id);
            }
            // The broadcast and ringtone happen after routing, so they are skipped if routing
            // throws and no notification is shown.
            sendMessageBroadcast(message);
            // url, messageTarget and url_type decide between the custom layout and the standard
            // one, and whether an image is downloaded.
            displayNotification(message, getString(R.string.app_name), resultIntent, url, messageTarget, url_type);
        } catch (JSONException e) {
            new StringBuilder("Json Exception: ").append(e.getMessage()).toString();
        } catch (Exception e) {
            new StringBuilder("Exception: ").append(e.getMessage()).toString();
        }
    }

    /**
     * setFlags replaces every flag already on the intent with NEW_TASK and CLEAR_TASK, so tapping
     * starts a fresh task, before the helper builds the notification.
     */
    private void showNotification(Context context, String message, String title, String timeStamp, Intent intent) {
        notificationUtils = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotification(message, title, timeStamp, intent);
    }

    /**
     * Same as showNotification, except that the helper also gets the url and shows the
     * notification with an image.
     */
    private void showStyledNotification(Context context, String message, String title, String timeStamp, Intent intent, String url) {
        notificationUtils = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationWithImage(message, title, timeStamp, intent, url);
    }


    /**
     * Builds one notification on CHANNEL_ID, with a custom layout or with a text or picture style,
     * and posts it under a random id.
     */
    public void displayNotification(final String message, final String title, final Intent resultIntent, final String url, final String target, String url_type) {

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);


        // addFlags keeps any flags already set. If the target activity is already in the task, the
        // activities above it are finished when the notification is tapped.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code varies per notification, so one whose intent differs from an earlier one
        // only in extras gets its own PendingIntent. FLAG_ONE_SHOT lets that PendingIntent be
        // sent only once; Android 12 and later refuse one without FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri notificationSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder;
        // The custom layout is used only when url_type is "1" and target equals "url" in any case.
        // Example: url_type "1" with message_target "URL" gets custom views and no image download.
        // Unlike the standard builder, this one does not call setAutoCancel.
        if (url_type != null && url_type.equals("1") && target.equalsIgnoreCase("URL")) {
            RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.notification_small);
            smallView.setTextViewText(R.id.notificationTitleTV, title);
            smallView.setTextViewText(R.id.notificationMessageTV, message);
            // The small and large views carry the same fixed label and launcher icons; only the
            // title and message change.
            smallView.setTextViewText(R.id.notificationIconTV, "Renrolix Learning App");
            smallView.setImageViewResource(R.id.logoLargeIV, R.mipmap.ic_launcher);
            smallView.setImageViewResource(R.id.logoIV, R.mipmap.ic_launcher);

            RemoteViews bigView = new RemoteViews(this.getPackageName(), R.layout.notification_large);
            bigView.setTextViewText(R.id.notificationTitleTV, title);
            bigView.setTextViewText(R.id.notificationMessageTV, message);
            bigView.setImageViewResource(R.id.logoIV, R.mipmap.ic_launcher);
            bigView.setTextViewText(R.id.notificationIconTV, "Renrolix Learning App");
            bigView.setImageViewResource(R.id.logoLargeIV, R.mipmap.ic_launcher);

            // Sound and vibration set on the builder apply before Android 8; from Android 8 the
            // channel's settings decide.
            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_renrolix_notification)
                    .setCustomContentView(smallView)
                    .setCustomBigContentView(bigView)
                    .setSound(notificationSound)
                    .setVibrate(new long[]{500, 500, 500, 500, 500})
                    .setContentIntent(resultPendingIntent);
        } else {
            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_renrolix_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).setAutoCancel(true)
                    .setSound(notificationSound)
                    .setVibrate(new long[]{500, 500, 500, 500, 500})
                    .setContentIntent(resultPendingIntent);

            // Any non-empty url is downloaded, whatever the target, during onMessageReceived
            // before posting. The picture style replaces the big-text style set above, since a
            // builder keeps only one style.
            if (!TextUtils.isEmpty(url)) {
                // Download the image; fall back to the placeholder when it cannot be loaded
                Bitmap download = null;
                try {
                    URL urlD = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) urlD.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    try (InputStream input = connection.getInputStream()) {
                        // If the response is not a decodable image, decodeStream returns null and
                        // that null goes to bigPicture; the placeholder below is used only on
                        // IOException.
                        download = BitmapFactory.decodeStream(input);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    download = BitmapFactory.decodeResource(getResources(), R.drawable.landscape_placeholder);
                }
                mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(download));
            }
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is random in 0 to 9999, so notifications usually stack instead of replacing each
        // other; two that draw the same id replace one another.
        int m = new Random().nextInt(10000);

        // The badge is set before posting, from the stored count. Codes that do not bump the count
        // leave the badge where it was.
        ShortcutBadger.applyCount(getApplicationContext(), AppPreferences.getInstance().getInt("notification_count"));
        mNotificationManager.notify(m, mBuilder.build());
    }


}
