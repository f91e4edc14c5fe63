package com.welmelix.widevinelibrary;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared SDK object; init() must succeed before most methods. License records are kept per
 * pair of cid and siteId.
 */
public class WelmelixWVMSDKImpl implements WelmelixWVMSDK {

    // 문맥

    public Context context;

    // 로깅

    public static final String MANAGER_TAG = "welmelix_wvm_manager";

    // 특성

    public Handler handler; // 이벤트 리스너의 콜백이 호출되는 스레드를 결정하는 핸들러입니다.

    public WelmelixEventListener eventListener;

    /**
     * True only between a successful init() and release().
     */
    public boolean initialized = false;

    public WelmelixDataStore licenseDatabase;

    /**
     * Empty until init(), which puts "FIXD" here when no site id is given. release() empties it
     * again.
     */
    public String siteId = "";

    public String siteKey = ""; // 커스텀 데이터의 AES 암호화에 사용됩니다.

    public String cookie = ""; // 비어 있지 않으면 라이센스 요청에 Cookie 헤더로 추가됩니다.

    // Constants

    public static final String WIDEVINE_DRM_TYPE = "WideVine";

    public static final String CIPHER_KEY = "0123456789abcdef"; // 커스텀 데이터의 AES 암호화에 사용됩니다.

    public static final String SECURITY_LEVEL_PROPERTY = "securityLevel"; // 보안 수준을 확인하려면 사용됩니다.

    public static final String SECURITY_LEVEL_L1 = "L1"; // 보안 수준 확인에 사용됨

    public static final String SECURITY_LEVEL_L3 = "L3";

    public static WelmelixWVMSDK instance = null;

    /**
     * WelmelixWVMSDKImpl.class의 인스턴스를 가져옵니다.
     *
     * @return WelmelixWVMSDKImpl 클래스의 인스턴스
     */
    public static WelmelixWVMSDK getInstance() {
        // Callers share this one object, so its fields are shared too.
        if (instance == null) {
            instance = new WelmelixWVMSDKImpl();
        }
        return instance;
    }

