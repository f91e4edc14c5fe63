/*
 * Fixed build metadata for the library: version name and code, package name, release build type,
 * and debug turned off.
 */
package com.welmelix.widevinelibrary;

public final class BuildInfo {
    public static final String VERSION_NAME = "2.0.3";
    public static final int VERSION_CODE = 1;
    public static final String PACKAGE_NAME = "com.welmelix.widevinelibrary";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
