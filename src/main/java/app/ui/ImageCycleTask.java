/*
 * Timer task driven by ProgressDialog2's timer. While the activity is alive, each run posts a
 * FrameSwapRunnable to the activity's UI thread. It holds the drawables, the target view and the
 * frame index that the runnable reads and advances.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.TimerTask;

public class ImageCycleTask extends TimerTask {
    public final ProgressDialog2 owner;
    public final Drawable[] drawables;
    public final ImageView imageView;
    /**
     * Set to -1 so the first increment lands on frame 0.
     */
    public int frameIndex = -1;

    public ImageCycleTask(ProgressDialog2 progressDialog2, Drawable[] drawables, ImageView imageView2) {
        owner = progressDialog2;
        this.drawables = drawables;
        imageView = imageView2;
    }

    @Override
    public synchronized void run() {
        // Once the activity is finishing or destroyed, the timer is cancelled instead of posting.
        if (ProgressDialog2.getActivity(owner) != null && !ProgressDialog2.getActivity(owner).isFinishing() && !ProgressDialog2.getActivity(owner).isDestroyed()) {
            ProgressDialog2.getActivity(owner).runOnUiThread(new FrameSwapRunnable(this));
        } else {
            owner.cbUtil.cancelTimer(owner.timer);
        }
    }
}
