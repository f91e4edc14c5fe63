/*
 * Runs a Razorpay checkout for one course order and returns its outcome to the calling activity.
 * onCreate reads the pre-transaction id, order id, amount and course detail from the intent, then
 * starts the payment if the network is up, or shows the error text if not. startPayment builds the
 * checkout options, shows the WebView the Razorpay client draws into, and opens checkout. Both the
 * success and error callbacks return RESULT_OK with "txnID" and "status" extras, so callers tell
 * the outcomes apart by whether txnID is empty.
 */
package com.renrolix.academy.app.Courses.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RazorPayMentActivity extends AppCompatActivity {
    /**
     * transactionId is filled from the payment id given to onPaymentSuccess.
     */
    public String preTransactionId = "", transactionId = "";
    public WebView webView;
    public TextView errorTV;
    public String orderId = "", amount = "", courseDetail = "";
    public String TAG = "HDFCPaymentActivity";
    public Razorpay razorpay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_hdfcpayment);

        // Runs before the intent is read, because both startPayment and the offline branch use
        // webView and errorTV.
        initViews();

        if (getIntent() != null) {
            preTransactionId = getIntent().getStringExtra("pre_transaction_id");
            orderId = getIntent().getStringExtra("order_id");
            amount = getIntent().getStringExtra("amount");
            courseDetail = getIntent().getStringExtra("course_detail");
            if (AppUtils2.isNetworkAvailable(this)) {
                startPayment();
            } else {
                webView.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {

        // The client is bound to this activity, and the WebView is attached to it a few lines
        // below.
        razorpay = new Razorpay(this, "YOUR_RAZORPAY_KEY_ID");

        webView = findViewById(R.id.payment_webview);
        errorTV = findViewById(R.id.errorTV);

        // Kept hidden until startPayment shows it, so the offline path shows only errorTV.
        webView.setVisibility(View.GONE);

        razorpay.setWebView(webView);


    }



    private void startPayment() {
        try {
            JSONObject options = new JSONObject();

            options.put("order_id", orderId);

            // The amount goes in exactly as the string received in the intent.
            options.put("amount", amount);
            options.put("name", getResources().getString(R.string.app_name));
            options.put("description", courseDetail);
            // When no user is stored, the email and contact prefill fields are sent as empty
            // strings.
            options.put("prefill[email]", AppPreferences.getInstance().getUser() != null ? AppPreferences.getInstance().getUser().getEmail() : "");
            options.put("prefill[contact]", AppPreferences.getInstance().getUser() != null ? AppPreferences.getInstance().getUser().getMobile() : "");
            // Attaches the pre-transaction id from the intent to the payment as a note.
            options.put("notes[transaction_id]", preTransactionId);

            webView.setVisibility(View.VISIBLE);

            razorpay.openCheckout(options, new PaymentResultListener() {
                @Override
                public void onPaymentSuccess(String s) {
                    transactionId = s;
                    Intent intent = new Intent();
                    intent.putExtra("txnID", s);
                    intent.putExtra("status", "Transaction Successful!");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onPaymentError(int code, String s) {
                    String description = "";

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        description = jsonObject.getJSONObject("error").getString("description");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        description = "Transaction Failed!";
                    }

                    Intent intent = new Intent();
                    intent.putExtra("txnID", "");
                    intent.putExtra("status", description);
                    // A failure also returns RESULT_OK; only the empty txnID marks it as failed.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super. The screen closes only if the user confirms, while choosing no
        // leaves checkout open.
        DialogUtils.showConfirmDialog(RazorPayMentActivity.this, "", "Do you want to cancel this transaction?", getResources().getString(R.string.yes), getResources().getString(R.string.no), false, new DialogUtils.ConfirmCallback() {
            @Override
            public void onConfirm() {

                if (razorpay != null) {
                    razorpay.onBackPressed();
                }
                // No setResult is called on this path, so the caller receives RESULT_CANCELED with
                // no data.
                supportFinishAfterTransition();
            }
        }, new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
