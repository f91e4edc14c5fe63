/*
 * Shows one course's reviews, either the course's own reviews or its instructor's, as a list that
 * pages forward on scroll, and lets the user post a rated review. The type string and course
 * arrive through newInstance's arguments. onViewCreated binds the views, attaches the paging
 * scroll listener and asks for the first page. Each endpoint string handed to callApi is matched
 * again in createCall, which builds the Retrofit call, and in onResponseParsed, which handles the
 * JSON reply. The cursor fields lastReviewId and lastCourseReviewId are shared: the scroll
 * listener sets them, createCall sends them, and a posted review resets the course cursor.
 */
package app.course.invoice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Reviews;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.course.adapter.ReviewAdapter;
import app.course.curriculum.AddReviewDialog;
import app.ui.helpers.BaseNetworkFragment;

import app.anim.AppUtils2;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CourseReviewsFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * Only the values " Instr_Reviews" and " Reviews", each with its leading space, lead
     * fetchReviews to request anything.
     */
    public String fragmentType = "";
    public SingleCourseData course;
    public RecyclerView reviewsList;
    public ArrayList<Reviews> reviews;
    public ReviewAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Paging state for the scroll listener: previousTotal is the row count when paging was last
     * re-armed, and initialLoadDone set to 1 blocks a second request for the same page.
     */
    public int visibleItemCount, totalItemCount, previousTotal = 0, firstVisibleItem = 0, initialLoadDone = 0;
    public boolean loading = true;
    public int visibleThreshold = 5;
    public Activity activity4;
    public TextView errorTV;
    /**
     * The cursors start at "0", not empty. onResponseParsed therefore appends the first page to
     * the list made in onCreate and replaces the list only after a cursor is set to "".
     */
    public String lastReviewId = "0", lastCourseReviewId = "0", lastUrl, errorMessage;
    public LinearLayout addReviewLayout;
    public EditText reviewEditText;
    public ImageButton postReviewButton;
    /**
     * The value is boxed, so String.valueOf in createCall sends "null" if no rating was set.
     */
    public  Float rating;

    /**
     * Each call builds a new adapter over the whole list instead of notifying the old one. With no
     * reviews it shows errorMessage, which stays null until showErrorMessage stores one.
     */
    private void refreshReviewList() {
        if (reviews.size() > 0) {
            adapter = new ReviewAdapter(activity4, reviews, this);
            reviewsList.setAdapter(adapter);
            errorTV.setVisibility(View.GONE);
            reviewsList.setVisibility(View.VISIBLE);
        } else {
            errorTV.setText(errorMessage);
            errorTV.setVisibility(View.VISIBLE);
            reviewsList.setVisibility(View.GONE);
            if (errorMessage != null && errorMessage.contains("Something went wrong")) {
                AppUtils2.reportApiStatus(lastUrl, activity4, 1, 1);
            }
        }
    }

    /**
     * This must run before onClick or any response, since every view field is assigned here.
     */
    private void bindViews(View view){
        reviewsList = view.findViewById(R.id.reviewsListRV);
        addReviewLayout = view.findViewById(R.id.addReviewLL);
        reviewEditText = view.findViewById(R.id.writereviewET);
        postReviewButton = view.findViewById(R.id.postreviewIBtn);
        postReviewButton.setOnClickListener(this);
        errorTV = view.findViewById(R.id.errorTV);
    }

    /**
     * Picks the endpoint from fragmentType. The cursor sent with it is added later, in createCall.
     */
    private void fetchReviews(boolean isFragmentRefresh){
        if (fragmentType.equals(" Instr_Reviews")) {
            callApi("https://portal-api.example/index.php/data_model/courses/course_instructor_reviews/get_list_of_reviews", "", isFragmentRefresh, false, false);
        } else if (fragmentType.equals(" Reviews")) {
            callApi("https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews", "", isFragmentRefresh, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        // The review text is checked before the dialog opens, so the post request never starts
        // with an empty text.
        if(view.getId()==R.id.postreviewIBtn){
            if(!TextUtils.isEmpty(reviewEditText.getText().toString()))
                new AddReviewDialog(activity4, this).show();
            else
                Toast.makeText( activity4, "Please enter text to post review" , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The keys "course_des" and "frag_type" must match the ones read in onCreate. courseData is
     * stored as a Serializable.
     */
    public static CourseReviewsFragment newInstance(String type, SingleCourseData courseData) {
        CourseReviewsFragment fragment = new CourseReviewsFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_des", courseData);
        args.putString("frag_type", type);
        fragment.setArguments(args);
        return fragment;
    }


    public CourseReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviews = new ArrayList<>();
        // Without arguments, fragmentType stays "" and course stays null, so fetchReviews requests
        // nothing.
        if (getArguments() != null) {
            fragmentType = getArguments().getString("frag_type");
            course = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        // This Activity is taken once here and then used as the context for the adapter, toasts,
        // the dialog and status reports.
        activity4 = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_reviews, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        linearLayoutManager = new LinearLayoutManager(activity4, LinearLayoutManager.VERTICAL, false);
        reviewsList.setLayoutManager(linearLayoutManager);
        reviewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The three counts are read from the layout manager on every scroll event, however
                // small.
                visibleItemCount = getLayoutManager().getChildCount();
                totalItemCount = getLayoutManager().getItemCount();
                firstVisibleItem = getLayoutManager().findFirstVisibleItemPosition();
                // Paging stays off until at least 10 rows are loaded, so a first page shorter than
                // that never asks for more.
                if (totalItemCount >= 10) {

                    // loading starts true, so the first scroll past a grown list records
                    // previousTotal and clears the flag, and opens the gate for its next page,
                    // before any new request.
                    if (loading) {
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                            initialLoadDone = 0;
                        }
                    }
                    // Example: 10 rows, 5 visible, first visible row 0 gives 10 - 5 = 5 <= 0 + 5,
                    // so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // only the last loaded review is read, the loop body runs once
                        for (int i = 0; i < totalItemCount; i = totalItemCount) {
                            if (fragmentType.equals(" Instr_Reviews")) {
                                // The index relies on the adapter's row count equalling
                                // reviews.size(), which holds because the adapter is built over
                                // this same list.
                                lastReviewId = reviews.get(totalItemCount - 1 - i).getId();
                            } else if (fragmentType.equals(" Reviews")) {
                                lastCourseReviewId = reviews.get(totalItemCount - 1  - i).getId();
                            }
                        }
                        // Loads the page after the last loaded review, once until the list grows.
                        if (initialLoadDone == 0) {
                            loadReviews(false);
                            initialLoadDone = 1;
                        }
                        // Paging stays closed until a response makes the list longer than
                        // previousTotal.
                        loading = true;
                    }

                }
            }
        });
        // The first page is requested as soon as the views are ready, using the cursors' starting
        // value "0".
        fetchReviews( true);
        }

    public void clearReviewInput(){
        reviewEditText.setText("");
    }

    private LinearLayoutManager getLayoutManager() {
        return linearLayoutManager;
    }

    /**
     * Used by the scroll listener and always passes false as the refresh flag.
     */
    private void loadReviews(boolean isFragmentRefresh) {
            fetchReviews(isFragmentRefresh);
    }


    @Override
    public Call<String> createCall(String apiEndpoint, String differentBaseUrl, APIInterface apiInterface) {
        // An endpoint with no case below leaves the call null.
        Call<String> call = null;
        switch (apiEndpoint) {
            case "https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews":
                // Course reviews are keyed by the course id and paged by lastCourseReviewId.
                call = apiInterface.getCourseReviewList(AppUtils.getUserId(), course.getId(), lastCourseReviewId);
                break;
            case "https://portal-api.example/index.php/data_model/courses/course_instructor_reviews/get_list_of_reviews":
                // Instructor reviews are keyed by the instructor's id from the course data and
                // paged by lastReviewId.
                call = apiInterface.getInstructorReviewList(AppUtils.getUserId(), course.getInstructor_data().getId(), lastReviewId);
                break;
            case "https://portal-api.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course":
                // The rating and the text are read when the call is built, so the text box must
                // still hold the review at that point.
                call = apiInterface.addReviewCourse(AppUtils.getUserId(), course.getId(), String.valueOf(rating) , reviewEditText.getText().toString());
                break;
        }
        return call;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String formattedUrl, String formattedPayload, boolean isFragmentRefresh) throws JSONException {
        Gson jsonParser = new Gson();
        // A boolean true status reports success for lastUrl, the URL stored by the last error,
        // before the endpoint is even matched.
        if (jsonObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(lastUrl, activity4, 0, 0);
        }
        switch (formattedUrl) {
            case "https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews":
                // optString turns a boolean true into "true", so this check agrees with the
                // optBoolean check above.
                if (jsonObject.optString("status").equals("true")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    if (TextUtils.isEmpty(lastCourseReviewId))
                        reviews = new ArrayList<>();
                    // Each parsed item is added after the rows already loaded, which makes the
                    // next scroll's last-row cursor point at this page's end.
                    for (int i = 0; i < array.length(); i++) {
                        Reviews reviewObj = AppUtils.parseArrayItem(array, i, jsonParser,
                                Reviews.class);
                        reviews.add(reviewObj);
                    }
                } else {
                    showErrorMessage(jsonObject.optString("message"), formattedUrl, formattedPayload);
                }
                refreshReviewList();
                break;
            case "https://portal-api.example/index.php/data_model/courses/course_instructor_reviews/get_list_of_reviews":
                if (jsonObject.optString("status").equals("true")) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Only a cursor of "" clears the instructor list, and nothing here sets
                    // lastReviewId to "".
                    if (TextUtils.isEmpty(lastReviewId))
                        reviews = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        Reviews reviewObj = AppUtils.parseArrayItem(array, i, jsonParser,
                                Reviews.class);
                        reviews.add(reviewObj);
                    }
                } else {
                    showErrorMessage(jsonObject.optString("message"), formattedUrl, formattedPayload);
                }
                refreshReviewList();
                break;
            case "https://portal-api.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course":
                clearReviewInput();
                // The course's list is fetched again from its first page and replaces the one shown,
                // and paging counts its rows from that page again.
                lastCourseReviewId = "";
                // With previousTotal at 0, the next scroll finds the list grown and opens paging
                // again.
                previousTotal = 0;
                 // Both branches fetch the course list again, so a failed post still refreshes
                 // what is shown.
                 if (jsonObject.optString("status").equals("true")) {
                    AppUtils.showMessage(jsonObject, "message", activity4, Toast.LENGTH_SHORT);
                    callApi("https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews", "", true, false, false);
                } else {
                    showErrorMessage(jsonObject.optString("message"), formattedUrl, formattedPayload);
                    callApi("https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews", "", true, false, false);
                }
                break;
            }
        }

    @Override
    public void showErrorMessage(String errorMessage, String formattedUrl, String formattedPayload) {
        // Both list endpoints share one branch. Other endpoints, such as adding a review, skip the
        // list update and only reach the internet check below.
        switch (formattedUrl) {
            case "https://portal-api.example/index.php/data_model/courses/course_rating_reviews/get_list_of_reviews":
            case "https://portal-api.example/index.php/data_model/courses/course_instructor_reviews/get_list_of_reviews":
                // The message and URL are stored while no review is listed, the only time
                // refreshReviewList shows the message in place of the list.
                if (reviews.isEmpty()) {
                    this.errorMessage = errorMessage;
                    lastUrl = formattedUrl;
                }
                refreshReviewList();
                break;
        }
        // This compares the parameter, not the field, so it runs on every error whether or not a
        // message was stored.
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(formattedUrl, activity4, 1, 1);
        }
    }

    /**
     * Storing the rating before callApi matters, because createCall reads it when it builds the
     * add-review request.
     */
    public void setRating(Float rating){
        this.rating = rating;
        callApi("https://portal-api.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course", "", true, false, false);
    }

    /**
     * Fills the text box from an existing review, so that review's text is what a following post
     * would send.
     */
    public void setReviewText( Reviews reviewObj) {
        reviewEditText.setText(reviewObj.getText());
    }
}
