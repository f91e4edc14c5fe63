package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.FAQ;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

import java.util.ArrayList;

/**
 * A plain two-line list: a course's questions with their answers ("faq"), or the tests the user
 * has taken with their scores (the scorecard).
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.RowHolder> {

    public Activity activity;
    public ArrayList<FAQ> faqs;
    public ArrayList<ResultTestSeries> results;

    public ListAdapter(Activity activity, String fragType, ArrayList<FAQ> faqs) {
        this.activity = activity;
        this.faqs = faqs;
    }

    public ListAdapter(Activity activity, ArrayList<ResultTestSeries> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.single_row_list_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (faqs != null) {
            holder.title.setText(AppUtils2.fromHtml(faqs.get(position).getQuestion()));
            holder.description.setText(AppUtils2.fromHtml(faqs.get(position).getDescription()));
        } else {
            ResultTestSeries result = results.get(position);
            holder.title.setText(result.test_series_name);
            holder.description.setText(activity.getString(R.string.scorecard_item, result.accuracy,
                    result.correct_count, result.incorrect_count, result.non_attempt));
        }
    }

    @Override
    public int getItemCount() {
        return faqs != null ? faqs.size() : results.size();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public TextView title, description;

        public RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTV);
            description = itemView.findViewById(R.id.descriptionTV);
        }
    }
}
