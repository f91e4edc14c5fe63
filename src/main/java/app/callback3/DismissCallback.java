/*
 * Single-method callback taking only a type string, so a lambda can implement it.
 */
package app.callback3;

public interface DismissCallback {
    void onDismiss(String type);
}
