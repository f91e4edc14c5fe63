/*
 * Fills course cards for a RecyclerView from a list of Course objects, choosing a vertical or
 * horizontal row layout from listType. Each bind writes the title, a price line, learner count,
 * rating and cover image, then tags the row container with its Course. One shared click listener
 * reads that tag and opens CourseActivity for the tapped course. The price line depends on whether
 * the stored user has a non-empty dams token, which picks between the for_dams and non_dams
 * prices.
 */
package app.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import app.anim.AppUtils2;

import java.util.ArrayList;

/**
 * Every holder it creates is a CourseViewHolder, which onBindViewHolder relies on when it casts.
 */
public class CourseCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public ArrayList<Course> courses;
    /**
     * Must not be null, because getItemViewType calls equals on it for every row.
     */
    public String listType;
    public Context context;

    public CourseCardAdapter(Context context, ArrayList<Course> courses, String listType) {
        this.context = context;
        this.courses = courses;
        this.listType=listType;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive: "course_categry" gives type 1 (vertical row), "My
        // Courses" or "seeall_course_list" give type 2 (horizontal row), and anything else gives
        // 0.
        if(listType.equals("course_categry")){
            return 1;
        }else if(listType.equals("My Courses") || listType.equals("seeall_course_list")){
            return 2;
        }else{
            return 0;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only CourseViewHolder instances.
        CourseCardAdapter.CourseViewHolder courseViewHolder = (CourseCardAdapter.CourseViewHolder) holder;
        courseViewHolder.title.setText(courses.get(position).getTitle());
        // A string comparison, so only the exact text "0" counts as free; "0.00" would fall
        // through to the priced branches.
        if (courses.get(position).getMrp().equals("0")) {
            courseViewHolder.price.setText("Free");
        } else {
            // A non-empty dams token selects the for_dams price; otherwise the non_dams branch
            // below is used.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                // When the offer equals the MRP there is nothing to strike, so only one amount is
                // shown.
                if(courses.get(position).getFor_dams().equals(courses.get(position).getMrp())){
                    courseViewHolder.price.setText(context.getResources().getString(R.string.rs) + " " + courses.get(position).getMrp());
                }else{

                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    // MRP and offer share one text, e.g. MRP "999" and for_dams "499" give "<rs>
                    // 999 499".
                    courseViewHolder.price.setText(context.getResources().getString(R.string.rs) + " " + courses.get(position).getMrp()+" "+ courses.get(position).getFor_dams(), TextView.BufferType.SPANNABLE);
                    // The cast works because the text was set with BufferType.SPANNABLE. The span
                    // runs from offset 2 to MRP length plus 2, which assumes the currency string
                    // and its space take two characters: in "<rs> 999 499" that is 2..5, striking
                    // "999". Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    Spannable spannable2 = (Spannable) courseViewHolder.price.getText();
                    // strike through the MRP part of the price text
                    spannable2.setSpan(
                            STRIKE_THROUGH_SPAN,
                            2, new String(courses.get(position).getMrp()).length() + 2,
                            33
                    );
                }
            } else {
                if(courses.get(position).getNon_dams().equals(courses.get(position).getMrp())){
                    courseViewHolder.price.setText(context.getResources().getString(R.string.rs) + " " + courses.get(position).getMrp());
                }else{

                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    // Same layout and strike-through as the for_dams branch, with the non_dams
                    // price as the offer.
                    courseViewHolder.price.setText(context.getResources().getString(R.string.rs) + " " + courses.get(position).getMrp()+" "+ courses.get(position).getNon_dams(), TextView.BufferType.SPANNABLE);
                    Spannable spannable2 = (Spannable) courseViewHolder.price.getText();
                    // strike through the MRP part of the price text
                    spannable2.setSpan(
                            STRIKE_THROUGH_SPAN,
                            2, new String(courses.get(position).getMrp()).length() + 2,
                            33
                    );
                }
            }
        }
        // Only the exact string "1" gets the singular, so "1" shows "1 Learner" and "12" shows "12
        // Learners".
        courseViewHolder.learners.setText(courses.get(position).getLearner() + (courses.get(position).getLearner().equals("1") ? " Learner" : " Learners"));
        courseViewHolder.rating.setText(courses.get(position).getRating());
        // The rating must be a numeric string; anything else makes parseFloat throw
        // NumberFormatException during binding.
        courseViewHolder.ratingBar.setRating(Float.parseFloat(courses.get(position).getRating()));
        AppUtils2.loadImage(context, courses.get(position).getCover_image(), context.getResources().getDrawable(R.mipmap.camera_blue), courseViewHolder.image);
        // The tag carries the Course to the shared clickListener, so one listener instance serves
        // every row.
        courseViewHolder.container.setTag(courses.get(position));
        courseViewHolder.container.setOnClickListener(clickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the vertical row and type 2 the horizontal row; both use the same
        // holder, so their layouts must contain the same view ids.
        switch (viewType){
            case 1:

                View courseV2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_course_ver, parent, false);
                return new CourseCardAdapter.CourseViewHolder(courseV2);
            case 2:
                View courseV2Hor = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_course_hor, parent, false);
                return new CourseCardAdapter.CourseViewHolder(courseV2Hor);

        }
        return null;
    }
    /**
     * Reads the Course from the tapped container's tag and starts CourseActivity with it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Course course = (Course) view.getTag();
            Intent intent = new Intent(context, CourseActivity.class);
            // CourseActivity receives the fragment selector under "frag_type" and the course under
            // "Courses"; these keys and the "singel_course" value must match what that activity
            // reads.
            intent.putExtra("frag_type", "singel_course");
            intent.putExtra("Courses",course);
            context.startActivity(intent);
        }
    };
    /**
     * Looks up each row view once by id so binding does no repeated findViewById calls.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView title, price, learners, rating;
        public RatingBar ratingBar;
        public ImageView image;
        public LinearLayout container;

        public CourseViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.nameTV);
            price = (TextView) itemView.findViewById(R.id.priceTV);
            learners = (TextView) itemView.findViewById(R.id.learnerTV);
            rating = (TextView) itemView.findViewById(R.id.ratingTV);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingRB);
            image = (ImageView) itemView.findViewById(R.id.imageIV);
            container = (LinearLayout) itemView.findViewById(R.id.parentLL);

        }
    }
}
