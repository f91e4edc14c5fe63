package app.widgets.picker;

import com.renrolix.academy.app.R;

/** The month-and-year picker's button texts. */
public final class StringIds {
    public static final int ok = R.string.ok;
    public static final int Cancel = R.string.Cancel;
}
