package com.renrolix.academy.app.CustomViews.BannerCards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.ImageSlider.CirclePageIndicator;

/**
 * A banner carousel: a pager of banners with a row of dots at its foot. With auto-play on it turns
 * to the next banner (after the last, the first) every auto-play duration, and waits again from
 * the start whenever the user touches it.
 */
public class BannerLayout extends FrameLayout {

    /** Told the position of the banner the user tapped. */
    public interface BannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final CirclePageIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlaying;
    private int autoPlayDuration = 4000;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, autoPlayDuration);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * density)));
        indicator = new CirclePageIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
        restartAutoPlay();
    }

    public void setAutoPlayDuration(int millis) {
        autoPlayDuration = millis;
        restartAutoPlay();
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(turnPage);
        if (autoPlaying && isAttachedToWindow()) {
            handler.postDelayed(turnPage, autoPlayDuration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_UP) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