    /**
     * SDK를 초기화합니다.
     *
     * @param context {@link Context} 애플리케이션 컨텍스트가 사용됩니다.
     * @param handler 이벤트 리스너의 콜백이 호출되는 스레드를 결정합니다.
     * @param siteId 비어 있으면 "FIXD"가 사용됩니다.
     * @param siteKey 커스텀 데이터 암호화에 사용되는 키입니다.
     * @throws WelmelixDrmException 데이터베이스 생성 또는 스레드 시작에 실패할 경우 발생
     */
    @Override
    public void init(final Context context, final Handler handler, final String siteId, final String siteKey) throws WelmelixDrmException {
        WelmelixLog.log(" Parameter\n siteId = " + siteId);

        this.context = context;

        // Both null and "" fall back to "FIXD". siteId scopes every database query and goes into
        // the custom data.
        if (siteId != null && !siteId.equals("")) {
            this.siteId = siteId;
        } else {
            this.siteId = "FIXD";
        }

        this.siteKey = siteKey;

        this.handler = handler;

        try {
            // If the database cannot be opened, initialized stays false and every guarded method
            // keeps throwing.
            this.licenseDatabase = new WelmelixDataStore(context);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        // A new thread is started on every init and again in release.
        Thread tmpTimeCheckThread = new TimeCheckThread(context, null);

        try {
            tmpTimeCheckThread.start();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        // This is set only after the database and thread both started. A failed init leaves the
        // SDK uninitialized.
        this.initialized = true;

    }

    /**
     * SDK가 성공적으로 초기화되었는지 여부를 반환합니다.
     *
     * @return WelmelixWVMSDKImpl이 성공적으로 초기화된 경우 True
     */
    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Widevine L1 미디어 DRM이 지원되는지 여부를 확인합니다.
     *
     * @param mimeType 확인할 디코더 MIME 유형입니다.
     * @return {@code true}  Widevine L1 미디어 DRM이 지원되는 경우
     * @throws IllegalStateException 디코더 조회 또는 MediaDrm 생성에 실패한 경우 발생하는 예외입니다.
     */
    @Override
    public boolean isL1WidevineAvailable(final String mimeType) {
        try {

            WelmelixLog.log(" Parameter \n mimeType = " + mimeType);

            // With secure set to true and tunneling to false, a null result means there is no
            // secure decoder for this MIME type. L1 is then reported unavailable without opening
            // MediaDrm.
            if (MediaCodecUtil.getDecoderInfo(mimeType, true, false) == null) {
                return false;
            }

            MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);

            String securityProperty = mediaDrm.getPropertyString(WelmelixWVMSDKImpl.SECURITY_LEVEL_PROPERTY);

            // MediaDrm.close() exists from API 28; release() is the older call.
            if (Util.SDK_INT >= Build.VERSION_CODES.P) {
                mediaDrm.close();
            } else {
                mediaDrm.release();
            }

            WelmelixLog.log(" SECURITY_LEVEL_PROPERTY for checking security level\n securityProperty = " + securityProperty);

            // The constant is compared first, so a null property yields false.
            return WelmelixWVMSDKImpl.SECURITY_LEVEL_L1.equals(securityProperty);
        } catch (MediaCodecUtil.DecoderQueryException | UnsupportedSchemeException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 시간 확인 스레드를 시작하고 SDK를 해제합니다.
     */
    @Override
    public void release() {

        // The thread is started before context is cleared because it receives the context.
        new TimeCheckThread(context, null).start();

        // 문맥

        context = null;

        // 특성

        this.initialized = false;

        this.siteId = "";

        this.siteKey = "";

        this.handler = null;

        this.eventListener = null;

        // licenseDatabase is assigned only in init(), so release() expects init() to have run.
        this.licenseDatabase.close();

    }

    /**
     * 현재 siteId에 대한 모든 라이센스 데이터를 제거합니다.
     *
     * @throws WelmelixDrmException SDK가 초기화되지 않은 경우
     */
    @Override
    public void removeAllLicenseInDataBase() throws WelmelixDrmException {
        if (this.initialized) {
            // Only records stored under the current siteId are removed.
            licenseDatabase.deleteContentBySite(siteId);
        } else {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }
    }

    /**
     * userId, cid, oid로 커스텀 데이터를 만들어 DrmSessionManager를 생성합니다.
     *
     * @param uuid DRM 스킴 UUID입니다.
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri 콘텐츠의 URI입니다.
     * @param userId 사용자 식별자입니다.
     * @param cid 콘텐츠 식별자입니다.
     * @param oid 주문 식별자입니다.
     * @param multiSession 키 롤링을 사용하려면 'true'를 제공합니다.
     * @return DrmSessionManager uuid가 null이면 null
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    @Override
    public DrmSessionManager createDrmSessionManager(
            final UUID uuid, final String drmLicenseUrl, final Uri uri,
            final String userId, final String cid, final String oid, final boolean multiSession) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t  = " + uri
                + "\n userId\t  = " + userId
                + "\n cid\t\t  = " + cid
                + "\n oid\t\t  = " + oid
                + "\n multiSession  = " + multiSession);

        DrmSessionManager tmpDrmSessionManager = null;

        // A null uuid returns null without building custom data or checking the other arguments.
        if (uuid != null) {

            String customData, tmpDeviceInfo;

            // customData 만들기
            try {
                customData = createCustomData(userId, cid, oid, multiSession);

                WelmelixLog.log(" Get custom data \n customData = " + customData);

                tmpDeviceInfo = getClientMeta();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // An empty custom data is rejected before any session manager is built.
            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }

            Map<String, String> keyRequestProperties = new HashMap<>();
            // Every path uses these two header names. Only the proxy path omits the custom data
            // one.
            keyRequestProperties.put("welmelix-customdata-v2", customData);
            keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

            try {
                tmpDrmSessionManager = createSessionManager(uuid, drmLicenseUrl, cid, keyRequestProperties, uri, multiSession);
            } catch (UnsupportedDrmException e) {
                // Only an unsupported scheme gets its own message. Every other reason becomes the
                // generic error.
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                } else {
                    throw new WelmelixDrmException("An unknown DRM error occurred");
                }
            }
        }

        return tmpDrmSessionManager;

    }

    /**
     * 주어진 커스텀 데이터로 DrmSessionManager를 생성합니다.
     *
     * @param uuid DRM 스킴 UUID입니다.
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri 콘텐츠의 URI입니다.
     * @param customData Base64 형식의 커스텀 데이터입니다.
     * @param multiSession 키 롤링을 사용하려면 'true'를 제공합니다.
     * @return DrmSessionManager uuid가 null이면 null
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    @Override
    public DrmSessionManager createDrmSessionManagerByCustomData(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String customData,
            final boolean multiSession) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri           = " + uri
                + "\n customData\t= " + customData
                + "\n multiSession  = " + multiSession);

        DrmSessionManager tmpDrmSessionManager = null;

        if (uuid != null) {

            String cid, tmpDeviceInfo;

            try {
                // The cid is recovered by decrypting the custom data with the current siteKey.
                cid = getCidFromCustomData(customData);

                tmpDeviceInfo = getClientMeta();

                WelmelixLog.log("Device Info : " + tmpDeviceInfo);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            Map<String, String> keyRequestProperties = new HashMap<>();
            keyRequestProperties.put("welmelix-customdata-v2", customData);
            keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

            try {
                tmpDrmSessionManager = createSessionManager(uuid, drmLicenseUrl, cid, keyRequestProperties, uri, multiSession);
                WelmelixLog.log(" drmSessionManager \n drmSessionManager = " + tmpDrmSessionManager);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                } else {
                    throw new WelmelixDrmException("An unknown DRM error occurred");
                }
            }
        }

        return tmpDrmSessionManager;

    }

    /**
     * 토큰의 정보로 DrmSessionManager를 생성합니다.
     *
     * @param uuid DRM 스킴 UUID
     * @param drmLicenseUrl DRM 라이센스 서버의 URL
     * @param uri 콘텐츠의 URI
     * @param token 콘텐츠별 토큰
     * @return DrmSessionManager uuid가 null이면 null
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    @Override
    public DrmSessionManager createDrmSessionManagerByToken(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String token) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        DrmSessionManager tmpDrmSessionManager = null;

        if (uuid != null) {

            if (token == null || token.equals("")) {
                throw new WelmelixDrmException("Token must not be empty.");
            }

            final WelmelixTokenInfo tokenInfo;
            try {
                tokenInfo = getTokenInformation(token);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // The token itself is passed as custom data, and keyRotation from the token becomes
            // the multiSession flag.
            tmpDrmSessionManager =
                    createDrmSessionManagerByToken(uuid, drmLicenseUrl, uri, tokenInfo.getUserId(), tokenInfo.getCid(), token,
                            tokenInfo.getKeyRotation());

        }

        return tmpDrmSessionManager;

    }

    /**
     * 토큰을 커스텀 데이터로 사용하여 DrmSessionManager를 생성합니다.
     *
     * @param uuid DRM 스킴 UUID
     * @param drmLicenseUrl DRM 라이센스 서버의 URL
     * @param uri 콘텐츠의 URI
     * @param userId 사용자 식별자
     * @param cid 콘텐츠 식별자
     * @param token 콘텐츠에 액세스하기 위한 토큰
     * @param keyRotation 콘텐츠가 키 롤링을 사용하는 경우 'true'
     * @return DrmSessionManager uuid가 null이면 null
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    @Override
    public DrmSessionManager createDrmSessionManagerByToken(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String userId, final String cid, final String token,
            final boolean keyRotation) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t  = " + uri
                + "\n userId\t  = " + userId
                + "\n cid\t\t  = " + cid
                + "\n token\t\t  = " + token
                + "\n multiSession  = " + keyRotation);

        DrmSessionManager tmpDrmSessionManager = null;

        if (uuid != null) {

            String tmpDeviceInfo;

            try {
                tmpDeviceInfo = getClientMeta();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // 만들 drmSessionManager에 전달할 파라미터 생성
            Map<String, String> keyRequestProperties = new HashMap<>();
            // The token is sent as the custom data header exactly as given, with no re-encoding.
            keyRequestProperties.put("welmelix-customdata-v2", token);
            keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

            try {
                tmpDrmSessionManager = createSessionManager(uuid, drmLicenseUrl, cid, keyRequestProperties, uri, keyRotation);
                WelmelixLog.log(" drmSessionManager \n drmSessionManager = " + tmpDrmSessionManager);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                } else {
                    throw new WelmelixDrmException("An unknown DRM error occurred");
                }
            }

        }

        return tmpDrmSessionManager;

    }

    /**
     * 라이센스 프록시를 사용하는 DrmSessionManager를 생성합니다.
     *
     * @param uuid DRM 스킴 UUID
     * @param drmLicenseUrl DRM 라이센스 서버의 URL
     * @param uri 콘텐츠의 URI
     * @param cid 콘텐츠 식별자
     * @param multiSession 키 롤링을 사용하려면 'true'를 제공합니다.
     * @return DrmSessionManager uuid가 null이면 null
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    @Override
    public DrmSessionManager createDrmSessionManagerByProxy(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String cid, final boolean multiSession) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        // cid is checked before the uuid null test. An empty cid therefore throws even when uuid
        // is null.
        if (cid == null || cid.length() < 1) {
            throw new WelmelixDrmException("WelmelixWVMSDK cid must be provided.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t  = " + uri
                + "\n cid\t\t  = " + cid
                + "\n multiSession  = " + multiSession);

        DrmSessionManager tmpDrmSessionManager = null;

        if (uuid != null) {

            String tmpDeviceInfo;

            try {
                tmpDeviceInfo = getClientMeta();
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            // 만들 drmSessionManager에 전달할 파라미터 생성
            Map<String, String> keyRequestProperties = new HashMap<>();
            // The proxy path sends no custom data header, only the client meta.
            keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

            try {
                tmpDrmSessionManager = createSessionManager(uuid, drmLicenseUrl, cid, keyRequestProperties, uri, multiSession);
            } catch (UnsupportedDrmException e) {
                if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                    throw new WelmelixDrmException("This device does not support the required DRM scheme");
                } else {
                    throw new WelmelixDrmException("An unknown DRM error occurred");
                }
            }

        }

        return tmpDrmSessionManager;

    }

    /**
     * 멀티 세션 없이 커스텀 데이터를 생성합니다.
     *
     * @param userId 사용자 식별자
     * @param cid 콘텐츠 식별자
     * @param oid 주문 식별자
     *
     * @return String Base64 형식의 customData
     *
     * @throws WelmelixDrmException 생성 중 오류가 발생한 경우
     */
    @Override
    public String getCustomData(final String userId, final String cid, final String oid) throws WelmelixDrmException {
        // Always built without key_rotation.
        return createCustomData(userId, cid, oid, false);
    }

    /**
     * 저장된 라이센스 기간으로 오프라인 라이센스의 만료 날짜를 계산합니다.
     *
     * @param contentId 콘텐츠 ID
     *
     * @return String "yyyy-MM-dd HH:mm:ss" 형식의 만료 날짜, 레코드가 없으면 null
     */
    @Override
    public String getOfflineLicenseExpireDate(final String contentId) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        ContentRecord contentRecord = licenseDatabase.getContent(contentId, siteId);

        // 레코드가 없으면 null을 반환합니다.
        if(contentRecord== null) {
            return null;
        }

        // Only a record whose cid matches exactly yields a date. Otherwise the null below is
        // returned.
        if (contentRecord.cid.equals(contentId)) {

            WelmelixLog.log("Playback Duration           : " + contentRecord.playbackDuration);
            WelmelixLog.log("License Duration            : " + contentRecord.licenseDuration);
            WelmelixLog.log("offline License Expire Date : " + contentRecord.offlineLicenseExpireDate);

            // A non-numeric stored value throws NumberFormatException, which is not declared and
            // not wrapped.
            long licenseDuration = Long.parseLong(contentRecord.licenseDuration);

            // 초 단위 -> 밀리 초 단위로 변환
            licenseDuration *= 1000;

            long now = System.currentTimeMillis();

            Date licenseExpireDate = new Date(now + licenseDuration); //라이센스 만료 시간

            // The date is formatted in the device's default time zone. Locale.KOREA affects only
            // the symbols used, and this all-numeric pattern has none.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);

            return simpleDateFormat.format(licenseExpireDate);

        }

        return null;

    }

    /**
     * Base64로 인코딩된 토큰을 디코딩하여 정보를 반환합니다.
     * - drm_type, site_id, cid, userId, Policy를 사용할 수 있습니다.
     *
     * @param token Base64 형식의 토큰 값
     *
     * @return WelmelixTokenInfo tokenInfo
     *
     * @throws WelmelixDrmException 토큰에 cid가 없거나 JSON이 올바르지 않은 경우
     */
    @Override
    public WelmelixTokenInfo getTokenInformation(final String token) throws WelmelixDrmException {

        // tokenInfo 개체 만들기
        WelmelixTokenInfo tokenInfo = new WelmelixTokenInfo();

        try {

            WelmelixLog.log(" Parameter \n token = " + token);

            JSONObject obj;

            // Invalid Base64 throws IllegalArgumentException, which is not a JSONException and is
            // not wrapped here. The callers in this class catch Exception and wrap it themselves.
            byte[] b = Base64.decode(token, Base64.NO_WRAP);

            String decodedString = new String(b, StandardCharsets.UTF_8);

            // Json 검색을 위해서 디코딩 문자열을 객체로 변환합니다.
            obj = new JSONObject(decodedString);

            // 생성 된 tokenInfo 개체에 정보를 설정합니다.
            tokenInfo.setDrm_type(getJsonString(obj, "drm_type"));
            tokenInfo.setSite_id(getJsonString(obj, "site_id"));

            // 콘텐츠 ID가 없으면 예외를 발생시킵니다.
            if (getJsonString(obj, "cid").equals("")) {

                throw new WelmelixDrmException("No Content ID in the Token");

            } else {

                tokenInfo.setCid(getJsonString(obj, "cid"));

            }
            tokenInfo.setUserId(getJsonString(obj, "user_id"));
            String policy = getJsonString(obj, "policy");
            // Without a policy field, the "token" field becomes the policy and key_rotation is
            // never read. keyRotation then keeps the default held by WelmelixTokenInfo.
            if (policy.equals("")){
                tokenInfo.setPolicy(getJsonString(obj, "token"));
            } else{

                tokenInfo.setPolicy(policy);
                String key_rotation = getJsonString(obj, "key_rotation");

                // 'key_rotation' 값이 "true"인 경우에만 키 롤링을 사용합니다.
                if(key_rotation.equals("true")) {
                    tokenInfo.setKeyRotation(true);
                } else {
                    tokenInfo.setKeyRotation(false);
                }
            }

            WelmelixLog.log(" Token Info in Json format\n json \n\n" + obj);

        } catch (JSONException e) {
            throw new WelmelixDrmException(e);
        }

        return tokenInfo;

    }

    /**
     * 라이센스가 데이터베이스에 없으면 다운로드하여 로컬로 저장합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri DASH 매니페스트의 URI입니다.
     * @param userId 사용자 식별자입니다.
     * @param cid 콘텐츠 식별자입니다.
     * @param oid 주문 식별자입니다.
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     * @throws WelmelixServerResponseException 라이센스 서버가 오류를 반환한 경우
     */
    @Override
    public void downloadLicense(
            final UUID uuid, final String drmLicenseUrl, final Uri uri,
            final String userId, final String cid, final String oid) throws WelmelixServerResponseException, WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n userId\t\t= " + userId
                + "\n cid\t        = " + cid
                + "\n oid\t        = " + oid);

        if (uuid != null) {

            // An existing record ends the call with no network request, whatever its remaining
            // duration.
            ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

            // cid로 레코드를 검색합니다.
            if (contentRecord != null) {

                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

                return;  // 이미 저장된 라이센스가 있으면 반환합니다.

            }

            // customData 만들기
            String customData;

            try {
                // getCustomData always passes multiSession false, so the downloaded license is
                // built without key_rotation.
                customData = getCustomData(userId, cid, oid);

                WelmelixLog.log(" Get custom data \n customData = " + customData);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }

            acquireLicense(uuid, drmLicenseUrl, uri, customData, cid);

        }

    }

