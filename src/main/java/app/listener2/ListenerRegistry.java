/*
 * Keeps one process-wide KeyValueStore in a public static field; it reads null until something
 * sets it.
 */
package app.listener2;

import app.callback2.KeyValueStore;

public class ListenerRegistry {
    public static KeyValueStore oneTapListener;

    public static KeyValueStore getOneTapListener() {
        return oneTapListener;
    }

    public static void setOneTapListener(KeyValueStore listener) {
        oneTapListener = listener;
    }
}
