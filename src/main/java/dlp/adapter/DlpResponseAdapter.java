/*
 * Fills a list of DLPResponse entries into cards showing a thumbnail, a title and a formatted
 * creation date, and opens DLPItemsActivity for the tapped entry. The list is held by reference,
 * so the fragment that owns it can refill it in place and call notifyDataSetChanged. Every bind
 * recolors the card's text area through applyRandomBackground. As a result, a card can change
 * color each time it is scrolled back into view.
 */
package dlp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.DLP.Activity.DLPItemsActivity;
import com.renrolix.academy.app.DLP.Models.DLPResponse;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.ui.helpers.ViewUtils;

import java.util.ArrayList;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class DlpResponseAdapter extends RecyclerView.Adapter<DlpResponseAdapter.DlpResponseViewHolder> {
    public Activity activity;
    public ArrayList<DLPResponse> dlpList;
    public DlpResponseAdapter(Activity activity, ArrayList<DLPResponse> list) {
        this.activity = activity;
        this.dlpList = list;
    }
    @NonNull
    @Override
    public DlpResponseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_dlp, parent, false);
        return new DlpResponseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dlpList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DlpResponseViewHolder holder, int position) {

       final DLPResponse item = dlpList.get(position);

        holder.titleView.setText(item.getName());
        AppUtils2.loadImage(activity,item.getImage(),activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder),
                holder.thumbnail );
        applyRandomBackground(holder.textLayout);
        // Long.valueOf boxes a numeric creation time or parses a string one. Parsing throws
        // NumberFormatException when the text is not a whole number.
        holder.dayView.setText(ViewUtils.formatDefaultDate(Long.valueOf(item.getCreationTime())));

        holder.vocabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // putSerializable only compiles if DLPResponse implements Serializable. The
                    // whole entry travels in the Intent extras, and DLPItemsActivity must read it
                    // back under the same key.
                    bundle.putSerializable("data", item);
                    activity.startActivity(new Intent(activity, DLPItemsActivity.class).putExtras(bundle));
            }
        });

    }

    /**
     * Builds a TextDrawable rectangle in a color picked at random from the Material palette and
     * sets it as the view's background, replacing whatever background the view had before.
     */
    public void applyRandomBackground(View view) {
        String letter = "";
        android.graphics.drawable.Drawable lod;
        int color = ColorGenerator.MATERIAL.getRandomColor();
        lod = TextDrawable.builder().buildRect(letter, color);
        view.setBackground(lod);
    }
    /**
     * Looks up the card's child views once per holder, so each bind only sets values.
     */
    public class DlpResponseViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView;
        public TextView dayView;
        public RelativeLayout vocabLayout;
        public LinearLayout textLayout;
        public DlpResponseViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ibt_single_vd_iv);
            titleView = itemView.findViewById(R.id.ibt_single_vd_tv_title);
            dayView = itemView.findViewById(R.id.ibt_single_vd_tv_day);
            vocabLayout = itemView.findViewById(R.id.ibt_dlp_vocabRL);
            textLayout = itemView.findViewById(R.id.text_ll);
        }
    }
}
