/*
 * A single hook that asks a listener to reload its content.
 */
package app.callback;

public interface ReloadListener {

    void onReload();
}
