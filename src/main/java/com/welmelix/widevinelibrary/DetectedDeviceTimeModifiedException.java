/*
 * Checked exception with no state of its own; its constructors hand an optional message or cause
 * straight to Exception.
 */
package com.welmelix.widevinelibrary;

public class DetectedDeviceTimeModifiedException
        extends Exception {
    public static final long serialVersionUID = 271059424697898199L;

    public DetectedDeviceTimeModifiedException() {
    }

    public DetectedDeviceTimeModifiedException(String s) {
        super(s);
    }

    public DetectedDeviceTimeModifiedException(Throwable throwable) {
        super(throwable);
    }
}
