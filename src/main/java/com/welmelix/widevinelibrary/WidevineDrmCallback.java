/*
 * Fetches DRM licenses and provisioning responses for ExoPlayer by POSTing the request data over
 * HTTP through the supplied data source factory. Key requests get layered headers. Both paths go
 * through executeRequest, which follows up to MAX_REDIRECTS 307/308 redirects via getRedirectUrl.
 * A JSON body is interpreted: a hex license is decoded to bytes, a certificate-provisioning reply
 * is returned as is, and error or unknown JSON becomes a server-response exception. A body that is
 * not JSON is returned unchanged. Any Exception from the exchange is wrapped in
 * MediaDrmCallbackException.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class WidevineDrmCallback implements MediaDrmCallback {
    public final static String CORE_NAME = "welmelix_wvm_core";

    /**
     * These headers are added to key requests only when the scheme UUID is PlayReady.
     */
    public final static Map<String, String> PLAYREADY_REQUEST_HEADERS;

    static {
        PLAYREADY_REQUEST_HEADERS = new HashMap<>();
        PLAYREADY_REQUEST_HEADERS.put("Content-Type", "text/xml");
        PLAYREADY_REQUEST_HEADERS.put("SOAPAction",
                "http://schemas.microsoft.com/DRM/" + "2007/03/protocols/AcquireLicense");
    }

    /**
     * getRedirectUrl allows a redirect only while fewer than this many have been followed, so at
     * most 5 are taken.
     */
    public static final int MAX_REDIRECTS = 5;

    public final HttpDataSource.Factory dataSourceFactory;
    public final String defaultLicenseUrl;
    public Map<String, String> keyRequestProperties;
    public Context context;
    /**
     * Opened in the constructor. If opening fails, the error is only printed and this field stays
     * null.
     */
    public WelmelixDataStore database;

    public WidevineDrmCallback(Context context,
                               String defaultLicenseServerUrl, HttpDataSource.Factory dataSourceFactory) {
        // Passing null means key requests carry only the built-in headers.
        this(context, defaultLicenseServerUrl, dataSourceFactory,
                /* keyRequestProperties= */ null);

        WelmelixLog.log(" Parameter \n defaultLicenseUrl = " + defaultLicenseServerUrl);
    }

    public WidevineDrmCallback(Context context,
                               String defaultLicenseServerUrl, HttpDataSource.Factory dataSourceFactory,
                               Map<String, String> keyRequestProperties) {
        this.context = context;
        this.dataSourceFactory = dataSourceFactory;
        this.defaultLicenseUrl = defaultLicenseServerUrl;
        this.keyRequestProperties = keyRequestProperties;

        WelmelixLog.log(" Parameter \n defaultLicenseUrl = "
                + defaultLicenseServerUrl + "\n keyRequestProperties = "
                + keyRequestProperties);

        try {
            database = new WelmelixDataStore(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the headers that every key request carries; null sends none.
     */
    public void setKeyRequestProperties(Map<String, String> keyRequestProperties) {
        this.keyRequestProperties = keyRequestProperties;
    }

    /**
     * Merges into the current map while holding this object's lock, creating a map if none is set;
     * entries with the same key are overwritten. A map given to the constructor or to
     * setKeyRequestProperties is written into directly, not copied.
     */
    public void addKeyRequestProperties(Map<String, String> keyRequestProperties) {
        synchronized (this) {
            if (this.keyRequestProperties == null) this.keyRequestProperties = new HashMap<>();
            this.keyRequestProperties.putAll(keyRequestProperties);
        }
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, com.google.android.exoplayer2.drm.ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String url = request.getLicenseServerUrl();

        // An empty or null URL in the request falls back to the constructor's default.
        if (TextUtils.isEmpty(url)) url = defaultLicenseUrl;

        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("Content-Type", "application/octet-stream");

        // Add standard request properties for supported schemes.
        if (C.PLAYREADY_UUID.equals(uuid)) requestProperties.putAll(PLAYREADY_REQUEST_HEADERS);

        // Add additional request properties.
        if (keyRequestProperties != null) requestProperties.putAll(keyRequestProperties);

        return executeRequest(dataSourceFactory, url, request.getData(), requestProperties);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        // The signed request is decoded as UTF-8 and appended after '&', so the default URL is
        // expected to already hold a query string. The request has no body.
        String url = request.getDefaultUrl() + "&signedRequest=" + Util.fromUtf8Bytes(request.getData());
        return executeRequest(dataSourceFactory, url, /* httpBody= */ null, Collections.<String, String>emptyMap());
    }

    private byte[] executeRequest(HttpDataSource.Factory dataSourceFactory, String url,
                                  byte[] httpBody, Map<String, String> requestProperties) throws MediaDrmCallbackException {

        WelmelixLog.log(" Parameter \n url  = " + url + "\n data = " + httpBody + "\n requestProperties = " + requestProperties);

        // StatsDataSource records the last opened URI, the response headers and the bytes read,
        // and the final catch puts these into the thrown exception.
        StatsDataSource dataSource = new StatsDataSource(dataSourceFactory.createDataSource());
        int manualRedirectCount = 0;
        // postDataSpec stays the original request for error reporting, while dataSpec is replaced
        // on each redirect and keeps the method, headers and body.
        DataSpec postDataSpec = new DataSpec.Builder().setUri(url).setHttpRequestHeaders(requestProperties).setHttpMethod(DataSpec.HTTP_METHOD_POST).setHttpBody(httpBody).setFlags(DataSpec.FLAG_ALLOW_GZIP).build();
        DataSpec dataSpec = postDataSpec;

        try {
            while (true) {
                DataSourceInputStream inputStream = new DataSourceInputStream(dataSource, dataSpec);
                try {
                    byte[] responseData = Util.toByteArray(inputStream);
                    JSONObject obj = null;

                    // Only a response that looks like JSON is parsed; anything else is returned as is
                    if (responseData.length > 0 && (responseData[0] == '[' || responseData[0] == '{' || responseData[0] == '\"')) {
                        try {
                            String responseString = new String(responseData, "UTF-8");
                            obj = new JSONObject(responseString);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (obj != null) {
                        try {
                            String responseMessage = "server response (json) : " + obj.toString(4);
                            if (true == obj.has("license")) {
                                // license
                                String strLicense = obj.getString("license").toString();

                                // offlineLicenseExpireDate
                                if (true == obj.has("expire_date")) {
                                    WelmelixLog.log("'offlineLicenseExpireDate' from server = " + obj.getString("expire_date"));
                                }

                                // The license is a hex string converted to raw bytes. expire_date,
                                // when present, is only logged and does not change the result.
                                return HexCodec.hexToBytes(strLicense);
                            } else if (true == obj.has("errorCode")) {
                                // error
                                String errorMessage = obj.getString("message").toString();
                                int errorCode = obj.getInt("errorCode");
                                throw new WelmelixServerResponseException(errorCode, errorMessage);
                            } else if (true == obj.has("kind")) {
                                String strKindLicense = obj.getString("kind");
                                // A certificate-provisioning reply is handed back as the original
                                // JSON bytes.
                                if (strKindLicense.contains("certificateprovisioning")) {
                                    return responseData;
                                } else {
                                    // error
                                    throw new WelmelixServerResponseException(-1, strKindLicense);
                                }
                            } else {
                                // error
                                throw new WelmelixServerResponseException(-1, obj.toString(4));
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            // Rethrown so that the outer catch wraps it in
                            // MediaDrmCallbackException.
                            throw ex;
                        }
                    } else {
                        return responseData;
                    }
                } catch (HttpDataSource.InvalidResponseCodeException e) {
                    // Only a 307 or 308 within the limit is retried, against the Location target.
                    // Any other response rethrows the original error.
                    String redirectUrl = getRedirectUrl(e, manualRedirectCount);
                    if (redirectUrl == null) throw e;
                    manualRedirectCount++;
                    dataSpec = dataSpec.buildUpon().setUri(redirectUrl).build();
                } finally {
                    // Each attempt's stream is closed before a redirect opens a new one or the
                    // method returns.
                    Util.closeQuietly(inputStream);
                }
            }
        } catch (Exception e) {
            // Assertions.checkNotNull requires that the data source recorded an opened URI.
            throw new MediaDrmCallbackException(postDataSpec, Assertions.checkNotNull(dataSource.getLastOpenedUri()), dataSource.getResponseHeaders(), dataSource.getBytesRead(), /* cause= */ e);
        }
    }

    /**
     * Returns the first Location header for a 307 or 308 response while manualRedirectCount is
     * below MAX_REDIRECTS, and null otherwise: a count of 4 gives the URL, a count of 5 gives
     * null. The header key is looked up as exactly "Location".
     */
    public static String getRedirectUrl(HttpDataSource.InvalidResponseCodeException exception, int manualRedirectCount) {
        int responseCode = exception.responseCode;
        boolean manuallyRedirect = (responseCode == 307 || responseCode == 308) && manualRedirectCount < MAX_REDIRECTS;
        if (!manuallyRedirect) return null;
        Map<String, List<String>> headerFields = exception.headerFields;
        if (headerFields != null) {
            List<String> locationHeaders = headerFields.get("Location");
            if (locationHeaders != null && !locationHeaders.isEmpty())
                return locationHeaders.get(0);
        }
        return null;
    }
}
