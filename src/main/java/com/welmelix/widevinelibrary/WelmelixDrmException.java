/*
 * Checked exception thrown by MPD size extraction, carrying either a readable message or a wrapped
 * JSON error.
 */
package com.welmelix.widevinelibrary;

public class WelmelixDrmException extends Exception {

    public static final long serialVersionUID = 271059424697898199L;

    public WelmelixDrmException(String message) {
        super(message);
    }

    public WelmelixDrmException(Throwable cause) {
        super(cause);
    }
}
