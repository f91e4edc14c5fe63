/*
 * Shows a list of courses as rows in a RecyclerView and opens a course screen when a row is
 * tapped. Each row is inflated from the shared video-feed row layout. The holder fills in the
 * title, description and cover image, and its click listener starts CourseActivity with the course
 * as an extra. The adapter reads the list it was given directly, so a caller that changes that
 * list must notify the adapter afterwards.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    public ArrayList<Course> courses;
    public Activity activity;


    public CourseAdapter(Activity activity, ArrayList<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }


    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent,
                R.layout.single_row_suggested_video_feeds, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        // Position is always in 0 to size - 1 here, because getItemCount reports the list size.
        holder.bindCourse(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoImage;
        public ImageView playIcon;
        public TextView titleView;
        public TextView descriptionView;
        public View rootView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleTV);
            descriptionView = itemView.findViewById(R.id.descriptionTV);
            videoImage = (ImageView) itemView.findViewById(R.id.videoImage);
            playIcon = (ImageView) itemView.findViewById(R.id.playIconIV);
            // The shared row layout has a play icon, and course rows always hide it.
            playIcon.setVisibility(View.GONE);
            rootView = itemView;
        }

        public void bindCourse(Course course) {
            descriptionView.setText(course.getDescription());
            titleView.setText(course.getTitle());

            // The course icon drawable is the placeholder shown until the cover image loads.
            AppUtils2.loadImage(activity, course.getCover_image(), activity.getResources().getDrawable(R.mipmap.courses_blue), videoImage);

            // A new listener is set on every bind and replaces the one left by the previous course
            // on a recycled holder, so a tap opens the course shown at that moment.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    // The value is passed exactly as written, spelling included, so whatever reads
                    // frag_type must match this string.
                    intent.putExtra("frag_type", "singel_course");
                    // The Course goes in as an extra, so it has to be Serializable or Parcelable.
                    intent.putExtra("Courses", course);
                    activity.startActivity(intent);
                }
            });
        }


    }
}
