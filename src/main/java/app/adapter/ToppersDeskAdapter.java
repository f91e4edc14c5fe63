/*
 * Lists ToppersDeskData entries, each row showing an image, title, author line and posted date.
 * filter rebuilds filteredList from data, keeping items whose type contains the given text. It
 * then shows either the RecyclerView or the empty-state text, depending on whether anything
 * matched. A row tap passes its item to the hosting context, cast to ToppersDeskCallback. That
 * context must implement ToppersDeskCallback, or the cast throws ClassCastException.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.topperDeskData.ToppersDeskData;
import com.renrolix.academy.app.R;

import app.ui.helpers.ViewUtils;
import app.callback.ToppersDeskCallback;
import app.anim.AppUtils;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class ToppersDeskAdapter extends RecyclerView.Adapter<ToppersDeskAdapter.ToppersViewHolder> {
    public Context context;

    public ArrayList<ToppersDeskData> data;
    /**
     * This is the only list the adapter displays. Only filter rebuilds it from data.
     */
    public ArrayList<ToppersDeskData> filteredList;

    public ToppersDeskCallback mListener;

    public ToppersDeskAdapter(Context context, ArrayList<ToppersDeskData> data) {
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
    public ToppersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToppersViewHolder(AppUtils.inflate(parent, R.layout.topper_desk_item_adapter, parent,false));
    }

    @Override
    public void onBindViewHolder(ToppersViewHolder holder, int position) {
        final ToppersDeskData toppersDeskData = filteredList.get(position);
        // The thumbnail placeholder drawable is passed along with the image URL for the view to
        // use.
        AppUtils2.loadImage(context, toppersDeskData.getImageUrl(), context.getResources().getDrawable(R.mipmap.thumbnail_placeholder), holder.imageView);

        holder.titleText.setText(toppersDeskData.getTitle());

        // An author of "Admin" gives "By Admin".
        holder.byText.setText(AppUtils.newBuilder("By ").append(toppersDeskData.getAuthor()).toString());
        // created must parse as a long. The formatted date is computed, and the value "0 minutes
        // ago" is replaced with "Just Now". The chosen string goes with the "Posted on " builder
        // to setTextWithSuffix for dateText.
        AppUtils.setTextWithSuffix(AppUtils.newBuilder("Posted on "), ViewUtils.formatDefaultDate(Long.parseLong(toppersDeskData.getCreated())).equals("0 minutes ago")?"Just Now":ViewUtils.formatDefaultDate(Long.parseLong(toppersDeskData.getCreated())), holder.dateText);

        // The whole row is the tap target, not just the title.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener = (ToppersDeskCallback) context;
                if(mListener != null) mListener.onToppersDeskItemClicked(toppersDeskData);
            }
        });
    }

    // Filters items by type; an empty string restores the full list
    public void filter(String season, RecyclerView recyclerView, TextView emptyText){
        // Cleared first so that each call builds the result from nothing.
        filteredList.clear();
        // season must be non-null, since equals is called on it. An empty string copies all of
        // data back.
        if (season.equals("")) {
            filteredList.addAll(data);
            notifyDataSetChanged();
            // An empty data list still ends here with the empty-state text shown.
            if(filteredList.size() > 0){
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            for (ToppersDeskData item : data) {
                // Null items are skipped, and a non-null item's type must be non-null. contains is
                // a case-sensitive substring test, so a filter of "2" matches both type "2" and
                // type "12".
                if (item != null && item.getType().contains(season)) {
                    filteredList.add(item);
                }
                notifyDataSetChanged();
                if(filteredList.size() > 0){
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public class ToppersViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public RelativeLayout layout;
        public ImageView imageView;
        public TextView titleText, byText, dateText;
        public Object tag;

        /**
         * Caches the child views once per inflated row.
         */
        public ToppersViewHolder(View v) {
            super(v);
            view = v;

            layout = itemView.findViewById(R.id.topper_desk_RL);
            imageView = itemView.findViewById(R.id.topper_desk_iv);
            titleText = itemView.findViewById(R.id.topper_desk_tv_title);
            byText = itemView.findViewById(R.id.topper_desk_tv_by);
            dateText = itemView.findViewById(R.id.topper_desk_tv_date);
        }
    }
}
