// Stand-in for the PayUmoney SDK's checkout screen (see PayUmoneyFlowManager): it answers at once,
// cancelled, or paid when a test has called PayUmoneyFlowManager.payNext.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;

public class PayUmoneyCheckout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String paymentId = PayUmoneyFlowManager.nextPaymentId;
        PayUmoneyFlowManager.nextPaymentId = null;
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            String payuResponse = "{\"status\":0,\"message\":\"success\",\"result\":{\"paymentId\":\"" + paymentId + "\"}}";
            setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                    new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, payuResponse, "Payment successful")));
        }
        finish();
    }
}
