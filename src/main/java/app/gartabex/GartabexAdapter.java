/*
 * Binds a list of Scan records to a vertical timeline, where each row shows the scan's status,
 * location and time next to a timeline marker. getItemViewType returns the row layout id, and
 * onCreateViewHolder inflates that id, so every row uses one layout. The holder finds its four
 * views once, and onBindViewHolder fills them for each position.
 */
package app.gartabex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.myTransactionData.Scan;
import com.renrolix.academy.app.R;
import com.repsly.library.timelineview.TimelineView;

import java.util.List;
import com.repsly.library.timelineview.LineType;
import app.anim.AppUtils;

public class GartabexAdapter extends RecyclerView.Adapter<GartabexAdapter.GartabexViewHolder> {
    public final List<Scan> items;

    public GartabexAdapter(List<Scan> items) {
        this.items = items;
    }

    @Override
    public GartabexViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // viewType here is the layout resource id that getItemViewType returned, so it is passed
        // straight to inflate.
        View view = AppUtils.inflate(parent,viewType,parent,false);
        return new GartabexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GartabexViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getStatus());
        holder.byText.setText(items.get(position).getLocation());
        holder.dateText.setText(items.get(position).getTime());
        holder.timeline.setLineType(computeLineType(position));
        // The marker number is the zero-based position, so the first row shows 0.
        holder.timeline.setNumber(position);
        holder.timeline.setFillMarker(true);
    }

    /**
     * The size check comes first so that a one-item list gets ONLYONE rather than BEGIN. For
     * example, with 3 items, positions 0, 1 and 2 get BEGIN, NORMAL and END.
     */
    private LineType computeLineType(int position) {
        if (getItemCount() == 1) {
            return LineType.ONLYONE;
        } else if (position == 0) {
            return LineType.BEGIN;
        } else if (position == getItemCount() - 1) {
            return LineType.END;
        } else {
            return LineType.NORMAL;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_vertical_gartabex;
    }

    public class GartabexViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView byText;
        public TextView dateText;
        public TimelineView timeline;

        public GartabexViewHolder(View view) {
            super(view);
            timeline = view.findViewById(R.id.timeline);
            titleText = view.findViewById(R.id.tv_title);
            byText = view.findViewById(R.id.tv_by);
            dateText = view.findViewById(R.id.tv_date);
        }
    }
}
