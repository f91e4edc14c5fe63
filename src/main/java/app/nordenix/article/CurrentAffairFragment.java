/*
 * Loads a paged wall of posts for one search key and shows them in day sections. newInstance
 * stores the key, and onCreateView turns it into urlKeyword, which createCall appends to the wall
 * URL along with user id, last_post_id, tag_id and searchedQuery. Each response is grouped by
 * formatted day into postsByDate, and last_post_id moves to the last post so the next call
 * continues from there. A downward drag that reaches the end, or a swipe refresh that resets
 * last_post_id, calls the same endpoint again. showFeed builds the adapter once and after that
 * only notifies it.
 */
package app.nordenix.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.NordeNix.Activity.NordeNix;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.nordenix.adapter.DayWiseAdapter;
import app.nordenix.adapter.PostAdapter;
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

/**
 * Shows the posts returned by the fan wall endpoint, grouped into day sections through
 * DayWiseAdapter. The host Activity must be NordeNix.
 */
public class CurrentAffairFragment extends BaseNetworkFragment {


    /**
     * Sent unchanged with each wall request.
     */
    public String tag_id;
    /**
     * null means the next response is a first page: it replaces the groups instead of adding to
     * them, and a failure then shows a toast.
     */
    public String last_post_id;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayoutManager layoutManager;
    public int firstVisibleItem;
    public int visibleItemCount;
    public int visibleThreshold;
    public int lastVisibleItem;
    public String searchedQuery;
    public int page_number = 1;
    public boolean isLoading=false;
    public ArrayList<PostResponse> posts = new ArrayList<>();
    /**
     * Keyed by the string ViewUtils.formatDefaultDate returns. LinkedHashMap keeps sections in the
     * order each day was first seen, and a day met again on a later page extends its existing
     * list.
     */
    public LinkedHashMap<String,ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    public NordeNix nordeNixActivity;
    public PostAdapter feedAdapter;
    public String urlKeyword;
    public DayWiseAdapter nordeNixAdapter;
    public ArrayList<PostResponse> vocabAllArrayList = new ArrayList<>();

    /**
     * Fallback keyword with an empty key; readArguments replaces it in onCreateView, before any
     * request is made.
     */
    public CurrentAffairFragment(){
        this.urlKeyword = "?post_searching=";
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host. nordeNixActivity then serves the
        // toasts, the layout manager and the adapter's fragType.
        this.nordeNixActivity = (NordeNix) context;
    }

