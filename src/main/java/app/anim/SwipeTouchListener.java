package app.anim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that tells horizontal swipes apart: a fling to the left runs onSwipeLeft, one to
 * the right onSwipeRight. The view still gets every touch, so it scrolls and clicks as before.
 */
public class SwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                if (start == null) {
                    return false;
                }
                float dx = end.getX() - start.getX();
                if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(dx) < Math.abs(end.getY() - start.getY()) || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                if (dx < 0) {
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        view.onTouchEvent(event);
        // taken, so that the rest of the gesture comes here too
        return true;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
