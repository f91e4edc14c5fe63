/*
 * Lists a course's subjects under a single header row. Position 0 is the header, built from
 * SinglestudyModel's basic title, HTML description and icon. Positions 1 to n map to subjectList
 * entries 0 to n-1. Tapping a subject records its index in selectedPosition and then requests
 * either topic data or unit data for it, chosen by skipChapter, sending the subject id and the
 * course id stored under "id" in AppPreferences. A successful response is parsed with Gson into a
 * list, which is passed in an Intent to CourseActivity after the subject id is saved under
 * "subject_id". A LoadingDialog is shown while each request runs and is dismissed in both the
 * response and the failure callbacks.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Practice.Modal.TopicData;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.ColorPalette;
import app.anim.AppUtils2;
import app.course.curriculum.LoadingDialog;
import app.anim.DialogUtils;
import app.ui.helpers.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class MultiStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two row kinds, returned by getItemViewType and used by onCreateViewHolder to choose a
     * layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUB_ITEM = 1;

    public Activity activity;
    public SinglestudyModel singleStudyModel;
    public ArrayList<Course_subject_master> subjectList;
    public UnitData unitData;
    public ArrayList<UnitData> unitDataList;
    public ArrayList<TopicData> topicData1;
    /**
     * The subject index (adapter position minus one) set by the last tap. The response callbacks
     * read it again when they run, so they use whichever subject was tapped most recently.
     */
    public int selectedPosition;
    public String skipUnit = "";
    public String skipChapter = "";
    public String courseType = "";
    /**
     * Replaced with a new dialog on each fetch. The callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    public LoadingDialog loadingDialog;
    public String title = "";

    public MultiStudyAdapter(Activity activity, ArrayList<Course_subject_master> subjects, String skipUnit, String skipChapter, SinglestudyModel singleStudyModel, String course_type, String title) {
        this.singleStudyModel = singleStudyModel;
        this.subjectList = subjects;
        this.activity = activity;
        this.skipUnit = skipUnit;
        this.skipChapter = skipChapter;
        this.courseType = course_type;
        this.title = title;
    }

    @Override
    public int getItemCount() {

        // One extra row for the header, so an empty subject list still shows the header.
        // subjectList must not be null.
        return subjectList.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindHeader(singleStudyModel);
        } else {
            SubjectViewHolder course = (SubjectViewHolder) holder;
            // Subtracting one skips the header. The unshifted position is passed on so that the
            // avatars are numbered from 1.
            course.bindItem(subjectList.get(position - 1), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_HEADER) {
            // Inflated against the parent without attaching it, so the row keeps the layout
            // parameters from its XML.
            v = LayoutInflater.from(activity).inflate(R.layout.exam_prep_header1, parent, false);
            return new MultiStudyAdapter.HeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.study_single_item_1, parent, false);
            return new MultiStudyAdapter.SubjectViewHolder(v);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other position is a subject.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_SUB_ITEM;
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoImage;
        public ImageView forwardIcon;
        public ImageView liveIcon;
        public TextView titleText;
        public TextView subtitleText;
        public TextView countText;
        public LinearLayout itemLayout;
        public RecyclerView recyclerView;
        public CircleImageView circleLogoImage;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.study_item_logoIV);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV);
            titleText = itemView.findViewById(R.id.study_item_titleTV);
            countText = itemView.findViewById(R.id.countTextTV);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
        }

        /**
         * Tints a drawable with the given colour, or black when the colour is empty. mutate()
         * gives the drawable its own state, so the filter does not carry over to other drawables
         * loaded from the same resource. A non-empty colour must be a string Color.parseColor
         * accepts.
         */
        private Drawable tintDrawable(Drawable drawable, String color) {
            if (!TextUtils.isEmpty(color)) {
                drawable.mutate();
                drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.mutate();
                drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
            return drawable;
        }

        public void bindItem(final Course_subject_master course_subject_master, int position) {
            titleText.setText(course_subject_master.getName());
            // The live badge shows only when is_live equals "1"; null or any other value hides it.
            // Both outcomes are set explicitly because holders are reused.
            if (course_subject_master.getIs_live() != null) {
                if (course_subject_master.getIs_live().equals("1")) {
                    liveIcon.setVisibility(View.VISIBLE);
                } else {
                    liveIcon.setVisibility(View.GONE);
                }
            } else {
                liveIcon.setVisibility(View.GONE);
            }


            // Fallback avatar: a round badge showing the row position (the first subject shows
            // "1"). Its background is chosen at random from ColorPalette.colors: nextInt(6) yields
            // 0 to 5, so the index runs from 1 to 6 and the palette needs at least seven entries.
            // A new colour is picked on each bind.
            TextDrawable subItemAvatar = TextDrawable.builder()
                    .beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position), ColorPalette.colors[(new Random()).nextInt(6)+1]);
            // The image URL is stored as the view's tag before the asynchronous load. When the
            // load finishes, the callback compares that tag with the URL and discards results for
            // a holder that has since been rebound to a different subject.
            if (!TextUtils.isEmpty(course_subject_master.getImage())) {
                logoImage.setTag(course_subject_master.getImage());
                ((Builders.Any.BF) ((Builders.Any.BF) Ion.with(activity)
                        .load(course_subject_master.getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder))
                        .error(R.mipmap.thumbnail_placeholder)).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception exception, Bitmap result) {
                                if (!course_subject_master.getImage().equals(logoImage.getTag())) {
                                    return;
                                }
                                if (exception == null && result != null) {
                                    logoImage.setImageBitmap(result);
                                } else {
                                    logoImage.setImageResource(R.mipmap.thumbnail_placeholder);
                                }

                            }
                        });
            } else {
                // Clearing the tag makes any pending load for an earlier URL fail the tag check,
                // so the load cannot replace this avatar.
                logoImage.setTag(null);
                logoImage.setImageDrawable(subItemAvatar);
            }


            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the adapter position back to a subject index by removing the header
                    // row. It is read from the holder at tap time, so it follows any shifts made
                    // after binding.
                    selectedPosition = (getAdapterPosition() - 1);
                    AppUtils.newBuilder("skip_chapter:").append(skipChapter).toString();
                    // skipChapter equal to "1" (case-insensitive) goes straight to topics; any
                    // other value fetches units first. skipChapter must not be null.
                    if (skipChapter.equalsIgnoreCase("1")) {
                        fetchTopicData();
                    } else {
                        fetchUnitData();
                    }
                }
            });
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView videosCountText;

        public TextView subtitleText;

        public View dividerView;
        public View panelView;
        public LinearLayout panelLayout;
        public TextView upperTitleText;
        public ImageView courseImage;
        public View footerView;
        public View rootView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);




            videosCountText = itemView.findViewById(R.id.videosCount);
            upperTitleText = itemView.findViewById(R.id.upperTitle);
            courseImage = itemView.findViewById(R.id.courseImageIcon);
            panelLayout = itemView.findViewById(R.id.coursePanelLL);


        }

        /**
         * The course panel is always hidden in this header. The description is rendered as HTML
         * through ViewUtils. The icon loads through Ion, and the placeholder is shown while it
         * loads, when it fails, or when there is no icon URL.
         */
        public void bindHeader(SinglestudyModel singleStudyModel) {
            panelLayout.setVisibility(View.GONE);
            upperTitleText.setText(singleStudyModel.getBasic().getTitle());

            ViewUtils.setHtmlText(activity, videosCountText, singleStudyModel.getBasic().getDescription());
            if (!TextUtils.isEmpty(singleStudyModel.getBasic().getImage_icon())) {
                ((Builders.Any.BF) ((Builders.Any.BF) Ion.with(activity)
                        .load(singleStudyModel.getBasic().getImage_icon()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder))
                        .error(R.mipmap.thumbnail_placeholder)).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception exception, Bitmap result) {
                                if (exception == null && result != null) {
                                    courseImage.setImageBitmap(result);
                                } else {
                                    courseImage.setImageResource(R.mipmap.thumbnail_placeholder);
                                }

                            }
                        });
            } else {
                courseImage.setImageResource(R.mipmap.thumbnail_placeholder);

            }
        }


        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Without a network connection, only a long retry toast is shown and no request or dialog is
     * started. The request sends the tapped subject's id and the course id that CourseListAdapter
     * saved under "id".
     */
    private void fetchUnitData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            PostMCQ.getInstance();
            Call<JsonObject> call;
            call = MakeMyExam.createService(WebInterface.class).API_GET_UNIT_DATA_FIRST(
                    subjectList.get(selectedPosition).getId(),
                    AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    JSONObject jsonObject;
                    // A null body, as Retrofit gives for an unsuccessful HTTP status, only
                    // dismisses the dialog; nothing else is shown.
                    if (response.body() != null) {
                        JsonObject jsonResponse = response.body();
                        try {
                            jsonObject = new JSONObject(jsonResponse.toString());
                            Gson jsonParser = new Gson();
                            // getString throws a JSONException when "status" is missing, and the
                            // outer catch reports it. Any value other than "true" opens an error
                            // dialog with auth_code and message, which optString turns into ""
                            // when they are absent.
                            if (jsonObject.getString("status").equals("true")) {
                                try {
                                    // A fresh list is built for each response. Each array element
                                    // is converted back to JSON text and parsed into a UnitData
                                    // separately.
                                    unitDataList = new ArrayList<>();
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        unitData = jsonParser.fromJson(jsonArray.get(i).toString(), UnitData.class);
                                        unitDataList.add(unitData);
                                    }

                                    Intent intent = new Intent(activity, CourseActivity.class);
                                    // An ArrayList goes into the Intent as a Serializable extra,
                                    // so every UnitData in it must be serializable when the
                                    // activity starts.
                                    intent.putExtra("unit_data", unitDataList);
                                    intent.putExtra("skip_unit", skipUnit);
                                    intent.putExtra("skip_chapter", skipChapter);
                                    intent.putExtra("title", subjectList.get(selectedPosition).getName());
                                    intent.putExtra("frag_type", "unit_chepter");
                                    // The subject id is saved before the activity starts, so it is
                                    // already stored when the next screen runs.
                                    AppPreferences.getInstance().setString("subject_id", subjectList.get(selectedPosition).getId());
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    AppUtils.showError(e, activity, Toast.LENGTH_SHORT);
                                }
                            } else {
                                DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showError(e, activity, Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Follows the same request pattern as fetchUnitData but asks for topics. The screen title
     * comes from the adapter's title rather than the subject name, and the unit and chapter ids
     * are sent as empty strings because the unit level is skipped.
     */
    private void fetchTopicData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            Call<JsonObject> call;

            call = MakeMyExam.createService(WebInterface.class).API_GET_TOPIC_DATA_FIRST(subjectList.get(selectedPosition).getId(), AppPreferences.getInstance().getString("id"));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull retrofit2.Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    JSONObject jsonObject;
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject jsonResponse = response.body();
                        try {
                            jsonObject = new JSONObject(jsonResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            jsonObject = null;
                        }

                        // optString returns "" for a missing status, so that case takes the else
                        // branch and shows the message as a toast instead of throwing.
                        if (jsonObject.optString("status").equals("true")) {
                            try {
                                topicData1 = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is parsed into a TopicData on its own. A
                                    // failure in any element, or in starting the activity, is
                                    // caught below and shown as a short error.
                                    TopicData data = jsonParser.fromJson(jsonArray.get(i).toString(), TopicData.class);
                                    topicData1.add(data);
                                }

                                Intent intent = new Intent(activity, CourseActivity.class);
                                intent.putExtra("topic_data", topicData1);
                                intent.putExtra("title", title);
                                intent.putExtra("frag_type", "topic_subtopic");
                                intent.putExtra("unit_id", "");
                                intent.putExtra("chapter_id", "");
                                // As with units, the tapped subject's id is stored under
                                // "subject_id" before the topic screen opens.
                                AppPreferences.getInstance().setString("subject_id", subjectList.get(selectedPosition).getId());
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                AppUtils.showError(e, activity, Toast.LENGTH_SHORT);
                            }
                        } else {
                            showToast(jsonObject.optString("message"), "https://backend.example/index.php/data_model/hierarchy/get_topic_subtopic");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Only the title is displayed, as a short toast; the url argument plays no part in what is
     * shown.
     */
    public void showToast(String title, String url) {

        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
    }

}
