package app.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.CourseCategory;
import com.renrolix.academy.app.Model.Courses.CoursesData;
import com.renrolix.academy.app.R;

import app.callback.CourseListCallback;

import java.util.ArrayList;

/**
 * The landing page of all courses: one row per category, its courses side by side (a tap opens
 * the course) and "See all", which lists the whole category.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CategoryHolder> {

    public Activity activity;
    public ArrayList<CoursesData> categories;
    public CourseListCallback callback;

    public CourseAdapter(Activity activity, ArrayList<CoursesData> categories, CourseListCallback callback) {
        this.activity = activity;
        this.categories = categories;
        this.callback = callback;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_course_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        final CoursesData category = categories.get(position);
        holder.title.setText(category.getName());
        holder.courses.setAdapter(new CourseCardAdapter(activity, category.getCourse_list() == null ? new ArrayList<>() : category.getCourse_list(), "course_categry"));
        holder.seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseCategory courseCategory = new CourseCategory();
                courseCategory.id = category.getId();
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", "seeall_course_list");
                intent.putExtra("course_categry", courseCategory);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView title, seeAll;
        public RecyclerView courses;

        public CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTV);
            seeAll = itemView.findViewById(R.id.seeAllTV);
            courses = itemView.findViewById(R.id.courseRV);
            courses.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
