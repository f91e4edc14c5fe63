package app.ui.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.anim.AppUtils2;

/**
 * Dates, texts and sizes as the screens show them, and the app restart.
 */
public class ViewUtils {

    /**
     * The day of the time (in milliseconds) as the day groups and the date pickers compare it:
     * "Today", "Yesterday", "3 days ago", or the date for older times.
     */
    public static String formatDefaultDate(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    public static String capitalize(String text) {
        return TextUtils.isEmpty(text) ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void setHtmlText(Context context, TextView textView, String html) {
        textView.setText(html == null ? "" : Html.fromHtml(html));
    }

    /**
     * Starts the app again from its first screen, closing every screen open now. The callers pass
     * false as the second argument, which changes nothing.
     */
    public static void restartApp(Context context, boolean keepScreens) {
        Intent intent = AppUtils2.screen(context, "Login.Activity.SplashScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Cuts a text longer than maxLines to those lines and ends it with the label as a link that
     * shows the whole text. The one caller passes true as the last argument, which changes nothing.
     */
    public static void addReadMoreLink(final TextView textView, final int maxLines, final String label, boolean viewMore) {
        final CharSequence full = textView.getText();
        textView.post(() -> {
            if (textView.getLayout() == null || textView.getLineCount() <= maxLines) {
                return;
            }
            int end = Math.max(0, textView.getLayout().getLineEnd(maxLines - 1) - label.length() - 4);
            SpannableStringBuilder shortText = new SpannableStringBuilder(full.subSequence(0, end)).append("... ");
            int start = shortText.length();
            shortText.append(label);
            shortText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    textView.setText(full);
                }
            }, start, shortText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(shortText);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        });
    }
}
