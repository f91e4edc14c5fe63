package app.payu.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.renrolix.academy.app.Model.User;
import com.payu.payuui.Activity.PayUBaseActivity;

import app.anim.AppPreferences;
import app.config.a_2;
import app.model.f_2;
import app.model.g_2;
import app.model.i_2;
import app.model.n_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import com.payu.india.Payu.Payu;

public class PayuCheckout {
    public static final String TAG = "PayuBiz";
    public Activity activity;
    public a_2 checksum;
    public String salt;
    public String transId;
    public f_2 mPaymentParams;
    public g_2 payuConfig;
    public String merchantKey = "YOUR_MERCHANT_KEY";
    public String userCredentials;
    public String HASH_URL = "";
    public User user;

    public PayuCheckout(Activity activity) {
        this.activity = activity;
        Payu.setInstance(activity);
        user = AppPreferences.getInstance().getUser();
        String description = "PayuMoney: " + activity + "  user : " + user;

    }

    /*
      Main method which fire the PayuCheckout
     */
    public void startPayment(String amount, String transactionId, String prodInfo) {


        userCredentials = "default";
        mPaymentParams = new f_2();
        payuConfig = new g_2();
        mPaymentParams.w("YOUR_PRIVATE_KEY"); // key
        mPaymentParams.c(amount);
        mPaymentParams.E(prodInfo);
        mPaymentParams.t(user.getName());
        mPaymentParams.p(user.getEmail());
        mPaymentParams.D(user.getMobile());
        mPaymentParams.R(transactionId);
        mPaymentParams.Q("https://dl.dropboxusercontent.com/s/rsyajmdygg50ug8/success.html");
        mPaymentParams.u("https://dl.dropboxusercontent.com/s/haywukd51v4bqlg/failure.html");
        mPaymentParams.S("udf1");
        mPaymentParams.T("udf2");
        mPaymentParams.U("udf3");
        mPaymentParams.V("udf4");
        mPaymentParams.W("udf5");


        mPaymentParams.X(userCredentials);

        // environment
        payuConfig.a(0);

        //fetch  hashes

        fetchHashes(mPaymentParams, "YOUR_MERCHANT_KEY");
    }

    public void fetchHashes(f_2 mPaymentParams, String salt) {
        i_2 payuHashes = new i_2();
        n_2 response = new n_2();

        if (checksum != null) {
            checksum = null;
        }
        checksum = new a_2();
        checksum.a(mPaymentParams.d());
        checksum.e(mPaymentParams.x());
        checksum.i(mPaymentParams.S());
        checksum.c(mPaymentParams.q());
        checksum.g(salt);
        checksum.f(mPaymentParams.F());
        checksum.d(mPaymentParams.u());
        checksum.j(mPaymentParams.T());
        checksum.k(mPaymentParams.U());
        checksum.l(mPaymentParams.V());
        checksum.m(mPaymentParams.W());
        checksum.n(mPaymentParams.X());

        // payment hash
        response = checksum.a();
        if (response.a() == 0) {
            payuHashes.s(response.b());
        }


        String credentials = mPaymentParams.Y() == null ? "default" : mPaymentParams.Y();
        String key = mPaymentParams.x();


        // payment related details
        response = requestCommand(key, "payment_related_details_for_mobile_sdk", credentials, salt);
        if (response != null && response.a() == 0) {
            payuHashes.t(response.b());
        }

        // vas
        response = requestCommand(key, "vas_for_mobile_sdk", "default", salt);
        if (response != null && response.a() == 0) {
            payuHashes.A(response.b());
        }

        // get merchant ibibo codes
        response = requestCommand(key, "get_merchant_ibibo_codes", "default", salt);
        if (response != null && response.a() == 0) {
            payuHashes.q(response.b());
        }

        if (!credentials.contentEquals("default")) {

            // get user card
            response = requestCommand(key, "get_user_cards", credentials, salt);
            if (response != null && response.a() == 0) {
                payuHashes.v(response.b());
            }

            // save user card
            response = requestCommand(key, "save_user_card", credentials, salt);
            if (response != null && response.a() == 0) {
                payuHashes.u(response.b());
            }

            // delete user card
            response = requestCommand(key, "delete_user_card", credentials, salt);
            if (response != null && response.a() == 0) {
                payuHashes.k(response.b());
            }

            // edit user card
            response = requestCommand(key, "edit_user_card", credentials, salt);
            if (response != null && response.a() == 0) {
                payuHashes.m(response.b());
            }
        }

        // calculate hash for check offer status
        if (mPaymentParams.C() != null) {
            response = requestCommand(key, "offer_key", mPaymentParams.C(), salt);
            if (response.a() == 0) {
                payuHashes.f(response.b());
            }
        }

        // check offer status
        if (mPaymentParams.C() != null) {
            response = requestCommand(key, "check_offer_status", mPaymentParams.C(), salt);
            if (response != null && response.a() == 0) {
                payuHashes.f(response.b());
            }
        }
        launchPayUActivity(payuHashes);
    }

