package app.anim;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen size, view sizing, system UI toggles and null-tolerant checks for strings, lists and
 * JSON.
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
                activity.getWindow().getDecorView().setSystemUiVisibility(0);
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

}
