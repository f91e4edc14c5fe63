/*
 * Loads and shows a paged study feed in a RecyclerView inside a host activity that supplies the
 * toolbar, swipe refresh and bottom navigation. A first load chains requests through callApi: an
 * optional active-user refresh when the stored version code is older than the app's, then the
 * master hit, then the top live stream, then the first fan wall page. createCall builds each
 * request, and onResponseParsed or showErrorMessage continues the chain, all keyed by the same URL
 * strings. Later pages come from the scroll listener, which sets lastPostId as the paging cursor
 * and calls fetchFeeds, guarded by pendingLoads and the loading flag. Each fan wall page is
 * appended to posts, placeholder cards are spliced in at positions tracked in insertPositions, and
 * renderFeeds either builds a new adapter (first page or offline cache) or refreshes the existing
 * one.
 */
package app.nordenix.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.OwnerInfo;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitTwoPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MyQuiresPOJO;
import com.renrolix.academy.app.Model.Tags;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.ParentResponse.PostParentResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.nordenix.adapter.FeedsAdapter;
import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.AppConstants;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FeedsFragment extends BaseNetworkFragment {

    public RecyclerView feedRecyclerView;
    public FeedsAdapter adapter;
    public Activity hostActivity;
    public Activity activity11;
    /**
     * Paging cursor. Empty means the next fetch starts over with the master hit and renderFeeds
     * treats the result as a first page. Otherwise it holds the id of the last real post seen, and
     * fan wall requests send it so the server returns the following page.
     */
    public String lastPostId;
    /**
     * Loaded from preferences in onViewCreated and replaced on each successful master hit;
     * renderFeeds shows the first page or the offline cache only when it is non-null.
     */
    public MasterFeedsHitResponse masterFeedsResponse;
    /**
     * Holds 0 or 1: set to 1 right after the scroll listener starts a page fetch, and back to 0
     * when the fan wall or active-user request answers or fails, so scrolling starts at most one
     * fetch at a time. The spinner is stopped only while it is 0.
     */
    public int pendingLoads = 0;
    public TextView errorText;
    /**
     * The adapter's backing list, mixing real posts with synthetic cards whose id is "00". It is
     * replaced rather than cleared on each first-page load, which is why renderFeeds builds a new
     * adapter then.
     */
    public ArrayList<PostResponse> posts;
    /**
     * Index-paired with postTypes: entry j is the list index where the next card of postTypes[j]
     * goes, advanced by pageSize after each insert.
     */
    public ArrayList<Integer> insertPositions;
    public ArrayList<String> postTypes;
    public String feedPreference = "All Posts";
    public String searchedQuery;
    /**
     * Overwritten with 30 in onViewCreated, and used as the spacing between successive
     * placeholders of the same type.
     */
    public int pageSize = 20;
    public String searchFilter = "?post_searching=user_post_type_review";
    public String moderatorStream;
    /**
     * Set on every failure in showErrorMessage; renderFeeds passes it to reportApiStatus when a
     * first page fails with a generic error message.
     */
    public String lastFailedUrl;
    public String lastErrorMessage;
    public BottomSheetDialog dialog;
    /**
     * Mirrors whether this fragment last turned the swipe refresh spinner on; it is cleared
     * wherever the spinner is stopped.
     */
    public boolean isRefreshing;
    /**
     * Borrowed from the host activity in onViewCreated. fetchFeeds and the response handlers use
     * it without a null check, so the host must be one of the two base activity types handled
     * there.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public String extraQuery;
    public String tagId = "";
    public Tags tags = null;

    /**
     * Chooses between a fresh adapter and an in-place refresh, depending on whether this is a
     * first page. For a first page the checks run in order. A list holding more than the lone
     * lets-talk header is shown and cached under "offline_feeds". Otherwise, when offline, the
     * cached list replaces posts. Otherwise a generic "Something went wrong" error is reported.
     * Otherwise an adapter is built over whatever posts holds, possibly only the header or
     * nothing.
     */
    public void renderFeeds() {

        if (TextUtils.isEmpty(lastPostId)) {
            // The size must exceed 1 because addLetsTalkHeader leaves a single synthetic card even
            // when the server returned no posts.
            if (posts.size() > 1 && masterFeedsResponse != null) {
                errorText.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                AppUtils2.getPrefs(hostActivity).put("offline_feeds",posts);
                adapter = new FeedsAdapter(hostActivity, posts, hostActivity);
                feedRecyclerView.setAdapter(adapter);
            } else if (AppUtils2.getPrefs(hostActivity).getObject("offline_feeds") != null && masterFeedsResponse != null && !AppUtils2.isNetworkAvailable(hostActivity)) {
                errorText.setVisibility(View.GONE);
                feedRecyclerView.setVisibility(View.VISIBLE);
                // The cached list becomes posts itself, so later pages are appended after the
                // cached entries.
                posts = (ArrayList) AppUtils2.getPrefs(hostActivity).getObject("offline_feeds");
                adapter = new FeedsAdapter(hostActivity, posts, hostActivity);
                feedRecyclerView.setAdapter(adapter);
            } else if (!TextUtils.isEmpty(lastErrorMessage) && lastErrorMessage.contains("Something went wrong")) {
                // No adapter is set in this branch, so the list keeps whatever adapter it already
                // had.
                AppUtils2.reportApiStatus(lastFailedUrl, hostActivity, 1, 2);
            } else {
                adapter = new FeedsAdapter(hostActivity, posts, hostActivity);
                feedRecyclerView.setAdapter(adapter);
            }
        } else {
            // Later pages were appended to the same list the adapter holds, so a full refresh is
            // enough; this needs an adapter set by an earlier first-page render.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Each placeholder carries only a post type and the id "00"; that id is how the scroll
     * listener skips synthetic cards when it picks the paging cursor.
     */
    public PostResponse expertPeoplePlaceholder() {
        PostResponse postParentResponse = new PostResponse();
        postParentResponse.setId("00");
        postParentResponse.setPost_type("user_post_type_expert_people");
        return postParentResponse;
    }

    public PostResponse peoplePlaceholder() {
        PostResponse postParentResponse = new PostResponse();
        postParentResponse.setId("00");
        postParentResponse.setPost_type("user_post_type_people");
        return postParentResponse;
    }

    public PostResponse suggestedCoursesPlaceholder() {
        PostResponse postParentResponse = new PostResponse();
        postParentResponse.setId("00");
        postParentResponse.setPost_type("user_post_type_suggested_courses");
        return postParentResponse;
    }

    public PostResponse suggestedVideosPlaceholder() {
        PostResponse postParentResponse = new PostResponse();
        postParentResponse.setId("00");
        postParentResponse.setPost_type("user_post_type_suggested_videos");
        return postParentResponse;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the base class's activity reference; every later cast to a base activity type
        // goes through hostActivity.
        hostActivity = activity;
        activity11 = hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feeds, container, false);
    }

    /**
     * Every return to the fragment puts the host toolbar back into drawer mode with no home or up
     * arrow and the "Study" title; the casts require the host to be a BaseABNavActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseABNavActivity) hostActivity).setDrawerIndicatorEnabled();
        ((BaseABNavActivity) hostActivity).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((BaseABNavActivity) hostActivity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((BaseABNavActivity) hostActivity).toolbar.setNavigationIcon(null);
        ((BaseABNavActivity) hostActivity).toolbar.setTitle("Study");
        ((BaseABNavActivity) hostActivity).toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Filled in by the scroll listener from the layout manager: firstVisibleItem gets the attached
     * child count, lastVisibleItem gets the total item count and totalItemCount gets the first
     * visible position.
     */
    public int firstVisibleItem, lastVisibleItem, totalItemCount;

    public LinearLayoutManager layoutManager;

    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    /**
     * The item count recorded when the loading flag last cleared; a larger count means a new page
     * has arrived.
     */
    public int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    /**
     * Sets up state and renders whatever is available at once, possibly the offline cache. It then
     * installs paging on scroll and either opens a pending post or starts the first load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        posts = new ArrayList<>();

        pageSize = 30;

        // With these defaults the first page gets expert people at 1, people at 9, banner at 17,
        // suggested videos at 22 and suggested courses at 27; a live stream response moves the
        // first slot to 2.
        insertPositions = new ArrayList<>();
        insertPositions.add(1);
        insertPositions.add(9);
        insertPositions.add(17);
        insertPositions.add(22);
        insertPositions.add(27);

        postTypes = new ArrayList<>();
        postTypes.add("user_post_type_expert_people");
        postTypes.add("user_post_type_people");
        postTypes.add("user_post_type_banner");
        postTypes.add("user_post_type_suggested_videos");
        postTypes.add("user_post_type_suggested_courses");

        // A master response kept from an earlier session lets renderFeeds show the offline cache
        // before any request returns.
        masterFeedsResponse = AppPreferences.getInstance().getMasterFeedHitResponse();

        // An empty cursor makes the first fetchFeeds go through the master hit.
        lastPostId = "";
        if (hostActivity instanceof BaseABNavActivity) {
            swipeRefreshLayout = ((BaseABNavActivity) hostActivity).swipeRefresh;
        } else if (hostActivity instanceof BaseABNoNavActivity) {
            swipeRefreshLayout = ((BaseABNoNavActivity) hostActivity).swipeRefreshLayout;
        }

        // The stored "subtitle" JSON is read as a Tags object, and its id becomes the tag filter
        // sent with master hit and fan wall requests; if parsing fails, tagId stays empty.
        if (!AppPreferences.getInstance().getString("subtitle").equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(AppPreferences.getInstance().getString("subtitle"));
                tagId = new Gson().fromJson(jsonObject.toString(), Tags.class).getId();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        errorText = view.findViewById(R.id.errorTV);
        feedRecyclerView = view.findViewById(R.id.feedRV);
        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        feedRecyclerView.setLayoutManager(layoutManager);
        // This runs before any request, so posts is empty here. With a stored master response, an
        // offline cache and no network, the cached feed shows at once.
        renderFeeds();

        feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = layoutManager.getChildCount();
                lastVisibleItem = layoutManager.getItemCount();
                totalItemCount = layoutManager.findFirstVisibleItemPosition();

                // Scrolling down hides the post button, header and bottom nav; scrolling up shows
                // the header and bottom nav again but leaves the post button hidden.
                if (dy > 0) {
                    ((BaseABNavActivity) hostActivity).postFab.setVisibility(View.GONE);
                    ((BaseABNavActivity) hostActivity).headerLayout.setVisibility(View.GONE);
                    ((BaseABNavActivity) hostActivity).bottomNavLayout.setVisibility(View.GONE);

                } else if (dy < 0) {

                    ((BaseABNavActivity) hostActivity).headerLayout.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) hostActivity).bottomNavLayout.setVisibility(View.VISIBLE);

                }

                // Paging is considered only past row 10. The loading flag clears when the last
                // visible row passes the previous high-water mark, or when a later page request
                // fails, so each new depth triggers one load until one succeeds.
                if (lastVisibleItem > 10) {
                    if (loading) {
                        if (lastVisibleItem > previousTotal) {
                            loading = false;
                            previousTotal = lastVisibleItem;
                        }
                    }
                    // Items not attached equal the first visible position plus the items below the
                    // window, so the test amounts to at most visibleThreshold items left below.
                    // Example: 37 items, 6 attached, first visible at 28, threshold 20: 31 <= 48,
                    // so a page is requested.
                    if (!loading && (lastVisibleItem - firstVisibleItem) <= (totalItemCount + visibleThreshold)) {

                        // Find the id of the last real post (placeholders use "00")
                        for (int i = 0; i < lastVisibleItem; i++) {
                            // Example: with 37 items where index 36 is a "00" card and index 35 is
                            // real, the cursor becomes the id at 35.
                            if (posts.size() > 0 && posts.size() > lastVisibleItem - 1 - i) {
                                if (!posts.get(lastVisibleItem - 1 - i).getId().equals("00")) {
                                    lastPostId = posts.get(lastVisibleItem - 1 - i).getId();
                                    break;
                                }
                            }
                        }

                        // fetchFeeds(false) never turns a stopped spinner on, so background paging
                        // shows no refresh indicator.
                        if (pendingLoads == 0) {
                            fetchFeeds(false);
                            pendingLoads = 1;
                        }
                        // Set even when a fetch was already pending, so nothing else fires until
                        // the item count passes previousTotal or a page failure clears the flag.
                        loading = true;
                    }
                }
            }
        });

        // A stored "postId" opens that post's comment screen instead, and in that case no feed
        // request starts here.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("postId"))) {
            Intent intent = new Intent(hostActivity, PostActivity.class);
            intent.putExtra("frag_type", "comment");
            intent.putExtra("post_id", AppPreferences.getInstance().getString("postId"));
            hostActivity.startActivity(intent);
        } else {
            fetchFeeds(true);
        }

    }

    /**
     * Inserts a lets-talk card for the current user at index 0 only while the list holds at most
     * one item: a new list, or one holding only the live stream card. That way it is added once
     * per first-page load. The raw cast lets the PostParentResponse-typed value go into the
     * PostResponse list.
     */
    public void addLetsTalkHeader() {
        if (posts.size() <= 1) {
            PostParentResponse postParentResponse = new PostResponse();
            OwnerInfo ownerInfo = new OwnerInfo();
            ownerInfo.setId(AppPreferences.getInstance().getUser().getId());
            ownerInfo.setName(AppPreferences.getInstance().getUser().getName());
            ownerInfo.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());

            postParentResponse.setPost_owner_info(ownerInfo);
            postParentResponse.setPost_type("user_post_type_lets_talk");
            postParentResponse.setId("00");
            ((ArrayList) posts).add(0, postParentResponse);
        }
    }

    /**
     * Returns, in input order, the text names of entries whose parent id equals parentId; an empty
     * input or no match gives an empty list.
     */
    private ArrayList<String> textsByParentId(ArrayList<SubStreamResponse> subStreamResponsesList, String parentId) {
        ArrayList<String> filteredSubStreamResponseList = new ArrayList<>();
        for (SubStreamResponse subStreamResponse : subStreamResponsesList) {
            if (subStreamResponse.getParent_id().equals(parentId)) {
                filteredSubStreamResponseList.add(subStreamResponse.getText_name());
            }
        }
        return filteredSubStreamResponseList;
    }

    public static FeedsFragment newInstance() {

        Bundle args = new Bundle();
        FeedsFragment fragment = new FeedsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the next request from stored state. A stored version code above 0 but older than the
     * app's triggers an active-user refresh first, whose success stores the new version and calls
     * back here. Otherwise an empty cursor starts the master-hit chain and a set cursor asks for
     * the next fan wall page.
     */
    public void fetchFeeds(boolean makeReloading) {

        // Turns the spinner on only for a reloading fetch and never stops a running spinner here;
        // isRefreshing changes only when this fragment sets the spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(makeReloading);
            isRefreshing = makeReloading;

        }

        int versionCode = AppPreferences.getInstance().getInt("version_code");
        if (versionCode > 0 && versionCode < AppUtils2.getVersionCode(hostActivity)) {

            //refresh user
            callApi("https://api.studyfeed.example/index.php/data_model/user/Registration/get_active_user/", "", false, false, false);

        } else {
            if (TextUtils.isEmpty(lastPostId)) {
                //master hit
                callApi("https://api.studyfeed.example/index.php/data_model/fanwall/master_hit/content", "", false, false, false);
            } else {
                // get fan_wall
                callApi("https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false, false, false);
            }
        }
    }

    /**
     * Handles failed requests and also status-false responses passed here from onResponseParsed.
     * Every call shows the message as a toast and records the failed URL before choosing how to
     * continue by URL.
     */
    @Override
    public void showErrorMessage(String error, String failedRequestUrl, String whichApiCall) {

        lastFailedUrl = failedRequestUrl;
        Toast.makeText(hostActivity, error, Toast.LENGTH_SHORT).show();

        switch (failedRequestUrl) {

            case "https://api.studyfeed.example/index.php/data_model/fanwall/master_hit/content":

                // fetch feeds
                callApi("https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream", "", false, false, false);
                break;

            case "https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream":
            case "https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // Only a first-page failure reaches renderFeeds to show an error state. A later
                // page failure clears pendingLoads and the loading flag so scrolling can ask again.
                if (TextUtils.isEmpty(lastPostId)) {
                    lastErrorMessage = error;
                    renderFeeds();
                }
                pendingLoads = 0;
                loading = false;
                break;

            case "https://api.studyfeed.example/index.php/data_model/user/Registration/get_active_user/":
                // A failed user refresh ends the chain without loading feeds and leaves the
                // loading flag as it was. The version code is not updated, so the next fetchFeeds
                // tries the refresh again.
                if (TextUtils.isEmpty(lastPostId)) {
                    lastErrorMessage = error;
                    renderFeeds();
                }
                pendingLoads = 0;
                break;

            default:
                // Other URLs, such as the notification counter, are reported only when the error
                // text matches the internet error string.
                if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
                    AppUtils2.reportApiStatus(failedRequestUrl, hostActivity, 1, 1);
                }
                break;
        }

        // The spinner stops only for feed, livestream or user failures, and only when no page load
        // is still pending.
        if ((failedRequestUrl.equals("https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream") || failedRequestUrl.equals("https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user") || failedRequestUrl.equals("https://api.studyfeed.example/index.php/data_model/user/Registration/get_active_user/")) && swipeRefreshLayout.isRefreshing() && pendingLoads == 0) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
        }

    }

    /**
     * Any response with a true boolean status is first passed to reportApiStatus with a null URL,
     * then the switch continues the load chain. Master hit, active user and notification counter
     * compare status with the string "true", while live stream and fan wall use optBoolean.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String apiName, String whichApiCall, boolean todavia) throws JSONException {

        Gson jsonParser = new Gson();

        if (jsonObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(null, hostActivity, 0, 0);
        }

        switch (apiName) {

            case "https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream":

                if (jsonObject.optBoolean("status")) {

                    // A successful live stream always starts a fresh list with the live stream
                    // card first; it is requested from the master hit handlers, which run with an
                    // empty lastPostId.
                    posts = new ArrayList<>();
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    PostParentResponse postParentResponse = new PostResponse();
                    OwnerInfo ownerInfo = new OwnerInfo();

                    postParentResponse.setPost_type("user_post_type_livestream");
                    postParentResponse.setHlslink(dataJsonObject.optString("hls"));
                    postParentResponse.setId("00");

                    ownerInfo.setId(dataJsonObject.optString("id"));
                    ownerInfo.setName(dataJsonObject.optString("name"));
                    ownerInfo.setProfile_picture(dataJsonObject.optString("profile_picture"));

                    postParentResponse.setPost_owner_info(ownerInfo);
                    ((ArrayList) posts).add(postParentResponse);

                    // The list now reads lets-talk, live stream, then posts, so slot 0 moves to 2
                    // and the expert card lands after both synthetic cards.
                    insertPositions.set(0, 2);

                    addLetsTalkHeader();
                    callApi("https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false, false, false);
                } else {
                    // Without a live stream only the lets-talk card precedes the posts, so slot 0
                    // returns to 1.
                    insertPositions.set(0, 1);

                    if (TextUtils.isEmpty(lastPostId)) {
                        posts = new ArrayList<>();
                    }

                    addLetsTalkHeader();
                    callApi("https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user", "", false, false, false);
                }

                break;

            case "https://api.studyfeed.example/index.php/data_model/fanwall/master_hit/content":

                if (jsonObject.optString("status").equals("true")) {
                    masterFeedsResponse = AppUtils.parseObject(jsonObject, "data", jsonParser, MasterFeedsHitResponse.class);
                    AppPreferences.getInstance().setMasterFeedHitResponse(masterFeedsResponse);
                    callApi("https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream", "", false, false, false);
                } else {
                    showErrorMessage(jsonObject.optString("message"), apiName, whichApiCall);
                }

                break;

            case "https://api.studyfeed.example/index.php/data_model/user/Registration/get_active_user/":

                if (jsonObject.optString("status").equals("true")) {

                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    AppPreferences.getInstance().setUser(new Gson().fromJson(jsonObject1.toString(), User.class));
                    // Storing the current version code stops fetchFeeds from refreshing the user
                    // again until the app version increases.
                    AppPreferences.getInstance().setInt("version_code", AppUtils2.getVersionCode(hostActivity));
                    fetchFeeds(true);
                } else {
                    showErrorMessage(jsonObject.optString("message"), apiName, whichApiCall);
                }

                break;

            case "https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":

                // Cleared before parsing, so both success and failure allow the next
                // scroll-triggered page.
                pendingLoads = 0;

                if (jsonObject.optBoolean("status")) {
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    if (dataArray.length() > 0) {
                        // Since the paging test means at most this many items are left below the
                        // window, a 30-item page triggers the next fetch about 20 rows before the
                        // end. A 5-item page gives -5, which no remaining count can meet.
                        visibleThreshold = dataArray.length() - 10;
                        for (int r = 0; r < dataArray.length(); r++) {
                            posts.add(jsonParser.fromJson(dataArray.getJSONObject(r).toString(), PostResponse.class));
                        }
                    }

                    // Interleave placeholder cards at the configured positions
                    if (TextUtils.isEmpty(searchedQuery)) {
                        // Both branches make a single pass over the slots: with fewer than
                        // pageSize items the outer loop starts at posts.size()/pageSize, which is
                        // 0, and so runs once. A slot whose index is not below the list size is
                        // skipped and kept for a later page.
                        if (pageSize > posts.size()) {
                            for (int i = posts.size() / pageSize; i >= 0; i--) {
                                // Example first page with a live stream: 2 synthetic cards plus 30
                                // posts give 32 items. Slots 2, 9, 17, 22 and 27 are all below
                                // that, so five cards go in and the slots become 32, 39, 47, 52
                                // and 57. The next 30 posts take the list from 37 to 67, and all
                                // five fire again.
                                for (int j = 0; j < insertPositions.size(); j++) {
                                    if (insertPositions.get(j) < posts.size() && postTypes.size() > j && !postTypes.get(j).isEmpty()) {

                                        switch (postTypes.get(j)) {
                                            case "user_post_type_people":
                                                posts.add(insertPositions.get(j), peoplePlaceholder());
                                                break;

                                            case "user_post_type_banner":
                                                posts.add(insertPositions.get(j), bannerPlaceholder());
                                                break;

                                            case "user_post_type_expert_people":
                                                posts.add(insertPositions.get(j), expertPeoplePlaceholder());
                                                break;

                                            case "user_post_type_suggested_courses":
                                                posts.add(insertPositions.get(j), suggestedCoursesPlaceholder());
                                                break;

                                            case "user_post_type_suggested_videos":
                                                posts.add(insertPositions.get(j), suggestedVideosPlaceholder());
                                                break;
                                        }

                                        // Slot indexes refer to the list as it grows, and they are
                                        // visited in rising order, so an insert never shifts a
                                        // slot that is still to come in the same pass.
                                        insertPositions.set(j, insertPositions.get(j) + pageSize);
                                    }
                                }
                            }

                        } else {
                            for (int j = 0; j < insertPositions.size(); j++) {
                                if (insertPositions.get(j) < posts.size() && postTypes.size() > j && !postTypes.get(j).isEmpty()) {

                                    switch (postTypes.get(j)) {
                                        case "user_post_type_people":
                                            posts.add(insertPositions.get(j), peoplePlaceholder());
                                            break;

                                        case "user_post_type_banner":
                                            posts.add(insertPositions.get(j), bannerPlaceholder());
                                            break;

                                        case "user_post_type_expert_people":
                                            posts.add(insertPositions.get(j), expertPeoplePlaceholder());
                                            break;

                                        case "user_post_type_suggested_courses":
                                            posts.add(insertPositions.get(j), suggestedCoursesPlaceholder());
                                            break;

                                        case "user_post_type_suggested_videos":
                                            posts.add(insertPositions.get(j), suggestedVideosPlaceholder());
                                            break;
                                    }

                                    insertPositions.set(j, insertPositions.get(j) + pageSize);
                                }
                            }
                        }
                    }
                    // lastPostId is still the cursor sent with this request, empty for a first
                    // page, so renderFeeds builds a fresh adapter then and otherwise only
                    // refreshes.
                    renderFeeds();
                } else {
                    showErrorMessage(jsonObject.optString("message"), apiName, whichApiCall);
                }

                if (swipeRefreshLayout.isRefreshing() && pendingLoads == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    isRefreshing = false;
                }
                break;

            case "https://api.studyfeed.example/index.php/data_model/notification_genrator/activity_logger/all_notification_counter":

                if (jsonObject.optString("status").equals("true")) {
                    JSONObject notifyJsonObject = jsonObject.optJSONObject("data");
                    // The counter string is stored as an int. A positive count swaps the host's
                    // bell for an animated one, and with the static bell setting the count text is
                    // hidden instead of showing the number.
                    AppPreferences.getInstance().setInt("notification_count", Integer.parseInt(notifyJsonObject.optString("counter")));
                    if (Integer.parseInt(notifyJsonObject.optString("counter")) > 0) {

                        if (AppConstants.useStaticBell) {
                            ((BaseABNavActivity) hostActivity).notifyCountText.setVisibility(View.GONE);
                            Glide.with(hostActivity).load(Integer.valueOf(R.drawable.bell_animate_static)).into(((BaseABNavActivity) hostActivity).notificationBell);
                        } else {
                            ((BaseABNavActivity) hostActivity).notifyCountText.setVisibility(View.VISIBLE);
                            ((BaseABNavActivity) hostActivity).notifyCountText.setText(notifyJsonObject.optString("counter"));
                            Glide.with(hostActivity).load(Integer.valueOf(R.drawable.bell_animate)).into(((BaseABNavActivity) hostActivity).notificationBell);

                        }
                    }
                }

                break;
        }

    }

    /**
     * Builds the Retrofit call for each URL name and returns null for unknown names. Payloads for
     * the master hit, live stream and notification counter are serialized to JSON with Gson and
     * passed through CryptoUtils.encrypt as a single token.
     */
    @Override
    public Call<String> createCall(String apiName, String whichApiCall, APIInterface apiGetResults) {
        MyQuiresPOJO myQuiresPOJO;
        String token = null;
        Call<String> caller = null;

        switch (apiName) {

            case "https://api.studyfeed.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user":
                // The search query, feed preference and moderator stream are re-read from
                // preferences on every page request. Of these only searchedQuery is sent, and it
                // also decides in onResponseParsed whether placeholders are inserted.
                searchedQuery = AppPreferences.getInstance().getString("searched_query");
                feedPreference = AppUtils.isPrefMissing("feedpreference") ? hostActivity.getResources().getString(R.string.all_feed) : AppPreferences.getInstance().getString("feedpreference");
                moderatorStream = AppPreferences.getInstance().getString("moderator_selected_stream");

                // The query string is appended to the URL name, and lastPostId goes along as the
                // cursor, empty on the first page.
                caller = apiGetResults.getFeedForUserExpert(apiName+"?get_expert_post=1", AppUtils.getUserId(), lastPostId, tagId,searchedQuery);

                return caller;
            case "https://api.studyfeed.example/index.php/data_model/fanwall/master_hit/content":

                MasterHitTwoPOJO masterHitTwoPOJO = new MasterHitTwoPOJO(tagId);
                token = CryptoUtils.encrypt(new Gson().toJson(masterHitTwoPOJO));
                caller = apiGetResults.getMasterHits(token);
                return caller;

            case "https://api.studyfeed.example/index.php/data_model/fanwall/live_stream/top_video_stream":

                myQuiresPOJO = new MyQuiresPOJO(AppUtils.getUserId());
                token = CryptoUtils.encrypt(new Gson().toJson(myQuiresPOJO));
                caller = apiGetResults.getLiveStream(token);
                return caller;

            case "https://api.studyfeed.example/index.php/data_model/notification_genrator/activity_logger/all_notification_counter" :
                myQuiresPOJO = new MyQuiresPOJO(AppUtils.getUserId());
                token = CryptoUtils.encrypt(new Gson().toJson(myQuiresPOJO));
                caller = apiGetResults.getNotificationCount(token);
                return caller;

            case "https://api.studyfeed.example/index.php/data_model/user/Registration/get_active_user/":
                // The active-user request takes no arguments.
                caller = apiGetResults.getUser();
                return caller;

            default:
                return null;
        }
    }

    /**
     * Built the same way as the other placeholders and used for the banner slot in postTypes.
     */
    public PostResponse bannerPlaceholder() {
        PostResponse postParentResponse = new PostResponse();
        postParentResponse.setId("00");
        postParentResponse.setPost_type("user_post_type_banner");
        return postParentResponse;
    }
}
