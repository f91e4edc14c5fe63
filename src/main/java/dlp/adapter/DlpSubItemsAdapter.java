/*
 * Feeds the horizontal sub-item strip inside each DlpItemsAdapter row: each DLPSubItems entry
 * becomes a card with a thumbnail, a name and a fixed "Available Now" label. Tapping a card
 * serializes that entry into an Intent and starts DLPItemsPdfActivity. The list is kept by
 * reference. Each bind rewrites the thumbnail, both texts and the click listener, so a recycled
 * card carries nothing over from its previous item.
 */
package dlp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.DLP.Activity.DLPItemsPdfActivity;
import com.renrolix.academy.app.DLP.Models.DLPSubItems;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class DlpSubItemsAdapter extends RecyclerView.Adapter<DlpSubItemsAdapter.DlpSubItemsViewHolder>{
    public Context context;
    public ArrayList<DLPSubItems> subItemsList;
    public DlpSubItemsAdapter(Context context,ArrayList<DLPSubItems> list) {
        this.context=context;
        this.subItemsList=list;
    }
    @NonNull
    @Override
    public DlpSubItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the layout_width and layout_height of the layout's root element are
        // not applied. The RecyclerView's LayoutManager gives the card default layout params
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.dlp_sub_items_adapter, null);
        return new DlpSubItemsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return subItemsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DlpSubItemsViewHolder holder, int position) {

        final DLPSubItems item=subItemsList.get(position);

        // A null image goes straight to the placeholder. This else branch also replaces any
        // picture that a recycled card still shows.
        if(item.getImage()!=null)
            AppUtils2.loadImage(context,item.getImage(),context.getResources().getDrawable(R.mipmap.thumbnail_placeholder),
                    holder.thumbnail );
        else holder.thumbnail.setImageResource(R.mipmap.thumbnail_placeholder);

        holder.titleView.setText(item.getName());
        holder.availableView.setText("Available Now");

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // DLPSubItems must be Serializable for this call to compile, and the receiving
                // activity reads the entry back by the same key.
                bundle.putSerializable("data",item);
                context.startActivity(new Intent(context, DLPItemsPdfActivity.class).putExtras(bundle));
            }
        });

    }

    public class DlpSubItemsViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;public TextView titleView; public TextView availableView;
        public RelativeLayout itemLayout;
        public DlpSubItemsViewHolder(@NonNull View itemView) {
          super(itemView);

            thumbnail=itemView.findViewById(R.id.dlp_sub_iv);
            titleView=itemView.findViewById(R.id.dlp_sub_title);
            availableView=itemView.findViewById(R.id.dlp_sub_available);
            itemLayout=itemView.findViewById(R.id.dlpSubRL);
        }
    }
}
