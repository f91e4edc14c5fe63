/*
 * Loads the current user's saved posts into a RecyclerView, with pull-to-refresh and loading of
 * more pages on scroll. lastPostId is the paging cursor. While it is empty, a reply replaces posts
 * and showFeeds builds a new adapter. Once it is set, replies are appended and the existing
 * adapter is only notified. The scroll listener sets the cursor from the last post whose id is not
 * "00". The loading and previousTotal fields stop it firing again until rows beyond the last
 * request are visible. A non-empty first page is cached in preferences under "offline_savednotes".
 * That cache is shown when a first page comes back empty or fails while the network is
 * unavailable.
 */
package app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.courses.adapter.FeedsAdapter;
import app.ui.helpers.BaseNetworkFragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SavedNotesFragment extends BaseNetworkFragment implements SwipeRefreshLayout.OnRefreshListener{
    public Activity activity;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Mirrors whether the shared swipe-refresh spinner was started by this fragment, and is
     * cleared whenever the spinner is stopped here.
     */
    public boolean refreshing = false;

    public RecyclerView feedRecyclerView;
    public LinearLayoutManager layoutManager;
    public FeedsAdapter adapter;
    public ArrayList<PostResponse> posts;
    /**
     * Empty means the next reply is treated as the first page. Otherwise it holds the id of the
     * last real post already shown.
     */
    public String lastPostId = "";
    public String errorMessage;
    public TextView errorView;

    /**
     * previousTotal is the row index that must be scrolled past before another page may be
     * requested.
     */
    public int previousTotal, totalItemCount;
    /**
     * Starts true, so no page is requested until the first check in onScrolled clears it.
     */
    public boolean loading = true;
    public int visibleThreshold = 2;
    public int firstVisibleItem, lastVisibleItem;


    public static SavedNotesFragment newInstance() {
        return new SavedNotesFragment();
    }

    /**
     * Resetting the cursor and counters makes the next reply replace the list instead of extending
     * it. With no network, the spinner is stopped and no request is made.
     */
    @Override
    public void onRefresh() {
        if(AppUtils2.isNetworkAvailable(activity)){
            swipeRefreshLayout.setRefreshing(true);
            refreshing = true;
            lastPostId = "";
            previousTotal = 0;
            firstVisibleItem = 0;
            totalItemCount = 0;
            loadFeeds(refreshing);
        }else {
            refreshing = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void loadFeeds(boolean refresh){
        // The layout belongs to the hosting activity, so it is fetched again if onCreate did not
        // set it.
        if(swipeRefreshLayout==null){
            swipeRefreshLayout = ((BaseABNavActivity)getActivity()).swipeRefresh;
        }
        // A paging load passes false. The guard keeps such a load from turning off a spinner that
        // a refresh already started.
        if(!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(refresh);
            refreshing =refresh;
        }
        // The cursor is read when createCall builds the request, so lastPostId must be set before
        // this call.
        callApi("https://application.northwind.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user","",false,false,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The host must be a BaseABNavActivity, or this cast throws.
        swipeRefreshLayout = ((BaseABNavActivity)activity).swipeRefresh;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts with an empty list and cursor, so the first reply is handled as
        // page one.
        posts = new ArrayList<>();
        lastPostId = "";
        previousTotal = 0;
        errorView = view.findViewById(R.id.errorTV);
        feedRecyclerView = view.findViewById(R.id.feedRV);
        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                // Paging is only considered once row index 10 or later is on screen.
                if(lastVisibleItem >=10) {
                    if (loading) {
                        // The gate opens again once a row past the last row loaded at the time
                        // of the previous request is visible.
                        if (lastVisibleItem > previousTotal) {
                            loading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }
                    // For example, with first row 8, last row 12 and 20 items, the test is 4 <=
                    // 22. The visible span is never larger than the item count, so the loading
                    // flag is what decides.
                    if (!loading && (lastVisibleItem - firstVisibleItem) <= (totalItemCount + visibleThreshold)) {
                        // walk back from the last loaded post, skipping "00" placeholder entries
                        for (int i = 0; i < posts.size(); i++) {
                            // Index size-1-i walks from the newest post towards the oldest.
                            if (!(posts.get((posts.size() - 1) - i).getId().equals("00"))) {
                                lastPostId = posts.get((posts.size() - 1) - i).getId();
                                // Setting i to size ends the loop at the first match. If every
                                // post is "00", lastPostId keeps its previous value.
                                i = posts.size();
                            }
                        }
                        loadFeeds(false);
                        // Set after the request, so scrolling while the page is in flight does
                        // not request the same cursor twice.
                        loading = true;
                        // For example, with 20 items previousTotal becomes 19, so the gate reopens
                        // once row 20, the first appended row, is visible.
                        previousTotal = totalItemCount - 1;
                    }
                }
            }
        });
        loadFeeds(true);
    }

    /**
     * An empty cursor means the list was just replaced, so the adapter is rebuilt. Otherwise rows
     * were appended to the same list, and a notify is enough.
     */
    public void showFeeds(){
        if(lastPostId.equals("")) {
            if (posts.size()>0){
                errorView.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                // Only a non-empty first page is cached, so an empty reply never overwrites an
                // earlier saved list.
                AppUtils2.getPrefs(activity).put("offline_savednotes", posts);
                adapter = new FeedsAdapter(getContext(), posts,activity);
                feedRecyclerView.setAdapter(adapter);
            }else if(AppUtils2.getPrefs(activity).getObject("offline_savednotes")!=null&&!AppUtils2.isNetworkAvailable(activity)){
                errorView.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                // The cached list becomes posts, so later pages would be appended to it.
                posts = (ArrayList<PostResponse>) AppUtils2.getPrefs(activity).getObject("offline_savednotes");
                adapter = new FeedsAdapter(activity, posts,activity);
                feedRecyclerView.setAdapter(adapter);
            } else {
                errorView.setVisibility(View.VISIBLE);
                feedRecyclerView.setVisibility(View.GONE);
                errorView.setText("You have not saved anything.");
            }
        }else adapter.notifyDataSetChanged();
    }
    @Override
    public Call<String> createCall(String requestId, String jsonData, APIInterface apiInterface) {
        Call<String> message = null;
        switch (requestId) {
            case "https://application.northwind.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // Sends the user id, the current cursor and the stored "searched_query"
                // preference.
                message = apiInterface.getFeedsForUserAffair(AppPreferences.getInstance().getUser().getId(),lastPostId,AppPreferences.getInstance().getString("searched_query"));
                break;
        }
        return message;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String requestId, String response, boolean local)throws JSONException {
        Gson jsonParser = new Gson();
        if(jsonObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(requestId,activity,0,0);
            // getJSONArray throws JSONException when data is missing. That exception leaves this
            // method through its throws clause before any list change.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            switch (requestId) {
                case "https://application.northwind.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user": {
                    // Only a first-page reply starts a fresh list. Later pages add to the current
                    // one.
                    if(lastPostId.equals(""))
                        posts = new ArrayList<>();
                    if(jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PostResponse postResponse = jsonParser.fromJson(jsonArray.getJSONObject(i).toString(), PostResponse.class);
                            posts.add(postResponse);
                        }
                    }
                    showFeeds();
                    // The spinner is stopped only after the list has been shown, whether it was
                    // started by a refresh or by the first load.
                    if (swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                        refreshing = false;
                    }
                }
                break;
            }
        }else{
            // A failed later page is dropped without a message, and the rows already shown stay.
            if(lastPostId.equals("")){
                showErrorMessage(jsonObject.getString("message"), requestId, response);
            }
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String requestId, String response) {
        // Any error stops the spinner, for any request id.
        if (swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
            refreshing = false;
        }
        switch (requestId) {
            case "https://application.northwind.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // A first-page error empties the list, so showFeeds falls back to the offline
                // cache or the error view. If the error view is showing, its text is replaced by
                // the server message.
                if(lastPostId.equals("")){
                    posts = new ArrayList<>();
                    this.errorMessage = errorMessage;
                    showFeeds();
                    if (errorView.getVisibility() == View.VISIBLE) errorView.setText(errorMessage);
                }
                break;
        }
        // Network and generic failures are reported with different codes. Other messages are not
        // reported.
        if(errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))){
            AppUtils2.reportApiStatus(requestId,activity,1,1);
        }
        if(errorMessage.equals("Something went wrong")){
            AppUtils2.reportApiStatus(requestId,activity,1,2);
        }
    }
}
