package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The kinds of offline media to clear, one checkable row each; selectedItems holds the labels of
 * the checked rows in the order they were checked.
 */
public class OfflineMediaAdapter extends RecyclerView.Adapter<OfflineMediaAdapter.ViewHolder> {

    public ArrayList<String> items;
    public ArrayList<String> selectedItems = new ArrayList<>();
    public Context context;

    public OfflineMediaAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String item = items.get(position);
        holder.label.setText(item);
        holder.label.setChecked(selectedItems.contains(item));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selectedItems.remove(item)) {
                    selectedItems.add(item);
                }
                holder.label.setChecked(selectedItems.contains(item));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
        }
    }
}
