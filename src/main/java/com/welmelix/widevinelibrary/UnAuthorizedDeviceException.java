/*
 * Checked exception that the SDK factory throws when the device's Widevine support check does not
 * report support.
 */
package com.welmelix.widevinelibrary;

public class UnAuthorizedDeviceException extends Exception {
    public static final long serialVersionUID = 271059424697898199L;

    public UnAuthorizedDeviceException() {
    }

    public UnAuthorizedDeviceException(String err) {
        super(err);
    }

    public UnAuthorizedDeviceException(Throwable cause) {
        super(cause);
    }
}
