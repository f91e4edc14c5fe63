/*
 * Shows a list of strings, one text row each. A tap passes that row's text to onItemClick, which
 * does nothing unless a subclass overrides it. The text is read back from the view's tag rather
 * than from a position.
 */
package app.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import java.util.ArrayList;

public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleViewHolder> {
    public ArrayList<String> ListTitle;
    public Context context;

    public SimpleListAdapter(ArrayList<String> ListTitle, Context context) {
        this.ListTitle = ListTitle;
        this.context = context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppUtils.inflate(viewGroup, R.layout.single_row_list_item, viewGroup, false);

        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        String Title = ListTitle.get(position);
        TextView textView = holder.label;
        // The tag holds the same string as the label. The click handler reads it from the view, so
        // the handler never needs the position.
        textView.setTag(Title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(Title.toString());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                onItemClick(tag);
            }
        });
    }

    /**
     * Does nothing here. A subclass overrides it to act on the tapped text.
     */
    public void onItemClick(String tag) {
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public SimpleViewHolder(View view) {
            super(view);
            // Uses the listItem view from the single_row_list_item layout.
            this.label = (TextView) view.findViewById(R.id.listItem);
        }
    }


}
