/*
 * Holds a static int set to 7 and two synchronized static methods with empty bodies.
 */
package app.network;

public class SyncHelper {
    public static int retryCount = 7;

    public static synchronized void acquireLock(String label, String detail) {
    }

    public static synchronized void releaseLock(String label, String detail) {
    }
}
