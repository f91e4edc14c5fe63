/*
 * Binds a list of DLPItemsResponse entries to rows that each show the entry's name above a
 * horizontally scrolling strip of its level-2 sub-items. The adapter holds the caller's list by
 * reference, so the caller has to notify it after changing that list. Each bind gives the row's
 * nested RecyclerView a new DlpSubItemsAdapter built over item.getLevel2(). The horizontal
 * LinearLayoutManager is set only once, when the holder is created.
 */
package dlp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.DLP.Models.DLPItemsResponse;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

public class DlpItemsAdapter extends RecyclerView.Adapter<DlpItemsAdapter.DlpItemsViewHolder> {
    public Context context;
    public ArrayList<DLPItemsResponse> itemList;
    public DlpItemsAdapter(Context context,ArrayList<DLPItemsResponse> list) {
        this.context = context;
        this.itemList = list;
    }
    @NonNull
    @Override
    public DlpItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's root keep its layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dlp_adapter_item, parent, false);
        return new DlpItemsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DlpItemsViewHolder holder, int position) {

        DLPItemsResponse item = itemList.get(position);

        holder.nameView.setText(item.getName());

        // A fresh adapter on every bind means a recycled row never keeps the sub-items of the item
        // it showed before.
        DlpSubItemsAdapter subItemsAdapter=new DlpSubItemsAdapter(context,item.getLevel2());
        holder.subItemsRecycler.setAdapter(subItemsAdapter);
    }

    public class DlpItemsViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public RecyclerView subItemsRecycler;
        public ProgressBar loader;
        public DlpItemsViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView=itemView.findViewById(R.id.dlp_item_tv);
            subItemsRecycler=itemView.findViewById(R.id.dlp_item_RV);
            // Set here rather than in onBindViewHolder, so each holder gets one layout manager.
            // The holder is an inner class, so it can use the outer adapter's context.
            subItemsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            loader=itemView.findViewById(R.id.loaderPB);
        }
    }
}
