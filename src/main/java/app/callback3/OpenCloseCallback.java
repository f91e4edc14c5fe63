/*
 * Pair of no-argument callbacks; with two abstract methods, it cannot be implemented by a lambda.
 */
package app.callback3;

public interface OpenCloseCallback {
    public void onOpen();

    public void onClose();
}
