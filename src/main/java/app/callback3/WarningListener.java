/*
 * Extends ResultListener with one extra callback that takes a message and a type string.
 */
package app.callback3;

public interface WarningListener extends ResultListener {

    void onWarning(String message, String type);
}
