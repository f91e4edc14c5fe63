/*
 * Allows access to the SDK only after a Widevine support check. A new checker runs on each call;
 * SUPPORTED returns the object from WelmelixWVMSDKImpl.getInstance(), and every other result
 * becomes an UnAuthorizedDeviceException.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;

public class WelmelixWVMSDKFactory {
    public static final String FACTORY_NAME = "welmelix_wvm_factory";

    public static WelmelixWVMSDK getInstance(Context context) throws WelmelixDrmException, UnAuthorizedDeviceException {
        WidevineSupportChecker widevineSupportChecker = new WidevineSupportChecker(context);
        int result = widevineSupportChecker.checkWidevineSupport();
        if (result == WidevineSupportChecker.SUPPORTED) {
            return WelmelixWVMSDKImpl.getInstance();
        }

        // TIMEOUT gets a retry message. Any result other than the three named constants falls
        // through to the generic error.
        if (result == WidevineSupportChecker.UNSUPPORTED) {
            throw new UnAuthorizedDeviceException("This device is not available for WideVine DRM");
        } else if (result == WidevineSupportChecker.TIMEOUT) {
            throw new UnAuthorizedDeviceException("WideVine DRM is not responding. Try again later.");
        } else {
            throw new UnAuthorizedDeviceException("Unknown WideVine DRM Error. Try again later.");
        }
    }
}
