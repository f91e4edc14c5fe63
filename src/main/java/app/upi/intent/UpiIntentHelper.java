package app.upi.intent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.payu.custombrowser.upiintent.Payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpiIntentHelper {

    /**
     * Only two cases can give true. The first needs the device SDK at or above the payment's
     * minimum and its package installed, since getPackageInfo throws NameNotFoundException
     * otherwise. GENERIC_INTENT is always available, and any other constant gives false.
     */
    public boolean isPaymentAppAvailable(Context context, Payment payment){
        boolean available = false;
        switch(payment){
            case TEZ:
                if (Build.VERSION.SDK_INT >= payment.getMinSdk()) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        pm.getPackageInfo(payment.getPackageName(), 0);
                        available = true;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                break;
            case GENERIC_INTENT:
                available = true;
                break;
        }

        return available;
    }

    // value of the given key in an '&'-separated "key=value" string, or "" if absent
    public String getQueryParam(String queryString, String field) {
        String[] params = queryString.split("&");
        for (String param: params) {
            String[] componenets = param.split("=");
            // Keys match ignoring case and the first match wins: "a=1&Bankcode=X" with field
            // "bankcode" gives "X". Only the text between the first and second '=' is kept, so
            // "k=a=b" gives "a", and a bare "k=" is skipped.
            if (componenets.length >= 2 && field.equalsIgnoreCase(componenets[0])) {
                return componenets[1];
            }
        }
        return "";
    }

    public Payment parsePaymentFromUrl(String url) {

        if (url != null){
            // Only the part after the first '?' is split, so the first key is the first
            // parameter name.
            String bankcode = getQueryParam(url.substring(url.indexOf('?') + 1), "bankcode");

            // Returns null when no Payment name matches, ignoring case, or when the url is null.
            for (Payment payment : Payment.values()) {
                if (payment.getPaymentName().equalsIgnoreCase(bankcode)) {
                    return payment;
                }
            }
        }
        return null;
    }

    public String buildUpiUri(String payeeVpa, String payeeName, String amount, String txnId,
                              String txnRef){
        // Fields go in the order pa, pn, am, tr, tid, each value URI-encoded, so a payee name "A
        // B" becomes pn=A%20B.
        String str = "upi://pay?";
        str = str + "pa" + "=" + Uri.encode(payeeVpa) + "&";
        str = str + "pn" + "=" + Uri.encode(payeeName) + "&";
        str = str + "am" + "=" + Uri.encode(amount) + "&";
        str = str + "tr" + "=" + Uri.encode(txnRef) + "&";
        str = str + "tid" + "=" + Uri.encode(txnId);

        return str;
    }

    public static boolean matchesPattern(String val, String strPattern) {
        if (TextUtils.isEmpty(val))
            return false;
        // The pattern is compiled on every call and must match the whole trimmed value; null or
        // empty input returns false before compiling.
        Pattern pattern  = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(val.trim());
        return matcher.matches();
    }
}
