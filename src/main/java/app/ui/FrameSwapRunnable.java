/*
 * Runs on the UI thread to show the next loading icon of an ImageCycleTask, advancing its shared
 * frame index with wrap-around.
 */
package app.ui;

import android.widget.ImageView;

public class FrameSwapRunnable implements Runnable {
    public final ImageCycleTask task;

    public FrameSwapRunnable(ImageCycleTask imageCycleTask) {
        task = imageCycleTask;
    }

    @Override
    public void run() {
        int selectNextFrame;
        if (ProgressDialog2.getActivity(task.owner) != null) {
            ImageCycleTask imageCycleTask = task;
            // frameIndex starts at -1, so the first run shows frame 0. With four drawables the
            // sequence is 0, 1, 2, 3, then 4 wraps back to 0.
            int frameIndex = imageCycleTask.frameIndex + 1;
            selectNextFrame = frameIndex;
            // wrap around to the first icon
            selectNextFrame = frameIndex >= imageCycleTask.drawables.length ? 0 : selectNextFrame;
            imageCycleTask.frameIndex = selectNextFrame;
            task.imageView.setImageBitmap(null);
            task.imageView.destroyDrawingCache();
            task.imageView.refreshDrawableState();
            ImageView imageView = task.imageView;
            imageView.setImageDrawable(task.drawables[selectNextFrame]);
        }
    }
}
