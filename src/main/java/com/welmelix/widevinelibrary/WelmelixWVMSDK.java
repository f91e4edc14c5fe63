package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.util.UUID;

/**
 * The Widevine SDK that WelmelixWVMSDKFactory.getInstance hands out: set-up, DRM session managers
 * for playback, offline licences and their helpers. WelmelixWVMSDKImpl implements it.
 */
public interface WelmelixWVMSDK {

    void init(Context context, Handler handler, String siteId, String siteKey) throws WelmelixDrmException;

    boolean isInitialized();

    boolean isL1WidevineAvailable(String mimeType);

    void release();

    void removeAllLicenseInDataBase() throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManager(UUID uuid, String drmLicenseUrl, Uri uri,
            String userId, String cid, String oid, boolean multiSession) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByCustomData(UUID uuid, String drmLicenseUrl, Uri uri,
            String customData, boolean multiSession) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByToken(UUID uuid, String drmLicenseUrl, Uri uri,
            String token) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByToken(UUID uuid, String drmLicenseUrl, Uri uri,
            String userId, String cid, String token, boolean keyRotation) throws WelmelixDrmException;

    DrmSessionManager createDrmSessionManagerByProxy(UUID uuid, String drmLicenseUrl, Uri uri,
            String cid, boolean multiSession) throws WelmelixDrmException;

    String getCustomData(String userId, String cid, String oid) throws WelmelixDrmException;

    String getOfflineLicenseExpireDate(String contentId) throws WelmelixDrmException;

    WelmelixTokenInfo getTokenInformation(String token) throws WelmelixDrmException;

    void downloadLicense(UUID uuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByCustomData(UUID uuid, String drmLicenseUrl, Uri uri, String customData)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByProxy(UUID uuid, String drmLicenseUrl, Uri uri, String cid,
            DownloadLicenseResultCallback callback) throws WelmelixServerResponseException, WelmelixDrmException;

    void downloadLicenseByToken(UUID uuid, String drmLicenseUrl, Uri uri, String token)
            throws WelmelixServerResponseException, WelmelixDrmException;

    void removeLicense(UUID uuid, String drmLicenseUrl, Uri uri, String userId, String cid, String oid)
            throws WelmelixDrmException;

    void removeLicenseByCustomData(UUID uuid, String drmLicenseUrl, Uri uri, String customData)
            throws WelmelixDrmException;

    void removeLicenseByProxy(UUID uuid, String drmLicenseUrl, Uri uri, String cid) throws WelmelixDrmException;

    void setCookie(String cookie) throws WelmelixDrmException;

    void setWelmelixEventListener(WelmelixEventListener welmelixEventListener);

    void setWelmelixLoggingListener(WelmelixLoggingListener welmelixLoggingListener);
}
