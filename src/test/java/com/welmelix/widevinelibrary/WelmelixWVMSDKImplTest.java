package com.welmelix.widevinelibrary;

import app.feeds.Member;
import android.content.Context;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.renrolix.academy.app.video.VideoSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The DRM library against the stand-in licence server, which refuses every licence. The device's
 * Widevine module is the host's; WidevineDevice stands in for its native part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WelmelixWVMSDKImplTest.WidevineDevice.class)
public class WelmelixWVMSDKImplTest {
    private static final String LICENCE = "https://license.drm-service.example/drm/license";
    private static final Uri STREAM = Uri.parse("https://cdn.example/dash/703/stream.mpd");
    private final Context context = RuntimeEnvironment.getApplication();

    /** The native part of a device's Widevine module: it opens sessions and makes licence challenges. */
    @Implements(MediaDrm.class)
    public static class WidevineDevice {
        static boolean present = true;

        @Implementation
        protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
            return present;
        }

        @Implementation
        protected byte[] openSessionNative(int securityLevel) {
            return new byte[]{7};
        }

        @Implementation
        protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
                                                          HashMap<String, String> optionalParameters) {
            MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
            ReflectionHelpers.setField(request, "mData", "challenge".getBytes(StandardCharsets.UTF_8));
            ReflectionHelpers.setField(request, "mDefaultUrl", "");
            ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
            return request;
        }
    }

    private static String token(String cid) throws Exception {
        JSONObject token = new JSONObject().put("drm_type", "Widevine").put("site_id", "RNRX").put("user_id", "asha")
                .put("cid", cid).put("policy", "offline").put("key_rotation", "false");
        return Base64.encodeToString(token.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The licence requests that the stand-in server has refused so far (its log). */
    private static long refusals() throws Exception {
        Path log = Paths.get(System.getProperty("jdk.net.hosts.file")).resolveSibling("server.log");
        return Files.readAllLines(log).stream().filter(line -> line.startsWith("POST /drm/license -> 200 4030")).count();
    }

    private static int serverError(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof WelmelixServerResponseException) {
                return ((WelmelixServerResponseException) cause).getErrorCode();
            }
        }
        throw new AssertionError(error);
    }

    @Test
    public void aDeviceWithoutWidevineIsRefusedAndTheLicenceServerRefusesStreamingAndOfflineLicences() throws Exception {
        WidevineDevice.present = false;
        assertThrows(UnAuthorizedDeviceException.class, () -> WelmelixWVMSDKFactory.getInstance(context));
        WidevineDevice.present = true;
        WelmelixWVMSDK sdk = WelmelixWVMSDKFactory.getInstance(context);
        sdk.init(context, null, "RNRX", "0123456789abcdef");
        List<Exception> errors = new ArrayList<>();
        sdk.setWelmelixEventListener(new WelmelixEventListener() {
            @Override
            public void onDrmSessionManagerError(Exception e) {
                errors.add(e);
            }

            @Override
            public void onDrmKeysLoaded(Map<String, String> map) {
            }

            @Override
            public void onDrmKeysRestored() {
            }

            @Override
            public void onDrmKeysRemoved() {
            }
        });

        // streaming: the player's session asks the licence server, and its refusal reaches the app's listener
        DrmSessionManager streaming = sdk.createDrmSessionManagerByToken(C.WIDEVINE_UUID, LICENCE, STREAM, token("703"));
        streaming.prepare();
        Format video = new Format.Builder().setSampleMimeType("video/avc").setDrmInitData(new DrmInitData(
                new DrmInitData.SchemeData(C.WIDEVINE_UUID, "video/mp4", new byte[]{0, 0, 0, 32}))).build();
        streaming.acquireSession(Looper.getMainLooper(), null, video);
        Member.waitFor(() -> !errors.isEmpty());
        assertEquals(4030, serverError(errors.get(0)));

        // offline: the licence of the stream's protected format is refused, and nothing is stored. The
        // download blocks its caller while the host's clock moves on for the DRM's retries. The refusal
        // comes back as the server's error, or as a DRM error when ExoPlayer's OfflineLicenseHelper
        // wakes before its session has recorded the error (a race of ExoPlayer 2.14).
        long refusalsBefore = refusals();
        Exception[] refused = new Exception[1];
        Thread download = new Thread(() -> {
            try {
                sdk.downloadLicenseByToken(C.WIDEVINE_UUID, LICENCE, STREAM, token("703"));
            } catch (Exception e) {
                refused[0] = e;
            }
        });
        download.start();
        Member.waitFor(() -> !download.isAlive());
        assertTrue(String.valueOf(refused[0]), refused[0] instanceof WelmelixServerResponseException
                ? ((WelmelixServerResponseException) refused[0]).getErrorCode() == 4030 : refused[0] instanceof WelmelixDrmException);
        assertTrue(refusals() > refusalsBefore);
        assertFalse(((WelmelixWVMSDKImpl) sdk).hasLicense("703"));
        assertNull(sdk.getOfflineLicenseExpireDate("703"));
        WelmelixDrmException noContent = assertThrows(WelmelixDrmException.class,
                () -> sdk.downloadLicenseByToken(C.WIDEVINE_UUID, LICENCE, STREAM, token("")));
        assertTrue(String.valueOf(noContent.getCause()), noContent.getCause().getMessage().contains("No Content ID"));
    }

    @Test
    public void aClockSetBackIsFlaggedOfflineAndAStoredLicenceIsFoundDatedAndRemoved() throws Exception {
        // online, the server's clock is trusted; offline, a stored time two days ahead means the clock was set back
        DeviceTimeUtil.checkDeviceTime(context);
        WelmelixDataStore store = new WelmelixDataStore(context);
        TimeRecord time = store.getTimeRecord();
        time.tickTime = System.currentTimeMillis() / 1000 + 2 * 86_400;
        time.tickCount = 0;
        store.updateTimeRecord(time);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertThrows(DetectedDeviceTimeModifiedException.class, () -> DeviceTimeUtil.checkDeviceTime(context));

        WelmelixWVMSDKImpl sdk = (WelmelixWVMSDKImpl) WelmelixWVMSDKImpl.getInstance();
        sdk.init(context, null, "RNRX", "0123456789abcdef");
        ContentRecord record = new ContentRecord();
        record.setKeySetId(new byte[]{1, 2, 3});
        record.cid = "705";
        record.playbackDuration = "3600";
        record.licenseDuration = "86400";
        record.registeredDate = "2026-12-01 10:00:00";
        record.siteId = "RNRX";
        store.insertContent(record);
        store.close();
        assertTrue(sdk.hasLicense("705"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86_400_000L)),
                sdk.getOfflineLicenseExpireDate("705").substring(0, 10));
        sdk.removeLicenseByProxy(C.WIDEVINE_UUID, LICENCE, STREAM, "705");
        assertFalse(sdk.hasLicense("705"));
    }
}
