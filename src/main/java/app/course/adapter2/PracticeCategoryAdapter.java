/*
 * Lists Course_Data categories, each as a row with a colored button carrying the category name
 * above a horizontal list of its courses built by CourseListAdapter. A row whose category has no
 * courses is collapsed by hiding both of its layouts. Tapping the button reports the category id,
 * its Course_Data and streamName to the CourseSelectListener.
 */
package app.course.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.R;

import java.util.ArrayList;

import app.courses.listener.CourseSelectListener;

public class PracticeCategoryAdapter extends RecyclerView.Adapter<PracticeCategoryAdapter.PracticeCategoryViewHolder> {

    public Context context;
    /**
     * Passed unchanged to the listener as the third argument of onCourseSelected.
     */
    public String streamName;
    public ArrayList<Course_Data> courses;
    public CourseSelectListener listener;

    public PracticeCategoryAdapter(Context context, ArrayList<Course_Data> courses, CourseSelectListener listener, String streamName) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
        this.streamName = streamName;
    }

    @Override
    public PracticeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_practice, parent, false);
        return new PracticeCategoryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(PracticeCategoryViewHolder holder, int position) {
        holder.bind(courses.get(position));
    }

    public class PracticeCategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView practiceName;
        public TextView subtitleTV;
        public Button viewAllButton;
        public RecyclerView practiceRecycler;
        public LinearLayout itemLayout;
        public RelativeLayout itemRelativeLayout;

        public PracticeCategoryViewHolder(View itemView) {
            super(itemView);

            practiceName = itemView.findViewById(R.id.practiceNameTV);
            viewAllButton = itemView.findViewById(R.id.viewAllButton);
            practiceRecycler = itemView.findViewById(R.id.ibt_practice_single_RV);
            itemLayout = itemView.findViewById(R.id.ibt_single_item_LL);
            itemRelativeLayout = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        public void bind(Course_Data courseData) {

            // A null item changes nothing in the row.
            if (courseData != null) {
                if (courseData.getCourse_list() != null && courseData.getCourse_list().size() > 0) {
                    // Both layouts are made visible again because a recycled holder may have been
                    // hidden for an empty category.
                    itemLayout.setVisibility(View.VISIBLE);
                    itemRelativeLayout.setVisibility(View.VISIBLE);
                    viewAllButton.setText(courseData.getCategory_info().getName());
                    // The font color falls back to black when empty. A non-empty value must be a
                    // string Color.parseColor accepts, such as "#1A2B3C", or it throws.
                    viewAllButton.setTextColor(Color.parseColor(TextUtils.isEmpty(courseData.getCategory_info().getColor_font()) ? "#000000" : courseData.getCategory_info().getColor_font()));

                    // The background is replaced only when a fill color is given. The corner
                    // radius of 10 is in pixels.
                    if (!TextUtils.isEmpty(courseData.getCategory_info().getColor())) {
                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(Color.parseColor(TextUtils.isEmpty(courseData.getCategory_info().getColor()) ? "#000000" : courseData.getCategory_info().getColor()));
                        gd.setCornerRadius(10);

                        viewAllButton.setBackground(gd);
                    }

                    CourseListAdapter courseListAdapter = new CourseListAdapter(context, courseData);
                    // A new layout manager and inner adapter are created on every bind.
                    practiceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    practiceRecycler.setAdapter(courseListAdapter);
                    viewAllButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each bind sets a new click listener, so a tap always reports the
                            // item currently bound to the row.
                            listener.onCourseSelected(courseData.getCategory_info().getId(), courseData, streamName);
                        }
                    });
                } else {
                    // A null or empty course list hides the whole row.
                    itemLayout.setVisibility(View.GONE);
                    itemRelativeLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
