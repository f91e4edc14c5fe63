// Stand-in for the Play licensing library's Policy (com.google.android.vending.licensing), which no
// package registry serves. Only what SplashScreen and the other stand-ins use.
package com.google.android.vending.licensing;

/**
 * Turns a licence server's answer into an access decision.
 */
public interface Policy {

    /** The server said the user holds a licence. */
    int LICENSED = 0;
    /** The server said the user holds no licence. */
    int NOT_LICENSED = 1;
    /** The server could not give a definite answer; the check may be tried again. */
    int RETRY = 2;

    /** Records the server's answer, one of the codes above, and the licensing URL it sent, if any. */
    void processServerResponse(int response, String licensingUrl);

    /** True only when the last answer allows the app to run. */
    boolean allowAccess();

    /** The URL the server last sent for restoring access, or null. */
    String getLicensingUrl();
}
