/*
 * Runs an authentication exchange with a server. initRequest opens the data store and encrypts a
 * small JSON holding the SDK code and the app package name into encryptedRequest. sendAuthRequest
 * then posts those bytes to a URL and decrypts the reply with the same encrypter. It then checks
 * the reply's site id against the caller's custom data and stores the returned site id and SDK
 * code as an auth record. initRequest must run before sendAuthRequest, because the encrypter, the
 * request bytes and the open database all come from it. closeDatabase releases the store
 * afterwards.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRequestHandler {
    public String logTag = "welmelix_wvm_core";
    /**
     * The encrypter for the authentication server request.
     */
    public AesEncrypter encrypter = null;

    /**
     * The encryption key for the authentication server request.
     */
    public String encryptionKey = "<AUTH_ENCRYPTION_KEY>";

    /**
     * The encryption initial vector for the authentication server request.
     */
    public String encryptionIv = "<AUTH_ENCRYPTION_IV>";

    /**
     * The sdk code.
     */
    public String sdkCode = "";

    /**
     * The application package name on device.
     */
    public String appPackageName = "";

    /**
     * The database handler.
     */
    public WelmelixDataStore database = null;

    /**
     * The encrypted request data.
     */
    public byte[] encryptedRequest;

    public Context context;
    /**
     * Only the "welmelix-customdata-v2" entry is read, by each of the three site-id checks. It
     * holds Base64 text of a JSON object with a site_id field.
     */
    public Map<String, String> customData;

    public AuthRequestHandler(Context context, Map<String, String> customData) {
        this.context = context;
        this.customData = customData;
    }

    /**
     * Close the database to release.
     */
    public void closeDatabase() {
        // Setting the field to null after closing makes a second call do nothing.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Initialize the request.
     *
     * @throws Exception Exception error.
     */
    public void initRequest() throws Exception {

        // The store opened here stays open for saveCredentials in sendAuthRequest until
        // closeDatabase is called.
        database = new WelmelixDataStore(context);

        appPackageName = context.getPackageName();

        // The SDK code is fixed here and overwrites any earlier value of the field.
        sdkCode = "SV004004";
        try {
            encrypter = new AesEncrypter(encryptionKey, encryptionIv);
        } catch (WelmelixEncrypterException edata) {
            throw edata;
        } catch (Exception edata) {
            throw edata;
        }
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("sdk_code", sdkCode);
            jsonObject.put("app_package_name", appPackageName);
        } catch (JSONException edata) {
            throw edata;
        }
        try {
            // The request body is the Base64 ciphertext as UTF-8 text bytes, not the raw cipher
            // bytes.
            String encrypted = encrypter.encrypt(jsonObject.toString());
            encryptedRequest = encrypted.getBytes("UTF-8");
        } catch (WelmelixEncrypterException edata) {
            throw edata;
        } catch (UnsupportedEncodingException edata) {
            throw edata;
        }
    }

    /**
     * Check whether the custom data lacks a site id.
     *
     * @throws Exception Exception error.
     */
    public boolean isSiteIdMissing() throws Exception {

        String cipherInfo;
        String jsonInfo;
        JSONObject obj;
        String siteId = null;

        try {
            // An absent or empty entry counts as missing. If the map itself is null, this call
            // throws instead.
            cipherInfo = customData.get("welmelix-customdata-v2");
            if (cipherInfo == null || cipherInfo.equals("")) {
                return true;
            }
        } catch (Exception error) {
            throw error;
        }
        // Malformed Base64 throws IllegalArgumentException here, and text that is not JSON throws
        // JSONException below; both go to the caller.
        byte[] byteInfo = Base64.decode(cipherInfo, Base64.NO_WRAP);

        try {
            jsonInfo = new String(byteInfo, "UTF-8");
        } catch (UnsupportedEncodingException error) {
            throw error;
        }

        obj = new JSONObject(jsonInfo);
        // The null fallback lets an absent site_id be reported as missing rather than throwing.
        siteId = obj.optString("site_id", null);

        if (siteId == null || siteId.equals("")) {
            return true;
        }

        return false;
    }

    /**
     * Send an authenticate request.
     *
     * @param authServerUrl The authentication server URL.
     * @throws Exception Exception error.
     */
    public boolean sendAuthRequest(String authServerUrl, HttpDataSource httpDataSource) throws Exception {

        String decryptedStr;
        boolean ret = true;
        // The request bytes become the HTTP body, and a non-null body makes ExoPlayer send a POST.
        // Length -1 reads until the end, and gzip is allowed.
        DataSpec dataSpec = new DataSpec(Uri.parse(authServerUrl), encryptedRequest, 0, 0, -1, null, DataSpec.FLAG_ALLOW_GZIP);
        DataSourceInputStream dataSourceInputStream = new DataSourceInputStream(httpDataSource, dataSpec);

        try {

            // Reads the whole reply. The finally block closes the stream, and with it the data
            // source, whether this succeeds or throws.
            byte[] responseData = Util.toByteArray(dataSourceInputStream);

            String responseStr = new String(responseData, "UTF-8");

            // A plain JSON response is an error report from the server
            JSONObject jsonObject = null;
            // A normal reply is Base64 text, which cannot parse as a JSON object. So a parse
            // failure here is the expected path: the stack trace is printed and processing
            // continues.
            try {
                jsonObject = new JSONObject(responseStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                String responseMessage = "server response (json) : " + jsonObject.toString(4);
                final String message;
                int errorCode = -1;
                // An error object with "message" must also carry an integer "errorCode", or getInt
                // throws JSONException instead of the server exception. Without "message", the
                // code stays -1 and the pretty-printed JSON becomes the message.
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                    errorCode = jsonObject.getInt("errorCode");
                } else {
                    message = jsonObject.toString(4);
                }

                throw new WelmelixServerResponseException(errorCode, message);
            }

            JSONObject responseObj = null;
            try {
                // The reply is decrypted with the key and IV used for the request, so the server
                // must answer with the same pair.
                decryptedStr = encrypter.decrypt(responseStr);

                try {
                    responseObj = new JSONObject(decryptedStr);
                } catch (JSONException edata) {
                    throw edata;
                }
            } catch (WelmelixEncrypterException edata) {
                throw edata;
            }

            // Verification runs before saving, so a site id mismatch throws and nothing is stored.
            verifySiteId(responseObj);
            saveCredentials(responseObj);

        } finally {
            dataSourceInputStream.close();
        }

        // Reaching this line always returns true; every failure is reported by an exception
        // instead.
        return ret;
    }

    /**
     * Requires non-empty "valid_site_id" and "valid_sdk_code" values (getString throws if either
     * is absent). It stores them as one auth record through the database opened in initRequest,
     * which must still be open.
     */
    private void saveCredentials(JSONObject info) throws Exception {
        String siteId = null;
        String sdkCode = null;
        try {
            siteId = info.getString("valid_site_id");
            if (siteId == null || siteId.equals(""))
                throw new Exception("Invalid site id");
            sdkCode = info.getString("valid_sdk_code");
            if (sdkCode == null || sdkCode.equals(""))
                throw new Exception("Invalid sdk code");
        } catch (Exception edata) {
            throw edata;
        }
        AuthRecord authRecord = new AuthRecord();
        authRecord.siteId = siteId;
        authRecord.sdkCode = sdkCode;
        database.insertAuthRecord(authRecord);
    }

    /**
     * Compares a stored site id with the custom data's site_id. An empty stored id throws, and
     * absent custom data counts as a match. Custom data JSON without site_id throws JSONException
     * from getString.
     */
    public boolean matchesSiteId(String siteId) throws Exception {
        if (siteId == null || siteId.equals("")) {
            throw new Exception("Invalid site id from db");
        }

        String cipherInfo = customData.get("welmelix-customdata-v2");
        if (cipherInfo == null || cipherInfo.equals("")) {
            return true;
        }

        byte[] byteInfo = Base64.decode(cipherInfo, Base64.NO_WRAP);

        String jsonInfo = null;
        try {
            jsonInfo = new String(byteInfo, "UTF-8");
        } catch (UnsupportedEncodingException edata) {
            throw edata;
        }

        JSONObject obj = new JSONObject(jsonInfo);
        String customDataSiteId = null;
        customDataSiteId = obj.getString("site_id");

        if (customDataSiteId.equals(siteId)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the server's valid_site_id with the custom data's site_id and throws on a mismatch,
     * where matchesSiteId returns false instead. Absent custom data skips the comparison, and
     * every path that does not throw returns true.
     */
    private boolean verifySiteId(JSONObject info) throws Exception {
        String siteId = null;
        String sdkCode = null;
        try {
            siteId = info.getString("valid_site_id");
            // Reading valid_sdk_code here makes its absence fail before any comparison is made.
            sdkCode = info.getString("valid_sdk_code");
        } catch (Exception error) {
            throw error;
        }

        String cipherInfo = customData.get("welmelix-customdata-v2");
        if (cipherInfo == null || cipherInfo.equals("")) {
            return true;
        }

        byte[] byteInfo = Base64.decode(cipherInfo, Base64.NO_WRAP);

        String jsonInfo = null;
        try {
            jsonInfo = new String(byteInfo, "UTF-8");
        } catch (UnsupportedEncodingException edata) {
            throw edata;
        }

        JSONObject obj = new JSONObject(jsonInfo);
        String customDataSiteId = null;
        customDataSiteId = obj.getString("site_id");

        if (!siteId.equals(customDataSiteId)) {
            throw new Exception("Invalid site id from server");
        }

        return true;
    }
}
