// Stand-in for the Play licensing library's LicenseCheckerCallback (com.google.android.vending.licensing),
// which no package registry serves. Written from SplashScreen's LicenseResultListener.
package com.google.android.vending.licensing;

/**
 * Receives the verdict of LicenseChecker.checkAccess. The reason is one of the Policy codes, or an
 * error code for applicationError.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
