/*
 * Shows posts grouped by day as a vertical list of day sections, each holding its own nested
 * RecyclerView. Row N is the Nth key of the map in insertion order; its label comes from the
 * creation time of that group's first post, and when the host is a QuizFeedFragment the group's
 * posts fill the inner list through a QuizAdapter. The map is held by reference, so later changes
 * to it show only after the adapter is notified.
 */
package app.nordenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import app.nordenix.article.PostFeedFragment;
import app.nordenix.article.QuizFeedFragment;
import app.ui.helpers.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DayWiseQuizAdapter extends RecyclerView.Adapter<DayWiseQuizAdapter.DayViewHolder> {
    /**
     * Keys are group labels in insertion order and values are that group's posts; every value list
     * must be non-empty, because bind reads its first element.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> groupedPosts;
    public Context context;
    public Fragment fragment;

    public DayWiseQuizAdapter(Context context, LinkedHashMap<String, ArrayList<PostResponse>> groupedPosts, Fragment fragment) {
        this.context = context;
        this.groupedPosts = groupedPosts;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.daily_quiz_day_wise_single_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // One row per group key, not one per post.
        return groupedPosts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bind(position, groupedPosts);
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public RecyclerView quizList;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.quiz_day_tv);
            quizList = itemView.findViewById(R.id.quizRV);
            // Each row's inner list gets its own vertical LinearLayoutManager once, when the
            // holder is created, and rebinding keeps it.
            quizList.setLayoutManager(new LinearLayoutManager(context));
        }

        public void bind(int position, LinkedHashMap<String, ArrayList<PostResponse>> mGroupedPosts) {
            int currentPosition = 0;
            // walk the insertion-ordered keys to find the group at this position
            for (String key : mGroupedPosts.keySet()) {
                if (currentPosition == position) {
                    ArrayList<PostResponse> posts = mGroupedPosts.get(key);
                    // Only the group's first post sets the label; its creation_time must parse as
                    // a long, or NumberFormatException is thrown, and an empty list throws on
                    // get(0).
                    String date = ViewUtils.formatDefaultDate(Long.parseLong(mGroupedPosts.get(key).get(0).getCreation_time())).toString();
                    // formatDefaultDate gives the day ("Today", "Yesterday", ...), shown as it is;
                    // text of hours, minutes or "Just Now" would show as "Today".
                    if(date.contains("hours") || date.contains("minutes") || date.contains("Just Now") ){
                        dayText.setText("Today");
                    }else {
                        dayText.setText(ViewUtils.formatDefaultDate(Long.parseLong(mGroupedPosts.get(key).get(0).getCreation_time())));
                    }
                    if (fragment instanceof QuizFeedFragment) {
                        // A fresh QuizAdapter is built on every bind, so a recycled row drops the
                        // previous group's adapter instead of reusing it.
                        QuizAdapter quizAdapter = new QuizAdapter(context, posts);
                        quizList.setAdapter(quizAdapter);
                    } else if (fragment instanceof PostFeedFragment) {
                    }
                }
                // The loop does not stop at the match, so each bind walks every key; binding N
                // rows costs N full passes over the map.
                currentPosition++;
            }
        }
    }
}
