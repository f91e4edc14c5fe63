/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.network;

public class CustomBrowserException extends RuntimeException {
    public CustomBrowserException(String message) {
        super(message);
    }
}
