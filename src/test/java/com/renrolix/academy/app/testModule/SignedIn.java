package com.renrolix.academy.app.testModule;

import android.os.Looper;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;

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

/** Test helper: signs the seeded user in at the stand-in server and waits for answers. */
public final class SignedIn {
    private SignedIn() {
    }

    /** Posts a form to the server and returns its answer, decrypted when it is encrypted. */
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

    public static User asha() throws Exception {
        AppPreferences.getInstance().setString("jwt", "");
        JSONObject data = post("data_model/user/registration/login_authentication", "email=asha@learning-portal.example&password=Learn@123").getJSONObject("data");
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
}
