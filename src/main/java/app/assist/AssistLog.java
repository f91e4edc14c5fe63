/*
 * Static logging entry points for info, warning, error, debug and verbose levels; every body is
 * empty, so each call ignores its message, status code and throwable and returns at once.
 */
package app.assist;

public class AssistLog {

    public static void logInfo(String requiredString, String statusCode) {
    }

    public static void logInfo(String requiredString, String statusCode, Throwable e) {
    }

    public static void logWarning(String requiredString, String statusCode) {
    }

    public static void logWarning(String requiredString, String statusCode, Throwable e) {
    }

    /**
     * The error overloads call their first parameter url instead of requiredString, but ignore it
     * in the same way.
     */
    public static void logError(String url, String statusCode) {
    }

    public static void logError(String url, String statusCode, Throwable e) {
    }

    public static void logDebug(String requiredString, String statusCode) {
    }

    public static void logVerbose(String requiredString, String statusCode) {
    }
}
