/*
 * Binds a two-level expandable list in one of two modes chosen at construction: units with their
 * chapters, or topics with their subtopics. Each row gets a numbered colour badge, an optional
 * live GIF and an inner RecyclerView of children driven by a ChapterAdapter. Tapping a row that
 * has children flips that item's expanded flag and calls collapseOthers, whose rebind makes
 * getView re-apply every flag. Tapping a childless row navigates instead: topic rows open
 * CourseActivity directly, while unit rows first fetch the unit's topics in loadTopicData and pass
 * them to CourseActivity. Rows are recorded by position in viewList as they are bound.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.ColorPalette;
import app.anim.ViewAnimations;
import app.anim.AppUtils2;
import app.course.adapter.ChapterAdapter;
import app.course.curriculum.LoadingDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.DialogUtils;

/**
 * The per-item expanded flag on UnitData or TopicData is what decides whether a row's sub-list is
 * shown; getView reads it on every bind, so the flag must be updated before any rebind for the
 * state to survive.
 */
public class TopicUnitAdapter extends BaseAdapter {
    public Context context;
    /**
     * Backing list for unit mode; only the first constructor sets it, and unit-mode getCount,
     * getItem and getView index into it directly.
     */
    public List<UnitData> unitData;
    /**
     * Backing list for topic mode; each entry's getSubTopic() list feeds that row's inner
     * RecyclerView.
     */
    public List<TopicData> topicData;
    public TagsAdapter itemListener;
    public ArrayList<String> selectedItems;
    public boolean expandAll = true;
    /**
     * Reassigned on every getView call to the nested_scroll_view of the row just bound, and read
     * later by the scroll callbacks, so it holds the view found by the latest bind when they run.
     */
    public NestedScrollView scrollView;
    public boolean navVisible = false;
    /**
     * Like scrollView, this field is overwritten on each bind, and the click listeners and expand
     * callbacks read the field rather than a per-row local.
     */
    public RecyclerView navRecyclerView;
    public ChapterAdapter subAdapter;
    public LoadingDialog loadingDialog;
    public String unit_id;
    public String chapter_id;
    /**
     * Rebuilt as a fresh list on each successful topic response in loadTopicData, then passed
     * whole to CourseActivity as the "topic_data" extra.
     */
    public List<TopicData> topicData1;

    /**
     * Selects which list getCount, getItem, getView and collapseOthers work on: true for
     * topicData, false for unitData.
     */
    public boolean isTopicList = false;

    public List<View> viewList;
    /**
     * Index into unitData of the unit whose topics loadTopicData requests; it is set by the
     * unit-row click just before the request is made.
     */
    public int selectedPosition = 0;

    /**
     * Unit-mode constructor: isTopicList keeps its default false and topicData stays null.
     */
    public TopicUnitAdapter(Context context, ArrayList<UnitData> data) {
        this.context = context;
        this.unitData = data;
        viewList = new ArrayList<>();
    }

    /**
     * Topic-mode constructor; b becomes isTopicList, and unit_id and chapter_id are stored only so
     * that a tap on a childless topic can forward them to CourseActivity.
     */
    public TopicUnitAdapter(Context context, String unit_id, String chapter_id, ArrayList<TopicData> topicFArrayList, boolean b) {
        this.context = context;
        this.topicData = topicFArrayList;
        isTopicList = b;
        this.unit_id = unit_id;
        this.chapter_id = chapter_id;
        viewList = new ArrayList<>();
    }
    /**
     * Hook with an empty body, called after a child title is clicked and after a childless topic
     * row opens CourseActivity; a subclass can override it to react to those clicks.
     */
    public void onTitleClicked(String name, int position) {

    }

    public void onSubItemClicked(String name, String sunTitle) {
    }

