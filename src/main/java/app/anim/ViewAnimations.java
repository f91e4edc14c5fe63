package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a view by animating its height: expandWithCallback grows it from nothing to the
 * height its content needs and then runs the callback; collapse shrinks it to nothing and hides it.
 */
public class ViewAnimations {
    private static final long DURATION = 250;

    public interface AnimationCallback {
        void run();
    }

    public static void expandWithCallback(final View view, final AnimationCallback callback) {
        View parent = (View) view.getParent();
        int width = parent == null ? 0 : parent.getWidth();
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        animate(view, 0, view.getMeasuredHeight(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.requestLayout();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public static void collapse(final View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        animate(view, view.getHeight(), 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
    }

    private static void animate(final View view, int from, int to, AnimatorListenerAdapter end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(end);
        animator.start();
    }
}
