/*
 * Reports whether the device is rooted by handing off to native checks in a library loaded once,
 * when the class first initializes. The level overload passes its argument straight through.
 */
package com.welmelix.widevinelibrary;

public class WelmeLixDetectRooting {

    static
    {
        System.loadLibrary("WelmeLixNativeLibrary");
    }

    public static boolean detectRootingDevice() {
        if (nativeDetectRooting()) {
            return true;
        }
        return false;
    }
    public static boolean detectRootingDevice(int level) {
        if (nativeDetectRootingWithLevel(level)) {
            return true;
        }
        return false;
    }

    public static native boolean nativeDetectRooting();
    public static native boolean nativeDetectRootingWithLevel(int level);
}
