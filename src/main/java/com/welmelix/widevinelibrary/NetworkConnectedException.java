package com.welmelix.widevinelibrary;

/**
 * Checked exception with no state of its own; its constructors forward an optional message or
 * cause to Exception.
 */
public class NetworkConnectedException
        extends Exception {
    public static final long serialVersionUID = 271059424697898199L;

    public NetworkConnectedException() {
    }

    public NetworkConnectedException(String s) {
        super(s);
    }

    public NetworkConnectedException(Throwable throwable) {
        super(throwable);
    }
}
