package com.renrolix.academy.app.Utils.Service;

import app.feeds.Member;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.garmeFen.HelpQueryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.anim.AppPreferences;
import app.anim.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push of each code opens its screen from a notification; replies and profile pushes count on the launcher badge. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void signedIn() {
        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
        AppPreferences.getInstance().setInt("notification_count", 0);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
    }

    /** Delivers a data message the way the messaging stand-in does, and waits for its notification. */
    private Notification push(JSONObject payload, int shown) throws Exception {
        Intent message = new Intent(context, MyFirebaseMessagingService.class)
                .putExtra("message", payload.toString()).putExtra("type", "push");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Member.waitFor(() -> shadowOf(manager).getAllNotifications().size() == shown);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (payload.getString("message").equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    private static Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachCodeOpensItsScreenAndCountsOnTheBadge() throws Exception {
        Notification reply = push(new JSONObject().put("message", "Support answered your query").put("notification_code", 80), 1);
        assertEquals("Support answered your query", reply.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HelpQueryActivity.class.getName(), opened(reply).getComponent().getClassName());
        assertEquals(1, AppPreferences.getInstance().getInt("notification_count"));

        Notification follower = push(new JSONObject().put("message", "Meena followed you").put("notification_code", 701)
                .put("data", new JSONObject().put("user_id", "3")), 2);
        assertEquals(ProfileActivity.class.getName(), opened(follower).getComponent().getClassName());
        SignIn.as("asha@learning-portal.example", "Learn@123");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened(follower)).setup().get();
        Member.waitFor(() -> "Meena Iyer".equals(profile.profileNameView.getText().toString()));
        assertEquals(2, AppPreferences.getInstance().getInt("notification_count"));

        List<Intent> badges = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent badge = badges.stream().filter(i -> BADGE.equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(2, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void aMessageThatIsNotJsonShowsNothingAndABlockedUserGetsNothing() throws Exception {
        Intent plain = new Intent(context, MyFirebaseMessagingService.class).putExtra("message", "Hello").putExtra("type", "push");
        Robolectric.buildService(MyFirebaseMessagingService.class, plain).create().startCommand(0, 1);
        AppPreferences.getInstance().setBoolean("is_notification_blocked", true);
        push(new JSONObject().put("message", "Support answered your query").put("notification_code", 80), 0);
        // a message with no type is held back too
        Intent bare = new Intent(context, MyFirebaseMessagingService.class)
                .putExtra("message", new JSONObject().put("message", "Meena followed you").put("notification_code", 701).toString());
        Robolectric.buildService(MyFirebaseMessagingService.class, bare).create().startCommand(0, 1);
        Thread.sleep(500);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(0, AppPreferences.getInstance().getInt("notification_count"));
    }
}
