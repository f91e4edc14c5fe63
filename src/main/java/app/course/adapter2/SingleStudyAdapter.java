/*
 * Displays a list of concepts as tappable tiles and, when one is tapped, fetches that concept's
 * study material and opens CourseActivity with it. Each row is bound from the ConceptModel at its
 * position, showing a color swatch, a thumbnail or fallback drawable, and the title. A tap stores
 * the tapped index in selectedPosition and hands the adapter to an ApiRequester as its callback.
 * createCall builds the encrypted request from that index and stored preferences, and
 * onResponseParsed turns the returned list into FileMeta entries carried in the Intent.
 * loadConcepts does the same fetch directly through Retrofit, with its own loading dialog and
 * decryption.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.Courses.ConceptModel;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.Model.PoJoModel.MasterSIxPOJO;
import com.renrolix.academy.app.Practice.Modal.UnitData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.course.curriculum.LoadingDialog;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ApiRequester.ApiCallback so the adapter both builds and handles its own request;
 * concepts, supplied by the constructor, is the list that the row count and binding read.
 */
public class SingleStudyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {


    public  final  static String TAG = SingleStudyAdapter.class.getSimpleName();
   public Activity activity;

    public SinglestudyModel studyModel;
    public ArrayList<UnitData> units;
    /**
     * Created and shown by loadConcepts and dismissed in both of its Retrofit callbacks.
     */
    public LoadingDialog progressDialog;
    public String category;
    /**
     * Column count for the grid layout manager that each row gives its nested subItemList.
     */
    public int spanCount = 2;
    public ArrayList<View> views = new ArrayList<>();
    public boolean isBusy = false;
    public ArrayList<Course_subject_master> subjects;
    /**
     * Replaced with a fresh list on each successful response, then sent whole as the
     * "study_concept" extra.
     */
    public ArrayList<FileMeta> studyConcepts;
    /**
     * Set on every tap before the request is sent; createCall reads it later to pick the concept,
     * so it always reflects the most recent tap.
     */
    public int selectedPosition;

    public ArrayList<ConceptModel> concepts;
    public ExamPrepTileAdapter.TileSelectionListener listener;

    public SingleStudyAdapter(Activity activity, ArrayList<ConceptModel> concepts) {
        this.activity = activity;
        this.concepts = concepts;
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return concepts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout_ attributes on the row's root
        // are applied from XML; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
        return new ConceptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates ConceptViewHolder.
        ConceptViewHolder conceptViewHolder = (ConceptViewHolder) holder;
        // Reset on every bind, since recycled holders keep the visibility they had from an earlier
        // row.
        conceptViewHolder.testCountText.setVisibility(View.GONE);
        conceptViewHolder.profileImage.setVisibility(View.VISIBLE);
        conceptViewHolder.bind(concepts, position);
    }

    @Override
    public void showErrorMessage(String msg, String tag, String type) {

    }

    @Override
    public Call<String> createCall(String tag, String type, APIInterface api) {
        Call<String> call = null;

        // A String switch on a null tag throws NullPointerException; any tag other than the one
        // case falls through and returns null.
        switch (tag) {
            case "https://api.coursehub.example/index.php/data_model/courses/exam/get_master_data":

               // The payload is a MasterSIxPOJO serialized to JSON by Gson and then encrypted: the
               // user id from preferences, the fixed value "3", the selected concept's topic id,
               // and the stored tile_type, tile_id and revert_api values.
               call =  api.getConceptDataFirst(CryptoUtils.encrypt(new Gson().toJson(new MasterSIxPOJO(AppPreferences.getInstance().getString("id"),
                       "3",
                       concepts.get(selectedPosition).getTopic_id(),
                       AppPreferences.getInstance().getString("tile_type"),
                       AppPreferences.getInstance().getString("tile_id"),
                       AppPreferences.getInstance().getString("revert_api")))));
                break;
        }

        return call;
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String type, boolean isError)
            throws JSONException {

        Gson gson = new Gson();

        switch (url) {

            case "https://api.coursehub.example/index.php/data_model/courses/exam/get_master_data":

                // Only a status string of exactly "true" counts as success; a missing status
                // yields an empty string and takes the else branch.
                if (response.optString("status").equals("true")) {
                    studyConcepts = new ArrayList<>();
                    // getJSONObject throws JSONException if data is missing, which leaves this
                    // method as declared.
                    JSONObject jsonObject = response.getJSONObject("data");
                    // Each element is turned back into a JSON string and parsed by Gson into a
                    // FileMeta; an empty list still opens CourseActivity with an empty extra.
                    for (int i = 0; i < jsonObject.optJSONArray("list").length(); i++) {
                        FileMeta fileMeta = gson.fromJson(jsonObject.optJSONArray("list").get(i).toString(), FileMeta.class);
                        studyConcepts.add(fileMeta);
                    }

                    Intent intent = new Intent(activity, CourseActivity.class);
                    // CourseActivity receives the parsed list under "study_concept" and the value
                    // "concepts" under "frag_type".
                    intent.putExtra("study_concept", studyConcepts);
                    intent.putExtra("frag_type", "concepts");
                    activity.startActivity(intent);
                } else {
                    String msg = response.optString("message");

                    // The url is passed on as the tag, together with the server's message.
                    showErrorMessage(msg, url, type);
                }
                break;
        }
    }

        // concept view holder
    public class ConceptViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout, parentLayout;
        public TextView titleText, testCountText;
        public ImageView profileImage, colorIcon;
        public NonScrollRecyclerView subItemList;
        public GifImageView liveIcon;
        public RelativeLayout itemLayout;


