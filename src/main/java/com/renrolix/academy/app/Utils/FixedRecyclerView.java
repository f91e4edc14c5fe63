/*
 * Reports upward scrolling as possible in more cases than the stock list does, and logs every
 * direction it is asked about. It still uses the normal check, but also counts a first visible
 * child whose top sits above the list's top edge.
 */
package com.renrolix.academy.app.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.anim.AppUtils;

public class FixedRecyclerView extends RecyclerView {
    public FixedRecyclerView(Context context) {
        super(context);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        AppUtils.log("direction:", direction);
        // check if scrolling up
        if (direction < 0) {
            boolean original = super.canScrollVertically(direction);
            // && binds before ||, so this means original, or a first child whose top is negative.
            // For example, super false with a top of -12 gives true.
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        } else {
            return super.canScrollVertically(direction);
        }
    }
}
