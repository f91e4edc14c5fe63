/*
 * Shared string values for event names, a log tag, key prefixes and a received marker; they are
 * static but not final.
 */
package app.network;

public class EventNames {
    public static String snoozeBackwardWindowAction = "snooze_backward_window_action";
    public static String snoozeBackwardSmsReceivedAction = "snooze_backward_window_sms_received";
    public static String customBrowserTag = "NB_CUSTOM_BROWSER";
    public static String buttonClickPrefix = "button_click_";
    public static String rememberLoginPrefix = "nb_remember_login_";
    public static String checkboxInitStateKey = "nb_checkbox_init_state";
    public static String receivedValue = "received";
}
