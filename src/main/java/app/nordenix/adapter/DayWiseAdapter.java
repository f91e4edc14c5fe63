/*
 * Shows posts grouped by day as a vertical list of day sections, each holding its own nested list
 * of post cards. The map's iteration order sets the section order. Each section's heading comes
 * from the creation time of that day's first post. Each section's inner list gets a PostAdapter or
 * BookmarkPostAdapter chosen by sourceType, and every inner adapter receives the full allPosts
 * list alongside that day's own posts.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;

import app.ui.helpers.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DayWiseAdapter extends RecyclerView.Adapter<DayWiseAdapter.DayViewHolder> {
    /**
     * Keyed by day. LinkedHashMap keeps insertion order, and getItemCount and bindDay rely on that
     * order to map a row position to a key. The constructor replaces this initial empty map with
     * its argument.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> dayPosts = new LinkedHashMap<>();
    public Activity activity;
    public String sourceType;
    /**
     * Handed unchanged to every inner adapter, while each day section gets only its own slice of
     * posts.
     */
    public ArrayList<PostResponse> allPosts;
    public DayWiseAdapter(Activity activity, LinkedHashMap<String, ArrayList<PostResponse>> dayPosts, String sourceType, ArrayList<PostResponse> allPosts){
        this.activity = activity;
        this.dayPosts = dayPosts;
        this.sourceType = sourceType;
        this.allPosts = allPosts;
    }

    @Override
    public int getItemCount() {
        // One row per day key, not one row per post.
        return dayPosts.size();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(activity).inflate(R.layout.daily_quiz_day_wise_single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bindDay(position, dayPosts);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView postsRecycler;
        public TextView dayText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.quiz_day_tv);
            postsRecycler = itemView.findViewById(R.id.quizRV);
            // The layout manager is set once per holder, so rebinding a recycled holder only swaps
            // the inner adapter.
            postsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        }
        /**
         * Walks the keys in order, counting as it goes, to find the key at the given position; for
         * position 2 it takes the third key. The loop keeps running through the remaining keys
         * after the match, so each bind costs a pass over the whole map. A day with an empty list
         * throws on get(0), and a non-numeric creation time throws NumberFormatException.
         */
        public void bindDay(int position, LinkedHashMap<String, ArrayList<PostResponse>> posts){
            int pos =0;
            for (String key:posts.keySet()){
                if(position==pos){
                    ArrayList<PostResponse> postList = posts.get(key);

                    Calendar.getInstance().get(Calendar.DATE);
                    String daysAgo = ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(posts.get(key).get(0).getCreation_time()))).toString();
                    // formatDefaultDate gives the day ("Today", "Yesterday", ...), shown as it is;
                    // text of hours, minutes or "Just Now" would show as "Today".
                    if(daysAgo.contains("hours")||daysAgo.contains("minutes")||daysAgo.contains("Just Now")){
                        dayText.setText("Today");
                    }else {
                        dayText.setText(ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(posts.get(key).get(0).getCreation_time()))));
                    }

                    // A new inner adapter replaces whatever adapter a recycled holder showed
                    // before.
                    attachAdapter(DayWiseAdapter.this,postList, postsRecycler);
                }
                pos=pos+1;
            }
        }
    }
    // This method chooses the adapter according to the post type
    public static void attachAdapter(DayWiseAdapter dayWiseAdapter, ArrayList<PostResponse> posts, RecyclerView recyclerView ) {
        dayWiseAdapter.chooseAdapter(posts, recyclerView);

    }

    /**
     * Matches sourceType exactly. "current_affair" and "review_of_day" both get a PostAdapter, and
     * the three vocab and user-post types get a BookmarkPostAdapter. Any other value sets no
     * adapter, so a recycled holder keeps its previous one. A null sourceType makes the switch
     * throw NullPointerException.
     */
    private void chooseAdapter( ArrayList<PostResponse> posts, RecyclerView recyclerView){
        switch (sourceType) {
            case "current_affair":
                recyclerView.setAdapter(new PostAdapter(activity, posts, sourceType, allPosts));
                break;
            case "review_of_day":
                recyclerView.setAdapter(new PostAdapter(activity, posts, sourceType, allPosts));
                break;
            case "vocab":
            case "user_post_type_vocab":
            case "user_post_type_article":
                recyclerView.setAdapter(new BookmarkPostAdapter(posts, activity, allPosts));
                break;
        }
    }
}
