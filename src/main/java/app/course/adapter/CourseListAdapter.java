package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

/**
 * The courses of an invoice: each one's picture, title and selling price.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseHolder> {

    public Activity activity;
    public ArrayList<SinglestudyModel> courses;

    public CourseListAdapter(Activity activity, ArrayList<SinglestudyModel> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public CourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_course_hor, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseHolder holder, int position) {
        Basic basic = courses.get(position).getBasic();
        holder.title.setText(AppUtils2.fromHtml(basic.getTitle()));
        holder.price.setText(activity.getString(R.string.rs) + " " + basic.getCourse_sp());
        AppUtils2.loadImage(activity, basic.cover_image, activity.getResources().getDrawable(R.mipmap.courses_blue), holder.image);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class CourseHolder extends RecyclerView.ViewHolder {
        public TextView title, price;
        public ImageView image;

        public CourseHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.nameTV);
            price = itemView.findViewById(R.id.priceTV);
            image = itemView.findViewById(R.id.imageIV);
        }
    }
}
