/*
 * Lists report reasons as radio buttons, with at most one of them checked. Clicking a button
 * stores its position in lastSelectedPosition and passes that reason's id to the FeedPostView
 * listener. It then redraws every row, so onBindViewHolder checks only the row whose position
 * matches the stored one.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.course.curriculum.FeedPostView;
import app.anim.AppUtils;

import com.renrolix.academy.app.Model.Report_reasons;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ReportReasonViewHolder> {
    public ArrayList<Report_reasons> reasons;
    public Context context;
    /**
     * -1 means nothing has been chosen yet, so no row starts checked.
     */
    public int lastSelectedPosition = -1;
    public FeedPostView listener;


    public ReportReasonAdapter(Context context, ArrayList<Report_reasons> reasons, FeedPostView listener) {
        this.context = context;
        this.reasons = reasons;
        this.listener = listener;
    }

    /**
     * Stores the selection on the given adapter and returns the same position. It is static, so
     * the adapter has to be passed in explicitly.
     */
    public static int setSelectedPosition(ReportReasonAdapter adapter, int lastSelectedPosition) {
        adapter.lastSelectedPosition = lastSelectedPosition;
        return lastSelectedPosition;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    @Override
    public ReportReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.single_report_abuse_item, parent, false);
        return new ReportReasonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportReasonViewHolder holder, int position) {
        holder.optionButton.setText(reasons.get(position).getReason());
        // Both branches are needed because a recycled button keeps the checked state it had for
        // its previous row.
        if (lastSelectedPosition == position)
            holder.optionButton.setChecked(true);
        else
            holder.optionButton.setChecked(false);
    }

    public class ReportReasonViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public RadioButton optionButton;

        public ReportReasonViewHolder(View itemView) {
            super(itemView);
            optionButton = itemView.findViewById(R.id.radioOption);
            mainLayout = itemView.findViewById(R.id.mainLL);
            optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(getAdapter(), getAdapterPosition());
                    getAdapter().listener.setReportId(getAdapter().reasons.get(getAdapterPosition()).getId());
                    // A full refresh is used because the previously checked row has no direct
                    // reference and must be redrawn unchecked.
                    notifyDataSetChanged();
                }
            });
        }

        final ReportReasonAdapter getAdapter() {
            return ReportReasonAdapter.this;
        }
    }

}
