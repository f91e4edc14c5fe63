/*
 * Declares one callback that receives an int position.
 */
package app.listener;

public interface OnPositionChangedListener {
    void onPositionChanged(int pos);
}
