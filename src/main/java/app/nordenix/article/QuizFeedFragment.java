/*
 * Shows a server feed of quiz posts grouped under their creation date and loads it in pages, using
 * the id of the last received post as the cursor. onViewCreated reads the arguments and requests
 * the first page; pull-to-refresh, a subject picked from the title popup, and a raised
 * AppConstants.refreshFeed flag each reset the cursor and request the first page again, while
 * scrolling to the bottom requests the next one. createCall builds the request for a given URL and
 * onResponseParsed handles the JSON for that same URL, both overriding BaseNetworkFragment. They
 * share last_post_id, subjectid, isRefreshing and postsByDate, and isRefreshing decides whether a
 * response replaces the grouped posts or adds to them.
 */
package app.nordenix.article;

import androidx.appcompat.widget.PopupMenu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.NordeNix.Model.Course_Subject;
import com.renrolix.academy.app.NordeNix.Model.Course_Subject_Data;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.NimbusRetrofitApi;

import app.anim.AppPreferences;
import app.nordenix.adapter.DayWiseQuizAdapter;
import app.ui.adapter.SubjectCategoryAdapter;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.ViewUtils;

import app.anim.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class QuizFeedFragment extends BaseNetworkFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Argument keys written by newInstanceWithArgs and read back in onViewCreated.
     */
    private static final String MAIN_CATEGORY = "main_cat";
    private static final String CHILD_TYPE = "child_type";
    private static final String DOSE_ID = "dose_id";


    /**
     * True only while a next-page load is pending; onResponseParsed reads it to choose between
     * clearing and appending, and between showing an error and only hiding the progress bar.
     */
    public boolean isRefreshing = false;
    /**
     * Set by a touch drag and cleared when a page load fires, so one drag starts at most one load.
     */
    public boolean userScrolled = false;
    /**
     * In onScrolled these hold the child count, the adapter item count and the first visible
     * position, in that order.
     */
    public int firstVisibleItem, visibleChildCount, lastVisibleItem;
    public ArrayList<PostResponse> quizList = new ArrayList<>();
    public ArrayList<Course_Subject_Data> subjects;
    /**
     * last_post_id is the paging cursor: empty for a first page, then the id of the last item of
     * the latest response; urlKeyword is the query string every feed request starts with.
     */
    public String last_post_id, tag_id, subjectid = "", examId, urlKeyword = "?post_searching=user_post_type_quiz", mainCategory;
    public DayWiseQuizAdapter feedAdapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Insertion order keeps the date groups in the order posts arrived; the adapter is given this
     * same map, so changes made here show after notifyDataSetChanged.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    public TextView errorText;
    public int page_number = 1, mPreviousTotal = 0;
    public NimbusRetrofitApi apiService;
    /**
     * visibleThreshold is set to the response length minus 10, so a 25-item page gives 15.
     */
    public int totalItemCount, visibleItemCount, view_threshold = 10, pastVisibleItems, visibleThreshold;
    public ProgressBar progressBar2;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String childType;
    public String doseId;



    /**
     * With empty arguments the argument fields stay null, so createCall sends only urlKeyword.
     */
    public static QuizFeedFragment newInstance() {
        Bundle args = new Bundle();
        QuizFeedFragment fragment = new QuizFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static QuizFeedFragment newInstanceWithArgs(String main_cat, String learn_more_name, String doseId) {
        Bundle args = new Bundle();
        QuizFeedFragment fragment = new QuizFeedFragment();

        args.putString(MAIN_CATEGORY, main_cat);
        args.putString(CHILD_TYPE, learn_more_name);
        args.putString(DOSE_ID, doseId);
        fragment.setArguments(args);
        return fragment;
    }
    public QuizFeedFragment() {

    }


    private void setupState() {
    }

    /**
     * layoutManager must exist before onViewCreated adds the scroll listener that reads it.
     */
    private void bindViews(View v) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView = (RecyclerView) v.findViewById(R.id.study_quizRV);
        errorText = (TextView) v.findViewById(R.id.errorTV);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; reloadFirstPage runs the request.
                swipeRefreshLayout.setRefreshing(false);
                reloadFirstPage();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        progressBar2 = (ProgressBar) v.findViewById(R.id.progressR);
    }
    public String currentUrl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ibt_fragment_quiz, null);
        bindViews(v);
        return v;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // A subject change always resets isRefreshing, so its response clears postsByDate and
        // starts fresh groups.
        if (isRefreshing) {
            isRefreshing = false;
        }
        last_post_id = "";
        if (subjects != null) {
            // The "All" title is only checked inside this loop, so with no subjects loaded the
            // subtitle and subjectid stay as they were, though the request is still sent.
            for (int i = 0; i < subjects.size(); i++) {
                if (menuItem.getTitle().equals(subjects.get(i).getName())) {
                    ((NordeNix) activity).subtitleView.setText(String.format("%s", menuItem.getTitle()));
                    subjectid = subjects.get(i).getId();
                    break;
                } else if (menuItem.getTitle().equals(getString(R.string.all))) {
                    ((NordeNix) activity).subtitleView.setText(String.format("%s", menuItem.getTitle()));

                    subjectid = "";
                    break;
                }
            }
            callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", true, false, false);

        }
        // Returning false reports the click as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared string flag is reset before reloading so one raised flag gives one reload.
        if (AppConstants.refreshFeed.equals("true")) {
            AppConstants.refreshFeed = "false";
            reloadFirstPage();
        }
    }

    // The feed is requested again from its first page.
    private void reloadFirstPage() {
        // With isRefreshing false the response replaces postsByDate instead of appending to it.
        isRefreshing = false;
        last_post_id = "";
        callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false, false, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppConstants.lastSearch="";
        if (getArguments() != null) {
            mainCategory = getArguments().getString(MAIN_CATEGORY);
            childType = getArguments().getString(CHILD_TYPE);
            doseId = getArguments().getString(DOSE_ID);
        }
        // The list starts empty so the popup, built from it, shows only "All" until subjects are
        // filled.
        subjects = new ArrayList<>();
        setupState();
        callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", true, false, false);

        ((NordeNix) activity).arrowIcon.setVisibility(View.VISIBLE);
        ((NordeNix) activity).subtitleView.setVisibility(View.VISIBLE);
        ((NordeNix) activity).subtitleView.setText(getResources().getString(R.string.all));
        ((NordeNix) activity).titleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built again on each click so it lists the subjects held at that moment.
                PopupMenu popup = new PopupMenu(activity, ((NordeNix) activity).subtitleView, Gravity.LEFT);


                // "All" comes first; onMenuItemClick matches this title to clear the subject
                // filter.
                popup.getMenu().add(getResources().getString(R.string.all));

                    for (int i = 0; i < subjects.size(); i++) {
                        popup.getMenu().add(subjects.get(i).getName());


                }
                popup.setOnMenuItemClickListener(QuizFeedFragment.this);
                popup.show();
            }
        });

        // Loads the next page once the user has dragged the list far enough down
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_TOUCH_SCROLL has the same value as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this catches a finger drag and not a
                // fling.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can trigger a load.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    lastVisibleItem = layoutManager.getItemCount();
                    visibleChildCount = layoutManager.findFirstVisibleItemPosition();

                    // Child count plus first visible position equals the item count once the last
                    // item is laid out: with 20 items, 6 children and first visible 14, 6 + 14 =
                    // 20 loads the next page.
                    if (userScrolled && firstVisibleItem + visibleChildCount == lastVisibleItem) {
                        page_number++;
                        userScrolled = false;
                        loadFeed();
                    }
                }
            }
        });
    }

    private void loadFeed() {

        progressBar2.setVisibility(View.VISIBLE);

        // Marking a next-page load makes its response append to postsByDate and makes a failure
        // only hide the progress bar.
        if (!isRefreshing) {
            isRefreshing = true;
        }
       callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false, false, false);



    }




    @Override
    public Call<String> createCall(String url, String inputRequest, APIInterface apiService) {
        switch (url) {
            case "https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // With a dose id the query gains dose_id and exam_type: doseId "7" and
                // mainCategory "ssc" give
                // "?post_searching=user_post_type_quiz&dose_id=7&exam_type=ssc".
                if (doseId != null && !doseId.equalsIgnoreCase(""))
                {
                    currentUrl= urlKeyword+"&dose_id="+doseId+"&exam_type="+mainCategory;
                }
                else
                {
                    currentUrl= urlKeyword;
                }

                // The query is appended to the URL; cursor, tag, subject and exam go as separate
                // arguments, and tag_id and examId are not set anywhere in this class.
                return apiService.getFeedForUserExam(AppUtils.newBuilder(url).append(currentUrl).toString(), AppUtils.getUserId(),
                        last_post_id, tag_id, subjectid, examId);
            case "https://api.example/index.php/data_model/courses/course/get_subject_by_category":

                return apiService.courseSubjectData(AppPreferences.getInstance().getUser().getId(), "133");
            default:
                // Any URL not handled here yields no call.
                return null;
        }
    }

    public Course_Subject courseSubject;

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String inputRequest, boolean isInitial) throws JSONException {
        Gson mParser = new Gson();

        switch (url) {
            case "https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // optBoolean gives false when "status" is missing, so such a response takes the
                // error branch.
                if (jsonObject.optBoolean("status")) {
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                    // An empty page leaves the groups and the cursor as they were and only hides
                    // the progress bar.
                    if (dataJsonArray.length() > 0) {
                        // A first page discards old groups; a next page keeps them, so a date
                        // spanning two pages ends up as one group holding posts from both.
                        if (!isRefreshing) {
                            postsByDate.clear();
                        }
                        visibleThreshold = dataJsonArray.length() - 10;
                        // Quiz posts are grouped under their formatted creation date
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            if (dataJsonArray.get(i) != null) {
                                PostResponse p = AppUtils.parseArrayItem(dataJsonArray, i, new Gson(), PostResponse.class);
                                // Non-quiz posts are left out of the groups but still move the
                                // cursor.
                                if (p.getPost_type().equalsIgnoreCase("user_post_type_quiz")) {
                                    // creation_time must parse as a long, else
                                    // NumberFormatException; the formatted date string becomes the
                                    // group key.
                                    String createdOn = ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(p.getCreation_time())));

                                    if (postsByDate.containsKey(createdOn)) {
                                        postsByDate.get(createdOn).add(p);
                                    } else {
                                        ArrayList<PostResponse> temp = new ArrayList<>();
                                        temp.add(p);
                                        postsByDate.put(createdOn, temp);
                                    }
                                }

                                // The cursor follows every non-null item regardless of type, so
                                // the next request continues after the last item returned.
                                last_post_id = p.post_data.getPost_id();
                            }
                        }
                        // The adapter is created once around postsByDate; later responses only
                        // notify it.
                        if (feedAdapter == null) {
                            feedAdapter = new DayWiseQuizAdapter(activity, postsByDate, this);
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorText.setVisibility(View.GONE);
                            }
                            recyclerView.setAdapter(feedAdapter);
                            progressBar2.setVisibility(View.GONE);
                        } else {
                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorText.setVisibility(View.GONE);
                            }

                            feedAdapter.notifyDataSetChanged();
                            progressBar2.setVisibility(View.GONE);
                        }

                    } else {
                        progressBar2.setVisibility(View.GONE);
                    }


                } else {
                    // A failed next-page load keeps the current list on screen; a failed first
                    // page replaces it with the message.
                    if (isRefreshing) {

                        progressBar2.setVisibility(View.GONE);
                    } else {
                        showErrorMessage(jsonObject.optString("message"), url, inputRequest);
                    }
                }
                // Reset after every feed response, whether it succeeded or failed.
                isRefreshing = false;
                break;
            case "https://api.example/index.php/data_model/courses/course/get_subject_by_category":
                if (jsonObject.optBoolean("status")) {
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                    // Each response replaces the subjects list with its data.
                    subjects.clear();
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        // Each element is turned back into a JSON string and parsed by Gson into
                        // one subject.
                        Course_Subject_Data data = mParser.fromJson(
                                dataJsonArray.opt(i).toString(), Course_Subject_Data.class);
                        subjects.add(data);
                        Toast.makeText(activity,subjects.get(i).getName(),Toast.LENGTH_SHORT).show();
                        SubjectCategoryAdapter categoryAdapter = new SubjectCategoryAdapter(activity, subjects,mainCategory);
                        recyclerView.setAdapter(categoryAdapter);
                    }
                }
                break;
        }
    }


    @Override
    public void showErrorMessage(String message, String url, String inputRequest) {
        errorText.setVisibility(View.VISIBLE);
        // The server's "No Feeds found." text is replaced with a quiz-specific one; any other
        // message is shown as received.
        if (message.equals("No Feeds found.")) {
            errorText.setText("No Quiz Found");
        } else {
            errorText.setText(message);
        }

        // The list stays hidden until a feed response with data makes it visible again.
        recyclerView.setVisibility(View.GONE);
    }
}