        /**
         * Looks up each child view once, so bind can reuse the references each time the holder is
         * recycled.
         */
        public ConceptViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parentLL);
            liveIcon = itemView.findViewById(R.id.liveIV);
            itemLayout=itemView.findViewById(R.id.study_single_itemLL);
            profileImage = itemView.findViewById(R.id.profileImage);
            titleText = itemView.findViewById(R.id.examPrepTitleTV);
            subItemList = itemView.findViewById(R.id.subItemRV);
            colorIcon = itemView.findViewById(R.id.iv_color);
            testCountText = itemView.findViewById(R.id.examPrepTestCount);
        }

        /**
         * A null or empty color leaves the current drawable in place; otherwise Color.parseColor
         * accepts forms such as "#RRGGBB" and throws IllegalArgumentException on an unknown
         * string.
         */
        private void setColorBackground(ImageView colorLayout, String color) {
            if (!TextUtils.isEmpty(color)) {
                colorLayout.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
            }
        }

    /**
     * Reads the item from the units argument, which onBindViewHolder passes as the adapter's own
     * concepts list.
     */
    public void bind(ArrayList<ConceptModel> units, int position) {
        if (concepts != null) {
            setColorBackground(colorIcon, units.get(position).getC_code());
            // A non-empty thumbnail URL is loaded through AppUtils2.loadImage with the concept
            // drawable passed along; otherwise that drawable is set directly.
            if (!TextUtils.isEmpty(units.get(position).getThumbnail_url())) {
                AppUtils2.loadImage(activity, units.get(position).getThumbnail_url(),
                        activity.getDrawable(R.drawable.ibt_concept_second), profileImage);
            } else {
                profileImage.setImageResource(R.drawable.ibt_concept_second);
            }

            titleText.setText(units.get(position).getTitle());
            // A new vertical GridLayoutManager with spanCount columns is set on every bind.
            subItemList.setLayoutManager(new GridLayoutManager(activity, spanCount, GridLayoutManager.VERTICAL, false));
        }
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (concepts!=null)
                {
                    // getAdapterPosition is read at click time rather than capturing position, so
                    // the index stays current if items shift after binding; it can be
                    // RecyclerView.NO_POSITION (-1) while the adapter is updating.
                    selectedPosition = getAdapterPosition();

                    ApiRequester apiRequester = new ApiRequester(SingleStudyAdapter.this, activity);
                    // The URL doubles as the tag that createCall and onResponseParsed switch on,
                    // so all three strings must stay identical.
                    apiRequester.sendRequest("https://api.coursehub.example/index.php/data_model/courses/exam/get_master_data","", true);

                }
                else
                {
                    AppUtils.showToast(activity, R.string.no_data_found, activity, Toast.LENGTH_SHORT);
                }
            }
        });
     }

         }
    /**
     * Performs the same fetch without ApiRequester, but keyed on the concept's id instead of its
     * topic id, and only when a network is available.
     */
    private void loadConcepts(int position) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            progressDialog= new LoadingDialog(activity);
            progressDialog.show();

            WebInterface wi = MakeMyExam.getRetrofit().create(WebInterface.class);

            // The payload has the same shape as in createCall: Gson JSON of a MasterSIxPOJO,
            // encrypted before sending, with the position's id in the third slot.
            wi.API_GET_CONCEPT_DATA_FIRST(CryptoUtils.encrypt(new Gson().toJson(new MasterSIxPOJO(AppPreferences.getInstance().getString("id"),
                    "3",
                    concepts.get(position).getId(),
                    AppPreferences.getInstance().getString("tile_type"),
                    AppPreferences.getInstance().getString("tile_id"),
                    AppPreferences.getInstance().getString("revert_api")))))
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // The dialog is dismissed before any parsing, so it closes whatever
                            // the body holds.
                            progressDialog.dismiss();

                            if (response.body() != null) {
                                String decryptedString;
                                try {
                                    // If decryption throws, the raw body is parsed as JSON
                                    // instead, so an unencrypted response is still handled.
                                    decryptedString = CryptoUtils.decrypt(response.body(),
                                            CryptoUtils.getKey(), CryptoUtils.getIv());
                                } catch (Exception e) {
                                    decryptedString = response.body();
                                }

                                try {
                                    JSONObject jsonObject = new JSONObject(decryptedString);
                                    Gson gson = new Gson();
                                    // Success follows the same path as onResponseParsed: rebuild
                                    // studyConcepts from data.list and open CourseActivity.
                                    if (jsonObject.optString("status").equals("true")) {
                                        studyConcepts = new ArrayList<>();
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        for (int i = 0; i < jsonObject1.optJSONArray("list").length(); i++) {
                                            FileMeta fileMeta = gson.fromJson(jsonObject1.optJSONArray("list").get(i).toString(), FileMeta.class);
                                            studyConcepts.add(fileMeta);
                                        }

                                        Intent intent = new Intent(activity, CourseActivity.class);
                                        intent.putExtra("study_concept", studyConcepts);
                                        intent.putExtra("frag_type", "concepts");
                                        activity.startActivity(intent);
                                    } else {
                                        // On failure, a dialog shows the server's auth_code and
                                        // message.
                                        DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
                                                jsonObject.optString("message"), false);
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON is only logged, so the user sees nothing
                                    // after the dialog closes.
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // Network failures close the dialog and pass the error to
                            // AppUtils.showError.
                            progressDialog.dismiss();
                            AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            // Without a network, nothing is sent and no dialog is created; only this toast
            // appears.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
     }
}
