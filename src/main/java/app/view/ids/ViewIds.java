/*
 * Gives fixed integer values names under one final class, so other code can refer to each number
 * through a constant instead of repeating the literal. Every field is a public static final int
 * set from a literal, which makes each one a compile-time constant. The compiler copies the number
 * into every class that reads it, and the field can serve as a switch case label. The values climb
 * strictly from the first declaration to the last, so no two names share a number, and the class
 * has no state to set up and no call order to respect.
 */
package app.view.ids;

/**
 * Declared final, so no subclass can add to or shadow these constants. The class defines no
 * methods and no instance fields, so reading a constant needs no object and no earlier call.
 */
public final class ViewIds {
    /**
     * Names ending in _gone are separate constants from their lowercase look-alikes.
     * Enter_manually_gone is 2131361801 while enter_manually is 2131362541, 740 apart, so code
     * must name the exact field it means, including the case of the first letter. Swapping one for
     * the other compiles without complaint but yields a different number.
     */
    public static final int Enter_manually_gone = 2131361801;
    /**
     * The same split holds here: Regenerate_layout_gone is 2131361836 and regenerate_layout is
     * 2131365298, 3462 apart. Java names are case sensitive, so both exist side by side, and the
     * two capitalised names are declared ahead of every lowercase one.
     */
    public static final int Regenerate_layout_gone = 2131361836;
    /**
     * The numbering has gaps. The value jumps from 2131361836 on the line above to 2131361908
     * here, so the numbers between are simply not assigned in this class.
     */
    public static final int action0 = 2131361908;
    /**
     * Consecutive values in a run are not a contract. action_bar through action_divider run from
     * 2131361911 to 2131361920 one apart, yet action_image jumps to 2131361922 and leaves
     * 2131361921 unused. No code should reach one constant by adding an offset to another.
     */
    public static final int action_bar = 2131361911;
    public static final int action_bar_activity_content = 2131361912;
    public static final int action_bar_container = 2131361913;
    public static final int action_bar_root = 2131361914;
    public static final int action_bar_spinner = 2131361915;
    public static final int action_bar_subtitle = 2131361916;
    public static final int action_bar_title = 2131361917;
    public static final int action_container = 2131361918;
    public static final int action_context_bar = 2131361919;
    public static final int action_divider = 2131361920;
    public static final int action_image = 2131361922;
    public static final int action_menu_divider = 2131361923;
    public static final int action_menu_presenter = 2131361924;
    public static final int action_mode_bar = 2131361925;
    public static final int action_mode_bar_stub = 2131361926;
    public static final int action_mode_close_button = 2131361927;
    public static final int action_settings = 2131361929;
    public static final int action_text = 2131361930;
    public static final int actions = 2131361932;
    public static final int activity_chooser_view_content = 2131361935;
    public static final int add = 2131361945;
    public static final int adjust_height = 2131361977;
    public static final int adjust_width = 2131361978;
    public static final int alertTitle = 2131361983;
    public static final int always = 2131361989;
    public static final int approve = 2131362011;
    public static final int arrow = 2131362012;
    public static final int async = 2131362026;
    public static final int auto = 2131362036;
    public static final int b_continue = 2131362043;
    public static final int bank_logo = 2131362059;
    public static final int beginning = 2131362066;
    public static final int blocking = 2131362068;
    public static final int bottom = 2131362079;
    public static final int browser_actions_header_text = 2131362089;
    public static final int browser_actions_menu_item_icon = 2131362090;
    public static final int browser_actions_menu_item_text = 2131362091;
    public static final int browser_actions_menu_items = 2131362092;
    public static final int browser_actions_menu_view = 2131362093;
    public static final int btn_webview_review_order = 2131362125;
    public static final int buttonPanel = 2131362130;
    public static final int button_cancel_transaction = 2131362134;
    public static final int button_go_back_snooze = 2131362136;
    public static final int button_retry_anyway = 2131362139;
    public static final int button_retry_transaction = 2131362140;
    public static final int button_snooze_transaction = 2131362141;
    public static final int cancel_action = 2131362194;
    public static final int cb_blank_overlay = 2131362214;
    public static final int cb_progressbar = 2131362217;
    public static final int center = 2131362221;
    public static final int checkbox = 2131362239;
    public static final int choose_text = 2131362246;
    public static final int chronometer = 2131362248;
    public static final int collapseActionView = 2131362278;
    public static final int container = 2131362314;
    public static final int contentPanel = 2131362320;
    public static final int coordinator = 2131362337;
    public static final int custom = 2131362382;
    public static final int customPanel = 2131362383;
    public static final int dark = 2131362403;
    public static final int decor_content_parent = 2131362414;
    public static final int default_activity_button = 2131362415;
    public static final int design_bottom_sheet = 2131362430;
    public static final int design_menu_item_action_area = 2131362431;
    public static final int design_menu_item_action_area_stub = 2131362432;
    public static final int design_menu_item_text = 2131362433;
    public static final int design_navigation_view = 2131362434;
    public static final int dialog_desc = 2131362439;
    public static final int dialog_title = 2131362441;
    public static final int disableHome = 2131362445;
    public static final int dotsProgressBar = 2131362462;
    public static final int drawer_layout = 2131362477;
    public static final int edit_query = 2131362503;
    public static final int edit_vpa = 2131362513;
    public static final int email = 2131362516;
    public static final int end = 2131362534;
    public static final int end_padder = 2131362535;
    public static final int enter_manually = 2131362541;
    public static final int enter_manually_button = 2131362542;
    public static final int error_message = 2131362548;
    public static final int error_title = 2131362549;
    /**
     * error_title2 happens to be error_title plus one (2131362549 to 2131362550), but that
     * adjacency comes only from how these literals were written, so treat each as an independent
     * value.
     */
    public static final int error_title2 = 2131362550;
    public static final int expand_activities_button = 2131362622;
    public static final int expanded_menu = 2131362629;
    /**
     * The ordinal circle names do not follow their numbers. fifthOuterCircle is 2131363357 and
     * firstOuterCircle is 2131363372, so fifth is the smallest. Order by value is fifth, first,
     * forthOuterCircle at 2131363413, secondOuterCircle at 2131365452, thirdOuterCircle at
     * 2131365765. Any code that steps through the circles must list the fields explicitly rather
     * than sort or count by value.
     */
    public static final int fifthOuterCircle = 2131363357;
    public static final int fill = 2131363361;
    public static final int firstOuterCircle = 2131363372;
    public static final int fixed = 2131363375;
    public static final int forever = 2131363410;
    public static final int forthOuterCircle = 2131363413;
    public static final int ghost_view = 2131363446;
    public static final int header = 2131363468;
    public static final int help_view = 2131363483;
    public static final int home = 2131363489;
    public static final int homeAsUp = 2131363490;
    public static final int i_payu_close_review = 2131363493;
    public static final int icon = 2131363572;
    public static final int icon_group = 2131363575;
    public static final int icon_only = 2131363576;
    public static final int ifRoom = 2131363578;
    public static final int image = 2131363579;
    public static final int imageView = 2131363595;
    /**
     * imageView2 is imageView plus one (2131363595 to 2131363596). As with the other numbered
     * pairs, the suffix carries no arithmetic meaning that code may rely on.
     */
    public static final int imageView2 = 2131363596;
    public static final int img_view = 2131363627;
    public static final int img_webview_review_order_back = 2131363628;
    public static final int info = 2131363638;
    public static final int italic = 2131363654;
    public static final int item_touch_helper_previous_elevation = 2131363664;
    public static final int ivVpaSuccess = 2131363666;
    public static final int l_nativebutton = 2131363688;
    public static final int largeLabel = 2131363693;
    public static final int left = 2131363733;
    public static final int light = 2131363740;
    /**
     * line1 and line3 sit one apart (2131363752 and 2131363753) even though their suffixes differ
     * by two. No line2 constant is declared here, so a loop from line1 by one would land on line3.
     */
    public static final int line1 = 2131363752;
    public static final int line3 = 2131363753;
    public static final int linear_layout_waiting_for_otp = 2131363762;
    public static final int listMode = 2131363765;
    public static final int list_item = 2131363768;
    public static final int llPayment = 2131363794;
    public static final int ll_app_selector = 2131363805;
    public static final int ll_separator = 2131363824;
    public static final int ll_vpa = 2131363831;
    public static final int lltop = 2131363833;
    public static final int loading = 2131363837;
    public static final int login = 2131363847;
    public static final int login_options = 2131363852;
    public static final int logo = 2131363853;
    public static final int magic_reload_progress = 2131363863;
    public static final int magic_retry_container = 2131363864;
    public static final int magic_retry_parent = 2131363865;
    public static final int main_frame = 2131363875;
    public static final int masked = 2131363896;
    /**
     * The jump from masked at 2131363896 to media_actions at 2131364847 skips 951 numbers, the
     * widest gap in the class. Because every value is distinct, any subset of these fields can
     * appear together as case labels in one switch without a duplicate-label compile error.
     */
    public static final int media_actions = 2131364847;
    public static final int message = 2131364856;
    public static final int middle = 2131364861;
    public static final int mini = 2131364862;
    public static final int multiply = 2131364886;
    public static final int navigation_header_container = 2131364931;
    public static final int never = 2131364938;
    public static final int none = 2131364956;
    public static final int normal = 2131364957;
    public static final int notification_background = 2131364969;
    public static final int notification_main_column = 2131364970;
    public static final int notification_main_column_container = 2131364971;
    public static final int opt_message = 2131364988;
    public static final int otp = 2131365002;
    public static final int otp_recieved = 2131365011;
    public static final int otp_sms = 2131365012;
    public static final int parallax = 2131365034;
    public static final int parent = 2131365035;
    public static final int parentPanel = 2131365041;
    public static final int parent_matrix = 2131365044;
    public static final int password = 2131365049;
    /**
     * The four review entries from payu_review_order to payu_review_row form a run of 2131365065
     * through 2131365068. They are adjacent only by numbering, and adding or renaming a field
     * nearby does not shift these values, since each literal is fixed.
     */
    public static final int payu_review_order = 2131365065;
    public static final int payu_review_order_list = 2131365066;
    public static final int payu_review_order_view = 2131365067;
    public static final int payu_review_row = 2131365068;
    public static final int pin = 2131365097;
    public static final int pin_layout_gone = 2131365101;
    public static final int plastic = 2131365104;
    public static final int progress = 2131365166;
    public static final int progressBar = 2131365167;
    /**
     * progressBar2 follows progressBar by one (2131365167 to 2131365168), while progress_circular
     * at 2131365173 leaves four numbers unused between them. Progress-related names are therefore
     * not grouped into a contiguous block.
     */
    public static final int progressBar2 = 2131365168;
    public static final int progress_circular = 2131365173;
    public static final int progress_horizontal = 2131365174;
    public static final int r_payu_constant_height = 2131365237;
    public static final int r_payu_review_order = 2131365238;
    public static final int radio = 2131365239;
    public static final int regenerate_layout = 2131365298;
    public static final int regenerate_text = 2131365299;
    public static final int retry = 2131365342;
    public static final int retry_btn = 2131365343;
    public static final int retry_text = 2131365347;
    public static final int right = 2131365365;
    public static final int right_icon = 2131365367;
    public static final int right_side = 2131365370;
    public static final int rlInputVpa = 2131365374;
    public static final int rvApps = 2131365397;
    public static final int s_payu_review_details = 2131365406;
    public static final int save_image_matrix = 2131365409;
    public static final int save_non_transition_alpha = 2131365410;
    public static final int save_scale_type = 2131365411;
    public static final int screen = 2131365427;
    public static final int scrollIndicatorDown = 2131365429;
    public static final int scrollIndicatorUp = 2131365430;
    public static final int scrollView = 2131365432;
    public static final int scrollable = 2131365435;
    public static final int search_badge = 2131365439;
    public static final int search_bar = 2131365440;
    public static final int search_button = 2131365441;
    public static final int search_close_btn = 2131365442;
    public static final int search_edit_frame = 2131365443;
    /**
     * The search constants run from 2131365439 to 2131365443, skip 2131365444, then continue from
     * search_go_btn at 2131365445 to 2131365448. A range check from search_badge to
     * search_src_text would also accept 2131365444, which no field here holds.
     */
    public static final int search_go_btn = 2131365445;
    public static final int search_mag_icon = 2131365446;
    public static final int search_plate = 2131365447;
    public static final int search_src_text = 2131365448;
    public static final int search_voice_btn = 2131365451;
    public static final int secondOuterCircle = 2131365452;
    public static final int select_dialog_listview = 2131365464;
    public static final int shortcut = 2131365486;
    public static final int showCustom = 2131365487;
    public static final int showHome = 2131365488;
    public static final int showTitle = 2131365491;
    public static final int smallLabel = 2131365522;
    public static final int snackbar_action = 2131365523;
    public static final int snackbar_text = 2131365524;
    public static final int snooze_header_txt = 2131365527;
    public static final int snooze_loader_view = 2131365528;
    public static final int snooze_status_icon = 2131365529;
    public static final int spacer = 2131365540;
    public static final int split_action_bar = 2131365553;
    public static final int src_atop = 2131365556;
    public static final int src_in = 2131365557;
    public static final int src_over = 2131365558;
    public static final int standard = 2131365559;
    public static final int start = 2131365560;
    public static final int status_bar_latest_event_content = 2131365567;
    public static final int submenuarrow = 2131365621;
    public static final int submit_area = 2131365627;
    /**
     * t_confirm through t_review_order_details_value form eight values one apart, 2131365647 to
     * 2131365654. tabMode follows at 2131365656, so 2131365655 is not assigned in this class.
     */
    public static final int t_confirm = 2131365647;
    public static final int t_nconfirm = 2131365648;
    public static final int t_payu_review_option = 2131365649;
    public static final int t_payu_review_order = 2131365650;
    public static final int t_payu_review_order_cb = 2131365651;
    public static final int t_payu_review_order_information = 2131365652;
    public static final int t_review_order_details_key = 2131365653;
    public static final int t_review_order_details_value = 2131365654;
    public static final int tabMode = 2131365656;
    public static final int tag_transition_group = 2131365674;
    public static final int text = 2131365701;
    /**
     * text2 is text plus one (2131365701 to 2131365702), and textSpacerNoButtons and
     * textSpacerNoTitle continue the run to 2131365704. The suffix 2 does not mean a second entry
     * spaced by any fixed step.
     */
    public static final int text2 = 2131365702;
    public static final int textSpacerNoButtons = 2131365703;
    public static final int textSpacerNoTitle = 2131365704;
    public static final int text_input_password_toggle = 2131365713;
    public static final int text_or = 2131365716;
    public static final int text_view_ac_debited_twice = 2131365730;
    public static final int text_view_cancel_snooze_window = 2131365733;
    public static final int text_view_resend_otp = 2131365741;
    public static final int text_view_retry_message_detail = 2131365742;
    public static final int text_view_snooze_header = 2131365744;
    public static final int text_view_snooze_message = 2131365745;
    public static final int text_view_snooze_slow_user_header = 2131365746;
    public static final int text_view_transaction_snoozed_message1 = 2131365747;
    public static final int textinput_counter = 2131365749;
    public static final int textinput_error = 2131365750;
    public static final int thirdOuterCircle = 2131365765;
    public static final int time = 2131365776;
    public static final int timer = 2131365786;
    public static final int title = 2131365788;
    public static final int titleDividerNoCustom = 2131365790;
    public static final int title_template = 2131365802;
    public static final int toolbar = 2131365810;
    public static final int top = 2131365818;
    public static final int topPanel = 2131365821;
    public static final int touch_outside = 2131365849;
    public static final int trans_overlay = 2131365859;
    public static final int transition_current_scene = 2131365862;
    public static final int transition_layout_save = 2131365863;
    public static final int transition_position = 2131365864;
    public static final int transition_scene_layoutid_cache = 2131365865;
    public static final int transition_transform = 2131365866;
    public static final int tvHeading = 2131365872;
    public static final int tvVerifyVpa = 2131365876;
    public static final int tvVpaName = 2131365877;
    public static final int tv_vpa_submit = 2131365957;
    public static final int tv_webview_review_order_title = 2131365958;
    /**
     * uniform jumps from 2131365958 on the line above to 2131366331, a gap of 373. Values near the
     * end of the class are as sparse as those at the start.
     */
    public static final int uniform = 2131366331;
    public static final int up = 2131366335;
    public static final int useLogo = 2131366352;
    public static final int v_payu_cb_horizontal_line = 2131366367;
    public static final int v_payu_review_line = 2131366368;
    public static final int v_payu_review_shadow = 2131366369;
    public static final int verifying_logo = 2131366377;
    public static final int view = 2131366406;
    public static final int view_offset_helper = 2131366426;
    public static final int visible = 2131366443;
    public static final int waiting = 2131366449;
    public static final int waiting_dots_parent = 2131366450;
    public static final int webview = 2131366461;
    public static final int wide = 2131366463;
    public static final int withText = 2131366464;
    public static final int wrap_content = 2131366466;
    /**
     * The largest value is 2131366475 and the smallest is 2131361801, a spread of 4674. The top
     * sits 16117172 below Integer.MAX_VALUE of 2147483647, and a literal beyond that would fail to
     * compile as an int. Because readers hold a copied value, changing any number here takes
     * effect only in classes recompiled against the new one. A new field should keep the ascending
     * order and a value no other field uses.
     */
    public static final int wv1 = 2131366475;
}