    @Override
    public int getCount() {

        if (isTopicList){
            return topicData.size();
        }else {
            return unitData.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (isTopicList){
            return topicData.get(i);
        }else {
            return unitData.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppUtils.log("Call ", position);
        View v = null;
        LayoutInflater layoutInflater = null;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = layoutInflater.inflate(R.layout.single_row_list_group1, null);

        if (isTopicList){

            GifImageView liveImage = (GifImageView) v.findViewById(R.id.liveIV);
            // The live GIF shows only when is_live is exactly the string "1"; a null value or
            // anything else hides it.
            if (topicData.get(position).getIs_live()!=null) {
                if (topicData.get(position).getIs_live().equals("1")){
                    liveImage.setVisibility(View.VISIBLE);
                }else {
                    liveImage.setVisibility(View.GONE);
                }
            }else{
                liveImage.setVisibility(View.GONE);

            }
            final String name = topicData.get(position).getName();

            final RelativeLayout mainRL = v.findViewById(R.id.RL1);
            final TextView textView = v.findViewById(R.id.listTitle);
            final ImageView iconadd = v.findViewById(R.id.iconadd);
            final ImageView logoIV = v.findViewById(R.id.study_item_logoIV);
            scrollView = v.findViewById(R.id.nested_scroll_view);




            // The badge text is the 1-based position and its colour cycles through the first five
            // palette entries, so position 7 shows "8" in ColorPalette.colors[2]; the palette
            // therefore needs at least five entries.
            Drawable drawable1
                    = TextDrawable.builder().beginConfig().textColor(context.getResources().getColor(R.color.white)).endConfig()
                            .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logoIV.setImageDrawable(drawable1);
            textView.setText(name);


            // The arrow appears only for topics that have subtopics, matching the click rule
            // below, where rows without children navigate instead of expanding.
            if (topicData.get(position).getSubTopic().size() > 0) {
                iconadd.setVisibility(View.VISIBLE);
            } else {
                iconadd.setVisibility(View.GONE);
            }

            navRecyclerView = v.findViewById(R.id.navRV);
            navRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            navRecyclerView.setVisibility(View.GONE);


            // Created on first bind if no caller has already set the list.
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // Builds the child list for this row; picking a subtopic stores its title under
            // "subtitlecourse" and passes it to onTitleClicked with position 0.
            subAdapter = new ChapterAdapter(topicData.get(position).getSubTopic(), context, true) {
                @Override
                public void onChapterClick(String chapterId, String title) {
                    AppPreferences.getInstance().setString("subtitlecourse",title);
                    onTitleClicked(title,0);
                }
            };
            // With nested scrolling off, the inner list does not scroll on its own, and scrolling
            // is left to the enclosing NestedScrollView.
            navRecyclerView.setNestedScrollingEnabled(false);
            navRecyclerView.setAdapter(subAdapter);


            // When navVisible is set, the sub-list starts visible with an up arrow; the
            // expanded-flag check further down still runs afterwards and applies its own state.
            if (navVisible) {
                navRecyclerView.setVisibility(View.VISIBLE);
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            }
            // The inflated row is stored as the tag of both the header and the arrow, so the click
            // handler here and toggleSubList can get the whole row back from whichever view was
            // tapped.
            mainRL.setTag(v);
            iconadd.setTag(v);
            mainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Example: tapping a collapsed topic with three subtopics sets its flag true,
                    // shows and animates the list, scrolls once the expansion ends and switches to
                    // the up arrow; collapseOthers then clears every other topic's flag and
                    // rebinds.
                    if (topicData.get(position).getSubTopic().size() > 0) {

                        if (topicData.get(position).isSetExpanded()) {

                            ViewAnimations.collapse(navRecyclerView);
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));
                            topicData.get(position).setSetExpanded(false);
                        } else {
                            topicData.get(position).setSetExpanded(true);

                            navRecyclerView.setVisibility(View.VISIBLE);
                            navRecyclerView.setVisibility(View.VISIBLE);
                            ViewAnimations.expandWithCallback(navRecyclerView, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void run() {
                                    scrollToView(scrollView, navRecyclerView);
                                }
                            });
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
                        }
                        collapseOthers(position);

                    } else {
                        // Reads the title from the tagged row rather than from name, so the check
                        // and the onTitleClicked call use the text currently shown.
                        View v = (View) view.getTag();
                        final TextView txt = v.findViewById(R.id.listTitle);

                        if(txt.getText().toString().equalsIgnoreCase("Specialities")){
                            AppPreferences.getInstance().setString("subtitle",null);
                        }


                        // Opens the course detail screen for this topic, with an empty
                        // sub_topic_id and the unit and chapter ids this adapter was built with.
                        Intent i = new Intent(context, CourseActivity.class);
                        i.putExtra("title", topicData.get(position).getName());
                        i.putExtra("frag_type", "course_detail");
                        i.putExtra("topic_id", topicData.get(position).getId());
                        i.putExtra("sub_topic_id", "");
                        i.putExtra("unit_id", unit_id);
                        i.putExtra("chapter_id", chapter_id);
                        context.startActivity(i);

                        onTitleClicked(txt.getText().toString(), 0);
                    }

                }
            });

            // Records the row before the expanded state is applied; keepRowView replaces an entry
            // whose index is already taken and appends otherwise.
            keepRowView(position, v);
            // Re-applies the stored flag on every bind, which is how the rebind started by
            // collapseOthers collapses every other row and keeps the tapped one open.
            if (topicData.get(position).isSetExpanded()) {
                navRecyclerView.setVisibility(View.VISIBLE);
                ViewAnimations.expandWithCallback(navRecyclerView, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void run() {
                        scrollToView(scrollView, navRecyclerView);
                    }
                });
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            } else {
                ViewAnimations.collapse(navRecyclerView);
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));
            }


        }else {


            GifImageView liveImage = (GifImageView) v.findViewById(R.id.liveIV);
            // Same live-badge rule as the topic branch: the GIF shows only for is_live equal to
            // "1".
            if (unitData.get(position).getIs_live()!=null) {
                if (unitData.get(position).getIs_live().equals("1")){
                    liveImage.setVisibility(View.VISIBLE);
                }else {
                    liveImage.setVisibility(View.GONE);
                }
            }else{
                liveImage.setVisibility(View.GONE);

            }
            final String name = unitData.get(position).getName();

            final RelativeLayout mainRL = v.findViewById(R.id.RL1);
            final TextView textView = v.findViewById(R.id.listTitle);
            final ImageView iconadd = v.findViewById(R.id.iconadd);
            scrollView = v.findViewById(R.id.nested_scroll_view);
            final ImageView logoIV = v.findViewById(R.id.study_item_logoIV);


            Drawable drawable1
                    = TextDrawable.builder().beginConfig().textColor(context.getResources().getColor(R.color.white)).endConfig()
                            .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);
            logoIV.setImageDrawable(drawable1);

            textView.setText(name);


            // In unit mode, children are the unit's chapters; a unit with no chapters hides the
            // arrow and its tap loads topics instead.
            if (unitData.get(position).getChapter().size() > 0) {
                iconadd.setVisibility(View.VISIBLE);
            } else {
                iconadd.setVisibility(View.GONE);
            }

            navRecyclerView = v.findViewById(R.id.navRV);
            navRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            navRecyclerView.setVisibility(View.GONE);


            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // Unit rows use the two-argument ChapterAdapter constructor and override nothing, so
            // clicks on chapters are handled entirely inside ChapterAdapter.
            subAdapter = new ChapterAdapter(unitData.get(position).getChapter(), context) {
            };
            navRecyclerView.setNestedScrollingEnabled(false);
            navRecyclerView.setAdapter(subAdapter);


            if (navVisible) {
                navRecyclerView.setVisibility(View.VISIBLE);
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            }
            mainRL.setTag(v);
            iconadd.setTag(v);
            mainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Same toggle rules as the topic branch, driven by the chapter count and the
                    // UnitData expanded flag.
                    if (unitData.get(position).getChapter().size() > 0) {

                        if (unitData.get(position).isSetExpanded()) {

                            ViewAnimations.collapse(navRecyclerView);
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));
                            unitData.get(position).setSetExpanded(false);
                        } else {
                            unitData.get(position).setSetExpanded(true);

                            navRecyclerView.setVisibility(View.VISIBLE);
                            navRecyclerView.setVisibility(View.VISIBLE);
                            ViewAnimations.expandWithCallback(navRecyclerView, new ViewAnimations.AnimationCallback() {
                                @Override
                                public void run() {
                                    scrollToView(scrollView, navRecyclerView);
                                }
                            });
                            iconadd.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
                        }
                        collapseOthers(position);

                    } else {
                        View v = (View) view.getTag();
                        final TextView txt = v.findViewById(R.id.listTitle);

                        if(txt.getText().toString().equalsIgnoreCase("Specialities")){
                            AppPreferences.getInstance().setString("subtitle",null);
                        }


                        // selectedPosition is set before loadTopicData() because the request
                        // reads it when sent, so each response uses the unit tapped for it.
                        selectedPosition = position;
                        loadTopicData();
                    }

                }
            });

            // Same ordering as the topic branch: record the row first, then restore expansion from
            // the unit's flag.
            keepRowView(position, v);
            if (unitData.get(position).isSetExpanded()) {
                navRecyclerView.setVisibility(View.VISIBLE);
                ViewAnimations.expandWithCallback(navRecyclerView, new ViewAnimations.AnimationCallback() {
                    @Override
                    public void run() {
                        scrollToView(scrollView, navRecyclerView);
                    }
                });
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            } else {
                ViewAnimations.collapse(navRecyclerView);
                ImageView imageView = v.findViewById(R.id.iconadd);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));
            }
        }

        return v;
    }

    /**
     * Clears the expanded flag on every item of the list for the current mode except the given
     * position, then rebinds all rows.
     */
    public void collapseOthers(int position) {

        // Loops over getCount(), so it walks whichever list the current mode uses; the item at
        // position keeps whatever flag the caller just set.
        for (int i = 0; i < getCount(); i++) {
            if (i != position) {
                if (isTopicList) {
                    topicData.get(i).setSetExpanded(false);
                } else {
                    unitData.get(i).setSetExpanded(false);
                }
            }
        }
        // This triggers getView for the visible rows, and that is where the cleared flags turn
        // into collapsed sub-lists and down arrows.
        notifyDataSetChanged();
    }

    /**
     * Entries are keyed by position only while rows arrive in order: with two entries stored,
     * binding position 5 appends at index 2 rather than index 5.
     */
    private void keepRowView(int position, View v) {
        if (position < viewList.size()) {
            viewList.set(position, v);
        } else {
            viewList.add(v);
        }
    }

    /**
     * view must carry the row as its tag, as the header and arrow do. The arrow lookup starts from
     * view itself, which works when view is the arrow or contains it. This method changes no
     * expanded flag, so the next rebind returns the row to its stored state.
     */
    public void toggleSubList(boolean collapse, View view) {
        final View row = (View) view.getTag();
        if (collapse) {
            ViewAnimations.collapse(row.findViewById(R.id.navRV));
            ImageView imageView = view.findViewById(R.id.iconadd);
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.down_arrow));
        } else {
            row.findViewById(R.id.navRV).setVisibility(View.VISIBLE);
            ViewAnimations.expandWithCallback(row.findViewById(R.id.navRV), new ViewAnimations.AnimationCallback() {
                @Override
                public void run() {
                    scrollToView(scrollView, row.findViewById(R.id.navRV));
                }
            });
            ImageView imageView = view.findViewById(R.id.iconadd);
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_arrow));
            subAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posting defers the scroll until the queued layout pass has run, so getBottom() reflects the
     * expanded height. The vertical target is the bottom edge of view and the horizontal offset is
     * fixed at 500.
     */
    public static void scrollToView(final NestedScrollView scrollView,
                                    final View view) {

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(500, view.getBottom());
            }
        });
    }

    // Loads the topics of the selected unit and opens them in CourseActivity.
    private void loadTopicData() {

        // Without a network connection, no request is sent and only the retry message is shown.
        if (AppUtils2.isNetworkAvailable(context)) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            final UnitData selectedUnit = unitData.get(selectedPosition);
            // Asks for the unit's topics, sending the unit id and the value stored under the "id"
            // preference; the loading dialog is dismissed in both onResponse and onFailure.
            MakeMyExam.createService(WebInterface.class).API_GET_TOPIC_DATA_FIRST(selectedUnit.getId(),AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    loadingDialog.dismiss();
                    Gson jsonparser = new Gson();

                    // With an empty body, nothing further happens once the dialog is closed: no
                    // screen opens and no message appears.
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        JSONObject status1 = null;

                        try {
                            // The Gson body is turned into an org.json object through its string
                            // form so the status, data and error fields can be read with optString
                            // and getJSONArray.
                            status1 = new JSONObject(jsonResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Success only when the "status" field is the string "true"; a missing
                        // field yields an empty string and counts as failure.
                        boolean isSuccess = (status1.optString("status").equals("true")) ? true : false;

                        if (isSuccess) {

                            try {
                                topicData1= new ArrayList<>();

                                JSONArray coursesArray = status1.getJSONArray("data");
                                // Each element of "data" is parsed into its own TopicData, so an
                                // empty array still opens CourseActivity with an empty list.
                                for (int i = 0; i < coursesArray.length(); i++) {
                                    TopicData topicData = jsonparser.fromJson(coursesArray.get(i).toString(), TopicData.class);
                                    topicData1.add(topicData);

                                }
                                Intent i = new Intent(context, CourseActivity.class);
                                // The list travels as a Serializable extra, so TopicData has to be
                                // Serializable for the intent to be written.
                                i.putExtra("topic_data", (Serializable)topicData1);
                                i.putExtra("title", selectedUnit.getName());
                                i.putExtra("frag_type", "topic_subtopic");
                                i.putExtra("unit_id", selectedUnit.getId());
                                i.putExtra("chapter_id", "");
                                context.startActivity(i);
                            } catch (Exception e) {

                                // A parse error or an error while starting the activity is shown
                                // as a short toast holding the exception text, and the user stays
                                // on this list.
                                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // On a non-success status, the server's auth_code and message go to
                            // the error dialog.
                            String errorStatus = status1.optString("auth_code");
                            String message = status1.optString("message");
                            DialogUtils.showErrorDialog(context, errorStatus, message, false);
                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Transport failures close the dialog and toast the throwable's message.
                    loadingDialog.dismiss();
                    Toast.makeText(context,t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

}
