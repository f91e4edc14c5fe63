/*
 * Small helpers shared through one instance: blank-text checks, Snackbars anchored to an
 * activity's content view, hiding the soft keyboard, and the path of the folder used for PDF
 * files.
 */
package app.pdf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class AppUtils {

    public AppUtils() {

    }

    /**
     * The holder class is initialised only on the first getInstance call, so the single instance
     * is created lazily and only once.
     */
    public static class InstanceHolder {
        public static final AppUtils INSTANCE = new AppUtils();
    }

    public static AppUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Whitespace-only text counts as blank, e.g. "  " gives true and " a " gives false; isNotBlank
     * returns the exact negation.
     */
    public boolean isBlank(CharSequence str) {
        return (str == null) || (str.toString().trim().equals(""));
    }

    public boolean isNotBlank(CharSequence str) {
        return (str != null) && !(str.toString().trim().equals(""));
    }

    /**
     * requireNonNull makes a null activity fail at once with a NullPointerException. The Snackbar
     * hangs from android.R.id.content, the activity's content root.
     */
    public void showSnackbar(Activity activity, int stringId) {
        Snackbar.make(Objects.requireNonNull(activity).findViewById(android.R.id.content), stringId, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(Activity activity, String message) {
        Snackbar.make(Objects.requireNonNull(activity).findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The make methods only build the Snackbar, so the caller must call show(), and can add an
     * action first.
     */
    public Snackbar makeIndefiniteSnackbar(Activity activity, String message) {
        return Snackbar.make(Objects.requireNonNull(activity).findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
    }

    public Snackbar makeSnackbar(Activity activity, int stringId) {
        return Snackbar.make(Objects.requireNonNull(activity).findViewById(android.R.id.content), stringId, Snackbar.LENGTH_LONG);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With nothing focused, a new View is created so that getWindowToken has an object to call
        // on; that view is never attached to a window.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    public String getPdfDirectory() {
        // Built from the external storage root and ends with a slash, so a file name can be
        // appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFfiles/";
    }
}
