package app.ui.locale;

import com.renrolix.academy.app.R;

/** The attributes of AutoGridLayout; index 0 is its column width. */
public final class GridLayoutStyleables {
    public static final int[] AutoGridLayout = R.styleable.AutoGridLayout;
}
