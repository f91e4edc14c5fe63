/*
 * Lists integer view identifiers as public static final fields, for code that looks views up by
 * name. Most fields have constant initializers, so javac copies their values into every class that
 * reads them, and changing one here means recompiling those readers. The blank finals, such as
 * action_settings and wv1, get their values in the static block at the end instead. Readers
 * therefore load those fields from this class at run time, once it has initialized.
 */
package app.res2;

/**
 * Final, so it cannot be subclassed; every member shown is a static int, so callers use it only
 * through the class name.
 */
public final class ViewIds {
/**
 * An inline literal like this makes the field a compile-time constant, usable in switch case
 * labels and annotation values.
 */
public static final int action0 = 2131361908;
public static final int action_bar = 2131361911;
public static final int action_bar_activity_content = 2131361912;
public static final int action_bar_container = 2131361913;
public static final int action_bar_root = 2131361914;
public static final int action_bar_spinner = 2131361915;
public static final int action_bar_subtitle = 2131361916;
public static final int action_bar_title = 2131361917;
public static final int action_context_bar = 2131361919;
public static final int action_divider = 2131361920;
public static final int action_menu_divider = 2131361923;
public static final int action_menu_presenter = 2131361924;
public static final int action_mode_bar = 2131361925;
public static final int action_mode_bar_stub = 2131361926;
public static final int action_mode_close_button = 2131361927;
/**
 * Has no initializer here: the static block gives it its single assignment, which Java requires
 * for a static blank final, so deleting that line fails compilation. Because it is not a constant
 * expression, it cannot be a switch case label.
 */
public static final int action_settings;
public static final int activity_chooser_view_content = 2131361935;
public static final int alertTitle = 2131361983;
public static final int always = 2131361989;
public static final int beginning = 2131362066;
public static final int buttonPanel = 2131362130;
public static final int cancel_action = 2131362194;
public static final int checkbox = 2131362239;
public static final int chronometer = 2131362248;
public static final int collapseActionView = 2131362278;
public static final int contentPanel = 2131362320;
public static final int custom = 2131362382;
public static final int customPanel = 2131362383;
public static final int decor_content_parent = 2131362414;
public static final int default_activity_button = 2131362415;
public static final int disableHome = 2131362445;
public static final int edit_query = 2131362503;
public static final int end = 2131362534;
public static final int end_padder = 2131362535;
public static final int error_title = 2131362549;
public static final int error_title2 = 2131362550;
public static final int expand_activities_button = 2131362622;
public static final int expanded_menu = 2131362629;
public static final int home = 2131363489;
public static final int homeAsUp = 2131363490;
public static final int icon = 2131363572;
public static final int ifRoom = 2131363578;
public static final int image = 2131363579;
public static final int info = 2131363638;
public static final int line1 = 2131363752;
public static final int line3 = 2131363753;
public static final int listMode = 2131363765;
public static final int list_item = 2131363768;
/**
 * Like action_settings, this one and the next two are assigned in the static block, so they act as
 * ordinary runtime reads rather than inlined constants.
 */
public static final int magic_reload_progress;
public static final int magic_retry_container;
public static final int magic_retry_parent;
public static final int media_actions = 2131364847;
public static final int middle = 2131364861;
public static final int multiply = 2131364886;
public static final int never = 2131364938;
public static final int none = 2131364956;
public static final int normal = 2131364957;
public static final int parentPanel = 2131365041;
public static final int progress_circular = 2131365173;
public static final int progress_horizontal = 2131365174;
public static final int radio = 2131365239;
/**
 * Set in the static block; code that switches on view ids must compare this with if statements,
 * not case labels.
 */
public static final int retry_btn;
public static final int screen = 2131365427;
public static final int scrollIndicatorDown = 2131365429;
public static final int scrollIndicatorUp = 2131365430;
public static final int scrollView = 2131365432;
public static final int search_badge = 2131365439;
public static final int search_bar = 2131365440;
public static final int search_button = 2131365441;
public static final int search_close_btn = 2131365442;
public static final int search_edit_frame = 2131365443;
public static final int search_go_btn = 2131365445;
public static final int search_mag_icon = 2131365446;
public static final int search_plate = 2131365447;
public static final int search_src_text = 2131365448;
public static final int search_voice_btn = 2131365451;
public static final int select_dialog_listview = 2131365464;
public static final int shortcut = 2131365486;
public static final int showCustom = 2131365487;
public static final int showHome = 2131365488;
public static final int showTitle = 2131365491;
public static final int spacer = 2131365540;
public static final int split_action_bar = 2131365553;
public static final int src_atop = 2131365556;
public static final int src_in = 2131365557;
public static final int src_over = 2131365558;
public static final int status_bar_latest_event_content = 2131365567;
public static final int submit_area = 2131365627;
public static final int tabMode = 2131365656;
public static final int text = 2131365701;
public static final int text2 = 2131365702;
public static final int textSpacerNoButtons = 2131365703;
public static final int time = 2131365776;
public static final int title = 2131365788;
public static final int title_template = 2131365802;
public static final int topPanel = 2131365821;
public static final int up = 2131366335;
public static final int useLogo = 2131366352;
/**
 * Set in the static block, so its value is fixed only after class initialization runs.
 */
public static final int waiting_dots_parent;
public static final int withText = 2131366464;
public static final int wrap_content = 2131366466;
/**
 * The last blank final; the static block assigns it too.
 */
public static final int wv1;

static {
    // Runs once, when the class first initializes, and gives each blank final above its single
    // value; these assignments depend on no other field, so their order here does not matter.
    action_settings = 2131361929;
    magic_reload_progress = 2131363863;
    magic_retry_container = 2131363864;
    magic_retry_parent = 2131363865;
    retry_btn = 2131365343;
    waiting_dots_parent = 2131366450;
    wv1 = 2131366475;
}
}
