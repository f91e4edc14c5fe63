/*
 * Shows a paged feed of posts grouped by day. readArguments turns the type and tags from
 * newInstance into a query suffix and a tag id. loadFeed goes through the base class's callApi to
 * createCall, which sends those values with last_post_id as a cursor. onResponseParsed files
 * matching posts into postsByDate under a formatted date, in order of first appearance. Each
 * resume and pull-to-refresh reloads the first page. A touch scroll that reaches the end sets
 * isLoadingMore and requests the next page, which appends to the groups instead of replacing them.
 */
package app.nordenix.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.LinearLayoutManagerWithSmoothScroller;
import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.NordeNix.Activity.ArticleDoseTag;
import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.AppConstants;
import app.ui.helpers.ViewUtils;
import app.nordenix.adapter.BookmarkPostAdapter;
import app.nordenix.adapter.DayWiseAdapter;
import app.nordenix.adapter.DayWiseQuizAdapter;
import app.anim.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PostFeedFragment extends BaseNetworkFragment{
    public RecyclerView recyclerView;
    public DayWiseQuizAdapter articleAdapter;
    public DayWiseAdapter newVocabDoseAdapter;
    public BookmarkPostAdapter adapter;
    /**
     * Set in onAttach to the host activity and passed to the layout manager and the adapter.
     */
    public Activity activity12;
    public String frag_type, last_post_id;
    public int pageOffset = 0, firstVisibleItem, visibleItemCount, totalItemCount, previousTotalItemCount;
    /**
     * Insertion order is kept, and scrollToDate treats a key's index in this order as its list
     * position.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    public ArrayList<PostResponse> vocabDoseDataArrayList = new ArrayList<>();
    /**
     * Holds every parsed post whatever its type; it is cleared only on a fresh load and is passed
     * to the adapter with the groups.
     */
    public ArrayList<PostResponse> vocabAllArrayList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefresh;
    /**
     * tag_id stays empty unless noteTags is given; searchedQuery is sent as-is with each feed
     * request.
     */
    public String tag_id = "", searchedQuery = "";
    public int visibleThreshold = 5;
    public String urlKeyword = "?post_searching=", feedUrlKeyword;
    public LinearLayoutManager layoutManager;
    public boolean isLoading = false, isLastPage = false;
    public int TOTAL_PAGES = 3, currentPage = PAGE_START, pastVisibleItems, visibleItems, totalItems;
    /**
     * scrolledByUser is set when a drag starts and cleared when a load-more fires, so one gesture
     * triggers at most one extra page.
     */
    public boolean loading = true, scrolledByUser = false;
    public int page_number = 1;
    public static final int PAGE_START = 0;
    public boolean isLoadingMore = false;
    public NoteTags noteTags;


    @Override
    public void showErrorMessage(String url_key, String params, String message) {

    }
    /**
     * With isLoadingMore set, the reply appends to postsByDate and vocabAllArrayList; last_post_id
     * still holds the cursor from the previous page.
     */
    private void startLoadMore(){
        isLoadingMore = true;
        loadFeed(false);
    }

    private void setupViews(View v) {

        recyclerView = v.findViewById(R.id.ibt_daily_dose_RV);
        swipeRefresh = v.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                reloadFirstPage();
            }
        });
        // Kept as a LinearLayoutManager field so the scroll listener can read visible positions
        // from it.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(activity12);
        recyclerView.setLayoutManager(layoutManager);
        // If the view is rebuilt, the adapter that already holds the data is attached again.
        if (newVocabDoseAdapter != null)
            recyclerView.setAdapter(newVocabDoseAdapter);
    }

    /**
     * The request takes its values from fields in createCall, so last_post_id, tag_id and
     * urlKeyword must be set before this runs.
     */
    private void loadFeed(boolean loadFromNetwork) {
        String url = "https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";
        String params = "";
        callApi(url,params,loadFromNetwork,false,false);
    }

    /**
     * Requires the arguments set by newInstance. urlKeyword becomes "?post_searching=" followed by
     * the type, and is used in every feed request.
     */
    private void readArguments() {
        Bundle args = getArguments();
        frag_type = args.getString("url_key");
        // noteTags may be null, since newInstance accepts null tags; tag_id then stays "".
        noteTags = (NoteTags) args.getSerializable("noteTags");
        urlKeyword = "?post_searching=" + frag_type;
        if(noteTags!=null)
            tag_id = noteTags.getTag_name();
    }

    public void scrollToPosition(int position ){
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // The host is either NordeNix or ArticleDoseTag.
        if (c instanceof NordeNix)
            activity12 = (NordeNix) c;
        else
            activity12 = (ArticleDoseTag) c;


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
        // Arguments are read while the view is built, so they are in place before onResume starts
        // the first load.
        readArguments();
        setupViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page.
        reloadFirstPage();
    }

    // A null last_post_id drops the cursor, and isLoadingMore=false lets the response replace
    // postsByDate instead of appending.
    private void reloadFirstPage() {
        last_post_id = null;
        isLoadingMore = false;
        loadFeed(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after setupViews, which has already assigned layoutManager.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll value is 1, the same as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this matches a finger drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrolledByUser = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    totalItems = layoutManager.getItemCount();
                    visibleItems = layoutManager.getChildCount();
                    // The check uses equality: for example, first visible 15 plus 5 children
                    // equals 20 items, so the next page loads once the last row is in view.
                    if (scrolledByUser && (pastVisibleItems + visibleItems) == totalItems) {
                        page_number++;
                        scrolledByUser = false;
                        startLoadMore();
                    }
                }
            }

        });
    }

    /**
     * Keys are compared ignoring case. For keys [A, B, C] and a date equal to "c", position
     * becomes 2. With no match, a toast is shown instead.
     */
    public void scrollToDate(String date) {
        int position = 0;
        boolean found = false;
        for (String key : postsByDate.keySet()) {
            if (key.equalsIgnoreCase(date)) {
                found = true;
                break;
            }
            position++;
        }
        if (found) {
            scrollToPosition(position);
        } else {
            Toast.makeText(getActivity(), "No article found for " + date, Toast.LENGTH_SHORT).show();

        }

    }

    public static PostFeedFragment newInstance(String fragmentType,NoteTags tags){
        Bundle bundle = new Bundle();
        bundle.putString("url_key",fragmentType);
        bundle.putSerializable("noteTags",tags);
        PostFeedFragment fragment = new PostFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Call<String> createCall(String name, String params, APIInterface mService) {
        switch (name){
            case "https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // The full URL is the endpoint plus urlKeyword, for example endpoint +
                // "?post_searching=" + type. On the first page last_post_id is null.
                feedUrlKeyword = urlKeyword;
                return mService.getFeedForUserDailyNews(AppUtils.newBuilder(name).append(feedUrlKeyword).toString(),AppUtils.getUserId(),last_post_id,tag_id,searchedQuery);
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String name, String params, boolean reloading) throws JSONException {
        if (response.optBoolean("status")) {
            // A fresh load starts the lists again; a load-more keeps them, so the pager gets every
            // post shown.
            vocabDoseDataArrayList.clear();
            if (!isLoadingMore)
                vocabAllArrayList.clear();
            JSONArray jsonArray = response.getJSONArray("data");
            // The shared search query is reset on each successful reply.
            AppConstants.searchQuery = "";
            // An empty page leaves postsByDate and the adapter untouched, so the groups on screen
            // stay as they were.
            if (jsonArray.length() > 0) {
                pageOffset = 0;
                if (!isLoadingMore)
                    postsByDate.clear();
                visibleThreshold = jsonArray.length() - 10;
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.get(i) != null) {
                        PostResponse postResponse = AppUtils.parseArrayItem(jsonArray, i, new Gson(), PostResponse.class);
                        vocabAllArrayList.add(postResponse);
                        // A vocab feed keeps only vocab posts and any other feed keeps only
                        // article posts; skipped posts are still in vocabAllArrayList.
                        if (urlKeyword.contains("user_post_type_vocab")) {

                            if (postResponse.getPost_type().equalsIgnoreCase("user_post_type_vocab")) {
                                // creation_time must be a numeric string. Posts whose formatted
                                // dates are equal share one group.
                                long created_on = Long.parseLong(postResponse.getCreation_time());
                                String date = ViewUtils.formatDefaultDate(created_on);
                                if (postsByDate.containsKey(date)) {
                                    postsByDate.get(date).add(postResponse);
                                } else {
                                    ArrayList<PostResponse> responses = new ArrayList<>();
                                    responses.add(postResponse);
                                    postsByDate.put(date, responses);
                                }
                            }


                        } else {
                            if (postResponse.getPost_type().equalsIgnoreCase("user_post_type_article")) {
                                long created_on = Long.parseLong(postResponse.getCreation_time());
                                String date = ViewUtils.formatDefaultDate(created_on);

                                if (postsByDate.containsKey(date)) {
                                    postsByDate.get(date).add(postResponse);
                                } else {
                                    ArrayList<PostResponse> responses = new ArrayList<>();
                                    responses.add(postResponse);
                                    postsByDate.put(date, responses);
                                }
                            }
                        }
                        // This is updated for every non-null item, including skipped types, so
                        // after the loop it holds the last post's id as the next cursor.
                        last_post_id = postResponse.post_data.getPost_id();
                    }
                }

                // The adapter is created once. Later replies refill the same map and list objects,
                // so notifying it is enough.
                if (newVocabDoseAdapter == null) {
                    newVocabDoseAdapter = new DayWiseAdapter(activity12, postsByDate, frag_type, vocabAllArrayList);
                    recyclerView.setAdapter(newVocabDoseAdapter);
                } else
                    newVocabDoseAdapter.notifyDataSetChanged();


            }


        } else {
            showErrorMessage(response.optString("message"),name,params);
            // The message is shown only when there is no cursor, that is on a first-page load; a
            // failed load-more shows nothing.
            if (last_post_id == null) {
                AppUtils.showMessage(response,"message",activity12,Toast.LENGTH_SHORT);
            }
        }
    }
}
