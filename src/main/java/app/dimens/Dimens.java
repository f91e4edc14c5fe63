/*
 * Holds named int constants and has no behavior, so callers read a field by name instead of
 * writing the number. Most fields are set inline. The two browser fields are set in the static
 * block, which gives them different compile-time treatment from the rest.
 */
package app.dimens;

/**
 * Being final, the class cannot be subclassed, and every member is a static constant.
 */
public final class Dimens {

    /**
     * This is a blank final, not a constant expression, so code that uses it reads the value at
     * class initialization instead of inlining it.
     */
    public static final int browser_actions_context_menu_max_width;

    public static final int browser_actions_context_menu_min_padding;

    /**
     * This is a compile-time constant, so classes that use it inline the number, and a changed
     * value takes effect there only after they are recompiled.
     */
    public static final int compat_button_inset_horizontal_material = 2131165358;

    public static final int compat_button_inset_vertical_material = 2131165359;

    public static final int compat_button_padding_horizontal_material = 2131165360;

    public static final int compat_button_padding_vertical_material = 2131165361;

    public static final int compat_control_corner_material = 2131165362;

    public static final int compat_notification_large_icon_max_height = 2131165363;

    public static final int compat_notification_large_icon_max_width = 2131165364;

    public static final int notification_action_icon_size = 2131165702;

    public static final int notification_action_text_size = 2131165703;

    public static final int notification_big_circle_margin = 2131165704;

    public static final int notification_content_margin_start = 2131165705;

    public static final int notification_large_icon_height = 2131165706;

    public static final int notification_large_icon_width = 2131165707;

    public static final int notification_main_column_padding_top = 2131165708;

    public static final int notification_media_narrow_margin = 2131165709;

    public static final int notification_right_icon_size = 2131165710;

    public static final int notification_right_side_padding_top = 2131165711;

    public static final int notification_small_icon_background_padding = 2131165712;

    public static final int notification_small_icon_size_as_large = 2131165713;

    public static final int notification_subtext_size = 2131165714;

    public static final int notification_top_pad = 2131165715;

    public static final int notification_top_pad_large_text = 2131165716;

    static {
        // Each blank final must be assigned exactly once in this block, or the class fails to
        // compile.
        browser_actions_context_menu_max_width = 2131165316;
        browser_actions_context_menu_min_padding = 2131165317;
    }
}
