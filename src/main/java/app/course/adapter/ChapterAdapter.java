/*
 * Lists either course chapters or subtopics, and the constructor used decides which. subTopicMode
 * selects the list that getItemCount and onBindViewHolder read, and the other list stays null.
 * Tapping a chapter title records its position and calls loadTopicData. That method fetches the
 * chapter's topics, parses them into TopicData and opens CourseActivity with them. Tapping a
 * subtopic title saves its id in AppPreferences, opens CourseActivity straight away and then calls
 * the onSubTopicClick hook.
 */
package app.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Practice.Modal.Chapter;
import com.renrolix.academy.app.Practice.Modal.SubTopic;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {
    /**
     * Chapters shown when subTopicMode is false. The subtopic constructor leaves this null.
     */
    public List<Chapter> ListTitle;
    /**
     * Subtopics shown when subTopicMode is true. The chapter constructor leaves this null.
     */
    public List<SubTopic> subTopics;
    public boolean subTopicMode = false;
    public Context context;
    /**
     * Index into ListTitle of the most recently tapped chapter. It is set in the click handler and
     * read once at the start of loadTopicData.
     */
    public int selectedPosition = 0;
    /**
     * Replaced by a new list on each successful topic response, then passed to CourseActivity as
     * an intent extra.
     */
    public ArrayList<TopicData> topicData;

    /**
     * Chapter mode: subTopicMode keeps its default of false, and subTopics stays null.
     */
    public ChapterAdapter(List<Chapter> ListTitle, Context context) {
        this.ListTitle = ListTitle;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The flag fixed at construction picks the backing list, so the row count and the bound
        // rows always come from the same list.
        if (subTopicMode) {
            return subTopics.size();
        } else {
            return ListTitle.size();
        }

    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppUtils.inflate(viewGroup, R.layout.single_row_list_item1, viewGroup, false);

        return new ChapterViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {

        if (subTopicMode) {
            // The null check comes before equals so that a missing is_live value hides the icon
            // instead of throwing. Only the exact string "1" shows the icon. Every other path sets
            // GONE, so a recycled holder never keeps an earlier row's icon.
            if (subTopics.get(position).getIs_live() != null) {
                if (subTopics.get(position).getIs_live().equals("1")) {
                    holder.liveIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.liveIcon.setVisibility(View.GONE);
                }
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
            // A subtopic with a null name would throw at the toString call two lines below.
            String Title = subTopics.get(position).getName();
            TextView textView = holder.titleView;
            textView.setTag(Title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Title.toString());
            // Rows are numbered from one. Position 0 shows "1." and position 4 shows "5.".
            holder.countView.setText(AppUtils.newBuilder("").append(position + 1).append(".").toString());
            // Only the title view is clickable, not the whole row. The listener uses the position
            // it was bound with.
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, CourseActivity.class);
                    i.putExtra("title", subTopics.get(position).getName());
                    i.putExtra("frag_type", "course_detail");
                    // The subtopic id travels through preferences under "sub_topic_id". The intent
                    // itself carries only the title and the fragment type.
                    AppPreferences.getInstance().setString("sub_topic_id", subTopics.get(position).getId());

                    context.startActivity(i);
                    // The tag was set to the subtopic name at bind time, so the hook receives the
                    // name and the id. It runs after startActivity has been called.
                    String tag = (String) v.getTag();
                    onSubTopicClick(tag, subTopics.get(position).getId());

                }
            });
        } else {

            if (ListTitle.get(position).getIs_live() != null) {
                if (ListTitle.get(position).getIs_live().equals("1")) {
                    holder.liveIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.liveIcon.setVisibility(View.GONE);
                }
            } else {
                holder.liveIcon.setVisibility(View.GONE);
            }
            String Title = ListTitle.get(position).getName();
            TextView textView = holder.titleView;
            textView.setTag(Title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(Title.toString());
            holder.countView.setText(AppUtils.newBuilder("").append(position + 1).append(".").toString());
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request captures the chapter at selectedPosition at tap time. A later
                    // tap therefore does not change which chapter's name and id an earlier
                    // response uses.
                    selectedPosition = position;
                    loadTopicData();

                }
            });
        }


    }

    /**
     * Does nothing here. A subclass can override it.
     */
    public void onChapterClick(String tag, String id) {
    }
    /**
     * Does nothing here. The subtopic click handler calls it, so an overriding subclass can react
     * to the tap.
     */
    public void onSubTopicClick(String tag, String id) {
    }

    /**
     * Caches the title, counter and live-icon views of one single_row_list_item1 row so binding
     * needs no lookups.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView countView;
        public ImageView liveIcon;

        public ChapterViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.listItem);
            this.countView = (TextView) view.findViewById(R.id.countText);
            liveIcon = (ImageView) view.findViewById(R.id.liveIV);
        }


    }

    /**
     * Without a network connection no request is sent, and only the long retry toast appears.
     * Otherwise the request carries the chapter id and the "id" string stored in AppPreferences,
     * and the result arrives later in one of the two callbacks below.
     */
    private void loadTopicData() {

        if (AppUtils2.isNetworkAvailable(context)) {
            final Chapter selectedChapter = ListTitle.get(selectedPosition);
            MakeMyExam.createService(WebInterface.class).
                    API_GET_TOPIC_DATA_FIRST(selectedChapter.getId(),AppPreferences.getInstance().getString("id")).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // With no body, nothing happens: no activity opens and no dialog is
                            // shown. Retrofit returns a null body for unsuccessful HTTP codes.
                            if (response.body() != null) {
                                String chapter = getClass().getSimpleName() + "2-API_GET_TOPIC_DATA_FIRST:" + response.body();

                                JSONObject root = null;
                                try {
                                    // The Gson JsonObject is re-read as an org.json JSONObject so
                                    // that optString and getJSONArray can be used.
                                    root = new JSONObject(response.body().toString());
                                    chapter += root.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The call counts as a success only when "status" is the string
                                // "true". Otherwise the server's message and auth_code are handed
                                // to DialogUtils.showErrorDialog.
                                if (root.optString("status").equals("true")) {
                                    // If the "data" array is missing or any later step throws, the
                                    // empty catch drops the error. The screen then stays unchanged
                                    // and no message appears.
                                    try {
                                        // A new list per response keeps topics from an earlier tap
                                        // out of this result.
                                        topicData = new ArrayList<>();
                                        JSONArray data = root.getJSONArray("data");
                                        Gson jsonParser = new Gson();
                                        // Each array element is turned back into text and mapped
                                        // by Gson onto TopicData. An empty array still opens
                                        // CourseActivity, with an empty list.
                                        for (int i = 0; i < data.length(); i++) {
                                            TopicData subData = jsonParser.fromJson(data.get(i).toString(), TopicData.class);
                                            topicData.add(subData);
                                        }

                                        Intent i = new Intent(context, CourseActivity.class);
                                        // The list goes in as a Serializable extra, because
                                        // ArrayList implements Serializable.
                                        i.putExtra("topic_data", topicData);
                                        i.putExtra("title", selectedChapter.getName());
                                        i.putExtra("frag_type", "topic_subtopic");
                                        // The chapter id is written to preferences only after the
                                        // data has parsed.
                                        AppPreferences.getInstance().setString("chapter_id", selectedChapter.getId());

                                        context.startActivity(i);

                                    } catch (Exception e) {
                                    }
                                } else {
                                    // optString yields an empty string for a missing key, so the
                                    // dialog still receives two non-null strings.
                                    String message = root.optString("message");
                                    String auth_code = root.optString("auth_code");
                                    DialogUtils.showErrorDialog(context,auth_code,message,false);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Covers transport failures such as no route or a timeout. The
                            // throwable's message is shown as a short toast.
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Subtopic mode: rows come from subTopics, and ListTitle stays null.
     */
    public ChapterAdapter(List<SubTopic> subTopics, Context context, boolean subTopicMode) {
        this.subTopics = subTopics;
        this.context = context;
        this.subTopicMode = subTopicMode;
    }
}
