package app.reorder;

import a.u.e.f_2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets ReorderAdapter rows be dragged to new positions and highlights the dragged row. Swiping is
 * off.
 */
public class ItemTouchCallback extends f_2.e_2 {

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
    public boolean a_9() {
        return false;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int b_4(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag in every direction, no swipe
        final int dragFlags = 63;
        final int swipeFlags = 0;
        return f_2.e_2.d(dragFlags, swipeFlags);
    }


    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Forwards the two holders' current adapter positions on every call. The list itself is
        // reordered by the adapter.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 0 is the idle state
        if (actionState != 0) {
            // Only ReorderViewHolder rows are highlighted. super still runs for every holder.
            if (viewHolder instanceof ReorderAdapter.ReorderViewHolder) {
                ReorderAdapter.ReorderViewHolder myViewHolder=
                        (ReorderAdapter.ReorderViewHolder) viewHolder;
                mAdapter.onItemSelected(myViewHolder);
            }

        }

        super.a(viewHolder, actionState);
    }

    @Override
    public void a_7(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs before the highlight is cleared from a ReorderViewHolder row.
        super.a_7(recyclerView, viewHolder);

        if (viewHolder instanceof ReorderAdapter.ReorderViewHolder) {
            ReorderAdapter.ReorderViewHolder myViewHolder=
                    (ReorderAdapter.ReorderViewHolder) viewHolder;
            mAdapter.onItemClear(myViewHolder);
        }
    }
}
