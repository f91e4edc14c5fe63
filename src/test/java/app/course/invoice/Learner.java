package app.course.invoice;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: a new learner signed up at the stand-in server, and waiting for its answers. */
public final class Learner {
    private Learner() {
    }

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

    /** Signs up a new learner with a mobile number and signs them in, on a device without a cart or a home screen's data. */
    public static User signUp() throws Exception {
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).remove("cart");
        AppPreferences.getInstance().setMasterFeedHitResponse(null);
        AppPreferences.getInstance().setString("jwt", "");
        long n = System.nanoTime() % 1_000_000_000L;
        JSONObject data = post("data_model/user/registration", "name=" + URLEncoder.encode("Learner " + n, "UTF-8")
                + "&email=learner" + n + "%40mail.example&password=Pass%40123&mobile=7" + String.format("%09d", n)).getJSONObject("data");
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /** Runs the main looper until done holds (answers come back on it), for up to 10 s. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The message of the alert dialog that shows next (waiting for it). */
    public static String alert() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays out a view that is not on a window, so that a list shows its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }
}
