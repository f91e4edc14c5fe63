/*
 * Lists tags as tappable text rows in a RecyclerView. Each bind stores the Tags object as the tag
 * of both row views, shows only the title view and sends a title tap to onTagClick. The tag is
 * read back from the view at click time, so the handler gets the item that row shows when it is
 * tapped. onTagClick and onLoadingChanged have empty bodies, so a tap has no effect unless a
 * subclass overrides them.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Tags;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    public ArrayList<Tags> ListTitle;
    public Context context;

    public TagsAdapter(ArrayList<Tags> tags, Context context) {
        ListTitle = tags;
        this.context = context;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppUtils.inflate(parent,
                R.layout.single_row_list_item, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        Tags tags = ListTitle.get(position);
        holder.titleView.setTag(tags);
        holder.viewButton.setTag(tags);

        // Visibility is set on every bind because holders are recycled. The view button is always
        // hidden and the title is always shown.
        holder.viewButton.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.VISIBLE);

        holder.titleView.setText(tags.getText());

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the item from the view tag, instead of capturing position, keeps the
                // click tied to the row's current data.
                onTagClick((Tags) v.getTag());
            }
        });
    }

    public void onTagClick(Tags tags) {
    }


    public void onLoadingChanged(boolean isLoading) {

    }


    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView viewButton;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.listItem);
            viewButton = (TextView) itemView.findViewById(R.id.viewBtn);
        }
    }


}
