package com.welmelix.widevinelibrary;

/**
 * Checked exception for an error answer of the licence or authentication server, with the error
 * code that the server sent (-1 when it sent none).
 */
public class WelmelixServerResponseException extends Exception {

    public static final long serialVersionUID = 271059424697898199L;

    public final int errorCode;

    public WelmelixServerResponseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