    /**
     * 커스텀 데이터로 라이센스가 데이터베이스에 없으면 다운로드하여 로컬로 저장합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri DASH 매니페스트의 URI입니다.
     * @param customData 각 라이센스 요청과 함께 전송할 customData입니다.
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     * @throws WelmelixServerResponseException 라이센스 서버가 오류를 반환한 경우
     */
    @Override
    public void downloadLicenseByCustomData(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String customData) throws WelmelixServerResponseException, WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n customData\t= " + customData);

        if (uuid != null) {

            String cid;

            if (customData == null || customData.equals("")) {
                throw new WelmelixDrmException("Custom data must not be empty.");
            }

            try {
                cid = getCidFromCustomData(customData);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

            // cid로 레코드를 검색합니다.
            if (contentRecord != null) {

                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

                return;  // 이미 저장된 라이센스가 있으면 반환합니다.

            }

            acquireLicense(uuid, drmLicenseUrl, uri, customData, cid);

        }

    }

    /**
     * 라이센스 프록시를 통해 주어진 cid의 라이센스를 다운로드하여 저장합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri DASH 매니페스트의 URI입니다.
     * @param cid 콘텐츠 cid 값입니다.
     * @param callback 라이센스 다운로드 완료를 알립니다.
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     * @throws WelmelixServerResponseException 라이센스 서버가 오류를 반환한 경우
     */
    @Override
    public void downloadLicenseByProxy(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String cid,
            final DownloadLicenseResultCallback callback) throws WelmelixServerResponseException, WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n cid\t\t\t= " + cid);

