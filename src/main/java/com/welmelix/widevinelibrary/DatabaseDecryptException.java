/*
 * Checked exception that carries only an optional message or cause, each constructor passing it
 * straight to Exception.
 */
package com.welmelix.widevinelibrary;

public class DatabaseDecryptException
        extends Exception {
    public static final long serialVersionUID = 271059424697898199L;

    public DatabaseDecryptException() {
    }

    public DatabaseDecryptException(String s) {
        super(s);
    }

    public DatabaseDecryptException(Throwable throwable) {
        super(throwable);
    }
}
