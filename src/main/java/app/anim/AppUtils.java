package app.anim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.offlineData;
import com.tonyodev.fetch.Fetch;
import com.white.progressview.HorizontalProgressView;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen size, view sizing, system UI toggles and null-tolerant checks for strings, lists and
 * JSON; the signed-in user, preference checks, JSON parsing with Gson, text setters, toasts and
 * log lines used all over the screens.
 */
public class AppUtils {

    /**
     * Returns {height, width}, height first. In dp mode pixels are divided by density, e.g. 1080
     * px at density 3.0 gives 360.
     */
    public static float[] getScreenSize(Activity activity, boolean inPixels) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        float scale = activity.getResources().getDisplayMetrics().density;
        float screenHeight;
        float screenWidth;
        if (inPixels) {
            screenHeight = (float) displaymetrics.heightPixels;
            screenWidth = (float) displaymetrics.widthPixels;
        } else {
            screenHeight = displaymetrics.heightPixels / scale;
            screenWidth = displaymetrics.widthPixels / scale;
        }
        return new float[]{screenHeight, screenWidth};
    }

    /**
     * This function will make sure that device system status bar and
     * navigation bar appear on the screen
     */
    public static void showSystemUi(Activity activity) {
        // Exceptions are printed and swallowed, so a failure leaves the UI flags unchanged.
        try {
            if (activity.getWindow() != null)
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Blank" includes the literal text "null", so that also becomes "0".
     */
    public static String zeroIfBlank(String value) {
        return isBlank(value) ? "0" : value;
    }

    public static boolean isEmptyJson(JSONObject jsonObject) {
        // Compares the serialised form, so only an object with no keys counts as empty; null also
        // counts.
        return jsonObject == null || jsonObject.toString().equals("{}");
    }

    public static JSONArray getDataArray(JSONObject jsonObject) {
        // Never returns null: a missing or non-array "data" gives a new empty array. jsonObject
        // itself must not be null.
        JSONArray dataArray = jsonObject.optJSONArray("data");
        return dataArray == null ? new JSONArray() : dataArray;
    }

    public static JSONObject getDataObject(JSONObject jsonObject) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        return dataObject == null ? new JSONObject() : dataObject;
    }

    public static boolean isEmptyList(List list) {
        // A list holding a single null element is treated as empty.
        return list == null || list.isEmpty() || (list.size() == 1 && list.get(0) == null);
    }

    public static boolean isEmptyText(EditText editText) {
        // A null EditText or null text returns false, not true.
        return editText != null && editText.getText() != null && isBlank(editText.getText().toString().trim());
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty() || string.equalsIgnoreCase("null");
    }

    public static String getOrEmpty(String[] strings, int pos) {
        // Gives "" for a null array or an index past the end.
        return strings == null || strings.length <= pos ? "" : strings[pos];
    }

    public static String formatAddress(String[] addresses, String[] locations) {
        String address = "";
        // Uses addresses 0, 1, 2 and 5 and locations 1 and 2. The separators are added even when a
        // part is missing, so the result is never empty.
        address += getOrEmpty(addresses, 0) + ", ";
        address += getOrEmpty(addresses, 1) + " ";
        address += getOrEmpty(addresses, 2) + ", ";
        address += getOrEmpty(addresses, 5) + " at ";
        address += getOrEmpty(locations, 1) + " " + getOrEmpty(locations, 2);
        return address;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ratio 16:9
     */
    public static void adjustViewHeight(Activity activity, View view, boolean isFullscreen) {
        if (isFullscreen) {
            hideSystemUi(activity);
            // The view's layout params must already exist; only their height is set here.
            view.getLayoutParams().height = (int) getScreenSize(activity, true)[0];
        } else {
            showSystemUi(activity);
            float screenWidth = getScreenSize(activity, true)[1];
            // 0.5625 is 9/16, so width 1080 px gives height 607 (607.5 truncated).
            view.getLayoutParams().height = (int) (screenWidth * 0.5625);
        }
    }

    public static void hideSystemUi(Activity activity) {
        try {
            if (activity.getWindow() != null)
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String TAG = "AppUtils";

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /**
     * The signed-in user's id, the value the API calls send as user_id; "0" when nobody is
     * signed in.
     */
    public static String getUserId() {
        User user = AppPreferences.getInstance().getUser();
        return user == null || user.getId() == null ? "0" : user.getId();
    }

    public static boolean isCurrentUser(String userId) {
        return getUserId().equals(userId);
    }

    /**
     * True when the signed-in user logged in with the given social type; guests log in with
     * type "0". Nobody signed in counts as a guest.
     */
    public static boolean isGuest(String socialType) {
        User user = AppPreferences.getInstance().getUser();
        return user == null || socialType.equals(user.getSocial_type());
    }

    /**
     * True when the preference is absent or holds an empty string.
     */
    public static boolean isPrefMissing(String key) {
        return TextUtils.isEmpty(AppPreferences.getInstance().getString(key));
    }

    /**
     * Shows the string resource; the second context is the one the toast is made with.
     */
    public static void showToast(Context context, int resId, Context toastContext, int duration) {
        Toast.makeText(toastContext, context.getString(resId), duration).show();
    }

    /**
     * Shows the response's text under key, such as the server's "message".
     */
    public static void showMessage(JSONObject response, String key, Context context, int duration) {
        Toast.makeText(context, response.optString(key), duration).show();
    }

    /**
     * Shows a failed request's error.
     */
    public static void showError(Throwable t, Context context, int duration) {
        Log.e(TAG, "request failed", t);
        Toast.makeText(context, t.getMessage() != null ? t.getMessage() : context.getString(com.renrolix.academy.app.R.string.something_went_wrong), duration).show();
    }

    /**
     * The object under key read into type; null when the key holds no object.
     */
    public static <T> T parseObject(JSONObject response, String key, Gson gson, Class<T> type) {
        JSONObject object = response.optJSONObject(key);
        return object == null ? null : gson.fromJson(object.toString(), type);
    }

    public static <T> T parseArrayItem(JSONArray array, int index, Gson gson, Class<T> type) {
        JSONObject object = array.optJSONObject(index);
        return object == null ? null : gson.fromJson(object.toString(), type);
    }

    /**
     * A builder holding the parts one after another, e.g. ("Q.", 3) gives "Q.3".
     */
    public static StringBuilder newBuilder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static String concat(Object... parts) {
        return newBuilder(parts).toString();
    }

    public static void setText(Context context, int resId, TextView textView) {
        textView.setText(context.getString(resId));
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * The filled part of a poll's progress bar in the colour.
     */
    public static void setBarColor(Context context, int colorRes, HorizontalProgressView progressView) {
        progressView.setReachBarColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Shows the text with the suffix added, e.g. a price with "/-" or a progress with "%".
     */
    public static void setTextWithSuffix(StringBuilder text, String suffix, TextView textView) {
        textView.setText(text.append(suffix).toString());
    }

    /**
     * Spans the part of the text that starts at start and is as long as part, plus extra.
     */
    public static void applySpan(String part, int start, Spannable text, Object span, int extra, int flags) {
        text.setSpan(span, start, part.length() + extra, flags);
    }

    public static void log(String label, Object value) {
        Log.d(TAG, label + value);
    }

    public static void logError(Throwable e, StringBuilder label) {
        Log.e(TAG, label.toString(), e);
    }

    /**
     * Arguments from key, value pairs.
     */
    public static Bundle createBundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    public static int getEmiCount(SinglestudyModel study) {
        return study.getBasic().getEmiPrices().size();
    }

    /**
     * True when contentType is type followed by the stored value of prefKey, e.g. "video" and
     * tile id "12" match "video12".
     */
    public static boolean isTileMatch(String prefKey, CharSequence type, String contentType) {
        return (type.toString() + AppPreferences.getInstance().getString(prefKey)).equalsIgnoreCase(contentType);
    }

    /**
     * The last item: callers pass 1 or -1 for it.
     */
    public static <T> T getFromEnd(List<T> list, int fromEnd) {
        return list.get(list.size() - Math.abs(fromEnd));
    }

    /**
     * Gives the offline record the download's current request info.
     */
    public static void attachRequestInfo(offlineData data, Fetch fetch) {
        data.setRequestInfo(fetch.get(data.getDownloadid()));
    }

    /**
     * Keeps the first and last characters and stars the rest, e.g. "Rahul" gives "R***l".
     */
    public static String mask(String value, int keepStart, int keepEnd) {
        if (value == null || value.length() <= keepStart + keepEnd) {
            return value;
        }
        StringBuilder masked = new StringBuilder(value.substring(0, keepStart));
        for (int i = keepStart; i < value.length() - keepEnd; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - keepEnd)).toString();
    }

    public static String generateToken() {
        return UUID.randomUUID().toString();
    }

}