    private n_2 requestCommand(String key, String command, String credentials, String salt) {

        n_2 response = null;

        if (checksum != null) {
            checksum = null;
        }
        checksum = new a_2();
        checksum.e(key);
        checksum.b(command);
        checksum.o(credentials);
        checksum.g(salt);

        response = checksum.a();

        return response;
    }


    public void requestHash(f_2 params) {
        StringBuffer reqBuffer = new StringBuffer();

        String field = "key";
        String value = params.x();
        reqBuffer.append(toFormField(field, value));
        field = "txnid";
        value = params.S();
        reqBuffer.append(toFormField(field, value));
        field = "amount";
        value = params.d();
        reqBuffer.append(toFormField(field, value));
        field = "productinfo";
        value = params.F();
        reqBuffer.append(toFormField(field, value));
        field = "firstname";
        value = params.u() == null ? "" : params.u();
        reqBuffer.append(toFormField(field, value));
        field = "email";
        value = params.q() == null ? "" : params.q();
        reqBuffer.append(toFormField(field, value));

        field = "udf1";
        value = params.T() == null ? "" : params.T();
        reqBuffer.append(toFormField(field, value));

        field = "udf2";
        value = params.U() == null ? "" : params.U();
        reqBuffer.append(toFormField(field, value));

        field = "udf3";
        value = params.V() == null ? "" : params.V();
        reqBuffer.append(toFormField(field, value));

        field = "udf4";
        value = params.W() == null ? "" : params.W();
        reqBuffer.append(toFormField(field, value));

        field = "udf5";
        value = params.X() == null ? "" : params.X();
        reqBuffer.append(toFormField(field, value));
        field = "user_credentials";
        value = params.Y() == null ? "default" : params.Y();
        reqBuffer.append(toFormField(field, value));

        if (params.C() != null) {
            field = "offer_key";
            value = params.C();
            reqBuffer.append(toFormField(field, value));
        }

        String str = reqBuffer.charAt(reqBuffer.length() - 1) == '&' ? reqBuffer.substring(0, reqBuffer.length() - 1).toString() : reqBuffer.toString();

        new HashFetchTask().execute(str); // async task to get hash values
    }

    public String toFormField(String key, String value) {
        return key + "=" + value + "&";
    }

    public void launchPayUActivity(i_2 payuHashes) {
        Intent intent = new Intent(activity, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("salt", "YOUR_MERCHANT_KEY");
        intent.putExtra("payu_hashes", payuHashes);
        activity.startActivityForResult(intent, 100);
    }


    public class HashFetchTask extends AsyncTask<String, String, i_2> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        public i_2 doInBackground(String... strings) {
            String key;
            i_2 payuHashes = new i_2();
            try {
                URL url = new URL("https://payu.herokuapp.com/get_hash");
                byte[] postParamsByte = strings[0].getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);

                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new
                        JSONObject(responseStringBuffer.toString());
                String description = "doInBackground: " + response;


                Iterator<String> nextKey = response.keys();

                while (nextKey.hasNext()) {
                    key = nextKey.next();
                    switch (key) {
                        case "payment_hash":
                            payuHashes.s(response.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.A(response.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.t(response.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.k(response.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.v(response.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.m(response.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.u(response.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.f(response.getString(key));
                            break;
                    }
                }
                return payuHashes;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return payuHashes;
        }

        @Override
        public void onPostExecute(i_2 payuHashes) {
            super.onPostExecute(payuHashes);
            progressDialog.dismiss();
            if (payuHashes != null)
                launchPayUActivity(payuHashes);
        }
    }

}
