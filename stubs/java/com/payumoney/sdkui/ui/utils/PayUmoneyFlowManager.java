// Stand-in for the PayUmoney Plug-n-Play SDK's flow manager, which no package registry serves.
// PayUmoney is a billing service and is not rebuilt here: the flow opens PayUmoneyCheckout, which
// answers at once that the payment was cancelled, unless a test has called payNext first.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import app.view.ids.PaymentCallbacks;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "transaction_response";

    static String nextPaymentId;

    /** For tests only: the next payment succeeds with this payment id. */
    public static void payNext(String paymentId) {
        nextPaymentId = paymentId;
    }

    /** Opens the checkout for the params; its answer comes to activity's onActivityResult. */
    public static void startPayUMoneyFlow(PaymentCallbacks.PayUPaymentParams params, Activity activity, int theme, boolean overrideResult) {
        activity.startActivityForResult(new Intent(activity, PayUmoneyCheckout.class), REQUEST_CODE_PAYMENT);
    }
}
