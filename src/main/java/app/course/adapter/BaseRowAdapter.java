package app.course.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of course units whose rows can be unlocked one after another: a row that finishes its
 * unit (CurriculumFileHolder) asks for the next unit to be shown unlocked.
 */
public abstract class BaseRowAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Binds the unit at this position again, so that it shows its new lock state.
     */
    public void unlockUnit(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }
}
