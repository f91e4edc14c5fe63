package app.course.examprep;

import app.feeds.Member;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.anim.AppPreferences;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the study screens: a new learner, screens started as the app starts them, and what they show. */
public final class Screens {
    private Screens() {
    }

    /** Signs up a new learner at the stand-in server and signs them in. */
    public static User learner() throws Exception {
        AppPreferences.getInstance().setString("jwt", "");
        long n = System.nanoTime() % 1_000_000_000L;
        JSONObject data = Member.post("data_model/user/registration", "name=" + URLEncoder.encode("Learner " + n, "UTF-8")
                + "&email=study" + n + "%40mail.example&password=Pass%40123&mobile=8" + String.format("%09d", n)).getJSONObject("data");
        AppPreferences.getInstance().setString("jwt", data.getString("jwt"));
        User user = new Gson().fromJson(data.toString(), User.class);
        AppPreferences.getInstance().setUser(user);
        return user;
    }

    public static Intent course(String fragType) {
        return new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", fragType);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the app asks for next (waiting for it), which must be one of these. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        Member.waitFor(() -> intent[0] != null || (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(type, intent[0]);
    }

    /** The view with this id once the screen has it (fragments come in after their answers). */
    public static <T extends View> T view(Activity activity, int id) throws Exception {
        Member.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Waits for the list's adapter and lays the list out, so that its rows exist. */
    public static RecyclerView shown(RecyclerView list) throws Exception {
        Member.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Lays the list out until it shows the text (the answer that brings it may still be on its way). */
    public static RecyclerView shown(RecyclerView list, String text) throws Exception {
        return shown(list, texts -> texts.contains(text));
    }

    public static RecyclerView shown(RecyclerView list, Predicate<List<String>> done) throws Exception {
        return shown(list, done, () -> list.getAdapter() != null);
    }

    /** Waits until the view, laid out by its window, shows the text. */
    public static <T extends View> T onScreen(T view, String text) throws Exception {
        Member.waitFor(() -> texts(view).contains(text));
        return view;
    }

    /** Lays a view out until it has what it needs (ready) and shows what done wants. */
    public static <T extends View> T shown(T view, Predicate<List<String>> done, BooleanSupplier ready) throws Exception {
        Member.waitFor(() -> {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, 8000);
            return ready.getAsBoolean() && done.test(texts(view));
        });
        return view;
    }

    /** The texts that a view and its children show. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /**
     * Taps the word that a person sees under root: the shown view with this text (or content
     * description), through the nearest view around it that reacts to a tap.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " in " + texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
