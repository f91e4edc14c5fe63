/*
 * Int constants named after integer settings such as durations, steps and limits; each value is an
 * identifier, not the setting itself, e.g. cpv_default_anim_duration holds 2131427335, not a
 * duration.
 */
package app.res;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 2131427329;
    public static final int abc_config_activityShortDur = 2131427330;
    public static final int cancel_button_image_alpha = 2131427333;
    public static final int config_tooltipAnimTime = 2131427334;
    public static final int cpv_default_anim_duration = 2131427335;
    public static final int cpv_default_anim_steps = 2131427336;
    public static final int cpv_default_anim_swoop_duration = 2131427337;
    public static final int cpv_default_anim_sync_duration = 2131427338;
    public static final int cpv_default_max_progress = 2131427339;
    public static final int cpv_default_progress = 2131427340;
    public static final int cpv_default_start_angle = 2131427341;
    /**
     * Values are not contiguous: google_play_services_version is 2131427355 and the next entry
     * jumps to 2131427365, so no identifier should be derived by adding an offset to another.
     */
    public static final int google_play_services_version = 2131427355;
    public static final int status_bar_notification_info_maxnum = 2131427365;
}
