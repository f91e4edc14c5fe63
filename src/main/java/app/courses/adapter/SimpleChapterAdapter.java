/*
 * Backs a list view with one row per chapter. Tapping a row loads that chapter's topics from the
 * server and opens CourseActivity to show them. getView builds each row with a numbered, coloured
 * badge and the chapter name. A tap stores the row position in selectedPosition and calls
 * fetchTopicData. That method shows a loading dialog and requests the topics for the chapter and
 * for the user id kept in preferences. It then parses the data array into TopicData objects, saves
 * the chapter id and starts the topic screen. A non-true status shows an error dialog; a network
 * failure or a missing connection shows a toast.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Practice.Modal.Chapter;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.ColorPalette;
import app.anim.AppUtils2;
import app.course.curriculum.LoadingDialog;

import app.anim.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleChapterAdapter extends BaseAdapter {
    public List<Chapter> chapter;
    public ArrayList<TopicData> topicData1;
    public List<TopicData> topicData;
    public LoadingDialog progressDialog;
    public Context context;
    public boolean isLoading = false;
    public int selectedPosition = 0;
    public NestedScrollView scrollView;
    public List<View> viewList;

    public SimpleChapterAdapter(Context context, ArrayList<Chapter> chapter) {
        this.context = context;
        this.chapter = chapter;
    }

    @Override
    public int getCount() {
        return chapter.size();
    }

    @Override
    public Object getItem(int position) {
        return chapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell chapters apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppUtils.log("Call ", position);
        String listTitle = chapter.get(position).getName();
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a new row.
        View vi = mInflater.inflate(R.layout.single_row_list_group1, null);

        RelativeLayout RL = vi.findViewById(R.id.RL1);
        TextView listTitleTV = (TextView) vi.findViewById(R.id.listTitle);
        ImageView imageView1 = (ImageView) vi.findViewById(R.id.iconadd);
        ImageView logo = (ImageView) vi.findViewById(R.id.study_item_logoIV);
        // Each getView call overwrites this field, so it holds the scroll view of the row built
        // most recently.
        scrollView = (NestedScrollView) vi.findViewById(R.id.nested_scroll_view);

        imageView1.setVisibility(View.GONE);

        // round badge with the 1-based position, coloured from a fixed palette of five
        int color = ColorPalette.colors[position % 5];
        // Example: position 7 gets colors[2] and the label "8".
        logo.setImageDrawable(TextDrawable.builder().beginConfig().textColor(context.getResources().getColor(R.color.white)).endConfig()
                .buildRound(String.valueOf(position + 1), color));


        listTitleTV.setText(listTitle);
        RL.setTag(vi);
        RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter is passed through this field rather than as an argument. The
                // request reads it when sent, so each response uses the chapter tapped for it.
                selectedPosition = position;
                fetchTopicData();
            }
        });

        return vi;
    }

    /**
     * Posting to the scroll view's queue runs the scroll after pending layout work. The x offset
     * is fixed at 500 and the y offset is the view's bottom edge.
     */
    public static void scrollToView(final NestedScrollView scrollView, final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(500, view.getBottom());
            }
        });
    }

    /**
     * selectedPosition must be set first, as the click listener in getView does. The chapter is
     * read once into selectedChapter, so both callbacks keep using it even if a later tap changes
     * the field.
     */
    private void fetchTopicData() {
        if (AppUtils2.isNetworkAvailable(context)) {
            // A new dialog is created for each request, and both callbacks dismiss it before doing
            // anything else.
            progressDialog = new LoadingDialog(context);
            progressDialog.show();

            final Chapter selectedChapter = chapter.get(selectedPosition);
            MakeMyExam.createService(WebInterface.class).API_GET_TOPIC_DATA_FIRST(selectedChapter.getId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson gson = new Gson();
                    AppUtils.newBuilder("SimpleChapterAdapter-1-API_GET_TOPIC_DATA_FIRST:").append(new Gson().toJson(response)).toString();
                    // When the body is null, as Retrofit gives for a non-success HTTP code, only
                    // the dialog is dismissed.
                    if (response.body() != null) {
                        JsonObject mogaPojo = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(mogaPojo.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString turns a boolean true into "true", so the status matches
                        // whether the server sends it as a string or as a boolean.
                        if (jsonObject.optString("status").equals("true")) {
                            try {
                                // A fresh list per response keeps topics from an earlier chapter
                                // out of this one.
                                topicData1 = new ArrayList<>();
                                // Each element is re-serialised to a string and mapped by Gson to
                                // TopicData. A missing or non-array "data" field throws here, and
                                // the catch below shows it as a toast.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    topicData1.add(gson.fromJson(jsonArray.get(i).toString(), TopicData.class));
                                }
                                Intent intent = new Intent(context, CourseActivity.class);
                                // The ArrayList goes in as a Serializable extra, so its TopicData
                                // items must be serializable as well.
                                intent.putExtra("topic_data", topicData1);
                                intent.putExtra("title", selectedChapter.getName());

                                intent.putExtra("frag_type", "topic_subtopic");
                                // The chapter id is saved under "chapter_id" before the topic
                                // screen starts.
                                AppPreferences.getInstance().setString("chapter_id", selectedChapter.getId());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                // The toast text is the exception's toString, which is its class
                                // name followed by its message.
                                String message = e + "";
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // reportError has no body, so this call has no effect beyond
                            // evaluating its arguments.
                            reportError(jsonObject.optString("message"), "https://api.example/index.php/data_model/hierarchy/get_topic_subtopic");
                            // The response's auth_code and message are passed on to the shared
                            // error dialog.
                            DialogUtils.showErrorDialog(context, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network and request failures end here, with the dialog dismissed and the
                    // throwable's message shown as a toast.
                    progressDialog.dismiss();
                    String log = "SimpleChapterAdapter-1-API_GET_TOPIC_DATA_FIRST:" + new Gson().toJson(call);
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    public void reportError(String message, String api) {

    }


    public void onMessage(String message, int type) {
    }
}
