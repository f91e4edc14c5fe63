package com.welmelix.widevinelibrary;

import java.util.Map;

/**
 * Receives the DRM session manager's events. Set through WelmelixWVMSDK.setWelmelixEventListener;
 * the callbacks run on the handler given to init.
 */
public interface WelmelixEventListener {

    /** The session manager failed, for example a licence request was refused. */
    void onDrmSessionManagerError(Exception e);

    /** Licence keys were loaded for playback. */
    void onDrmKeysLoaded(Map<String, String> map);

    /** Stored offline keys were restored. */
    void onDrmKeysRestored();

    /** Stored offline keys were removed. */
    void onDrmKeysRemoved();
}
