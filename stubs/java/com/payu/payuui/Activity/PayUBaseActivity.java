// Stand-in for the checkout screen of PayU's payment UI (com.payu.payuui), which no package
// registry serves. PayU is a billing service and is not rebuilt here: the screen answers at once
// that the payment failed, unless a test has called payNext first. Its answer is the gateway's
// JSON under "payu_response".
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUBaseActivity extends Activity {

    private static String nextPaymentId;

    /** For tests only: the next payment succeeds with this payment id. */
    public static void payNext(String paymentId) {
        nextPaymentId = paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentParams params = (PaymentParams) getIntent().getSerializableExtra("payment_params");
        JSONObject response = new JSONObject();
        try {
            response.put("txnid", params == null ? "" : params.getTxnId());
            response.put("status", nextPaymentId != null ? "success" : "failure");
            response.put("mihpayid", nextPaymentId == null ? "" : nextPaymentId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        nextPaymentId = null;
        setResult(RESULT_OK, new Intent().putExtra("payu_response", response.toString()));
        finish();
    }
}
