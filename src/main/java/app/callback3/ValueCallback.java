/*
 * Two callbacks, one receiving a key and value pair and the other a single text string.
 */
package app.callback3;

public interface ValueCallback {
    public void onValue(String key,String value);
    public void onText(String text);
}
