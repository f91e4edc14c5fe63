package com.renrolix.academy.app.video;

import android.os.Looper;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.anim.AppPreferences;
import app.anim.CryptoUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test help for the video screens: the seeded learner's session with the stand-in server, its answers, and waiting for them. */
public final class VideoSession {
    private VideoSession() {
    }

    /** Signs in as the seeded learner and keeps the session as the sign-in screen does. */
    public static User signIn() throws Exception {
        JSONObject data = post("data_model/user/registration/login_authentication", "email=asha%40learning-portal.example&password=Learn%40123")
                .getJSONObject("data");
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /** Posts a form to the server as the signed-in user and returns its answer. */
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

    /** The video as the server now tells this user about it. */
    public static Video video(String id) throws Exception {
        return new Gson().fromJson(post("data_model/video/Video_channel/get_single_video_data", "video_id=" + id)
                .getJSONObject("data").toString(), Video.class);
    }

    /** Runs the main looper, where answers arrive, until done holds (for up to 30 s). */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
