/*
 * Holds a flat table of named int constants, one public static final field per name, with no
 * methods and no state that changes. Other code reads a field through the class name. Each field
 * is a constant variable set from a literal, so the compiler copies its number into every class
 * that reads it, and a changed number here takes effect there only after those classes are
 * recompiled too. The numbers rise strictly from top to bottom and none repeats, so any set of
 * these fields can serve together as case labels in one switch without a duplicate-label error.
 */
package app.res;

/**
 * Every member is static, so callers write StringIds.NAME and need no instance; final keeps any
 * subclass from adding members that would read as if they belonged to this table.
 */
public final class StringIds {
  /**
   * Names and numbers follow the same order: the names sort by character code, where uppercase
   * comes before lowercase and '_' before any lowercase letter, and each later name has a larger
   * number, e.g. MR_Error_text 2131886086 and then MR_Tap_retry_text 2131886087.
   */
  public static final int MR_Error_text = 2131886086;
  public static final int MR_Tap_retry_text = 2131886087;
  /**
   * No field here holds 2131886088 through 2131886094, so code must not assume every number
   * between two of these fields belongs to one of them.
   */
  public static final int abc_action_bar_home_description = 2131886095;
  public static final int abc_action_bar_up_description = 2131886096;
  public static final int abc_action_menu_overflow_description = 2131886097;
  public static final int abc_action_mode_done = 2131886098;
  public static final int abc_activity_chooser_view_see_all = 2131886099;
  public static final int abc_activitychooserview_choose_application = 2131886100;
  public static final int abc_capital_off = 2131886101;
  public static final int abc_capital_on = 2131886102;
  public static final int abc_search_hint = 2131886113;
  public static final int abc_searchview_description_clear = 2131886114;
  public static final int abc_searchview_description_query = 2131886115;
  public static final int abc_searchview_description_search = 2131886116;
  public static final int abc_searchview_description_submit = 2131886117;
  public static final int abc_searchview_description_voice = 2131886118;
  public static final int abc_shareactionprovider_share_with = 2131886119;
  public static final int abc_shareactionprovider_share_with_application = 2131886120;
  public static final int abc_toolbar_collapse_description = 2131886121;
  /**
   * The fields from here through cb_waiting_for_otp run without gaps from 2131886377 to
   * 2131886481, which is 105 numbers for 105 names; just above, the step from 2131886121 to
   * 2131886377 skips 255 values. An offset added to one field reaches another only inside such a
   * run.
   */
  public static final int cb_ac_debited_twice = 2131886377;
  public static final int cb_approve_otp = 2131886378;
  public static final int cb_authenticate_with = 2131886379;
  public static final int cb_b_cancel = 2131886380;
  public static final int cb_bank_logo = 2131886381;
  public static final int cb_bank_page_loading = 2131886382;
  public static final int cb_btn_action = 2131886383;
  public static final int cb_btn_text = 2131886384;
  public static final int cb_button = 2131886385;
  public static final int cb_cancel = 2131886386;
  public static final int cb_cancel_transaction = 2131886387;
  public static final int cb_card_not_registered_with_pin = 2131886388;
  public static final int cb_catchAll_success_msg = 2131886389;
  public static final int cb_check_visibility_cajs = 2131886390;
  public static final int cb_checkbox = 2131886391;
  public static final int cb_choose = 2131886392;
  public static final int cb_confirm_transaction = 2131886393;
  public static final int cb_detect_bank = 2131886394;
  public static final int cb_detect_otp = 2131886395;
  public static final int cb_enter_caps_otp = 2131886396;
  public static final int cb_enter_manually = 2131886397;
  public static final int cb_enter_otp = 2131886398;
  public static final int cb_enter_otp_c = 2131886399;
  public static final int cb_enter_pin = 2131886400;
  public static final int cb_error = 2131886401;
  public static final int cb_error_title = 2131886402;
  public static final int cb_fill_otp = 2131886403;
  public static final int cb_find_new_otp = 2131886404;
  public static final int cb_find_otp = 2131886405;
  public static final int cb_hide = 2131886406;
  /**
   * Java names are case-sensitive, so this field and cb_incorrect_otp_e below are separate
   * members, each with its own number.
   */
  public static final int cb_incorrect_OTP_2 = 2131886407;
  public static final int cb_incorrect_otp_e = 2131886408;
  public static final int cb_incorrect_password = 2131886409;
  public static final int cb_incorrect_pin = 2131886410;
  public static final int cb_init = 2131886411;
  public static final int cb_invalid_vpa = 2131886412;
  public static final int cb_nb_image = 2131886413;
  public static final int cb_no_internet = 2131886414;
  public static final int cb_no_internet_error = 2131886415;
  public static final int cb_otp = 2131886416;
  public static final int cb_otp_received = 2131886417;
  public static final int cb_password = 2131886418;
  public static final int cb_password_value = 2131886419;
  public static final int cb_payu_icon = 2131886420;
  public static final int cb_payu_response = 2131886421;
  public static final int cb_payu_review_order = 2131886422;
  public static final int cb_pin = 2131886423;
  public static final int cb_please_wait = 2131886424;
  public static final int cb_populate_user_id = 2131886425;
  public static final int cb_powered_by = 2131886426;
  public static final int cb_process_otp = 2131886427;
  public static final int cb_process_request = 2131886428;
  public static final int cb_pwd_btn = 2131886429;
  public static final int cb_receive_sms = 2131886430;
  public static final int cb_regen_otp = 2131886431;
  public static final int cb_regenerate = 2131886432;
  public static final int cb_regenerate_otp = 2131886433;
  public static final int cb_regenerate_otp_text = 2131886434;
  public static final int cb_register = 2131886435;
  public static final int cb_register_for_pin = 2131886436;
  public static final int cb_register_option = 2131886437;
  public static final int cb_registeration_detail = 2131886438;
  public static final int cb_remember_user = 2131886439;
  public static final int cb_result = 2131886440;
  public static final int cb_resuming_transaction = 2131886441;
  public static final int cb_retry = 2131886442;
  public static final int cb_retry_otp = 2131886443;
  public static final int cb_retry_restart = 2131886444;
  public static final int cb_retry_transaction = 2131886445;
  public static final int cb_review_order = 2131886446;
  public static final int cb_show_password = 2131886447;
  public static final int cb_skip_screen = 2131886448;
  public static final int cb_slow_internet_confirmation = 2131886449;
  public static final int cb_slownetwork_status = 2131886450;
  public static final int cb_sms_otp = 2131886451;
  public static final int cb_snooze = 2131886452;
  public static final int cb_snooze_cookie = 2131886453;
  public static final int cb_snooze_network_down_message = 2131886454;
  public static final int cb_snooze_network_error = 2131886455;
  public static final int cb_snooze_payuid = 2131886456;
  public static final int cb_snooze_phpsessid = 2131886457;
  public static final int cb_snooze_retry_anyway = 2131886458;
  public static final int cb_snooze_slow_user_warning = 2131886459;
  public static final int cb_snooze_slow_user_warning_header = 2131886460;
  public static final int cb_snooze_try_later = 2131886461;
  public static final int cb_snooze_verify_api_status = 2131886462;
  public static final int cb_toggle_field = 2131886463;
  public static final int cb_top_arrow = 2131886464;
  public static final int cb_transaction_failed = 2131886465;
  public static final int cb_transaction_failed_debited = 2131886466;
  public static final int cb_transaction_failed_retry = 2131886467;
  public static final int cb_transaction_failed_title = 2131886468;
  public static final int cb_transaction_paused = 2131886469;
  public static final int cb_transaction_state_unknown = 2131886470;
  public static final int cb_transaction_status = 2131886471;
  public static final int cb_transaction_success_msg = 2131886472;
  /**
   * Callers must spell this name exactly as it stands; its number 2131886473 is one above
   * cb_transaction_success_msg, and the two are distinct fields.
   */
  public static final int cb_transaction_sucess = 2131886473;
  public static final int cb_transaction_verified = 2131886474;
  public static final int cb_try_later = 2131886475;
  public static final int cb_use_sms_otp = 2131886476;
  public static final int cb_user_input_confirm_transaction = 2131886477;
  public static final int cb_verify = 2131886478;
  public static final int cb_verify_and_proceed = 2131886479;
  public static final int cb_verify_message_received = 2131886480;
  public static final int cb_waiting_for_otp = 2131886481;
  /**
   * Another unbroken run starts here: 2131886542 through 2131886559 covers these 18 consecutive
   * names, after a gap above that leaves 2131886482 through 2131886541 unused.
   */
  public static final int common_google_play_services_enable_button = 2131886542;
  public static final int common_google_play_services_enable_text = 2131886543;
  public static final int common_google_play_services_enable_title = 2131886544;
  public static final int common_google_play_services_install_button = 2131886545;
  public static final int common_google_play_services_install_text = 2131886546;
  public static final int common_google_play_services_install_title = 2131886547;
  public static final int common_google_play_services_notification_channel_name = 2131886548;
  public static final int common_google_play_services_notification_ticker = 2131886549;
  public static final int common_google_play_services_unknown_issue = 2131886550;
  public static final int common_google_play_services_unsupported_text = 2131886551;
  public static final int common_google_play_services_update_button = 2131886552;
  public static final int common_google_play_services_update_text = 2131886553;
  public static final int common_google_play_services_update_title = 2131886554;
  public static final int common_google_play_services_updating_text = 2131886555;
  public static final int common_google_play_services_wear_update_text = 2131886556;
  public static final int common_open_on_phone = 2131886557;
  public static final int common_signin_button_text = 2131886558;
  public static final int common_signin_button_text_long = 2131886559;
  /**
   * The numbers jump from 2131886559 to 2131887591 here, and from this field on the values are
   * widely spaced, e.g. 2131887591 then 2131887610, so neighbouring fields here never differ by
   * one.
   */
  public static final int hello_blank_fragment = 2131887591;
  public static final int hint_vpa = 2131887610;
  public static final int internet_restored = 2131887630;
  public static final int order_information = 2131887876;
  public static final int proceed_to_pay = 2131887965;
  public static final int redirect_back_to_merchant = 2131888022;
  public static final int resuming_your_transaction = 2131888055;
  public static final int search_menu_title = 2131888087;
  /**
   * Under character-code order "sp_" sorts before "status", and the numbers agree: 2131888149
   * here, then 2131888164 and 2131888165 for the two status fields below.
   */
  public static final int sp_internet_restored_ttl = 2131888149;
  public static final int status_bar_notification_info_overflow = 2131888164;
  public static final int status_unknown_redirect_to_merchant = 2131888165;
  public static final int surepay_js = 2131888189;
  public static final int text_or = 2131888226;
  public static final int upi_chooser_title = 2131888289;
  public static final int verify_vpa = 2131888308;
  /**
   * This is the largest number in the table, 2131888339, which is 15595308 below Integer.MAX_VALUE
   * (2147483647), so every field fits in a positive int and needs no long. Any field added after
   * it must keep the rising order to stay consistent with the rest.
   */
  public static final int vpa_title = 2131888339;
}
