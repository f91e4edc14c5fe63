package app.courses.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.feeds.ExamSubCategoryFragment;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The streams of the course selection, one row each with the exams checked under it. In the exam
 * choice (ChooseCoursesActivity) a tap opens the stream's exams as checkboxes, kept in the host's
 * selectedSubStreams; once the host's searchText holds a choice, the screen's Next button shows.
 * In a post's ChooseCatToPost it opens them as rows to tap, each leading to its subjects.
 */
public class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.ViewHolder> {

    public ChooseCatToPost activity;
    public ArrayList<StreamResponse> streams;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;

    public StreamAdapter(ChooseCatToPost activity, ArrayList<StreamResponse> streams, LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap) {
        this.activity = activity;
        this.streams = streams;
        this.categoryMap = categoryMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.ibt_course_selection_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StreamResponse stream = streams.get(position);
        holder.title.setText(stream.getText_name());
        holder.subtitle.setText(checkedExams(stream));
        if (!TextUtils.isEmpty(stream.getColor())) {
            holder.imageBackground.setImageDrawable(new ColorDrawable(Color.parseColor(stream.getColor())));
        } else {
            holder.imageBackground.setImageDrawable(null);
        }
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.selectedSubStreams.get(stream) == null) {
                    LinkedHashMap<SubStreamResponse, Boolean> exams = new LinkedHashMap<>();
                    for (SubStreamResponse exam : categoryMap.get(stream)) {
                        exams.put(exam, false);
                    }
                    activity.selectedSubStreams.put(stream, exams);
                }
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_fragment_FL, activity instanceof ChooseCoursesActivity
                                ? ExamSubCategoryFragment.newInstanceWithMap(stream, stream.getText_name(), activity.selectedSubStreams.get(stream))
                                : ExamSubCategoryFragment.newInstanceWithList(stream, stream.getText_name(), categoryMap.get(stream)))
                        .addToBackStack("sub_cat").commit();
            }
        });
        View nextButton = activity.findViewById(R.id.course_selection_btn_next);
        if (nextButton != null && !TextUtils.isEmpty(activity.searchText)) {
            // After this layout pass: a view shown while the list is measured keeps no size.
            nextButton.post(() -> nextButton.setVisibility(View.VISIBLE));
        }
    }

    // The names of the exams checked under the stream, comma-separated.
    private String checkedExams(StreamResponse stream) {
        StringBuilder names = new StringBuilder();
        if (activity.selectedSubStreams.get(stream) != null) {
            for (Map.Entry<SubStreamResponse, Boolean> exam : activity.selectedSubStreams.get(stream).entrySet()) {
                if (exam.getValue()) {
                    names.append(names.length() > 0 ? ", " : "").append(exam.getKey().getText_name());
                }
            }
        }
        return names.toString();
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout row;
        public TextView title, subtitle;
        public CircleImageView imageBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.examsCategoryMainLL);
            title = itemView.findViewById(R.id.examsCategoryTitleTV);
            subtitle = itemView.findViewById(R.id.examsCategorySubtitleTV);
            imageBackground = itemView.findViewById(R.id.profileImageBG);
        }
    }
}
