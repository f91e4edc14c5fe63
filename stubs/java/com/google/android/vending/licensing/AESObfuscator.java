// Stand-in for the Play licensing library's AESObfuscator (com.google.android.vending.licensing),
// which no package registry serves. SplashScreen only constructs it to hand it to the policy.
package com.google.android.vending.licensing;

/**
 * Holds the salt, package name and device id that tie stored licence answers to this app and
 * device. The stand-in policy keeps its answer in memory only, so nothing is obfuscated.
 */
public class AESObfuscator {

    public final byte[] salt;
    public final String applicationId;
    public final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
