/*
 * Binds a list of note responses into a RecyclerView, showing a date, the note's HTML-rendered
 * text with a "Read More" link, and three action controls on each row. The constructor copies the
 * given list into filteredList, and getItemCount and onBindViewHolder read only filteredList,
 * which nothing here changes after construction. Clicks on the reference, edit and delete controls
 * pass the bound note to the hosting context, cast to MyNotesCallback on each click. That context
 * must implement MyNotesCallback, or the cast throws ClassCastException.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MyNotesResponse;

import app.ui.helpers.ViewUtils;
import app.callback.MyNotesCallback;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.anim.AppUtils;

import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder> {
    public Context context;

    /**
     * Kept as given, while filteredList is a separate ArrayList filled from it once, so later
     * changes to data do not show in the list.
     */
    public ArrayList<MyNotesResponse> data;
    public ArrayList<MyNotesResponse> filteredList;

    /**
     * Reassigned from context inside every click handler rather than set once at construction.
     */
    public MyNotesCallback mListener;

    public NotesAdapter(Context context, ArrayList<MyNotesResponse> data) {
        this.data = data;
        this.context = context;
        filteredList = new ArrayList<>();
        filteredList.addAll(data);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(AppUtils.inflate(parent, R.layout.my_notes_item_adapter, parent,false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        // Positions index filteredList, not data.
        final MyNotesResponse note = filteredList.get(position);

        // Runs on every bind, so a recycled row gets a fresh random color each time it is rebound.
        setPlaceholderImage(holder.imageView);
        // A null or empty creation time shows "N/A". Any other value must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        if(TextUtils.isEmpty(note.getCreationTime())) {
            holder.dayText.setText("N/A");
        }else{
            holder.dayText.setText(ViewUtils.formatDefaultDate(Long.parseLong(note.getCreationTime())));
        }
        // The two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N),
        // so older devices use the single-argument form. In both paths the note data must be
        // non-null because trim is called on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.title.setText(Html.fromHtml(note.getNoteData().trim(),Html.FROM_HTML_MODE_LEGACY));

        }else{
            holder.title.setText(Html.fromHtml(note.getNoteData().trim()));

        }

        // LinkMovementMethod makes the link spans in the parsed HTML respond to taps.
        holder.title.setMovementMethod(LinkMovementMethod.getInstance());
        holder.title.setLinkTextColor(context.getResources().getColor(R.color.blue));
        // Runs after the text, movement method and link color are set, so it works on the final
        // rendered text.
        ViewUtils.addReadMoreLink(holder.title, 4, "Read More", true);

        // OR-ing in UNDERLINE_TEXT_FLAG keeps any existing paint flags, and repeated binds leave
        // the flag set without side effects.
        holder.referenceText.setPaintFlags(holder.referenceText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.editText.setPaintFlags(holder.editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.referenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener = (MyNotesCallback) context;
                // The delete control reports through onNotesFailed, while reference and edit use
                // onNotesFetched and onNotesUpdated.
                if(mListener != null) mListener.onNotesFetched(note);
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener = (MyNotesCallback) context;
                if(mListener != null) mListener.onNotesUpdated(note);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener = (MyNotesCallback) context;
                if(mListener != null) mListener.onNotesFailed(note);
            }
        });
    }

    // Blank avatar drawable with a generated color
    public void setPlaceholderImage(ImageView iv) {
        // The empty label passed to buildRound makes the round drawable show only the color.
        final int color = ColorGenerator.MATERIAL.getRandomColor();
        iv.setImageDrawable(TextDrawable.builder().buildRound("", color));
    }


    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public RelativeLayout layout;
        public ImageView imageView;
        public TextView dayText, title, referenceText, editText;
        public CardView deleteButton;

        /**
         * Looks up each child view once per inflated row so that binding only sets values.
         */
        public NoteViewHolder(View v) {
            super(v);
            view = v;

            title = itemView.findViewById(R.id.notes_title);
            dayText = itemView.findViewById(R.id.notes_day);
            imageView = itemView.findViewById(R.id.notes_iv);
            layout = itemView.findViewById(R.id.notes_ll);
            referenceText = itemView.findViewById(R.id.view_reference);
            editText = itemView.findViewById(R.id.edit_tv);
            deleteButton = itemView.findViewById(R.id.delete_btn);
        }
    }
}
