package app.widgets.picker;

import com.renrolix.academy.app.R;

/** The month-and-year picker's two number pickers. */
public final class ResourceIds {
    public static final int picker_month = R.id.picker_month;
    public static final int picker_year = R.id.picker_year;
}
