package com.welmelix.widevinelibrary;

/**
 * Receives the SDK's log messages. Set through WelmelixWVMSDK.setWelmelixLoggingListener.
 */
public interface WelmelixLoggingListener {

    void onLog(String message);
}
