/*
 * Shows the rows of an exam-prep item as numbered tiles in a RecyclerView and routes taps to the
 * next CourseActivity screen. Which rows appear depends on whether the hosting CourseActivity's
 * contentType matches the concept tile: concept mode shows one row per list entry, and other modes
 * show one row per Total of entry 0. In concept mode a tap stores the row in selectedPosition and
 * sends a request through ApiRequester with this adapter as the callback. createCall builds that
 * request from selectedPosition, and onResponseParsed turns the reply into FileMeta objects and
 * opens CourseActivity with them. The activity passed in must be a CourseActivity, because every
 * mode check casts it.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.Model.PoJoModel.MasterSIxPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.ColorPalette;
import app.anim.CryptoUtils;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils;
import app.course.examprep.ExamPrepLayerFragment;
import com.google.gson.Gson;
import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ConceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {

    public Activity activity;
    public ExamPrepItem examPrep;
    public ExamPrepLayerFragment courseListener;
    public SinglestudyModel studyData;
    public boolean isCombo = false;
    /**
     * Row index of the last concept tile tapped. The click handler sets it before the request is
     * sent, and createCall reads it to pick the entry id, so it must be set before the request is
     * made.
     */
    public int selectedPosition;
    /**
     * Rebuilt from each successful reply and handed to the next screen as the "study_concept"
     * extra.
     */
    public ArrayList<FileMeta> conceptList;

    public ConceptAdapter(Activity activity, ExamPrepItem examPrep, ExamPrepLayerFragment courseListener,
                          SinglestudyModel studyData, boolean isCombo) {
        this.examPrep = examPrep;
        this.activity = activity;
        this.courseListener = courseListener;
        this.studyData = studyData;
        this.isCombo = isCombo;
    }

    @Override
    public int getItemCount() {
        // Concept tiles count list entries, while other tiles count the totals of entry 0. With an
        // empty list the else branch counts no rows.
        if (AppUtils.isTileMatch("tile_id",
                AppUtils.newBuilder("concept"),
                ((CourseActivity) activity).contentType)) {
            return examPrep.getList().size();
        } else {
            return examPrep.getList().isEmpty() ? 0 : examPrep.getList().get(0).getTotal().size();
        }
    }

    /**
     * Always passes entry 0 and its Totals. bindConcept then decides, per mode, whether position
     * indexes the entry list or that Total list; entry 0 supplies the title color in every mode.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ConceptViewHolder) holder).bindConcept(examPrep.getList().get(0),
                examPrep.getList().get(0).getTotal(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not read.
        View standardLayout = LayoutInflater.from(activity).inflate(R.layout.study_single_item, parent, false);
        return new ConceptViewHolder(standardLayout);
    }

    @Override
    public Call<String> createCall(String endPoint, String urlParam, APIInterface apiService) {
        // Only the master-data endpoint is handled here; any other endpoint gets null.
        switch (endPoint) {
            case "https://app.example/index.php/data_model/courses/exam/get_master_data":
                // The body carries the stored "id" preference, the fixed value "3" and the id of
                // the tapped entry, followed by the stored "tile_type", "tile_id" and "revert_api"
                // preferences, in that order. It is serialized with Gson and passed through
                // CryptoUtils.encrypt before getConceptDataFirst builds the call.
                MasterSIxPOJO pojo = new MasterSIxPOJO(AppPreferences.getInstance()
                        .getString("id"), "3",
                        examPrep.getList().get(selectedPosition).getId(),
                        AppPreferences.getInstance().getString("tile_type"),
                        AppPreferences.getInstance().getString("tile_id"),
                        AppPreferences.getInstance().getString("revert_api"));
                return apiService.getConceptDataFirst(CryptoUtils.encrypt(new Gson().toJson(pojo)));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String endPoint, String urlParam, boolean isCache) throws JSONException {
        Gson parser = new Gson();
        switch (endPoint) {
            case "https://app.example/index.php/data_model/courses/exam/get_master_data":
                // status is compared as the string "true". Any other value, including a missing
                // one, shows the server's auth_code and message in an error dialog and opens no
                // screen.
                if (response.optString("status").equals("true")) {
                    conceptList = new ArrayList<>();
                    JSONObject dataObj = response.getJSONObject("data");
                    // Each element of data.list is turned back into a string and parsed by Gson
                    // into a FileMeta. For example, a list of three objects yields a conceptList
                    // of three FileMeta in the same order.
                    for (int i = 0; i < dataObj.optJSONArray("list").length(); i++) {
                        FileMeta list = parser.fromJson(dataObj.optJSONArray("list").
                                get(i).toString(), FileMeta.class);
                        conceptList.add(list);
                    }
                    // The next screen is opened from inside the response callback, so it opens
                    // only after a successful reply, in "concepts" mode.
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("study_concept", conceptList);
                    intent.putExtra("frag_type", "concepts");
                    activity.startActivity(intent);
                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"),
                            response.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String endPoint, String urlParam, String title) {

    }

    /**
     * Holder for one numbered tile. The count text is always shown and the forward arrow is
     * hidden.
     */
    public class ConceptViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView, forwardView;
        public TextView titleView, countView;
        public LinearLayout itemLayout;
        public CircleImageView circleLogo;
        public TextView badgeView;

        public ConceptViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.study_item_logoIV);
            forwardView = (ImageView) itemView.findViewById(R.id.forwardIV);
            titleView = (TextView) itemView.findViewById(R.id.study_item_titleTV);
            countView = (TextView) itemView.findViewById(R.id.countTextTV);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.study_single_itemLL);
            countView.setVisibility(View.VISIBLE);
            forwardView.setVisibility(View.GONE);
        }

        /**
         * list is entry 0 and supplies only the title color. In concept mode position indexes
         * examPrep's list; otherwise it indexes total. For example, with three Totals in
         * non-concept mode, position 2 shows the text and count of total.get(2).
         */
        public void bindConcept(Lists list, final ArrayList<Total> total, final int position) {
            if (AppUtils.isTileMatch("tile_id",
                    AppUtils.newBuilder("concept"),
                    ((CourseActivity) activity).contentType)) {
                titleView.setText(examPrep.getList().get(position).getTitle());
                // An entry with an empty total list shows no count.
                if (examPrep.getList().get(position).getTotal().isEmpty()) {
                    countView.setText("");
                } else {
                    countView.setText(String.format("%s %s", examPrep.getList().get(position).getTotal().get(0).getCount(),
                            examPrep.getList().get(position).getTotal().get(0).getText()));
                }
            } else {
                titleView.setText(total.get(position).getText());
                countView.setText(total.get(position).getCount());
            }
            if(!TextUtils.isEmpty(list.getC_code()))
                titleView.setTextColor(Color.parseColor(list.getC_code()));

            // The round avatar shows the 1-based row number, so position 0 reads "1". Its fill is
            // picked at random from ColorPalette.colors indices 1 to 6, so the color can change
            // each time the row is rebound.
            TextDrawable letterAvatarDrawable =
                    TextDrawable.builder().beginConfig().textColor(activity.getResources().getColor(R.color.white)).endConfig()
                            .buildRound(((position + 1)+""), ColorPalette.colors[new Random().nextInt(6) + 1]);
            logoView.setImageDrawable(letterAvatarDrawable);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isTileMatch("tile_id",
                            AppUtils.newBuilder("concept"),
                            ((CourseActivity) activity).contentType)) {
                        // The tapped row is read with getAdapterPosition at tap time and stored on
                        // the adapter, so createCall can read it when ApiRequester asks for the
                        // call.
                        outerAdapter().selectedPosition = getAdapterPosition();
                        new ApiRequester(ConceptAdapter.this, activity).sendRequest
                                ("https://app.example/index.php/data_model/courses/exam/get_master_data", "", true);
                    } else {
                        // Non-concept taps skip the network and open the "exampreplast" screen.
                        // They pass the tapped Total as test_type and entry 0 as list, along with
                        // the study data, the whole exam-prep item, the combo flag and the host's
                        // title and content type.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("study_data", studyData);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("is_combo", isCombo);
                        intent.putExtra("title",
                                ((CourseActivity) activity).listItem.getTitle());
                        intent.putExtra("content_type",
                                ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) total.get(position));
                        intent.putExtra("list", (Serializable) examPrep.
                                getList().get(0));
                        activity.startActivity(intent);
                    }
                }
            });

        }

        /**
         * Gives the anonymous click listener a handle to the enclosing adapter.
         */
        final ConceptAdapter outerAdapter() {
            return ConceptAdapter.this;
        }
    }
}
