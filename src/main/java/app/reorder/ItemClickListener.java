/*
 * Receives a tapped row's position and list; declared Serializable.
 */
package app.reorder;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

public interface ItemClickListener extends Serializable {
    void onItemClick(int position, RecyclerView recyclerView);
}