    public static CurrentAffairFragment newInstance(String urlKey){


        // The key travels in arguments so it survives when the system recreates the fragment
        // through the no-argument constructor.
        Bundle bundle = AppUtils.createBundle("url_key",urlKey);
        CurrentAffairFragment fragment = new CurrentAffairFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair,null);
        // readArguments runs before onViewCreated sends the first request, so createCall sees the
        // keyed urlKeyword.
        readArguments();
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // When this instance already holds groups, for example when its view is rebuilt while the
        // fragment lives on, a new adapter is built on them and no request is sent.
        if(postsByDate.size() > 0){

            nordeNixAdapter = new DayWiseAdapter(nordeNixActivity,postsByDate,nordeNixActivity.fragType, vocabAllArrayList);
            recyclerView.setAdapter(nordeNixAdapter);
        }else{
            callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user","", true, false,false);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

                                             @Override
                                             public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                 super.onScrollStateChanged(recyclerView, newState);
                                                 // Only a user drag arms paging. onScrolled clears
                                                 // the flag after one load, so each further page
                                                 // needs a new drag.
                                                 if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                                                     isLoading =true;
                                                 }
                                             }

                                             @Override
                                             public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                                 super.onScrolled(recyclerView, dx, dy);
                                                 if(dy > 0 ) {
                                                     // firstVisibleItem holds the child count,
                                                     // lastVisibleItem the item count and
                                                     // visibleItemCount the first visible position. For
                                                     // example, 8 rows on screen, first visible position
                                                     // 32 and 40 items give 8 + 32 == 40, which triggers
                                                     // a load.
                                                     firstVisibleItem = layoutManager.getChildCount();
                                                     lastVisibleItem = layoutManager.getItemCount();
                                                     visibleItemCount = layoutManager.findFirstVisibleItemPosition();

                                                     if (isLoading){

                                                         // The reload fires only while scrolling down, and
                                                         // only when the sum of getChildCount() and findFirstVisibleItemPosition() equals getItemCount()
                                                         // exactly.
                                                         if(firstVisibleItem + visibleItemCount == lastVisibleItem ){
                                                             //load new items here
                                                             page_number++;
                                                             isLoading = false;
                                                             reloadFeed();
                                                         }
                                                     }

                                                 }
                                             }
                                         }


        );


    }

    private void reloadFeed() {

        // With groups already held, last_post_id is the last post shown, so the request asks for
        // the posts after it. With none held it asks for the first page.
        callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user","", true, false,false);
    }

    private void initViews(View view) {

        layoutManager = new LinearLayoutManager(nordeNixActivity);
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
                // Clearing last_post_id makes the response a first page, so the groups are rebuilt
                // from scratch. The spinner is hidden at once rather than when the response
                // arrives.
                last_post_id = null;
                callApi("https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user","", true, false,false);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

    }

    private void readArguments() {

        // getArguments is null unless arguments were set, as newInstance does. A missing url_key
        // gives the text "?post_searching=null" through string concatenation.
        Bundle bundle = getArguments();

        this.urlKeyword = "?post_searching="+bundle.getString("url_key");
    }

    @Override
    public Call<String> createCall(String requestType, String tag, APIInterface apiInterface) {

        // Any request type other than the wall URL returns null.
        switch (requestType){

            // Example: url_key "news" gives the wall URL followed by ?post_searching=news.
            // last_post_id is null on a first page.
            case "https://api.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":

                // The request URL carries urlKeyword, so the wall answers with this screen's post type.
                return apiInterface.getFeedForUserDailyNews(AppUtils.newBuilder(requestType).append(urlKeyword).toString(), AppUtils.getUserId(), last_post_id,tag_id,searchedQuery);

        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String requestType, String tag, boolean serve_from_cache) throws JSONException {


        // optBoolean is true for a boolean true or the string "true" in any case. Anything else,
        // including a missing status, takes the failure branch.
        if(jsonObject.optBoolean("status")){

            posts.clear();

            JSONArray array = jsonObject.getJSONArray("data");

            // A successful response with an empty data array changes nothing and shows no message,
            // leaving the current groups and last_post_id as they are.
            if(array.length() > 0 ) {
                // A first page replaces the groups, while a next page (sent with last_post_id)
                // adds to them.
                if(last_post_id == null) {
                    postsByDate.clear();
                    vocabAllArrayList.clear();
                }

                visibleThreshold = array.length() -10;
                for (int item = 0; item < array.length(); item++) {

                    if(array.get(item) != null) {
                        // post_data and creation_time must be present, since the post id and
                        // Long.parseLong read them directly.
                        PostResponse postResponse = AppUtils.parseArrayItem(array, item, new Gson(), PostResponse.class);
                        // This list, like postsByDate, is cleared above on a first page and
                        // filled from the response.
                        vocabAllArrayList.add(postResponse);
                        // The next page starts after the last post of this one.
                        last_post_id = postResponse.post_data.getPost_id();
                        // Current-affair posts and all other types are grouped the same way, by
                        // their formatted creation day.
                        if (postResponse.getPost_type() != null && postResponse.getPost_type().equalsIgnoreCase("user_post_type_current_affair")) {

                            String timeStamp = ViewUtils.formatDefaultDate(Long.parseLong(postResponse.getCreation_time()));
                            if (postsByDate.containsKey(timeStamp)) {
                                ArrayList<PostResponse> list = postsByDate.get(timeStamp);
                                list.add(postResponse);
                            } else {

                                ArrayList<PostResponse> list = new ArrayList<>();
                                list.add(postResponse);
                                postsByDate.put(timeStamp, list);
                            }

                        } else {

                            String timeStamp = ViewUtils.formatDefaultDate(Long.parseLong(postResponse.getCreation_time()));
                            if (postsByDate.containsKey(timeStamp)) {
                                ArrayList<PostResponse> list = postsByDate.get(timeStamp);
                                list.add(postResponse);
                            } else {

                                ArrayList<PostResponse> list = new ArrayList<>();
                                list.add(postResponse);
                                postsByDate.put(timeStamp, list);
                            }

                        }
                    }
                }

                //time to show feed
                showFeed();
            }

        }else if(last_post_id == null){

            // A next page that fails (no more posts after the last one) leaves the list as it is.
            showErrorMessage(jsonObject.optString("message"), requestType, tag);
        }

    }

    private void showFeed(){

        // The adapter is built once around postsByDate, so a later page only needs a notify and
        // the list stays where it was scrolled.
        if(nordeNixAdapter == null){
            nordeNixAdapter = new DayWiseAdapter(nordeNixActivity,postsByDate,nordeNixActivity.fragType, vocabAllArrayList);
            recyclerView.setAdapter(nordeNixAdapter);
        }else{
            nordeNixAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showErrorMessage(String msg, String requestType, String tag) {

        // Uses the attached activity as context, so it relies on onAttach having run.
        Toast.makeText(nordeNixActivity,msg,Toast.LENGTH_SHORT).show();
    }
}
