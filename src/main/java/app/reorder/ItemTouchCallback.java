/*
 * Configures ItemTouchHelper for drag-only reordering and forwards its events to an
 * ItemTouchAdapter. Each move step goes to onItemMove, a drag start goes to onItemSelected and the
 * drag's end goes to onItemClear. Long-press dragging and swiping are both off, so drags start
 * only when other code asks the helper to start one.
 */
package app.reorder;

import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public final ItemTouchAdapter mAdapter;

    public interface ItemTouchAdapter{
        void onItemMove(int fromPosition,int toPosition);

        void onItemClear(ReorderAdapter.ReorderViewHolder myViewHolder);

        void onItemSelected(ReorderAdapter.ReorderViewHolder myViewHolder);
    }

    public ItemTouchCallback(ItemTouchAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag in every direction, no swipe
        final int dragFlags = 63;
        final int swipeFlags = 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are read at each step, so a long drag can arrive as several moves,
        // each starting from the dragged item's current position. Returning true tells the helper
        // that the move was applied.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle state
        if (actionState != 0) {
            // Holders of other types go on to super without the adapter being notified.
            if (viewHolder instanceof ReorderAdapter.ReorderViewHolder) {
                ReorderAdapter.ReorderViewHolder myViewHolder=
                        (ReorderAdapter.ReorderViewHolder) viewHolder;
                mAdapter.onItemSelected(myViewHolder);
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // clearView runs when the drag ends, so the adapter can undo the selection look.
        if (viewHolder instanceof ReorderAdapter.ReorderViewHolder) {
            ReorderAdapter.ReorderViewHolder myViewHolder=
                    (ReorderAdapter.ReorderViewHolder) viewHolder;
            mAdapter.onItemClear(myViewHolder);
        }
    }
}
