/*
 * Builds a loading dialog with a message line and an animated icon. Construction loads four
 * drawables and inflates the layout. Showing it creates a fresh Timer driving an ImageCycleTask,
 * which posts FrameSwapRunnable frames to the UI thread. The timer field is shared with that task,
 * which cancels it itself when the activity goes away.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.custombrowser.util.CBUtil;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StyleIds;

import java.util.Timer;

/**
 * Dialog that cycles four loading icons while open; its timer starts on show and is cancelled on
 * dismiss, or by the frame task once the activity finishes, so the frame task stops.
 */
public class ProgressDialog2 extends Dialog {
    public Activity activity;
    public TextView descriptionView;
    public CBUtil cbUtil;
    /**
     * Null until the first show, then replaced on every show.
     */
    public Timer timer = null;

    public ProgressDialog2(Context context) {
        super(context, StyleIds.cb_progress_dialog);
        // The context must be an Activity or this cast throws ClassCastException. Frame tasks use
        // it to reach the UI thread.
        this.activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        cbUtil = new CBUtil();
        // Drawables load through the application context, and icons 1 to 4 are shown in array
        // order.
        Drawable[] drawableList = {
                loadDrawable(context.getApplicationContext(), DrawableIds.l_icon1), loadDrawable(context.getApplicationContext(), DrawableIds.l_icon2),
                loadDrawable(context.getApplicationContext(), DrawableIds.l_icon3), loadDrawable(context.getApplicationContext(), DrawableIds.l_icon4)};
        View contentView = inflater.inflate(LayoutIds.cb_prog_dialog, null);
        setContentView(contentView);
        this.descriptionView = (TextView) contentView.findViewById(ViewIds.dialog_desc);
        ImageView imageView = (ImageView) contentView.findViewById(ViewIds.imageView);
        setCancelable(true);
        // A back press cancels the dialog; taps outside it do not.
        setCanceledOnTouchOutside(false);
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Cancels any timer left from a previous show, so showing again never leaves two
                // tasks cycling the same view.
                cbUtil.cancelTimer(timer);
                timer = new Timer();
                // cycles the loading icons every 500 ms
                timer.scheduleAtFixedRate(new ImageCycleTask(ProgressDialog2.this, drawableList, imageView), 0, 500);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cbUtil.cancelTimer(timer);
            }
        });
    }

    /**
     * Static accessor that ImageCycleTask and FrameSwapRunnable use to reach the owning activity.
     */
    public static Activity getActivity(ProgressDialog2 dialog) {
        return dialog.activity;
    }

    private Drawable loadDrawable(Context context, int drawableId) {
        int sdkInt = Build.VERSION.SDK_INT;
        return context.getResources().getDrawable(drawableId, context.getTheme());
    }

    /**
     * Sets the description line shown under the icon.
     */
    public void setMessage(String message) {
        descriptionView.setText(message);
    }
}
