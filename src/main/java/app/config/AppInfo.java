/*
 * Reports fixed build metadata (package name, build date and type, flavor, minimum API level and
 * version name), each getter returning a string literal.
 */
package app.config;

public class AppInfo {

    public String getPackageName() {
        return "com.payu.india";
    }

    public String getBuildDate() {
        return "27072015";
    }

    public String getBuildType() {
        return "release";
    }

    public String getFlavor() {
        return "";
    }

    public String getMinApi() {
        return "19";
    }

    public String getVersionName() {
        return "4.4.6";
    }
}
