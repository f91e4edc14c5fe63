package com.welmelix.widevinelibrary;

/**
 * Told by WelmelixWVMSDK.downloadLicenseByProxy when the licence server has answered with the
 * offline licence.
 */
public interface DownloadLicenseResultCallback {

    void onDownloadLicenseComplete();
}
