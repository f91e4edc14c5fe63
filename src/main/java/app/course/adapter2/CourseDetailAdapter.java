/*
 * Shows a course's tiles as a vertical list of cards, each with a title and a nested RecyclerView
 * whose content depends on the tile's type. The constructor drops "book" tiles and keeps the
 * shared video, quiz and concept lists. onBindViewHolder then gives each nested list a fresh
 * VideoFeedAdapter, TestSeriesAdapter or SingleStudyAdapter built from those lists, so every card
 * of the same type shows the same items.
 */
package app.course.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Cards;
import com.renrolix.academy.app.Model.Courses.ConceptModel;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.CourseDetailViewHolder> {
    /**
     * Tiles in the order getTiles() returned them, minus book tiles; position n in the adapter is
     * cards.get(n).
     */
    public ArrayList<Cards> cards;
    public List<TopicData> topicData;
    public ArrayList<TopicData> topicData1;
    public Activity activity;
    public boolean expanded = false;
    public  int  selectedIndex=0;
    public NestedScrollView scrollView;
    public OnItemSelectedListener listener;
    public String label;
    public SinglestudyModel studyModel;
    public ArrayList<Video> videos=new ArrayList<>();
    public ArrayList<Quiz_Basic_Info> quizzes=new ArrayList<>();
    public ArrayList<ExamPrepItem> examPrepItems=new ArrayList<>();
    /**
     * Replaced by the constructor's last argument, a ConceptModel list named examPrepItems there;
     * a null argument leaves this field null.
     */
    public ArrayList<ConceptModel> concepts=new ArrayList<>();

    public List<View> viewList;
    public interface OnItemSelectedListener {
        void onItemSelected(String ccId);
    }

    /**
     * studyModel must be non-null and each tile must have a non-null type, because getType() is
     * called on every tile here.
     */
    public CourseDetailAdapter(Activity activity,
                               SinglestudyModel studyModel,
                               ArrayList<Video> videos,ArrayList<Quiz_Basic_Info> Q, ArrayList<ConceptModel> examPrepItems) {
        this.activity = activity;
        ArrayList<Cards> temp_cards=new ArrayList<>();
        for (Cards c:studyModel.getTiles()) {
            // Case-insensitive, so for tiles typed "video", "Book" and "test" only the video and
            // test tiles are kept.
            if (!c.getType().equalsIgnoreCase("book"))
                    temp_cards.add(c);
        }
       this.cards=temp_cards;
        this.studyModel=studyModel;
        // The listener is assigned to itself and so stays unset
        this.listener = listener;
        this.videos=videos;
        this.quizzes=Q;
        this.concepts=examPrepItems;
    }

    @NonNull
    @Override
    public CourseDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cellView = AppUtils.inflate(parent, R.layout.course_detail_item, parent, false);
        return new CourseDetailViewHolder(cellView);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CourseDetailViewHolder holder, int position) {

        // A null tile name would throw here; the title is shown trimmed.
        String listTitle = cards.get(position).getTile_name().trim();

        AppUtils.newBuilder("CourseDetailAdapter:Call ", position, ":listTitle1:").append(cards.get(position).getTile_name().trim()).toString();

        holder.titleView.setText(listTitle);
        // Count is compared as text: "0" hides the card, while null, "3" or "00" shows it. Both
        // branches set visibility because a recycled holder may still be GONE from an earlier
        // card.
        if (cards.get(position).getCount()!=null && cards.get(position).getCount().equalsIgnoreCase("0")){
            holder.itemLayout.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
        }


        holder.navList.setFastScrollEnabled(true);
        // Each bind builds a new adapter and layout manager. Any type other than video, test or
        // concept clears the adapter of examPrepList.
        if (cards.get(position).getType().equalsIgnoreCase("video")){
            // The same videos list and studyModel are passed to every video card.
            VideoFeedAdapter adapter=new VideoFeedAdapter(activity,videos,studyModel);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);
        }else
        if (cards.get(position).getType().equalsIgnoreCase("test")){
            TestSeriesAdapter adapter=new TestSeriesAdapter(activity,quizzes);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);
        }else
        if (cards.get(position).getType().equalsIgnoreCase("concept")){
            SingleStudyAdapter adapter=new SingleStudyAdapter( activity,concepts);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);
        } else {
            // A recycled holder may still hold the previous card's adapter, so this stops stale
            // rows from showing under another card's title.
            holder.examPrepList.setAdapter(null);
        }
    }

    /**
     * mutate() comes first so the filter changes only this drawable and not others that share
     * state loaded from the same resource. A null or empty tint gives black. Other values must be
     * parseable by Color.parseColor, such as "#FF0000", or it throws IllegalArgumentException. The
     * same instance is returned.
     */
    private Drawable tintDrawable(Drawable drawable, String tintColor) {
        if (!TextUtils.isEmpty(tintColor)) {
            drawable.mutate();
            drawable.setColorFilter(Color.parseColor(tintColor), PorterDuff.Mode.SRC_IN);
        } else {
            drawable.mutate();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

    public class CourseDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ListView navList;
        public RecyclerView examPrepList;
        public RelativeLayout itemLayout;

        /**
         * The four views are looked up once per holder; ids missing from course_detail_item would
         * leave fields null and make binding throw.
         */
        public CourseDetailViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.practiceNameTV);
            navList = (ListView) itemView.findViewById(R.id.navLV);
            examPrepList = (RecyclerView) itemView.findViewById(R.id.examPrepLayerRV);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ibt_single_item_RL);
        }
    }


}
