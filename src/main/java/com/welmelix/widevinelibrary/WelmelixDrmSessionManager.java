package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * The session manager that WelmelixWVMSDK hands to the player: ExoPlayer's
 * DefaultDrmSessionManager, which plays from the offline licence stored for the content when
 * there is one, and whose session events reach the app's WelmelixEventListener on the SDK's
 * handler (the main thread when none was given).
 */
public class WelmelixDrmSessionManager implements DrmSessionManager {

    public final DefaultDrmSessionManager drmSessionManager;
    @Nullable public final WelmelixEventListener eventListener;
    @Nullable public final Handler handler;
    public final DrmSessionEventListener listenerAdapter = new ListenerAdapter();
    @Nullable public volatile DrmSession lastSession;

    WelmelixDrmSessionManager(DefaultDrmSessionManager drmSessionManager,
                              @Nullable Handler handler, @Nullable WelmelixEventListener eventListener) {
        this.drmSessionManager = drmSessionManager;
        this.handler = handler;
        this.eventListener = eventListener;
    }

    @Override
    public void prepare() {
        drmSessionManager.prepare();
    }

    @Override
    public void release() {
        drmSessionManager.release();
    }

    @Override
    public DrmSessionReference preacquireSession(Looper playbackLooper,
            @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return drmSessionManager.preacquireSession(playbackLooper, withListener(eventDispatcher), format);
    }

    @Nullable
    @Override
    public DrmSession acquireSession(Looper playbackLooper,
            @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        DrmSession session = drmSessionManager.acquireSession(playbackLooper, withListener(eventDispatcher), format);
        if (session != null) {
            lastSession = session;
        }
        return session;
    }

    @Nullable
    @Override
    public Class<? extends ExoMediaCrypto> getExoMediaCryptoType(Format format) {
        return drmSessionManager.getExoMediaCryptoType(format);
    }

    /**
     * Adds the adapter to the player's dispatcher once (its listener list is shared by the media
     * source's periods), or to a new dispatcher when the caller has none.
     */
    @Nullable
    private DrmSessionEventListener.EventDispatcher withListener(
            @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher) {
        if (eventListener == null) {
            return eventDispatcher;
        }
        DrmSessionEventListener.EventDispatcher dispatcher =
                eventDispatcher != null ? eventDispatcher : new DrmSessionEventListener.EventDispatcher();
        dispatcher.removeEventListener(listenerAdapter);
        dispatcher.addEventListener(handler != null ? handler : new Handler(Looper.getMainLooper()), listenerAdapter);
        return dispatcher;
    }

    private final class ListenerAdapter implements DrmSessionEventListener {

        @Override
        public void onDrmKeysLoaded(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            Map<String, String> keyStatus = null;
            DrmSession session = lastSession;
            try {
                keyStatus = session == null ? null : session.queryKeyStatus();
            } catch (RuntimeException e) {
                // the session was released in the meantime
                WelmelixLog.log(" Key status not available \n " + e);
            }
            eventListener.onDrmKeysLoaded(keyStatus != null ? keyStatus : Collections.<String, String>emptyMap());
        }

        @Override
        public void onDrmSessionManagerError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
            eventListener.onDrmSessionManagerError(error);
        }

        @Override
        public void onDrmKeysRestored(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            eventListener.onDrmKeysRestored();
        }

        @Override
        public void onDrmKeysRemoved(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId) {
            eventListener.onDrmKeysRemoved();
        }
    }

    public static final class Builder {
        @Nullable public Map<String, String> keyRequestProperties;
        @Nullable public Context context;
        public String siteId = "";
        @Nullable public String cid;
        @Nullable public Uri uri;
        @Nullable public Handler handler;
        @Nullable public WelmelixEventListener eventListener;
        public boolean multiSession;
        public UUID uuid = C.WIDEVINE_UUID;
        public ExoMediaDrm.Provider drmProvider = FrameworkMediaDrm.DEFAULT_PROVIDER;

        /**
         * Sent to the DRM as the optional parameters of every key request.
         */
        public Builder setKeyRequestProperties(@Nullable Map<String, String> keyRequestProperties) {
            this.keyRequestProperties = keyRequestProperties;
            return this;
        }

        /**
         * The content, by site and cid, whose stored offline licence is used when there is one.
         */
        public Builder setContent(Context context, String siteId, String cid, Uri uri) {
            this.context = context;
            this.siteId = siteId;
            this.cid = cid;
            this.uri = uri;
            return this;
        }

        public Builder setHandler(@Nullable Handler handler) {
            this.handler = handler;
            return this;
        }

        public Builder setEventListener(@Nullable WelmelixEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder setMultiSession(boolean multiSession) {
            this.multiSession = multiSession;
            return this;
        }

        public Builder setDrmProvider(UUID uuid, ExoMediaDrm.Provider drmProvider) {
            this.uuid = uuid;
            this.drmProvider = drmProvider;
            return this;
        }

        public DrmSessionManager build(MediaDrmCallback mediaDrmCallback) {
            DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(uuid, drmProvider)
                    .setMultiSession(multiSession);
            if (keyRequestProperties != null) {
                builder.setKeyRequestParameters(keyRequestProperties);
            }
            DefaultDrmSessionManager drmSessionManager = builder.build(mediaDrmCallback);

            byte[] offlineKeySetId = storedKeySetId();
            if (offlineKeySetId != null) {
                // Playback restores these keys, and fetches a new licence only when they are near
                // their end.
                drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, offlineKeySetId);
            }
            WelmelixLog.log(" Session manager \n siteId = " + siteId + "\n cid = " + cid + "\n uri = " + uri
                    + "\n offline licence = " + (offlineKeySetId != null));

            return new WelmelixDrmSessionManager(drmSessionManager, handler, eventListener);
        }

        @Nullable
        private byte[] storedKeySetId() {
            if (context == null || cid == null || cid.isEmpty()) {
                return null;
            }
            WelmelixDataStore dataStore = null;
            try {
                dataStore = new WelmelixDataStore(context);
                ContentRecord contentRecord = dataStore.getContent(cid, siteId);
                return contentRecord == null ? null : contentRecord.getKeySetId();
            } catch (Exception e) {
                // Without the store the content streams with an online licence.
                WelmelixLog.log(" Licence store not available \n " + e);
                return null;
            } finally {
                if (dataStore != null) {
                    dataStore.close();
                }
            }
        }
    }
}
