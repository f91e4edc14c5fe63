package com.renrolix.academy.app.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that shows the HTML of a question or an option. With touch disabled it is display-only:
 * it takes no touch, so a tap falls through to the option layout around it, which records the
 * answer.
 */
public class TestSeriesOptionWebView extends WebView {

    private boolean disableTouch;

    public TestSeriesOptionWebView(Context context) {
        super(context);
        init();
    }

    public TestSeriesOptionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TestSeriesOptionWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDisableWebViewTouchListener(boolean disable) {
        disableTouch = disable;
        setClickable(!disable);
        setLongClickable(!disable);
        setFocusable(!disable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !disableTouch && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !disableTouch && super.onTouchEvent(event);
    }
}
