// Stand-in for Razorpay's custom-checkout client (com.razorpay.Razorpay), which no package registry
// serves (the served checkout package has only its listener). Razorpay is a billing service and is
// not rebuilt here: every checkout answers that the payment was cancelled, unless a test has called
// payNext first.
package com.razorpay;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class Razorpay {

    private static String nextPaymentId;

    public Razorpay(Activity activity, String keyId) {
    }

    /** For tests only: the next checkout succeeds with this payment id. */
    public static void payNext(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void setWebView(WebView webView) {
    }

    public void openCheckout(JSONObject options, PaymentResultListener listener) {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        if (paymentId != null) {
            listener.onPaymentSuccess(paymentId);
        } else {
            listener.onPaymentError(0, "{\"error\":{\"description\":\"Payment cancelled by user\"}}");
        }
    }

    public void onBackPressed() {
    }
}
