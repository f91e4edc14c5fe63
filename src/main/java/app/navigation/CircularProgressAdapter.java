/*
 * Shows each CategoryProgressData as an animated circular progress ring with its name, colours the
 * ring by progress band, and passes row clicks to the fragment's ProgressItemListener. The
 * constructor copies data into filteredList, and the item count comes from that copy.
 * onBindViewHolder reads rows from data, and at construction the two lists hold the same elements.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.eralp.circleprogressview.CircleProgressView;

import app.fragment.PracticeProgressFragment;

import java.util.ArrayList;
import java.util.List;
import com.eralp.circleprogressview.ProgressAnimationListener;
import app.anim.AppUtils;

public class CircularProgressAdapter extends RecyclerView.Adapter<CircularProgressAdapter.CircularProgressViewHolder> {


    public List<CategoryProgressData> data;
    public List<CategoryProgressData> filteredList;
    public final PracticeProgressFragment.ProgressItemListener mListener;
    public Context context;
    public String title;

    public CircularProgressAdapter(Context mContext, List<CategoryProgressData> data, PracticeProgressFragment.ProgressItemListener listener) {
        this.data = data;
        this.mListener = listener;
        this.title = title;
        this.context = mContext;
        // A separate list holding the same elements, so later changes to data do not change the
        // item count.
        filteredList = new ArrayList<>();
        filteredList.addAll(this.data);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();

    }

    @Override
    public CircularProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.fragment_lnm_progress_item, parent, false);
        return new CircularProgressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CircularProgressViewHolder holder, final int position) {
        final CategoryProgressData progressData = data.get(position);
        // Progress arrives as a string. A non-numeric value makes Float.parseFloat throw
        // NumberFormatException during bind.
        float progress = Float.parseFloat(progressData.getProgress());
        holder.nameText.setText(progressData.getName());

        holder.progressView.setTextEnabled(true);
        holder.progressView.setInterpolator(new AccelerateDecelerateInterpolator());
        holder.progressView.setStartAngle(45);
        // Animates from the ring's current value to the new progress over 1000 ms.
        holder.progressView.setProgressWithAnimation(progress, 1000);
        // Bands are 20 wide: for example, 45.5 falls in [40, 60) and gets progress_color_60, and
        // exactly 100 gets progress_color_100. Negative values, values above 100 and NaN fall
        // through to progress_color_20.
        if (progress >= 0 && progress < 20) {
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_20));
        }else if (progress >= 20 && progress < 40) {
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_40));
        }else if (progress >= 40 && progress < 60) {
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_60));
        }else if (progress >= 60 && progress < 80) {
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_80));
        }else if (progress >= 80 && progress <= 100) {
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_100));
        }else{
            holder.progressView.setCircleColor(context.getResources().getColor(R.color.progress_color_20));
        }

        // Holders are reused across binds, so this flag makes sure each progress view gets its
        // animation listener only once.
        if (!holder.animationListenerAdded) {
            holder.animationListenerAdded = true;
            holder.progressView.addAnimationListener(new ProgressAnimationListener() {
                @Override
                public void onValueChanged(float percentage) {

                }

                @Override
                public void onAnimationEnd() {

                }
            });
        }
        // Replaced on every bind, so a click reports the item most recently bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onProgressItemClicked(progressData);
                }
            }
        });
    }

    public class CircularProgressViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public CircleProgressView progressView;
        public TextView nameText;
        public Object tag;
        private boolean animationListenerAdded;

        public CircularProgressViewHolder(View view) {
            super(view);
            this.itemView = view;
            progressView = itemView.findViewById(R.id.circularProgressBar);
            nameText = itemView.findViewById(R.id.fnmp_name);
        }
    }
}
