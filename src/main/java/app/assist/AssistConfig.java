/*
 * Holds fixed endpoint strings, preference and key names and a JavaScript interface name as static
 * constants, plus one mutable switch that getAssistJsonUrl reads to choose between a primary and a
 * backup JSON address; nothing here does I/O.
 */
package app.assist;

public class AssistConfig {
    public static final String assistJsonUrl = "http://easypay.paytm.in/easyPayWebNew/paytmAssist.json";
    public static final String assistJsonBackupUrl = "http://easypay.paytm.in/easyPayWebNew/paytmAssist.json";
    public static final String submitUrl = "https://securegw.paytm.in/merchant-settlement-service/paytmAssist/submit";
    public static final String enableUrl = "https://securegw.paytm.in/merchant-settlement-service/paytmAssist/enable";
    public static final String jsInterfaceName = "JsInterfaceString";
    public static final String netBankingPrefName = "netBankingPref";
    public static final String userIdPrefName = "useridPref";
    public static final String bankPrefName = "bankpref";
    public static final String userIdNetBankKey = "USER_ID_NET_BANK_KEY";
    /**
     * Mutable and shared across the process; once set to true, later getAssistJsonUrl calls return
     * assistJsonBackupUrl.
     */
    public static boolean assistFlag = false;
    public static final boolean enabledFlag = false;

    public static String getAssistJsonUrl() {
        // Both candidate fields hold the same string, so the returned value is identical whichever
        // way assistFlag is set.
        return assistFlag ? assistJsonBackupUrl : assistJsonUrl;
    }
}
