/*
 * Runs a payment inside a WebView. onCreate reads the order id and amount from the launching
 * intent and asks the app server for an RSA key; a usable key starts RenderViewTask. That task
 * encrypts the amount and currency in the background, then posts the merchant fields and the
 * encrypted value to the gateway. When a loaded URL holds "/process_status", injected JavaScript
 * hands the page HTML to processHTML, which returns a status text and tracking id through
 * setResult and finishes. rsaKey, encRequest, the transaction fields and progressDialog are shared
 * by these callbacks, so the key must exist before the task runs.
 */
package com.renrolix.academy.app.Courses.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import app.course.payment.CcavenueCrypto;
import app.course.payment.PaymentUtils;
import app.course.curriculum.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The caller should start this activity for a result and read the "txnID" and "status" extras from
 * the returned intent.
 */
public class CCavenueWebViewActivity extends AppCompatActivity {

    // Merchant Access Code . Please put here your Access Code generated from your CC Avenue Account
    public String accessCode = "YOUR_ACCESS_CODE";
    // Merchant ID . Please put here your Merchant Id generated from your CC Avenue Account
    public String merchantId = "YOUR_MERCHANT_ID";

    /**
     * Read from the "pre_transaction_id" extra and sent as order_id both in the key request and in
     * the gateway post; if it is missing, onCreate starts nothing.
     */
    public String preTransactionId;

    // Encrypted merchant request, sent as enc_val
    public String encRequest;
    // RSA key fetched from the server, used to encrypt the request
    public String rsaKey;
    /**
     * Stays "" unless a success page yields a tracking_id row, so a declined, cancelled or unknown
     * outcome returns "" as txnID.
     */
    public String postTransactionId = "";
    /**
     * Filled from the bank_ref_no row on success only, as json_payment is from the page text;
     * neither of them goes into the result intent.
     */
    public String bankref = "";
    public String json_payment = "";

    public String courseId;
    /**
     * Amount string from the "amount" extra, put into the encrypted request with the currency
     * fixed to INR.
     */
    public String amount;

    /**
     * One loading dialog shared by the key request, RenderViewTask and every page load: each page
     * start shows it and each page finish hides it.
     */
    public LoadingDialog progressDialog;
    public ApiRequester progressHelper;

    /**
     * Encrypts the request off the main thread, then sets up the WebView and posts to the gateway
     * on the main thread; it reads rsaKey and amount, so it is started only from a key callback.
     */
    public class RenderViewTask extends AsyncTask<Void, Void, Void> {
        public RenderViewTask() {
        }

