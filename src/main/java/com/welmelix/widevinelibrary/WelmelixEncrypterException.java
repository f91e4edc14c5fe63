package com.welmelix.widevinelibrary;

/**
 * Checked exception raised by AesEncrypter when a key, an input or the cipher itself is unusable.
 */
public class WelmelixEncrypterException extends Exception {

    public static final long serialVersionUID = 271059424697898199L;

    public WelmelixEncrypterException(String message) {
        super(message);
    }

    public WelmelixEncrypterException(Throwable cause) {
        super(cause);
    }
}
