/*
 * Shows the user's bookmarked posts as a scrolling feed with pull-to-refresh, a type filter chosen
 * from a popup menu, and page-by-page loading. Every load goes through fetchFeeds, which sends one
 * request whose arguments createCall builds from filterType and lastPostId. onResponseParsed turns
 * the returned data array into PostResponse items and passes them to updateFeedView. The shared
 * field lastPostId is the paging cursor: an empty value means a first page that replaces the list,
 * and a post id means a later page that is appended. When a first page comes back empty while
 * offline, the list last saved in preferences is shown instead.
 */
package com.renrolix.academy.app.MyProfile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.ui.locale.LocaleContext;
import app.course.curriculum.FeedPostView;
import app.courses.adapter.FeedsAdapter;
import common.infra.app.main.ui.section.FeedSection;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.PermissionHelper;
import app.network.endpoints.ApiRequester;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyNotes extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, ApiRequester.ApiCallback, View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView feedRecyclerView;
    public TextView errorText, subtitleText, titleText;
    public Activity activity;
    public ImageView arrowImage;
    public Toolbar toolbar;
    public RelativeLayout titleLayout;
    /**
     * Item count recorded when the last page was accepted; only a larger count ends the loading
     * state, so one scroll burst triggers at most one page request.
     */
    public int previousTotal;
    /**
     * Starts true, so nothing pages until the adapter reports a count above previousTotal.
     */
    public boolean loading = true;
    public int visibleThreshold = 2;
    public int totalItemCount, firstVisiblePosition, lastVisiblePosition;
    public LinearLayoutManager layoutManager;
    public boolean refreshing;
    /**
     * lastPostId is the cursor sent with each request and is empty for a first page; filterType is
     * the type code appended to the request URL and is empty for all posts.
     */
    public String lastPostId = "", filterType = "";
    public FeedsAdapter feedAdapter;
    public ArrayList<PostResponse> posts;
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * Counts permission request rounds that ended in a denial; from two onward the app settings
     * screen opens instead of a new request.
     */
    public int multiplePermissionCounter = 0;
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public String errorMessage;
    public int types;

    private void initViews() {
        posts = new ArrayList<>();
        lastPostId = "";
        errorText = findViewById(R.id.errorTV);
        subtitleText = findViewById(R.id.toolbarsubtitleTV);
        titleText = findViewById(R.id.toolbartitleTV);
        arrowImage = findViewById(R.id.downarrowIV);
        feedRecyclerView = findViewById(R.id.feedRV);
        refreshLayout = findViewById(R.id.myNotes_SRL);
        toolbar = findViewById(R.id.myNotes_toolbar);
        titleLayout = findViewById(R.id.titleRL);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        subtitleText.setText(getString(R.string.allpost));

        layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);
        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // These three fields hold, in order, the child count, the total item count and the
                // first visible position; the checks below use them in that sense.
                firstVisiblePosition = layoutManager.getChildCount();
                lastVisiblePosition = layoutManager.getItemCount();
                totalItemCount = layoutManager.findFirstVisibleItemPosition();
                // Paging starts only once the adapter holds ten or more items.
                if (lastVisiblePosition >= 10) {
                    if (loading) {
                        if (lastVisiblePosition > previousTotal) {
                            loading = false;
                            previousTotal = lastVisiblePosition;
                        }
                    }
                    // A page is requested when the item count minus the attached children is at
                    // most the first visible position plus visibleThreshold. Example: 10 items, 6
                    // children and first visible at 2 give 10 - 6 = 4 <= 2 + 2, so a page is
                    // fetched.
                    if (!loading && lastVisiblePosition - firstVisiblePosition <= (totalItemCount + visibleThreshold)) {
                        // Walks backward from the last post and takes the first non-null id as the
                        // cursor; setting i to the bound ends the loop after that match.
                        for (int i = 0; i < lastVisiblePosition; i++) {
                            if (posts.get(lastVisiblePosition - 1 - i).getId() != null) {
                                lastPostId = posts.get(lastVisiblePosition - 1 - i).getId();
                                i = lastVisiblePosition;
                            }
                        }
                        // Passing false keeps the cursor just found, so the reply is appended.
                        // Setting loading to true makes later scroll events wait until the count
                        // grows past previousTotal.
                        fetchFeeds(false);
                        loading = true;
                    }
                }
            }
        });
        // The first load passes true, which clears the cursor and turns on the refresh spinner.
        fetchFeeds(true);

        refreshLayout.setOnRefreshListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        arrowImage.setOnClickListener(this);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu entries come from the postTypeArray resource, and onMenuItemClick matches
                // their titles against single string resources, so the two must use the same
                // texts.
                Context wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
                PopupMenu popup = new PopupMenu(wrapper, subtitleText, Gravity.LEFT);
                String[] strPostTypeArray = getResources().getStringArray(R.array.postTypeArray);
                for (String str : strPostTypeArray) {
                    popup.getMenu().add(str);
                }
                popup.setOnMenuItemClickListener(MyNotes.this);
                popup.show();
            }
        });
    }

    @Override
    public void attachBaseContext(Context context) {
        // The saved language is applied only above API level 25; older versions keep the context
        // unchanged.
        String language = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
            super.attachBaseContext(LocaleContext.setLocale(context, language));
        else
            super.attachBaseContext(context);
    }

    @Override
    public void onRefresh() {
        // When offline, the gesture only stops the spinner and leaves the current list on screen.
        if (AppUtils2.isNetworkAvailable(activity)) {
            refreshLayout.setRefreshing(true);
            refreshing = true;
            lastPostId = "";
            totalItemCount = 0;
            previousTotal = 0;
            firstVisiblePosition = 0;
            // Passing true makes fetchFeeds clear lastPostId and previousTotal again, so the reply
            // replaces the list.
            fetchFeeds(refreshing);
        } else {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
    }

    /*****
     * This method fetches the list of posts and also performs the action of invoking API
     * If we want to fetch new set of feeds(if before calling the method, we have set the lastPostId as blank) *******/
    public void fetchFeeds(boolean isRefreshing) {
        if (isRefreshing) {
            lastPostId = "";
            previousTotal = 0;
        }
        // The spinner is changed only when it is not already showing, so a paging call with false
        // does not cancel a running refresh.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(isRefreshing);
            refreshing = isRefreshing;
        }

        String requestUrl = "https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";
        // No body is passed here; createCall matches this exact URL string to build the call and
        // returns null for any other, so the two strings must stay identical.
        new ApiRequester(this, this).sendRequest(requestUrl, "", false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downarrowIV) {
            // Tapping the arrow opens the same popup as tapping the title area.
            titleLayout.performClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_notes);
        activity = this;
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Titles are compared case-insensitively with string resources and mapped to type codes:
        // empty for all posts, then 1, 2, 3, 4, 5 and 7. Example: picking the quiz entry sets
        // filterType to 2, shows its name as the subtitle and reloads from the first page. A title
        // that matches none returns false.
        if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.allpost))) {
            filterType = "";
            subtitleText.setText(getString(R.string.allpost));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.mcq))) {
            filterType = "1";
            subtitleText.setText(getString(R.string.mcq));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.quiz))) {
            filterType = "2";
            subtitleText.setText(getString(R.string.quiz));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.videos))) {
            filterType = "3";
            subtitleText.setText(getString(R.string.videos));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.articles))) {
            filterType = "4";
            subtitleText.setText(getString(R.string.articles));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.concepts))) {
            filterType = "5";
            subtitleText.setText(getString(R.string.concepts));
            fetchFeeds(true);
            return true;
        } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.questions))) {
            filterType = "7";
            subtitleText.setText(getString(R.string.questions));
            fetchFeeds(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // check if all permissions are granted
            boolean allgranted = true;
            // The loop stops at the first denial, so the counter grows by one per denied request
            // round, not per denied permission. An empty result array counts as a denied round.
            if (grantResults.length == 0) {
                allgranted = false;
                multiplePermissionCounter += 1;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allgranted = false;
                    multiplePermissionCounter += 1;
                    break;
                } else {
                    allgranted = true;
                }
            }
            // Example: a result of granted then denied adds one to the counter and leaves
            // allgranted false. Only a round in which every result is granted reaches
            // resetStatics.
            if (allgranted) {
                FeedPostView.resetStatics();
            } else {
                // The first denied round asks again with myPermissionConstantsArrayList; the
                // second and later rounds send the user to the app settings.
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.openAppSettings(activity);
                } else {
                    PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void updateFeedView() {
        if (lastPostId != null) {
            if (posts.size() > 0) {
                errorText.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);

                // Each non-empty list is saved under offline_savednotes so that an empty first
                // page can show it later without a network.
                AppUtils2.getPrefs(activity).put("offline_savednotes", posts);

                // A first page builds a new posts list object in onResponseParsed, so the adapter
                // is rebuilt on that list. Later pages are appended to the same list and only need
                // a refresh.
                if (feedAdapter == null || lastPostId.equals("")) {
                    feedAdapter = new FeedsAdapter(activity, posts, activity);
                    feedRecyclerView.setAdapter(feedAdapter);
                } else {
                    feedAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty list falls back to the saved copy only when one exists and there is no
                // network; otherwise the empty-state message is shown.
                if ((AppUtils2.getPrefs(activity).getObject("offline_savednotes") != null) && (!AppUtils2.isNetworkAvailable(activity))) {
                    errorText.setVisibility(View.GONE);
                    feedRecyclerView.setVisibility(View.VISIBLE);

                    posts = (ArrayList<PostResponse>) AppUtils2.getPrefs(activity).getObject("offline_savednotes");
                    feedAdapter = new FeedsAdapter(activity, posts, activity);
                    feedRecyclerView.setAdapter(feedAdapter);


                } else {
                    errorText.setVisibility(View.VISIBLE);
                    feedRecyclerView.setVisibility(View.GONE);
                    errorText.setText(R.string.you_have_not_saved_anything);
                }

            }
        } else {
            feedAdapter.notifyDataSetChanged();
        }
    }

    public static FeedSection newFeedSection() {
        return new FeedSection();
    }

    @Override
    public Call<String> createCall(String url, String methodName, APIInterface apiInterface) {
        // Only the feed URL is handled and any other URL yields null. The filter code is appended
        // to the query string, and the user id, the cursor and the searched_query preference are
        // passed as further arguments.
        switch (url) {
            case "https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                return apiInterface.getFeedsForUser(AppUtils.newBuilder("https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user?bookmark_request=yes&filter_type=")
                        .append(filterType).toString(),  AppUtils.getUserId(),lastPostId,AppPreferences.getInstance().getString("searched_query"));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject Object, String url, String methodName, boolean hasResponseData) throws JSONException {
        Gson gson = new Gson();

        // A missing status field reads as false and leads to the error branch.
        boolean status = Object.optBoolean("status");


        if (status) {
            JSONArray jsonArray = Object.getJSONArray("data");

            switch (url) {
                case "https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                    // A first page (no cursor) starts the list again; a later page is added to it.
                    if(lastPostId.equals("")){
                        posts = new ArrayList<>();
                    }
                    PostResponse item;
                    StringBuilder builder = new StringBuilder();
                    builder.append(" ").append(Object);

                    // An empty data array adds nothing, so a first page with no posts leaves an
                    // empty list and updateFeedView shows the saved copy or the empty-state
                    // message.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = AppUtils.parseArrayItem(jsonArray, i, gson, PostResponse.class);
                            posts.add(item);
                        }
                    }

                    updateFeedView();

                    // The spinner stops only after the view has been updated.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        refreshing = false;
                    }

                    break;
            }
        } else {
            // Failures on a later page are ignored and the loaded posts stay visible; only a
            // first-page failure passes on the server message.
            if (lastPostId.equals("")) {

                showErrorMessage(Object.getString("message"), url, methodName);
            }
        }

    }

    @Override
    public void showErrorMessage(String errorCode, String url, String methodName) {
        // Any error for any URL stops the spinner before the URL-specific handling.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            refreshing = false;
        }
        switch (url) {
            case "https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // A first-page failure clears the list and stores the message, so updateFeedView
                // falls back to the offline copy or the empty-state text.
                if(lastPostId.equals("")) {
                    posts = new ArrayList<>();
                    errorMessage = errorCode;
                    updateFeedView();
                }


                break;
        }

        // Neither matching message leads to any further action here.
        if (errorCode.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            /***Do nothing if the error is some internet related error****/
        } else if (errorCode.equals("Something went wrong")) {
            /***Do nothing for a generic error either****/
        }
    }
}