        if (uuid != null) {

            ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

            if (contentRecord != null) {

                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

                return;

            } else {

                HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                        .setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

                // Cookies 사용
                if (this.cookie != null && !this.cookie.equals("")) {

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Cookie", this.cookie);

                    httpDataSourceFactory.setDefaultRequestProperties(headers);

                }

                WidevineDrmCallback mediaDrmCallback =
                        new WidevineDrmCallback(
                                context,
                                drmLicenseUrl,
                                httpDataSourceFactory
                        );

                byte[] tmpKeySetId;
                Pair<Long, Long> tmpRemainingTuple;

                try {
                    // The builder is left at its defaults here. The uuid argument only gates the
                    // branch above, and keyRequestProperties are not sent on this path.
                    OfflineLicenseHelper offlineLicenseHelper = new OfflineLicenseHelper(
                            new DefaultDrmSessionManager.Builder()
                                    .build(mediaDrmCallback),
                            new DrmSessionEventListener.EventDispatcher());

                    DashManifest dashManifest = DashUtil.loadManifest(httpDataSourceFactory.createDataSource(), uri);

                    // Only the first period of the manifest is searched for a format with DRM init
                    // data. When no format has it, the download fails.
                    Format format = DashUtil.loadFormatWithDrmInitData(httpDataSourceFactory.createDataSource(), dashManifest.getPeriod(0));

                    // DRM 초기화 데이터가 있는 형식이 있는지 확인합니다.
                    if (format == null) {
                        throw new WelmelixDrmException("Failed to acquire license.");
                    }

                    tmpKeySetId = offlineLicenseHelper.downloadLicense(format);
                    // The callback fires after the license is downloaded. It fires before the
                    // durations are read and before the record is inserted, so it can run even
                    // when the insert never happens.
                    callback.onDownloadLicenseComplete();
                    tmpRemainingTuple = offlineLicenseHelper.getLicenseDurationRemainingSec(tmpKeySetId);

                } catch (DrmSession.DrmSessionException e) {
                    // The license callback's server error arrives wrapped in the callback's
                    // MediaDrmCallbackException, the cause of a DrmSessionException. It is rebuilt
                    // with the same code and message so callers can catch it apart from
                    // WelmelixDrmException.
                    Throwable cause = e.getCause() instanceof MediaDrmCallbackException ? e.getCause().getCause() : e.getCause();
                    if (cause instanceof WelmelixServerResponseException) {        // 서버 응답 오류는 그대로 다시 던집니다.

                        int responseCode = ((WelmelixServerResponseException) cause).getErrorCode();
                        String reason = cause.getMessage();

                        throw new WelmelixServerResponseException(responseCode, reason);

                    } else {
                        throw new WelmelixDrmException(e);
                    }
                } catch (IOException e) {// Common exception
                    throw new WelmelixDrmException(e);
                }

                ContentRecord newContentRecord = new ContentRecord();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

                newContentRecord.siteId = siteId;
                newContentRecord.setKeySetId(tmpKeySetId);
                newContentRecord.cid = cid;
                newContentRecord.playbackDuration = String.valueOf(tmpRemainingTuple.second);
                newContentRecord.licenseDuration = String.valueOf(tmpRemainingTuple.first);
                newContentRecord.registeredDate = simpleDateFormat.format(new Date());


                licenseDatabase.insertContent(newContentRecord);

                WelmelixLog.log(" Inserted license record \n content info\t\n\n" + newContentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(newContentRecord.getKeySetId()));

            }
        }
    }

    /**
     * 토큰으로 라이센스가 데이터베이스에 없으면 다운로드하여 로컬로 저장합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri DASH 매니페스트의 URI입니다.
     * @param token customData로 전송할 토큰 데이터
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     * @throws WelmelixServerResponseException 라이센스 서버가 오류를 반환한 경우
     */
    @Override
    public void downloadLicenseByToken(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String token) throws WelmelixServerResponseException, WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n customData\t= " + token);

        if (uuid != null) {

            if (token == null || token.equals("")) {
                throw new WelmelixDrmException("Token must not be empty.");
            }

            final WelmelixTokenInfo tokenInfo;
            try {
                tokenInfo = getTokenInformation(token);
            } catch (Exception e) {
                throw new WelmelixDrmException(e);
            }

            ContentRecord contentRecord = licenseDatabase.getContent(tokenInfo.getCid(), siteId);

            // cid로 레코드를 검색합니다.
            if (contentRecord != null) {

                WelmelixLog.log(" License record found in the database \n content info\t\n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

                return;  // 이미 저장된 라이센스가 있으면 반환합니다.

            }

            acquireLicense(uuid, drmLicenseUrl, uri, token, tokenInfo.getCid());

        }

    }

    /**
     * 데이터베이스에서 주어진 cid의 라이센스 레코드를 삭제합니다.
     *
     * @param  cid 라이센스를 제거할 콘텐츠 ID
     *
     * @throws WelmelixDrmException SDK가 초기화되지 않았거나 cid가 비어 있을 경우 발생
     */
    @Override
    public void removeLicense(
            final UUID uuid, final String drmLicenseUrl, final Uri uri,
            final String userId, final String cid, final String oid) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t  = " + uri
                + "\n userId\t  = " + userId
                + "\n cid\t\t  = " + cid
                + "\n oid\t\t  = " + oid);

        // Only the database record for this cid and siteId is deleted. uuid, drmLicenseUrl, uri,
        // userId and oid are only logged.
        if (cid == null || cid.equals("")) {
            throw new WelmelixDrmException("cid must not be empty.");
        }

        String contentId = cid;

        ContentRecord contentRecord = licenseDatabase.getContent(contentId, siteId);

        // A missing record is not an error; the call returns quietly.
        if (contentRecord == null) {
            return;
        }

        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

        licenseDatabase.deleteContent(contentId, siteId);

    }

    /**
     * 커스텀 데이터에서 얻은 cid의 라이센스 레코드를 데이터베이스에서 삭제합니다.
     *
     * @param customData cid를 담은 Base64 형식의 커스텀 데이터
     *
     * @throws WelmelixDrmException SDK가 초기화되지 않았거나 커스텀 데이터가 올바르지 않을 경우
     */
    @Override
    public void removeLicenseByCustomData(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String customData) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n customData\t= " + customData);

        if (customData == null || customData.equals("")) {
            throw new WelmelixDrmException("Customdata must not be empty.");
        }

        String cid;

        try {
            cid = getCidFromCustomData(customData);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

        if (contentRecord == null) {
            return;
        }

        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

        licenseDatabase.deleteContent(cid, siteId);

    }

    /**
     * 프록시로 받은 cid의 라이센스 레코드를 데이터베이스에서 삭제합니다.
     *
     * @param cid 라이센스를 제거할 콘텐츠 ID
     *
     * @throws WelmelixDrmException SDK가 초기화되지 않았거나 cid가 비어 있을 경우
     */
    @Override
    public void removeLicenseByProxy(
            final UUID uuid, final String drmLicenseUrl, final Uri uri, final String cid) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n cid\t        = " + cid);

        if (cid == null || cid.equals("")) {
            throw new WelmelixDrmException("cid must not be empty.");
        }

        ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

        if (contentRecord == null) {
            return;
        }

        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(contentRecord.getKeySetId()));

        licenseDatabase.deleteContent(cid, siteId);

    }

    /**
     * 라이센스 요청에 포함될 Cookie를 설정합니다.
     *
     * @param cookie Cookie 헤더 값
     */
    @Override
    public void setCookie(final String cookie) throws WelmelixDrmException {

        WelmelixLog.log(" Parameter \n cookie = " + cookie);

        // The cookie is read each time a data source factory is built. Managers already created
        // keep the value they saw, and null or "" sends no Cookie header.
        this.cookie = cookie;

    }

    /**
     * DRM 이벤트를 받을 리스너를 설정합니다.
     *
     * @param welmelixEventListener 호출할 리스너입니다.
     */
    @Override
    public void setWelmelixEventListener(WelmelixEventListener welmelixEventListener) {
        // The listener is read when a session manager is built, so set it before creating one.
        this.eventListener = welmelixEventListener;
    }

    /**
     * SDK 로그를 받습니다.
     *
     * @param welmelixLoggingListener 호출할 리스너입니다.
     */
    @Override
    public void setWelmelixLoggingListener(WelmelixLoggingListener welmelixLoggingListener) {

        WelmelixLog.setLoggingListener(welmelixLoggingListener);

    }

    /**
     * 주어진 cid의 라이센스가 데이터베이스에 있는지 확인합니다.
     *
     * @param cid 콘텐츠 식별자
     *
     * @return 레코드가 있으면 true
     * @throws WelmelixDrmException SDK가 초기화되지 않은 경우
     */
    public boolean hasLicense(final String cid) throws WelmelixDrmException {

        if (!this.initialized) {
            throw new WelmelixDrmException("WelmelixWVMSDK must be initialized.");
        }

        // This checks only that a record exists, not whether the license is still valid.
        return licenseDatabase.getContent(cid, siteId) != null;

    }

    /**
     * JSONObject에서 키 지정된 값을 반환합니다.
     *
     * @param obj 개체
     * @param key 키
     *
     * @return 키의 문자열 값. 해당 항목이 없을 경우 빈 문자열("")을 반환합니다.
     */
    private String getJsonString(final JSONObject obj, final String key) {

        try {
            // getString throws when the key is missing and turns numbers and booleans into
            // strings. Every missing key prints a stack trace before "" is returned.
            return obj.getString(key);
        } catch (JSONException jsonException) {

            // JSONException 항목이 없을 경우 로그를 출력하고 빈 문자열("")을 리턴합니다.
            jsonException.printStackTrace();
            return "";

        }

    }

    /**
     * customData로부터 콘텐츠 식별자를 검색합니다.
     *
     * @param customData customData(컨텐츠 및 사용자 정보가 포함된 데이터)
     *
     * @return String cid를 반환합니다.
     */
    private String getCidFromCustomData(String customData) throws JSONException, WelmelixEncrypterException, UnsupportedEncodingException {

        byte[] decodedBytes;

        try {
            decodedBytes = Base64Codec.decode(customData);
        } catch (Exception e) {
            // Any decoding failure is reported as UnsupportedEncodingException("bad Base64"), and
            // the original exception is dropped.
            throw new UnsupportedEncodingException("bad Base64");
        }

        // Steps: Base64 to JSON, then decrypt its "data" field, then parse that as JSON and read
        // "cid". A missing field throws JSONException. A custom data made under another siteKey
        // fails at the decrypt step.
        String decodedString = new String(decodedBytes, StandardCharsets.UTF_8);

        // Json 검색을 위해서 디코딩 문자열을 객체로 변환합니다.
        JSONObject jObject = new JSONObject(decodedString);

        // 'data' 값은 AES 방식으로 복호화합니다.
        String data = jObject.getString("data");

        String cipherKey = CIPHER_KEY;
        String decryptedData = new AesEncrypter(siteKey, cipherKey).decrypt(data);

        jObject = new JSONObject(decryptedData);

        WelmelixLog.log(" Base64 decoded custom data in Jason format \n jsonObject = " + jObject);

        return jObject.getString("cid");

    }

    /**
     * 라이센스 서버로 전달되는 장치 정보를 만듭니다.
     *
     * @return 'device_id', 'device_model' 및 'os_version'을 담은 JSON의 Base64 문자열입니다.
     * @throws Exception 장치 정보 생성 오류가 발생하는 경우
     *
     */
    private String getClientMeta() throws Exception {

        // For example, RELEASE "11" and SDK_INT 30 give "11(30)".
        String os = "" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";

        // Body 시작
        JSONObject jsonObject = new JSONObject();
        {

            JSONObject welmelixClientMeta = new JSONObject();
            {
                // device_id is always sent as an empty string.
                welmelixClientMeta.put("device_id", "");
                welmelixClientMeta.put("device_model", Build.MODEL);
                welmelixClientMeta.put("os_version", os);
            }

            jsonObject.put("device_info", welmelixClientMeta);
        }

        // getBytes() uses the platform charset, which is UTF-8 on Android.
        return Base64Codec.encode((jsonObject.toString()).getBytes());

    }

    /**
     * createDrmSessionManager용 CustomData를 생성하고 반환합니다.
     *
     * @param userId 사용자 식별자
     * @param cid 콘텐츠 식별자
     * @param oid 주문 식별자
     * @param multiSession true이면 'key_rotation'을 추가합니다.
     *
     * @return String 생성된 커스텀 데이터의 Base64 형식입니다.
     * @throws WelmelixDrmException 생성 과정에서 오류가 발생할 경우
     */
    private String createCustomData(final String userId, final String cid, final String oid, final boolean multiSession) throws WelmelixDrmException {

        WelmelixLog.log(" Parameter \n userId = " + userId
                + "\n cid\t = " + cid
                + "\n oid\t = " + oid
                + "\n multiSession  = " + multiSession);

        // customData는 JSON 문자열이며, 전송을 위해 Base64 문자열로 변환됩니다.

        Map<String, Object> userAttrs = new HashMap<>();
        userAttrs.put("user_id", userId);
        userAttrs.put("cid", cid);
        userAttrs.put("oid", oid);

        try {

            JSONObject dataObject = new JSONObject(userAttrs);
            String jsonDataString = dataObject.toString();

            // 데이터 부분을 AES 방식으로 암호화
            String encryptedData = new AesEncrypter(siteKey, CIPHER_KEY).encrypt(jsonDataString);

            Map<String, Object> structureAttrs = new HashMap<>();
            structureAttrs.put("drm_type", WIDEVINE_DRM_TYPE);
            structureAttrs.put("site_id", siteId);
            structureAttrs.put("response_format", "custom");
            // key_rotation is written as the string "true" only when multiSession is set. When
            // multiSession is false the field is left out entirely.
            if (multiSession)
                structureAttrs.put("key_rotation", "true");
            structureAttrs.put("data", encryptedData);

            JSONObject structureObject = new JSONObject(structureAttrs);

            WelmelixLog.log(" Created custom data in Json format \n Json = " + structureObject);

            // 생성한 customData를 Base64 형식으로 인코딩하여 전송합니다.
            return "" + Base64.encodeToString(structureObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

    }

    /**
     * 라이센스를 다운로드하여 데이터베이스에 저장합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri DASH 매니페스트의 URI입니다.
     * @param customData 각 라이센스 요청과 함께 전송할 사용자 정의 데이터입니다.
     * @param cid 데이터베이스에서 콘텐츠를 식별하는 데 사용할 수 있는 콘텐츠 식별자입니다.
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     * @throws WelmelixServerResponseException 라이센스 서버가 오류를 반환한 경우
     */
    private void acquireLicense(
            final UUID uuid, final String drmLicenseUrl, final Uri uri,
            final String customData, final String cid) throws WelmelixDrmException, WelmelixServerResponseException {

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n customData\t= " + customData
                + "\n cid\t\t\t= " + cid);

        String tmpDeviceInfo;

        try {
            tmpDeviceInfo = getClientMeta();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        Map<String, String> keyRequestProperties = new HashMap<>();
        keyRequestProperties.put("welmelix-customdata-v2", customData);
        keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

        HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

        // Cookies 사용
        if (this.cookie != null && !this.cookie.equals("")) {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Cookie", this.cookie);

            httpDataSourceFactory.setDefaultRequestProperties(headers);

        }

        WidevineDrmCallback mediaDrmCallback =
                new WidevineDrmCallback(
                        context,
                        drmLicenseUrl,
                        httpDataSourceFactory,
                        keyRequestProperties
                );

        byte[] keySetId;
        Pair<Long, Long> tmpRemainingTuple;

        try {

            // For an unsupported scheme, FrameworkMediaDrm.newInstance throws
            // UnsupportedDrmException. Here the generic catch turns that into a
            // WelmelixDrmException. The session-manager paths map it to a scheme message instead.
            ExoMediaDrm.Provider licenseProvider = new ExoMediaDrm.AppManagedProvider(FrameworkMediaDrm.newInstance(uuid));

            OfflineLicenseHelper offlineLicenseHelper = new OfflineLicenseHelper(
                    new DefaultDrmSessionManager.Builder()
                            .setUuidAndExoMediaDrmProvider(uuid, licenseProvider)
                            .setKeyRequestParameters(keyRequestProperties)
                            .build(mediaDrmCallback),
                    new DrmSessionEventListener.EventDispatcher());

            DashManifest dashManifest = DashUtil.loadManifest(httpDataSourceFactory.createDataSource(), uri);

            Format format = DashUtil.loadFormatWithDrmInitData(httpDataSourceFactory.createDataSource(), dashManifest.getPeriod(0));

            // DRM 초기화 데이터가 있는 형식이 있는지 확인합니다.
            if (format == null) {
                // This WelmelixDrmException is thrown inside the try. It is caught by one of the
                // handlers below and wrapped again, so callers find this message as the cause.
                throw new WelmelixDrmException("Failed to acquire license.");
            }

            // This blocks until the license server answers. The manifest loads above also do
            // network I/O, so the whole method must run off the main thread.
            keySetId = offlineLicenseHelper.downloadLicense(format);
            tmpRemainingTuple = offlineLicenseHelper.getLicenseDurationRemainingSec(keySetId);

        } catch (DrmSession.DrmSessionException e) {
            // The license callback's server error arrives wrapped in the callback's
            // MediaDrmCallbackException, the cause of a DrmSessionException. It is rebuilt with the
            // same code and message so callers can catch it apart from WelmelixDrmException.
            Throwable cause = e.getCause() instanceof MediaDrmCallbackException ? e.getCause().getCause() : e.getCause();
            if (cause instanceof WelmelixServerResponseException) {        // 서버 응답 오류는 그대로 다시 던집니다.

                int responseCode = ((WelmelixServerResponseException) cause).getErrorCode();
                String reason = cause.getMessage();

                throw new WelmelixServerResponseException(responseCode, reason);

            } else {
                throw new WelmelixDrmException(e);
            }
        } catch (IOException e) {// Common exception
            throw new WelmelixDrmException(e);
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        ContentRecord newContentRecord = new ContentRecord();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

        newContentRecord.siteId = siteId;
        newContentRecord.setKeySetId(keySetId);
        newContentRecord.cid = cid;
        // The pair from getLicenseDurationRemainingSec holds the license time left first and the
        // playback time left second, both in seconds. They are stored as decimal strings, and
        // getOfflineLicenseExpireDate reads licenseDuration back with Long.parseLong.
        newContentRecord.playbackDuration  = String.valueOf(tmpRemainingTuple.second);
        newContentRecord.licenseDuration   = String.valueOf(tmpRemainingTuple.first);
        newContentRecord.registeredDate    = simpleDateFormat.format(new Date());


        // The record is written only after the license and both durations were obtained. Any
        // failure above leaves the database unchanged. This method does not check for an existing
        // cid itself; its callers do that first.
        licenseDatabase.insertContent(newContentRecord);

        WelmelixLog.log(" Inserted license record \n content info\t\n\n" + newContentRecord.getInfo() + "\n KeySetId\t= " + Arrays.toString(newContentRecord.getKeySetId()));

    }

    /**
     * 주어진 cid의 DB 레코드를 삭제합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param uri 콘텐츠의 URI입니다.
     * @param customData 각 라이센스 요청과 함께 보낼 사용자 정의 데이터입니다.
     * @param cid 데이터베이스에서 콘텐츠를 식별하는 데 사용할 수 있는 콘텐츠 식별자입니다.
     *
     * @throws WelmelixDrmException 모든 DRM 클래스의 예외
     */
    private void deleteLicenseRecord(
            final UUID uuid, final String drmLicenseUrl, final Uri uri,
            final String customData, final String cid) throws WelmelixDrmException {

        WelmelixLog.log(" Parameter \n drmSchemeUuid = " + uuid
                + "\n drmLicenseUrl = " + drmLicenseUrl
                + "\n uri\t\t\t= " + uri
                + "\n customData\t= " + customData
                + "\n cid\t\t\t= " + cid);

        String tmpDeviceInfo;

        try {
            tmpDeviceInfo = getClientMeta();
        } catch (Exception e) {
            throw new WelmelixDrmException(e);
        }

        Map<String, String> keyRequestProperties = new HashMap<>();
        keyRequestProperties.put("welmelix-customdata-v2", customData);
        keyRequestProperties.put("welmelix-client-meta", tmpDeviceInfo);

        HttpDataSource.BaseFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "ExoPlayerSample"));

        // Cookies 사용
        if (this.cookie != null && !this.cookie.equals("")) {

            httpDataSourceFactory.getDefaultRequestProperties().set(
                    "Cookie", this.cookie);
        }

        WidevineDrmCallback mediaDrmCallback =
                new WidevineDrmCallback(
                        context,
                        drmLicenseUrl,
                        httpDataSourceFactory, keyRequestProperties);

        // A missing record returns quietly, like the public remove methods.
        ContentRecord contentRecord = licenseDatabase.getContent(cid, siteId);

        if (contentRecord == null) {
            return;
        }

        byte[] keySetId = contentRecord.getKeySetId();

        WelmelixLog.log(" Delete Content License \n License record info to be deleted \n\n" + contentRecord.getInfo() + "\n KeySetId\t= " + contentRecord.getKeySetId());

        licenseDatabase.deleteContent(cid, siteId);

    }

    /**
     * 'keyRequestProperties'를 사용하는 WelmelixDrmSessionManager를 생성합니다.
     *
     * @param uuid Widevine UUID(WIDEVINE_UUID)
     * @param drmLicenseUrl DRM 라이센스 서버의 URL입니다.
     * @param cid 콘텐츠 식별자입니다.
     * @param keyRequestProperties 각 라이센스 요청과 함께 전송할 사용자 정의 데이터입니다.
     * @param uri 콘텐츠의 URI입니다.
     * @param multiSession 키 롤링을 사용하려면 'true'를 제공합니다.
     *
     * @throws UnsupportedDrmException 지원되지 않는 DRM 스키마일 경우
     *
     * @return DrmSessionManager 생성된 세션 관리자
     */
    private DrmSessionManager createSessionManager(
            final UUID uuid, final String drmLicenseUrl, final String cid, final Map<String, String> keyRequestProperties,
            final Uri uri, final boolean multiSession) throws UnsupportedDrmException {

        WelmelixLog.log(" Parameter \n uuid\t\t = " + uuid
                + "\n licenseUrl = " + drmLicenseUrl
                + "\n cid\t\t = " + cid
                + "\n keyRequestProperties = " + keyRequestProperties
                + "\n uri\t\t = " + uri
                + "\n multiSession = " + multiSession);

        HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "ExoPlayerSample"));

        // Cookies 사용
        if (this.cookie != null && !this.cookie.equals("")) {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Cookie", this.cookie);

            httpDataSourceFactory.setDefaultRequestProperties(headers);

        }

        WidevineDrmCallback mediaDrmCallback =
                new WidevineDrmCallback(
                        context,
                        drmLicenseUrl,
                        httpDataSourceFactory,
                        keyRequestProperties
                );

        // This is where UnsupportedDrmException can arise for a scheme the device lacks. The
        // public create methods map its reason to a message.
        FrameworkMediaDrm frameworkMediaDrm = FrameworkMediaDrm.newInstance(uuid);

        mediaDrmCallback.setKeyRequestProperties(keyRequestProperties);

        // The handler and eventListener are read now. A listener set after this call does not
        // reach the manager built here. The content is scoped by the current siteId and cid.
        final WelmelixDrmSessionManager.Builder builder = new WelmelixDrmSessionManager.Builder()
                .setKeyRequestProperties(keyRequestProperties)
                .setContent(context, this.siteId, cid, uri)
                .setHandler(handler)
                .setEventListener(eventListener)
                .setMultiSession(multiSession)
                .setDrmProvider(uuid, new ExoMediaDrm.AppManagedProvider(frameworkMediaDrm))
                ;

        return builder.build(mediaDrmCallback);

    }
}
