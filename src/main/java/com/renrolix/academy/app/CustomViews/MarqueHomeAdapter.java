package com.renrolix.academy.app.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of the disclaimer marquee: each Marque's heading on one line, side by side in a
 * horizontal list that the player screen scrolls slowly.
 */
public class MarqueHomeAdapter extends RecyclerView.Adapter<MarqueHomeAdapter.ViewHolder> {

    private final Context context;
    private final List<Marque> items;

    public MarqueHomeAdapter(Context context, List<Marque> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 4, pad, pad / 4);
        text.setSingleLine(true);
        text.setTextColor(Color.parseColor("#212121"));
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.heading.setText(items.get(position).getHeading());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView heading;

        public ViewHolder(TextView heading) {
            super(heading);
            this.heading = heading;
        }
    }
}
