// Stand-in for the ProgressView library's horizontal bar (com.white.progressview), which no registry
// serves: a bar whose reached part, from the left, shows progress out of a maximum over the rest of
// the bar, and which can move to a new progress over a given time.
package com.white.progressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalProgressView extends View {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private float normalBarSize;
    private float reachBarSize;
    private ValueAnimator animator;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(0xffe0e0e0);
        reachPaint.setColor(0xff43a047);
        normalBarSize = reachBarSize = 4 * getResources().getDisplayMetrics().density;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    private void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /** Colour of the reached part (the bar's verdict colour, set through the app's colour helper). */
    public void setReachBarColor(int color) {
        reachPaint.setColor(color);
        invalidate();
    }

    /** Thickness in pixels of the unreached part. */
    public void setNormalBarSize(int size) {
        normalBarSize = size;
        invalidate();
    }

    /** Thickness in pixels of the reached part. */
    public void setReachBarSize(int size) {
        reachBarSize = size;
        invalidate();
    }

    /** Moves the progress from {@code start} to {@code end} over {@code duration} ms. */
    public void setProgressInTime(int start, int end, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setProgress((int) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float reached = max <= 0 ? 0 : left + (right - left) * Math.max(0, Math.min(progress, max)) / max;
        canvas.drawRect(reached, cy - normalBarSize / 2f, right, cy + normalBarSize / 2f, normalPaint);
        canvas.drawRect(left, cy - reachBarSize / 2f, reached, cy + reachBarSize / 2f, reachPaint);
    }
}
