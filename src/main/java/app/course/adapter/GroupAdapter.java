/*
 * Shows one row per content-type key, such as "pdf" or "video", with a readable label and an icon.
 * bindType turns each key into a numeric code and then into a label and icon. Tapping a row looks
 * up its current adapter position and shows the raw key in a toast.
 */
package app.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import java.util.ArrayList;

/**
 * Declared with the generic ViewHolder type, so onBindViewHolder must cast to GroupViewHolder.
 */
public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw type keys, one row per entry. Duplicates produce duplicate rows.
     */
    public ArrayList<String> ListTitle;
    public Context context;

    public GroupAdapter(ArrayList<String> ListTitle, Context context) {
        this.ListTitle = ListTitle;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppUtils.inflate(viewGroup, R.layout.single_row_list_group, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String type = ListTitle.get(position);
        // The cast holds because onCreateViewHolder creates only GroupViewHolder instances.
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        viewHolder.bindType(type);

    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView typeIcon;

        public GroupViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.listTitle);
            // The icon id comes from the com.razorpay R class, not the app's own R. findViewById
            // returns null if the inflated layout has no view with that id, and bindType would
            // then throw.
            this.typeIcon = (ImageView) view.findViewById(com.razorpay.R.id.icon);
            // The listener is attached once per holder, not on every bind. It therefore asks for
            // the adapter position at tap time, so a recycled holder reports its current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the item was removed or a layout is pending, so the tap is
                    // ignored.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Toast.makeText(v.getContext(), ListTitle.get(pos).toString(), Toast.LENGTH_SHORT).show();

                }
            });
        }


        public void bindType(String title) {

            titleView.setVisibility(View.VISIBLE);
            // Keys map to codes 0 to 5, with exact, case-sensitive matching. An unknown key leaves
            // -1, so the raw key is shown as the label and the icon is cleared.
            // A null title makes the String switch throw NullPointerException.
            int type = -1;
            switch (title) {

                case "pdf":
                    type = 0;
                    break;
                case "video":
                    type = 1;
                    break;
                case "epub":
                    type = 2;
                    break;
                case "ppt":
                    type = 3;
                    break;
                case "test":
                    type = 4;
                    break;
                case "doc":
                    type = 5;
                    break;
            }

            // Each case returns straight away. Codes 4 and 5 share the letter icon and use
            // mixed-case labels, while codes 0 to 3 show uppercase labels.
            switch (type) {
                case 0:
                    titleView.setText("PDF");
                    typeIcon.setImageResource(R.mipmap.pdf_);
                    return;
                case 1:
                    titleView.setText("VIDEO");
                    typeIcon.setImageResource(R.mipmap.play_);
                    return;
                case 2:
                    titleView.setText("EPUB");
                    typeIcon.setImageResource(R.mipmap.epub);
                    return;
                case 3:
                    titleView.setText("PPT");
                    typeIcon.setImageResource(R.mipmap.ppt);
                    return;
                case 4:
                    titleView.setText("Test");
                    typeIcon.setImageResource(R.mipmap.letter);
                    return;
                case 5:
                    titleView.setText("Doc");
                    typeIcon.setImageResource(R.mipmap.letter);
                    return;
                default:
                    titleView.setText(title);
                    // Clearing the image stops a recycled holder from showing the previous row's
                    // icon next to an unknown key.
                    typeIcon.setImageDrawable(null);
                    return;
            }

        }
    }
}
