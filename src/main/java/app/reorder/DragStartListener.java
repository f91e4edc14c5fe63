/*
 * Callback that lets a row request the start of a drag.
 */
package app.reorder;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
