package app.widgets.picker;

import com.renrolix.academy.app.R;

/** The month-and-year picker's layout. */
public final class LayoutIds {
    public static final int date_picker_dialog = R.layout.date_picker_dialog;
}
