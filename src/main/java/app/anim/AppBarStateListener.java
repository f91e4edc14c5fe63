package app.anim;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an app bar's offset changes into its scroll state: fully expanded, fully collapsed, or in
 * between. onStateChanged is told only when the state changes.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum ScrollState {
        EXPANDED, COLLAPSED, IDLE
    }

    private ScrollState currentState = ScrollState.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ScrollState state = verticalOffset == 0 ? ScrollState.EXPANDED
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? ScrollState.COLLAPSED : ScrollState.IDLE;
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);
}
