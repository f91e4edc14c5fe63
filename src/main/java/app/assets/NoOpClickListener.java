package app.assets;

import android.view.View;

/**
 * A click listener that does nothing.
 */
public class NoOpClickListener implements View.OnClickListener {

    /**
     * Left empty so a view can take clicks without any action.
     */
    @Override
    public void onClick(View view) {}
}
