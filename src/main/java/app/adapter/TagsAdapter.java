/*
 * Shows a list of NoteTags as underlined, clickable text items. A tap reports the tag to the
 * NoteTagsCallback given to the constructor. For a guest user, a tap shows a toast and the
 * callback is not called.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.R;

import app.callback.NoteTagsCallback;

import app.anim.AppUtils;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
    public Context context;
    public ArrayList<NoteTags> tags;

    public NoteTagsCallback listener;

    public TagsAdapter(Context context, ArrayList<NoteTags> tags, NoteTagsCallback listener) {
        this.context = context;
        this.tags = tags;
        this.listener = listener;
    }

    @Override
    public TagsAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the inflated row's root layout_ attributes are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.single_item_note_tag, null);
        return new TagViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final NoteTags tag = tags.get(position);
        // A trailing space is appended, so a tag named "math" shows as "math ".
        holder.tagText.setText(tag.getTag_name() + " ");
        holder.tagText.setPaintFlags(holder.tagText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest check runs at click time, not at bind time, so the current guest state
                // decides each tap.
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(context, context.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a null listener, non-guest taps do nothing.
                if (listener != null) {
                    listener.onTagSelected(tag);
                }
            }
        });
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public RelativeLayout layout;

        public TagViewHolder(View v) {
            super(v);
            tagText = v.findViewById(R.id.tagButton);
            layout = v.findViewById(R.id.tag_item_RL);
        }
    }
}
