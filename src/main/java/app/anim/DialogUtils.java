package app.anim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.PaymentGateways;
import com.renrolix.academy.app.R;

import java.util.List;

/**
 * The app's dialogs: a message with one button, a yes/no choice, a list to pick from, and the
 * answer to a request the server refused (its auth_code and message).
 */
public class DialogUtils {

    /**
     * The auth_code with which the server refuses a request because the session is no longer
     * valid; the user is then signed out.
     */
    public static final String SESSION_EXPIRED = "100100";

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface OnEmiItemSelectedListener {
        void onEmiItemSelected(int position);
    }

    public interface FilterCallback {
        void onFilterApplied(boolean taken, boolean released, boolean resume);
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    public static void showMessageDialog(Context context, String title, String message, String button,
                                         boolean cancelable, ConfirmCallback callback) {
        if (isGone(context)) {
            return;
        }
        builder(context, title, message, cancelable)
                .setPositiveButton(button, (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .show();
    }

    public static void showConfirmDialog(Context context, String title, String message, String yes, String no,
                                         boolean cancelable, ConfirmCallback confirm, CancelCallback cancel) {
        if (isGone(context)) {
            return;
        }
        builder(context, title, message, cancelable)
                .setPositiveButton(yes, (dialog, which) -> {
                    if (confirm != null) {
                        confirm.onConfirm();
                    }
                })
                .setNegativeButton(no, (dialog, which) -> {
                    if (cancel != null) {
                        cancel.onCancel();
                    }
                })
                .show();
    }

    /**
     * Lists the items (texts, EMI instalments or payment gateways); a tap hands its position to
     * the listener, Cancel calls cancel.
     */
    public static void showListDialog(Context context, String title, String message, List<?> items,
                                      OnEmiItemSelectedListener listener, CancelCallback cancel) {
        if (isGone(context)) {
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(context, items.get(i));
        }
        // A message would take the list's place in an AlertDialog, so it is shown as the title's
        // second line.
        String heading = TextUtils.isEmpty(message) ? title : title + "\n" + message;
        builder(context, heading, null, true)
                .setItems(labels, (dialog, which) -> listener.onEmiItemSelected(which))
                // The callers' cancel callbacks go on with the purchase, so the button then says so.
                .setNegativeButton(cancel == null ? R.string.cancel : R.string.helpers_proceed, (dialog, which) -> {
                    if (cancel != null) {
                        cancel.onCancel();
                    }
                })
                .show();
    }

    private static String label(Context context, Object item) {
        if (item instanceof EMIInfo) {
            EMIInfo emi = (EMIInfo) item;
            return context.getString(R.string.helpers_emi_item, emi.getEmiNo(), emi.getEmiMrp(), emi.getEmiValidity());
        }
        if (item instanceof PaymentGateways) {
            return ((PaymentGateways) item).name;
        }
        return String.valueOf(item);
    }

    /**
     * Shows the message of a request the server refused. When the session has expired, OK signs
     * the user out.
     */
    public static void showErrorDialog(Context context, String authCode, String message, boolean cancelable) {
        if (isGone(context)) {
            return;
        }
        final boolean expired = SESSION_EXPIRED.equals(authCode);
        builder(context, null, TextUtils.isEmpty(message) ? context.getString(R.string.something_went_wrong) : message,
                cancelable && !expired)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (expired && context instanceof Activity) {
                        AppUtils2.logout((Activity) context);
                    }
                })
                .show();
    }
}
