/*
 * Makes a GridLayout pick its column count from its measured width. readAttributes reads a fixed
 * column width and a fallback count from XML and starts with one column. Each onMeasure then fits
 * as many columns of that width as the padded width allows, at least one. When either the width or
 * columnWidth is not positive, it uses the fallback count instead.
 */
package com.renrolix.academy.app.NordeNix;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import app.ui.locale.GridLayoutStyleables;

public class AutoGridLayout extends GridLayout {

    /**
     * This is in pixels. A value of 0 (attribute unset) turns the width-based count off.
     */
    public int columnWidth;
    /**
     * This comes from android:columnCount, with 10 when that attribute is not given.
     */
    public int defaultColumnCount;

    public AutoGridLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public AutoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public AutoGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, GridLayoutStyleables.AutoGridLayout, 0, defStyle);
        try {
            columnWidth = ta.getDimensionPixelSize(0, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws, which lets the
            // second lookup reuse the variable.
            ta.recycle();
        }
        ta = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.columnCount}, 0, defStyle);
        try {
            defaultColumnCount = ta.getInt(0, 10);
        } finally {
            ta.recycle();
        }
        setColumnCount(1);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1080 with padding of 20 on each side leaves 1040; with columnWidth
        // 300, 1040 / 300 gives 3 columns. If the padded width were 250, the division would give 0
        // and Math.max raises it to 1.
        int screenWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (columnWidth > 0 && screenWidth > 0) {
            // Fit as many columns of columnWidth as the padded width allows, at least one.
            int screenWidthWithoutPadding = screenWidth - getPaddingRight() - getPaddingLeft();
            int columnCount = Math.max(1, screenWidthWithoutPadding / columnWidth);
            setColumnCount(columnCount);
        } else {
            setColumnCount(defaultColumnCount);
        }
    }
}
