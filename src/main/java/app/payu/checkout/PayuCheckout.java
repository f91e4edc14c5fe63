/*
 * Builds PayU checkout parameters for the stored user, produces the hashes the PayU SDK needs, and
 * opens its payment screen. startPayment fills mPaymentParams and payuConfig, then fetchHashes
 * computes every hash on the device through PayUChecksum and calls launchPayUActivity. requestHash
 * is a second route: it form-encodes the same parameters and hands them to HashFetchTask, which
 * posts them off the UI thread, parses the JSON hashes and then launches the same activity. Both
 * routes end in launchPayUActivity, which reads the mPaymentParams and payuConfig fields, so
 * startPayment must have set them first.
 */
package app.payu.checkout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.renrolix.academy.app.Model.User;
import com.payu.payuui.Activity.PayUBaseActivity;

import app.anim.AppPreferences;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PostData;
import com.payu.india.Payu.PayUChecksum;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
    /**
     * Shared by fetchHashes and requestCommand; each replaces it with a new PayUChecksum before
     * use, so no input from an earlier hash carries over.
     */
    public PayUChecksum checksum;
    public String salt;
    public String transId;
    public PaymentParams mPaymentParams;
    public PayuConfig payuConfig;
    public String merchantKey = "YOUR_MERCHANT_KEY";
    public String userCredentials;
    public String HASH_URL = "";
    /**
     * Read once at construction; startPayment dereferences it for name, email and phone, so a user
     * must already be stored in AppPreferences.
     */
    public User user;

    /**
     * Payu.setInstance runs here so the SDK is bound to the activity before startPayment builds
     * any checksum.
     */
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


        // Because this is always "default", fetchHashes skips the four stored-card hashes when
        // reached through startPayment.
        userCredentials = "default";
        mPaymentParams = new PaymentParams();
        payuConfig = new PayuConfig();
        mPaymentParams.setKey("YOUR_PRIVATE_KEY"); // key
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(prodInfo);
        mPaymentParams.setFirstName(user.getName());
        mPaymentParams.setEmail(user.getEmail());
        mPaymentParams.setPhone(user.getMobile());
        mPaymentParams.setTxnId(transactionId);
        mPaymentParams.setSurl("https://dl.dropboxusercontent.com/s/rsyajmdygg50ug8/success.html");
        mPaymentParams.setFurl("https://dl.dropboxusercontent.com/s/haywukd51v4bqlg/failure.html");
        mPaymentParams.setUdf1("udf1");
        mPaymentParams.setUdf2("udf2");
        mPaymentParams.setUdf3("udf3");
        mPaymentParams.setUdf4("udf4");
        mPaymentParams.setUdf5("udf5");


        // Everything after this point runs synchronously on the caller's thread, and fetchHashes
        // ends by starting the PayU activity.
        mPaymentParams.setUserCredentials(userCredentials);

        // environment
        payuConfig.setEnvironment(0);

        //fetch  hashes

        fetchHashes(mPaymentParams, "YOUR_MERCHANT_KEY");
    }

    /**
     * Computes each hash locally and collects them in a PayuHashes, which is passed straight to
     * launchPayUActivity. The second argument is used as the checksum salt for every hash. A hash
     * whose PostData code is not 0 is simply left unset, so the launch still happens with whatever
     * hashes succeeded.
     */
    public void fetchHashes(PaymentParams mPaymentParams, String salt) {
        PayuHashes payuHashes = new PayuHashes();
        PostData response = new PostData();

        if (checksum != null) {
            checksum = null;
        }
        // The payment hash covers amount, key, txnid, email, product info, first name and udf1 to
        // udf5, so all of them must already be set on mPaymentParams.
        checksum = new PayUChecksum();
        checksum.setAmount(mPaymentParams.getAmount());
        checksum.setKey(mPaymentParams.getKey());
        checksum.setTxnid(mPaymentParams.getTxnId());
        checksum.setEmail(mPaymentParams.getEmail());
        checksum.setSalt(salt);
        checksum.setProductinfo(mPaymentParams.getProductInfo());
        checksum.setFirstname(mPaymentParams.getFirstName());
        checksum.setUdf1(mPaymentParams.getUdf1());
        checksum.setUdf2(mPaymentParams.getUdf2());
        checksum.setUdf3(mPaymentParams.getUdf3());
        checksum.setUdf4(mPaymentParams.getUdf4());
        checksum.setUdf5(mPaymentParams.getUdf5());

        // payment hash
        response = checksum.getHash();
        // Code 0 is the only result treated as success; the result string is the hash itself.
        if (response.getCode() == 0) {
            payuHashes.setPaymentHash(response.getResult());
        }


        // A null credential is treated as "default", which matches requestHash and decides below
        // whether card hashes are built.
        String credentials = mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials();
        String key = mPaymentParams.getKey();


        // payment related details
        response = requestCommand(key, "payment_related_details_for_mobile_sdk", credentials, salt);
        // requestCommand returns whatever getHash gives, so the null check guards each result
        // before its code is read.
        if (response != null && response.getCode() == 0) {
            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(response.getResult());
        }

        // vas
        response = requestCommand(key, "vas_for_mobile_sdk", "default", salt);
        if (response != null && response.getCode() == 0) {
            payuHashes.setVasForMobileSdkHash(response.getResult());
        }

        // get merchant ibibo codes
        response = requestCommand(key, "get_merchant_ibibo_codes", "default", salt);
        if (response != null && response.getCode() == 0) {
            payuHashes.setMerchantIbiboCodesHash(response.getResult());
        }

        // Stored-card hashes are per user, so they are built only for real credentials; with
        // "default" these four slots stay empty.
        if (!credentials.contentEquals("default")) {

            // get user card
            response = requestCommand(key, "get_user_cards", credentials, salt);
            if (response != null && response.getCode() == 0) {
                payuHashes.setStoredCardsHash(response.getResult());
            }

            // save user card
            response = requestCommand(key, "save_user_card", credentials, salt);
            if (response != null && response.getCode() == 0) {
                payuHashes.setSaveCardHash(response.getResult());
            }

            // delete user card
            response = requestCommand(key, "delete_user_card", credentials, salt);
            if (response != null && response.getCode() == 0) {
                payuHashes.setDeleteCardHash(response.getResult());
            }

            // edit user card
            response = requestCommand(key, "edit_user_card", credentials, salt);
            if (response != null && response.getCode() == 0) {
                payuHashes.setEditCardHash(response.getResult());
            }
        }

        // calculate hash for check offer status
        if (mPaymentParams.getOfferKey() != null) {
            // This block and the next both write setCheckOfferStatusHash, so when both succeed the
            // check_offer_status result is the one kept.
            response = requestCommand(key, "offer_key", mPaymentParams.getOfferKey(), salt);
            if (response.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(response.getResult());
            }
        }

        // check offer status
        if (mPaymentParams.getOfferKey() != null) {
            response = requestCommand(key, "check_offer_status", mPaymentParams.getOfferKey(), salt);
            if (response != null && response.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(response.getResult());
            }
        }
        // Called even if some hashes failed; PayuHashes may be partly filled.
        launchPayUActivity(payuHashes);
    }

    /**
     * Builds a command hash from key, command name, one variable and salt, replacing the shared
     * checksum field. For example, command "vas_for_mobile_sdk" with var1 "default" hashes just
     * those two strings together with key and salt.
     */
    private PostData requestCommand(String key, String command, String credentials, String salt) {

        PostData response = null;

        if (checksum != null) {
            checksum = null;
        }
        checksum = new PayUChecksum();
        checksum.setKey(key);
        checksum.setCommand(command);
        checksum.setVar1(credentials);
        checksum.setSalt(salt);

        response = checksum.getHash();

        return response;
    }


    /**
     * Serialises the payment fields into a URL-encoded form body and starts HashFetchTask to fetch
     * the hashes from a server instead of computing them here. The parameter is used only for the
     * body; the activity launched afterwards still reads the mPaymentParams and payuConfig fields.
     */
    public void requestHash(PaymentParams params) {
        StringBuffer reqBuffer = new StringBuffer();

        String field = "key";
        String value = params.getKey();
        reqBuffer.append(toFormField(field, value));
        field = "txnid";
        value = params.getTxnId();
        reqBuffer.append(toFormField(field, value));
        field = "amount";
        value = params.getAmount();
        reqBuffer.append(toFormField(field, value));
        field = "productinfo";
        value = params.getProductInfo();
        reqBuffer.append(toFormField(field, value));
        field = "firstname";
        // Optional fields are sent as empty strings rather than skipped, so the server always
        // receives the same field list.
        value = params.getFirstName() == null ? "" : params.getFirstName();
        reqBuffer.append(toFormField(field, value));
        field = "email";
        value = params.getEmail() == null ? "" : params.getEmail();
        reqBuffer.append(toFormField(field, value));

        field = "udf1";
        value = params.getUdf1() == null ? "" : params.getUdf1();
        reqBuffer.append(toFormField(field, value));

        field = "udf2";
        value = params.getUdf2() == null ? "" : params.getUdf2();
        reqBuffer.append(toFormField(field, value));

        field = "udf3";
        value = params.getUdf3() == null ? "" : params.getUdf3();
        reqBuffer.append(toFormField(field, value));

        field = "udf4";
        value = params.getUdf4() == null ? "" : params.getUdf4();
        reqBuffer.append(toFormField(field, value));

        field = "udf5";
        value = params.getUdf5() == null ? "" : params.getUdf5();
        reqBuffer.append(toFormField(field, value));
        field = "user_credentials";
        // Same "default" fallback as fetchHashes, keeping both routes consistent for users without
        // credentials.
        value = params.getUserCredentials() == null ? "default" : params.getUserCredentials();
        reqBuffer.append(toFormField(field, value));

        // offer_key is the only field left out entirely when absent.
        if (params.getOfferKey() != null) {
            field = "offer_key";
            value = params.getOfferKey();
            reqBuffer.append(toFormField(field, value));
        }

        // Every toFormField piece ends in '&' and "key" is always appended, so this trims the
        // trailing separator: "key=K&txnid=T&" becomes "key=K&txnid=T".
        String str = reqBuffer.charAt(reqBuffer.length() - 1) == '&' ? reqBuffer.substring(0, reqBuffer.length() - 1).toString() : reqBuffer.toString();

        // Returns at once; the hashes arrive later in onPostExecute.
        new HashFetchTask().execute(str); // async task to get hash values
    }

    /**
     * Uri.encode escapes reserved characters in the value, so a product info of "a&b" becomes
     * "productinfo=a%26b&" and cannot split the body.
     */
    public String toFormField(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }

    /**
     * Hands config, params, salt and hashes to PayUBaseActivity as intent extras under these exact
     * keys.
     */
    public void launchPayUActivity(PayuHashes payuHashes) {
        Intent intent = new Intent(activity, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("salt", "YOUR_MERCHANT_KEY");
        intent.putExtra("payu_hashes", payuHashes);
        // The result comes back to the host activity's onActivityResult with request code 100.
        activity.startActivityForResult(intent, 100);
    }


    /**
     * Runs the server hash request off the UI thread, bracketed by a progress dialog shown before
     * the request and dismissed after it.
     */
    public class HashFetchTask extends AsyncTask<String, String, PayuHashes> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so creating and showing the dialog here is
            // allowed.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        /**
         * Posts the body from requestHash, reads the whole reply and maps known JSON keys onto a
         * PayuHashes. Any URL, I/O or JSON failure is printed and yields null.
         */
        @Override
        public PayuHashes doInBackground(String... strings) {
            String key;
            PayuHashes payuHashes = new PayuHashes();
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://payu.herokuapp.com/get_hash");
                // Content-Length must count bytes, not characters, so the body is encoded to UTF-8
                // first.
                byte[] postParamsByte = strings[0].getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);

                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(postParamsByte);
                outputStream.close();

                InputStream responseInputStream = conn.getInputStream();
                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads until read returns -1, appending each chunk of up to 1024 bytes.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }
                responseInputStream.close();

                JSONObject response = new
                        JSONObject(responseStringBuffer.toString());
                String description = "doInBackground: " + response;


                // Keys are matched by exact name; any key not listed in the switch is ignored, and
                // a missing key leaves that hash unset.
                Iterator<String> nextKey = response.keys();

                while (nextKey.hasNext()) {
                    key = nextKey.next();
                    switch (key) {
                        case "payment_hash":
                            payuHashes.setPaymentHash(response.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.setVasForMobileSdkHash(response.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(response.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.setDeleteCardHash(response.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.setStoredCardsHash(response.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.setEditCardHash(response.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.setSaveCardHash(response.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.setCheckOfferStatusHash(response.getString(key));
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
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after a caught exception; the finally block has already disconnected.
            return null;
        }

        /**
         * Runs on the UI thread, so it can dismiss the dialog and start the activity.
         */
        @Override
        public void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            progressDialog.dismiss();
            // A null result means the request failed, so no payment screen opens and the user only
            // sees the dialog close.
            if (payuHashes != null)
                launchPayUActivity(payuHashes);
        }
    }

}
