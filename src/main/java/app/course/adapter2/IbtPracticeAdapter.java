/*
 * Shows one row per Course_Data category, each with a title, a view-all link and a horizontal list
 * of courses. A category that arrives with courses already loaded gets its inner
 * CourseListAdapter2 at once. Otherwise the row's holder requests that category's courses through
 * ApiRequester, using the ApiViewHolder hooks createCall, onResponseParsed and showErrorMessage. A
 * successful reply fills the inner list and stores the parsed courses as JSON in preferences,
 * under a key built from user id, page source and category id. Tapping the title or view-all
 * passes the category and examId to the shared CourseSelectListener.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Categoryinfo;
import com.renrolix.academy.app.Model.Course_Data;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.AllCatDataExamPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import app.anim.ApiViewHolder;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.course.examprep.PracticeFragment;
import app.courses.listener.CourseSelectListener;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import com.google.gson.Gson;

public class IbtPracticeAdapter extends RecyclerView.Adapter<IbtPracticeAdapter.IbtPracticeViewHolder> {

    public Context context;
    public ArrayList<Course_Data> courses;
    public Fragment parentFragment;
    public CourseSelectListener listener;
    /**
     * Its id goes into each request body and each preferences key.
     */
    public People user;
    public String examId;
    /**
     * Read from the parent's selectedCategoryId once at construction, so it stays fixed for this
     * adapter even if that field is reassigned later.
     */
    public String pageSource;
    public IbtPracticeAdapter(Activity context, ArrayList<Course_Data> courses, Fragment parentFragment, CourseSelectListener listener, People user, String examId) {
        this.context = context;
        this.courses = courses;
        this.parentFragment = parentFragment;
        this.listener = listener;
        this.user = user;
        this.examId = examId;
        // Requires parentFragment to be nested in a PracticeFragment. Any other parent type throws
        // ClassCastException here, and a fragment with no parent gives null, which fails on the
        // next line.
        PracticeFragment parent = (PracticeFragment) parentFragment.getParentFragment();
        pageSource = parent.selectedCategoryId;
        // debug text that is built but never logged
        AppUtils.newBuilder("IBTPracticeRV2Adapter: ").append(courses.size()).toString();
    }

    @Override
    public IbtPracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ibt_practice_single_blue_item, parent, false);
        return new IbtPracticeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public void onBindViewHolder(IbtPracticeViewHolder holder, final int position) {
        // debug text that is built but never logged
        AppUtils.newBuilder("onBindViewHolder: ").append(courses.get(position).getCategory_info()).toString();
        // Passes the whole Course_Data along with its category info. The holder uses it for the
        // already-loaded course list and in the click handlers.
        holder.bind(courses.get(position).getCategory_info(), position, courses.get(position));
    }

    public class IbtPracticeViewHolder extends ApiViewHolder {

        public TextView titleTV;
        public TextView viewAllTV;
        public RecyclerView courseRecycler;
        public ArrayList<Courselist> courseDataArrayList = new ArrayList<>();
        public ProgressBar loader;
        public CourseListAdapter2 courseAdapter;
        public Categoryinfo categoryInfo;
        /**
         * The adapter position at bind time. When a reply arrives, it is used to fetch this
         * category's Course_Data for the inner adapter.
         */
        public int position;
        public boolean loaded = false;

        public IbtPracticeViewHolder(View itemView) {
            super(itemView);
            // The cast relies on the constructor having been given an Activity. The stored
            // activity is used below for requests, the inner adapter, preferences and error
            // dialogs.
            setActivity((Activity) context);
            titleTV = itemView.findViewById(R.id.ibt_single_blue_item_tv);
            viewAllTV = itemView.findViewById(R.id.viewAllTV);
            courseRecycler = itemView.findViewById(R.id.courseListRV);
            // Set once per holder, because holders are reused across categories and only the
            // adapter is swapped on each bind.
            courseRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            loader = itemView.findViewById(R.id.loaderPB);
        }

        public void bind(Categoryinfo categoryInfo, int position, Course_Data data) {
            this.categoryInfo = categoryInfo;
            this.position = position;
            titleTV.setText(categoryInfo.getName());
            // Only a non-empty stream color is applied. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if (!TextUtils.isEmpty(categoryInfo.getStream_color())) {
                titleTV.setTextColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getStream_color()) ? "#000000" : categoryInfo.getStream_color()));
            }

            titleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseSelected(data.getCategory_info().getId(), data, examId);
                }
            });


            viewAllTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCourseSelected(data.getCategory_info().getId(), data, examId);
                }
            });

            // A null or empty course list starts a request. The loader stays visible until
            // onResponseParsed or showErrorMessage hides it.
            if (data.getCourse_list() != null) {
                if (data.getCourse_list().size() > 0) {

                    // Courses already present in the data are shown without any request.
                    courseAdapter = new CourseListAdapter2(activity, data
                            , data.getCourse_list(), true, true, "", listener, examId);
                    courseRecycler.setAdapter(courseAdapter);
                    courseAdapter.notifyDataSetChanged();
                } else {
                    loader.setVisibility(View.VISIBLE);
                    callApi("https://api.example/index.php/data_model/courses/course/get_all_category_data_exam", false);
                }
            } else {
                loader.setVisibility(View.VISIBLE);
                callApi("https://api.example/index.php/data_model/courses/course/get_all_category_data_exam", false);
            }
        }

        /**
         * As ApiViewHolder.callApi, but a reply that arrives after the holder was bound to another
         * category is dropped.
         */
        @Override
        public void callApi(String url, boolean showLoader) {
            // Compared by reference in the callbacks below. Rebinding to an equal but distinct
            // Categoryinfo object therefore also causes the reply to be dropped.
            final Categoryinfo requestedCategory = categoryInfo;
            // Sent with an empty tag and showLoader false, because the row's own ProgressBar
            // serves as the loading indicator.
            new ApiRequester(new ApiRequester.ApiCallback() {
                @Override
                public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
                    return IbtPracticeViewHolder.this.createCall(url, apiInterface);
                }

                @Override
                public void showErrorMessage(String errorMsg, String url, String tag) {
                    // When the reply is dropped, the loader keeps whatever state the current bind
                    // gave it.
                    if (requestedCategory == categoryInfo)
                        IbtPracticeViewHolder.this.showErrorMessage(errorMsg, url);
                }

                @Override
                public void onResponseParsed(JSONObject response, String url, String tag, boolean shouldHideLoader) throws JSONException {
                    if (requestedCategory == categoryInfo)
                        IbtPracticeViewHolder.this.onResponseParsed(response, url);
                }
            }, activity).sendRequest(url, "", showLoader);
        }

        @Override
        public Call<String> createCall(String api, APIInterface apiInterface) {
            // Only the category-data request is known here; any other url yields null.
            switch (api) {
                case "https://api.example/index.php/data_model/courses/course/get_all_category_data_exam": {
                    // The request body holds user id, page source, category id and exam id. It is
                    // serialized with Gson and passed through CryptoUtils.encrypt before being
                    // sent.
                    AllCatDataExamPOJO request = new AllCatDataExamPOJO(user.getId(), pageSource
                            , categoryInfo.getId(), examId);
                    return apiInterface.getAllCategoryDataExam(CryptoUtils.encrypt(new Gson().toJson(request)));
                }
            }
            return null;
        }

        @Override
        public void onResponseParsed(JSONObject response, String api) throws JSONException {

            Gson parser = new Gson();
            switch (api) {
                case "https://api.example/index.php/data_model/courses/course/get_all_category_data_exam": {
                    String status = response.optString("status");
                    // Only the exact string "true" counts as success. A missing status becomes ""
                    // through optString and takes the error branch.
                    if (status.equals("true")) {
                        JSONArray dataArray = response.optJSONArray("data");
                        courseDataArrayList.clear();
                        courseDataArrayList = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each array element is parsed into a Courselist with the one Gson
                            // instance created above.
                            Courselist courseData = AppUtils.parseArrayItem(dataArray, i, parser, Courselist.class);
                            courseDataArrayList.add(courseData);
                        }
                        loader.setVisibility(View.GONE);

                        // Uses the Course_Data at the bind-time position, so the inner adapter
                        // gets this category's data alongside the freshly parsed list.
                        courseAdapter = new CourseListAdapter2(activity, courses.get(position), courseDataArrayList, true, true, "", listener, examId);
                        courseRecycler.setAdapter(courseAdapter);
                        // The cache key joins "test_series", user id, page source and category id
                        // with no separator: user "12", source "3" and category "45" give
                        // "test_series12345".
                        AppUtils2.getPrefs(activity).put("test_series" + user.getId() + pageSource + categoryInfo.getId(), new Gson().toJson(courseDataArrayList));
                    } else {
                        loader.setVisibility(View.GONE);
                        String authCode = response.optString("auth_code");
                        String message = response.optString("message");
                        // Shows the server's auth_code and message. Missing keys become empty
                        // strings through optString.
                        DialogUtils.showErrorDialog(activity, authCode, message, false);
                    }
                    break;
                }
            }
        }

        @Override
        public void showErrorMessage(String error_msg, String api) {
            // A failed request only hides the loader; the inner list keeps whatever adapter it
            // already had.
            loader.setVisibility(View.GONE);
        }
    }
}
