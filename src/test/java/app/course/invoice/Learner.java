package app.course.invoice;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.feeds.Member;

/** Test helper: a new learner signed up at the stand-in server. */
public final class Learner {
    private Learner() {
    }

    /** Signs up a new learner with a mobile number and signs them in, on a device without a cart or a home screen's data. */
    public static User signUp() throws Exception {
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).remove("cart");
        AppPreferences.getInstance().setMasterFeedHitResponse(null);
        AppPreferences.getInstance().setString("jwt", "");
        long n = System.nanoTime() % 1_000_000_000L;
        JSONObject data = Member.post("data_model/user/registration", "name=" + URLEncoder.encode("Learner " + n, "UTF-8")
                + "&email=learner" + n + "%40mail.example&password=Pass%40123&mobile=7" + String.format("%09d", n)).getJSONObject("data");
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    /** The message of the alert dialog that shows next (waiting for it). */
    public static String alert() throws Exception {
        Member.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays out a view that is not on a window, so that a list shows its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, 4000);
    }
}
