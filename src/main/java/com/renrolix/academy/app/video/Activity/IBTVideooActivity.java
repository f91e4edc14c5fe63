/*
 * Shows a two-column grid of videos loaded page by page from one of two server endpoints: the
 * favourite list when category is "3", and the tag list otherwise. onCreate builds the views and
 * an ApiRequester that calls back into this activity, and readArguments then fills the filter
 * fields and starts the first load. createCall supplies the Retrofit call for each endpoint URL.
 * onResponseParsed fills the shared videos list, replacing it when last_video_id is empty and
 * appending to it otherwise. Scrolling near the end stores the id of the last loaded video and
 * asks for the next page, while pull-to-refresh clears that id so loading starts over.
 */
package com.renrolix.academy.app.video.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.network.endpoints.ApiRequester;
import app.video.decoration.GridSpacingItemDecoration;
import d.i.a.a.v.listener.TrackChangeListener;
import app.ui.adapter.VideoListAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class IBTVideooActivity extends AppCompatActivity implements ApiRequester.ApiCallback, TrackChangeListener {

    public RecyclerView recyclerView;
    public RelativeLayout toolbar;
    public ImageView backButton;
    public TextView titleTV;
    public TextView errorTV;
    /**
     * Scroll paging state: previousTotalItemCount holds the item count when the last page was
     * requested, and loading stays true from that request until the count grows past it.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem, previousTotalItemCount;
    public boolean loading;
    /**
     * Number of items left below the visible ones at which the next page is requested.
     */
    public int visibleThreshold = 5;
    /**
     * Holds "1", "2" or "3" from the int extra; stays null when the extras give sub_cat instead,
     * so the tag list endpoint is used.
     */
    public String category;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<Video> videos;
    public VideoListAdapter adapter;
    public ApiRequester dataLoader;
    /**
     * Sent unchanged to both calls unless the sort_by extra replaces it.
     */
    public String sortBy = " ";
    public String favourite = " ";
    /**
     * Empty means the next response is a first page. Otherwise it holds the id of the last loaded
     * video, which both calls send as the paging cursor.
     */
    public String last_video_id = "";
    public String subCategory;
    public String main_cat;
    public GridLayoutManager gridLayoutManager;
    public ArrayList<StreamResponse> streams;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibtvideoo);
        videos = new ArrayList<>();
        streams = new ArrayList<>();
        initViews();
        dataLoader = new ApiRequester(this, this);
        // Without extras no request is sent, so the grid stays empty until a pull-to-refresh.
        if (getIntent().getExtras() != null) {
            readArguments(getIntent().getExtras());
        }
    }

    /**
     * Any other category value leaves the title text as the layout set it.
     */
    private void updateTitle(String category) {
        if (category.equals("1")) {
            titleTV.setText("Latest Videos");
        } else if (category.equals("2")) {
            titleTV.setText("Trending Videos");
        } else if (category.equals("3")) {
            titleTV.setText("Favourite Videos");
        }
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.ibt_frag_video_all_RV);
        toolbar = (RelativeLayout) findViewById(R.id.ibt_frag_vd_all_toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        titleTV = (TextView) toolbar.findViewById(R.id.title);
        errorTV = (TextView) findViewById(R.id.errorTV);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ibt_frag_vd_all_swipe);

        // The span count of 2 must match the one given to the spacing decoration so that cell gaps
        // line up.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dp10), true));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                // Paging only starts once the adapter holds more than 10 items.
                if (totalItemCount > 10) {
                    if (loading) {
                        // The grid grew since the last request, so that page has arrived and
                        // another may be asked for.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Example: with 20 items, 6 on screen and the first visible at 10, 20 - 6 = 14
                    // <= 10 + 5 = 15, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (videos.size() > 0) {
                            // Example: with totalItemCount 20 and at least 20 videos, the id of
                            // videos[19] becomes the cursor. With fewer videos the old cursor is
                            // kept.
                            if (videos.size() > totalItemCount - 1) {
                                last_video_id = videos.get(totalItemCount - 1).getId();
                            }
                        }

                        // Set before sending so that later scroll events don't repeat the request
                        // while this page is loading.
                        loading = true;
                        previousTotalItemCount = totalItemCount;
                        if ("3".equals(category)) {
                            dataLoader.sendRequest("https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list", "", false);
                        } else {
                            dataLoader.sendRequest("https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", false);
                        }
                    }
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.swip_refresh_color1, R.color.colorAccent, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the request, and the cleared cursor makes
                // the response rebuild the adapter from its first page.
                videos.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                last_video_id = "";
                previousTotalItemCount = 0;
                loadVideos(false);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * showDialog is passed straight to ApiRequester. An empty or null category falls back to the
     * tag list endpoint.
     */
    public void loadVideos(boolean showDialog) {
        if (!TextUtils.isEmpty(category)) {
            if (category.equals("3")) {
                dataLoader.sendRequest("https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list", "", showDialog);
            } else {
                dataLoader.sendRequest("https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", showDialog);
            }
        } else {
            dataLoader.sendRequest("https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", showDialog);
        }

    }

    private void readArguments(Bundle arguments) {
        if (arguments.containsKey("frag_type")) {
            if (arguments.containsKey("video_category")) {
                // The extra is read as an int and turned into the string form that updateTitle and
                // the endpoint choice compare against.
                category = String.valueOf(arguments.getInt("video_category"));
                titleTV.setVisibility(View.VISIBLE);
                subCategory = "0";
                updateTitle(category);
            } else {
                // In this branch category stays null, and the title comes from the name extra
                // instead of updateTitle.
                subCategory = arguments.getString("sub_cat");
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(arguments.getString("video_category_name"));
            }
            if (arguments.containsKey("sort_by")) {
                sortBy = arguments.getString("sort_by");
            }
            // Used only by the tag list call.
            main_cat = arguments.getString("main_cat_id");
            // Loading happens only when frag_type is present; otherwise the activity shows
            // nothing.
            loadVideos(true);
        }
    }


    @Override
    public void onTrackChanged(int position, String isFavourite) {
        // position indexes the shared videos list that the adapter also holds, so the change
        // appears after the redraw. An adapter must already exist.
        videos.get(position).setIs_favourite(isFavourite);
        adapter.notifyDataSetChanged();
    }

    // Maps the request url to the matching API call
    @Override
    public Call<String> createCall(String requestUrl, String tag, APIInterface apiInterface) {
        switch (requestUrl) {
            case "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // Sends the user id, sub-category, paging cursor, sort order and main category id,
                // with two fields left empty.
                return apiInterface.getSingleCalVideoData(AppUtils.getUserId(), subCategory, last_video_id, sortBy, "", "", main_cat);
            case "https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
                // Sends "0" as the sub-category and adds the favourite field; main_cat is not
                // sent.
                return apiInterface.getFavVideos(AppUtils.getUserId(), "0", last_video_id, sortBy, favourite, "", "");
            default:
                // A URL that matches neither endpoint yields no call.
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String apiUrl, String tag, boolean hasHeader) throws JSONException {
        // Any parsed response, success or failure, ends the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        JSONArray array;
        switch (apiUrl) {
            case "https://api.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // optBoolean gives false when status is missing, so such a response is treated as
                // an error.
                if (response.optBoolean("status")) {
                    errorTV.setVisibility(View.GONE);
                    // A first page (empty last_video_id) replaces the whole list and builds a new
                    // adapter over the same videos list, so onTrackChanged edits show through it.
                    // A later page is added after the rows shown.
                    if (TextUtils.isEmpty(last_video_id)) {
                        videos.clear();
                    }
                    array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each array element is turned back into text and mapped onto Video by
                        // Gson field names.
                        Video video = new Gson().fromJson(object.toString(), Video.class);
                        videos.add(video);
                    }
                    if (TextUtils.isEmpty(last_video_id)) {
                        adapter = new VideoListAdapter(IBTVideooActivity.this, videos, 1, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // A later page reuses the adapter built for the first page, which holds
                        // the same list that was just appended to.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorMessage(response.optString("message"), apiUrl, tag);
                }
                break;
            case "https://api.example/index.php/data_model/video/Video_channel/get_favourite_video_list":
                if (response.optBoolean("status")) {
                    errorTV.setVisibility(View.GONE);
                    // Here data is read before the clear, so a response without data throws
                    // JSONException and leaves the current list untouched.
                    array = response.getJSONArray("data");
                    if (TextUtils.isEmpty(last_video_id)) {
                        videos.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Video video = new Gson().fromJson(object.toString(), Video.class);
                        videos.add(video);
                    }
                    if (TextUtils.isEmpty(last_video_id)) {
                        adapter = new VideoListAdapter(IBTVideooActivity.this, videos, 1, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorMessage(response.optString("message"), apiUrl, tag);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String apiUrl, String tag) {
        swipeRefreshLayout.setRefreshing(false);
        // A later page that fails, as the one after the last does, keeps the rows shown.
        if (TextUtils.isEmpty(last_video_id)) {
            // On a first page the server message replaces the empty grid.
            errorTV.setVisibility(View.VISIBLE);
            errorTV.setText(message);
        }
    }
}
