/*
 * Shows the course list held by a Course_Data object as tappable tiles in a RecyclerView, one tile
 * per Courselist entry. onBindViewHolder passes the entry at each position to
 * CourseViewHolder.bindCourse. That method fills in the attribute lines, background colour, header
 * image, title, price and validity. It also attaches a click handler that opens CourseActivity as
 * either a multiple-study or a single-study screen. Before starting that activity, the handler
 * saves the course id in AppPreferences under "id", which later subject and topic requests read
 * back. Count and bind both call getCourse_list() each time, so the tiles follow whatever list
 * that object returns at that moment.
 */
package app.course.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.R;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseViewHolder> {
    public Context context;
    /**
     * Read on every count and bind; getCourse_list() must not return null, since size() and get()
     * are called on it directly.
     */
    public Course_Data courseData;

    public CourseListAdapter(Context appCompatActivity, Course_Data courseData) {
        this.context = appCompatActivity;
        this.courseData = courseData;
    }

    @NonNull
    @Override
    public CourseListAdapter.CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_practice_test, null);
        return new CourseListAdapter.CourseViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // One tile per course entry; an empty list shows no tiles.
        return courseData.getCourse_list().size();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseListAdapter.CourseViewHolder holder, int position) {
        holder.bindCourse(courseData.getCourse_list().get(position));
    }

    /**
     * Holds one tile's views and fills them from a single course. RecyclerView reuses holders, so
     * every visibility and text that can vary is set again on each bind.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailImage;

        public TextView titleText;
        public TextView descriptionText;
        public TextView subDescriptionText;
        public TextView validityText;
        public TextView mrpText;
        public TextView priceText;

        public RelativeLayout testTileLayout;

        public RelativeLayout videoPlayerLayout;

        public CourseViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.videoImage);
            titleText = itemView.findViewById(R.id.titleTV);
            descriptionText = itemView.findViewById(R.id.descriptionTV);
            subDescriptionText = itemView.findViewById(R.id.description_TV);
            validityText = itemView.findViewById(R.id.validityTextTV);
            mrpText = itemView.findViewById(R.id.mrpCutTV);
            priceText = itemView.findViewById(R.id.priceTV);
            testTileLayout = itemView.findViewById(R.id.ibt_test_tile_RL);

            videoPlayerLayout = itemView.findViewById(R.id.videoplayerRL);
        }

        public void bindCourse(final Courselist course) {
            // The attribute string is split on commas and up to three pieces are shown, one per
            // line. "A,B,C" gives three lines and "A,B" gives two. Any other count, such as "A" or
            // "A,B,C,D", shows only the first piece. String.split drops trailing empty pieces, so
            // "A,B," counts as two.
            if (course.getCourseAttribute().split(",").length == 3) {
                descriptionText.setText(String.format("%s\n%s\n%s", course.getCourseAttribute().split(",")[0], course.getCourseAttribute().split(",")[1], course.getCourseAttribute().split(",")[2]));
            } else if (course.getCourseAttribute().split(",").length == 2) {
                descriptionText.setText(String.format("%s\n%s", course.getCourseAttribute().split(",")[0], course.getCourseAttribute().split(",")[1]));
            } else {
                descriptionText.setText(String.format("%s", course.getCourseAttribute().split(",")[0]));
            }

            // Color.parseColor must accept the code, for example "#1E88E5". An empty or null code
            // leaves the background the reused view already has.
            if(!TextUtils.isEmpty(course.getColorCode())){
                videoPlayerLayout.setBackgroundColor(Color.parseColor(course.getColorCode()));
            }

            // The same landscape placeholder serves as the loading image and as the image when the
            // course has no header URL.
            if (!TextUtils.isEmpty(course.getDescHeaderImage())) {
                AppUtils2.loadImage(context, course.getDescHeaderImage(), context.getDrawable(R.drawable.landscape_placeholder), thumbnailImage);
            } else {
                thumbnailImage.setImageResource(R.drawable.landscape_placeholder);
            }
            titleText.setText(course.getTitle());
            // The listener captures this bind's course, so a tap always acts on the entry the tile
            // currently shows.
            testTileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A view type of "1" (case-insensitive) opens "multiple_study" with the skip
                    // flags and header image. Any other value opens "single_study" with the course
                    // id, an empty parent id and is_combo false. Both branches store the course id
                    // under "id" before starting the activity, because MultiStudyAdapter sends
                    // that stored id with its unit and topic requests.
                    if(course.getViewType().equalsIgnoreCase("1")){
                        AppUtils.newBuilder("view_type:").append(course.getViewType()).toString();
                        Intent intent = new Intent(context, CourseActivity.class);
                        intent.putExtra("frag_type", "multiple_study");
                        intent.putExtra("skip_unit", course.getSkipUnit());
                        intent.putExtra("skip_chapter", course.getSkipChapter());

                        intent.putExtra("image", course.getDescHeaderImage());
                        AppPreferences.getInstance().setString("id",course.getId());
                        context.startActivity(intent);
                    }else {
                        AppUtils.newBuilder("view_type:").append(course.getViewType()).toString();
                        Intent intent = new Intent(context, CourseActivity.class);
                        intent.putExtra("frag_type","single_study");
                        intent.putExtra("course_id_main", course.getId());
                        intent.putExtra("course_parent_id", "");
                        intent.putExtra("is_combo", false);
                        AppPreferences.getInstance().setString("id",course.getId());
                        context.startActivity(intent);
                    }


                }
            });
            // There are three price cases. A sale price of exactly "0" shows the free label and
            // hides the MRP. A sale price equal to the MRP shows one price taken from the MRP. Any
            // other pair shows the sale price and a struck-through MRP. For example, sale "499"
            // with MRP "999" shows the rupee label with 499 and "/-" as the price, and the MRP
            // view reads the rupee label, 999, "/-".
            if (course.getCourseSp().equals("0")) {

                priceText.setText(context.getResources().getString(R.string.free));

                // The month word depends on an exact string match: "0" and "1" take the singular
                // form, and any other value, such as "12", takes the plural. "01" would therefore
                // take the plural.
                validityText.setText(String.format("%s %s %s", context.getResources().
                                getString(R.string.validity), course.getValidity(),
                        (course.getValidity().equals("0") || course.getValidity().equals("1")) ? context.getString(R.string.month) : context.getString(R.string.months)));
                // Each branch sets the MRP visibility itself, because a recycled tile may still
                // carry the visibility from its previous course.
                mrpText.setVisibility(View.GONE);
            } else {

                if (course.getCourseSp().equalsIgnoreCase(course.getMrp())) {
                    mrpText.setVisibility(View.GONE);
                    validityText.setText(String.format("%s %s %s", context.getResources().getString(R.string.validity), course.getValidity(),
                            (course.getValidity().equals("0") || course.getValidity().equals("1")) ? context.getString(R.string.month) : context.getString(R.string.months)));
                    AppUtils.setTextWithSuffix(new StringBuilder().append(context.getResources().getString(R.string.rs)).append("").append(course.getMrp()), "/-", priceText);
                } else {
                    AppUtils.setTextWithSuffix(new StringBuilder().append(context.getResources().getString(R.string.rs)).append("").append(course.getCourseSp()), "/-", priceText);
                    // SPANNABLE makes getText() return a Spannable, and the cast two lines below
                    // depends on that.
                    mrpText.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs), course.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                    // Strike through the original price
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    Spannable string = (Spannable) mrpText.getText();
                    // Made visible here because a recycled holder may have hidden this view in a
                    // free or equal-price bind.
                    mrpText.setVisibility(View.VISIBLE);
                    AppUtils.applySpan(new String(course.getMrp()), 2, string, STRIKE_THROUGH_SPAN, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    validityText.setText(String.format("%s %s %s", context.getResources().getString(R.string.validity), course.getValidity(),
                            (course.getValidity().equals("0") || course.getValidity().equals("1")) ? context.getString(R.string.month) : context.getString(R.string.months)));
                }
            }
        }

    }


}
