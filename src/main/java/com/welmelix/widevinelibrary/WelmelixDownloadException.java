/*
 * Checked exception with no-argument, message and cause constructors; its serialVersionUID matches
 * WelmelixDrmException's.
 */
package com.welmelix.widevinelibrary;

public class WelmelixDownloadException extends Exception {

    public static final long serialVersionUID = 271059424697898199L;

    public WelmelixDownloadException() {
    }

    public WelmelixDownloadException(String message) {
        super(message);
    }

    public WelmelixDownloadException(Throwable cause) {
        super(cause);
    }
}
