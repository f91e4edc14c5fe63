package com.welmelix.widevinelibrary;

import android.util.Log;

/**
 * The SDK's log. Messages carry custom data and tokens, so they go only to the listener that the
 * app sets, and to logcat in a debug build.
 */
public final class WelmelixLog {
    public static final String LOG_TAG = "welmelix_wvm";

    private static volatile WelmelixLoggingListener loggingListener;

    private WelmelixLog() {
    }

    /**
     * A null listener stops the delivery.
     */
    public static void setLoggingListener(WelmelixLoggingListener listener) {
        loggingListener = listener;
    }

    public static void log(String message) {
        WelmelixLoggingListener listener = loggingListener;
        if (listener != null) {
            listener.onLog(message);
        }
        if (BuildInfo.DEBUG) {
            Log.d(LOG_TAG, message);
        }
    }
}
