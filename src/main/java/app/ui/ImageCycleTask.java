package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so view changes are posted to the UI thread.
 */
public class ImageCycleTask extends TimerTask {
    public final ProgressDialog2 owner;
    public final Drawable[] drawables;
    public final ImageView imageView;
    public int frameIndex = -1;

    public ImageCycleTask(ProgressDialog2 progressDialog2, Drawable[] drawables, ImageView imageView2) {
        owner = progressDialog2;
        this.drawables = drawables;
        imageView = imageView2;
    }

    @Override
    public synchronized void run() {
        // Skips posting once the activity is finishing.
        if (ProgressDialog2.getActivity(owner) != null && !ProgressDialog2.getActivity(owner).isFinishing()) {
            ProgressDialog2.getActivity(owner).runOnUiThread(new FrameSwapRunnable(this));
        }
    }
}
