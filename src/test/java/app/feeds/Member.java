package app.feeds;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.anim.AppPreferences;
import app.anim.CryptoUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the feed screens: members of the stand-in server, its answers, and waiting for them. */
public final class Member {
    private Member() {
    }

    /** Posts a form to the server as the signed-in member and returns its answer. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.learning-portal.example/index.php/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Jwt", AppPreferences.getInstance().getString("jwt"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(body.startsWith("{") ? body : CryptoUtils.decrypt(body, CryptoUtils.getKey(), CryptoUtils.getIv()));
    }

    /** Signs up a new member, who sees the posts of every exam, and signs them in. */
    public static User join() throws Exception {
        long n = System.nanoTime() % 1_000_000_000L;
        return signedIn(post("data_model/user/registration", "name=" + URLEncoder.encode("Member " + n, "UTF-8")
                + "&email=member" + n + "%40mail.example&password=Pass%40123&mobile=8" + String.format("%09d", n)));
    }

    public static User signIn(String email, String password) throws Exception {
        return signedIn(post("data_model/user/registration/login_authentication", "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")));
    }

    /** Preferences live on between tests; a new sign-in starts without an earlier test's feed choices. */
    private static User signedIn(JSONObject answer) throws Exception {
        for (String key : new String[]{"feedpreference", "searched_query", "postId"}) {
            AppPreferences.getInstance().remove(key);
        }
        JSONObject data = answer.getJSONObject("data");
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /** Runs the main looper until done holds (answers come back on it), for up to 30 s. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Picks the item with this title of the popup menu shown last. */
    public static void choose(String title) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = list(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static ListView list(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Lays out a view that is not on a window, so that a list shows its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 20000);
    }

    /** Makes it noon here, so that the posts of a few hours ago are today's; gives the zone to put back. */
    public static TimeZone noonHere() {
        TimeZone zone = TimeZone.getDefault();
        long offset = 12 * 60 - System.currentTimeMillis() / 60_000 % (24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        return zone;
    }
}