        public Void doInBackground(Void... voidArr) {
            // Encryption is skipped when the key is empty or holds "ERROR" anywhere, a wider test
            // than the "!ERROR!" check in the callbacks; encRequest then keeps whatever it held
            // before.
            if (!PaymentUtils.toSafeString(rsaKey).equals("")) {
                if (PaymentUtils.toSafeString(rsaKey).toString().indexOf("ERROR") == -1) {
                    StringBuffer stringBuffer = new StringBuffer("");
                    stringBuffer.append(PaymentUtils.formatParam("amount", amount));
                    stringBuffer.append(PaymentUtils.formatParam("currency", "INR"));
                    // The last character of the joined amount and currency parameters is cut off
                    // before they are encrypted with the RSA key.
                    encRequest = CcavenueCrypto.encrypt(stringBuffer.substring(0, stringBuffer.length() - 1), rsaKey);
                }
            }
            return null;
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            progressDialog.dismiss();
            final WebView webView = findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            // JavaScript is needed both by the gateway pages and by the injected call to
            // window.HTMLOUT set up below.
            settings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Object() {


                // Called from page JavaScript through the HTMLOUT bridge on a WebView worker
                // thread, not the main thread. Tests run in order: any "Failure" text means
                // declined even if "Success" also appears, then "Success", then "Aborted", else
                // the status is unknown.
                @JavascriptInterface
                public void processHTML(String str) {
                    String str2;

                    if (str.indexOf("Failure") != -1) {
                        str2 = "Transaction Declined!";
                    } else if (str.indexOf("Success") != -1) {
                        try {
                            Document parse = Jsoup.parse(str);
                            // Expects the first table's second row to be tracking_id and its third
                            // row bank_ref_no, each value in the second cell; a missing table, row
                            // or cell throws, is printed, and the result is still reported as
                            // successful.
                            Elements order_info = parse.select("table").get(0).select("tr");
                            Elements tds1 = order_info.get(1).select("td");
                            if (tds1.get(0).text().equals("tracking_id")) {
                                postTransactionId = tds1.get(1).text();
                            }
                            tds1 = order_info.get(2).select("td");
                            if (tds1.get(0).text().equals("bank_ref_no")) {
                                bankref = tds1.get(1).text();
                            }
                            json_payment = parse.text();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        str2 = "Transaction Successful!";
                    } else {
                        str2 = str.indexOf("Aborted") != -1 ? "Transaction Cancelled!" : "Status Not Known!";
                    }

                    // Every branch ends here with RESULT_OK, so the caller has to read "status",
                    // not the result code, to tell the outcomes apart.
                    Intent intent = new Intent();
                    intent.putExtra("txnID", postTransactionId);
                    intent.putExtra("status", str2);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, "HTMLOUT");
            webView.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                    super.onPageStarted(webView, str, bitmap);
                    progressDialog.show();
                }

                public void onPageFinished(WebView webView, String str) {
                    super.onPageFinished(webView, str);
                    progressDialog.dismiss();
                    // Both redirect_url and cancel_url below point at the process_status endpoint,
                    // so this match catches every finished transaction; the script wraps the html
                    // element's innerHTML in a head tag and passes it to processHTML.
                    if (str.indexOf("/process_status") != -1) {
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }
            });
            // Builds a form body of six fields with each value URL-encoded as UTF-8, so that
            // characters such as "&" or "=" become %26 and %3D and cannot split a field; the
            // encrypted request travels as enc_val.
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("access_code");

                sb.append("=");
                sb.append(URLEncoder.encode(accessCode, "UTF-8"));
                sb.append("&");
                sb.append("merchant_id");
                sb.append("=");
                sb.append(URLEncoder.encode(merchantId, "UTF-8"));
                sb.append("&");
                sb.append("order_id");
                sb.append("=");
                sb.append(URLEncoder.encode(preTransactionId, "UTF-8"));
                sb.append("&");
                sb.append("redirect_url");
                sb.append("=");
                sb.append(URLEncoder.encode("https://application.coachingapp.example/index.php/data_model/payment_request/process_status", "UTF-8"));
                sb.append("&");
                sb.append("cancel_url");
                sb.append("=");
                sb.append(URLEncoder.encode("https://application.coachingapp.example/index.php/data_model/payment_request/process_status", "UTF-8"));
                sb.append("&");
                sb.append("enc_val");
                sb.append("=");
                sb.append(URLEncoder.encode(encRequest, "UTF-8"));
                // getBytes uses the default charset, which leaves the already percent-encoded
                // ASCII body unchanged.
                webView.postUrl("https://secure.ccavenue.com/transaction/initTrans", sb.toString().getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks the app server for the RSA key, posting access_code and order_id as form fields with
     * the stored jwt header; the key is read from the JSON "data" field of the reply.
     */
    public void fetchRsaFromServer(final String accessCode, final String orderId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://application.coachingapp.example/index.php/data_model/payment_request/get_rsa",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // A null or empty body shows "No response"; a key holding "!ERROR!" is
                        // shown as the error text itself; only otherwise does RenderViewTask
                        // start.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                rsaKey = jsonObject.getString("data");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (rsaKey.contains("!ERROR!")) {
                                showError(rsaKey);
                            } else {
                                new RenderViewTask().execute();
                            }
                        } else {
                            showError("No response");
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only hides the loading dialog here.
                        progressDialog.dismiss();

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", accessCode);
                params.put("order_id", orderId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                // The jwt value is read from AppPreferences, where other code stores it.
                headers.put("jwt", AppPreferences.getInstance().getString("jwt"));
                return headers;
            }
        };
        // Each attempt may take 30000 ms, with Volley's default retry count and backoff
        // multiplier; a new request queue is built on every call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(CCavenueWebViewActivity.this);
        queue.add(stringRequest);
    }

    /**
     * Asks the gateway itself for the key: the raw response body is taken as the key, no jwt
     * header is sent, and failures appear as a toast with the error text.
     */
    public void fetchRsaFromCcavenue(final String accessCode, final String orderId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://secure.ccavenue.com/transaction/jsp/GetRSA.jsp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.equals("")) {
                            rsaKey = response;
                            if (rsaKey.contains("!ERROR!")) {
                                showError(rsaKey);
                            } else {
                                new RenderViewTask().execute();
                            }
                        } else {
                            showError("No response");
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(CCavenueWebViewActivity.this, error.toString(), Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", accessCode);
                params.put("order_id", orderId);

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Volley.newRequestQueue(CCavenueWebViewActivity.this);
        queue.add(stringRequest);
    }

    /**
     * The OK button closes the activity without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    public void showError(String msg) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Error!!!");

        // The regex matches a newline character, so a multi-line error message is joined into a
        // single line.
        if (msg.contains("\n")) {
            msg = msg.replaceAll("\\\n", "");
        }

        alert.setMessage(msg);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CCavenueWebViewActivity.this.finish();
            }
        });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back only asks for confirmation: Yes finishes with no result set, so the caller gets
        // RESULT_CANCELED, and No leaves the page as it is; the WebView's own history is never
        // stepped back.
        DialogUtils.showConfirmDialog(this, "", "Do you want to cancel this transaction?", getResources().getString(R.string.yes), getResources().getString(R.string.no),
                false, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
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
        // The locale is applied again on every resume, not only in onCreate.
        AppUtils2.applyLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_web_view);
        // The dialog has to exist before any request or task starts, since their callbacks show
        // and dismiss it.
        progressDialog = new LoadingDialog(this);

        preTransactionId = getIntent().getStringExtra("pre_transaction_id");
        courseId = getIntent().getStringExtra("course_id");
        amount = getIntent().getStringExtra("amount");
        // Without an order id no key is requested, so the WebView never loads a page.
        if (preTransactionId != null) {
            fetchRsaFromServer(accessCode, preTransactionId);

        }

    }


}
