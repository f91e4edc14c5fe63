// Stand-in for the ExpansionPanel library's layout (com.github.florent37.expansionpanel), which no
// registry serves: a container whose content is shown when expanded and hidden when collapsed. It
// starts collapsed.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ExpansionLayout extends FrameLayout {

    private boolean expanded;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(expanded, false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the content; when {@code animated} it fades in. */
    public void expand(boolean animated) {
        expanded = true;
        showContent(true, animated);
    }

    public void collapse(boolean animated) {
        expanded = false;
        showContent(false, animated);
    }

    private void showContent(boolean show, boolean animated) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(show ? VISIBLE : GONE);
            if (show && animated) {
                child.setAlpha(0f);
                child.animate().alpha(1f).setDuration(200).start();
            }
        }
    }
}
