/*
 * Single-method callback passing one message string, so a lambda can implement it.
 */
package app.callback3;

public interface MessageCallback {
    public void onMessage(String message);
}
