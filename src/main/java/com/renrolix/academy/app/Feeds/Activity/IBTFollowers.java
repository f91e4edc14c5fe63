package com.renrolix.academy.app.Feeds.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.FollowResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.anim.AppUtils;
import app.courses.adapter.FeedsAdapter;
import app.courses.adapter.PeopleFollowAdapter;
import app.network.endpoints.ApiRequester;
import retrofit2.Call;

/**
 * A user's followers (extra AdapterType 1), the people the user follows (2) or the user's posts
 * (3), opened from the profile's counters for the user in the extra user_id. The list asks for the
 * next page, after its last item, once it is scrolled to its end.
 */
public class IBTFollowers extends AppCompatActivity implements ApiRequester.ApiCallback {
    public static final String FOLLOWERS_URL = "https://portal.example/index.php/data_model/user/user_follow/followers_list";
    public static final String FOLLOWING_URL = "https://portal.example/index.php/data_model/user/user_follow/following_list";
    public static final String POSTS_URL = "https://portal.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";

    public int adapterType;
    public String userId, lastId = "";
    public boolean loading, lastPage;
    public ArrayList<FollowResponse> people = new ArrayList<>();
    public ArrayList<PostResponse> posts = new ArrayList<>();
    public RecyclerView listView;
    public TextView errorView;
    public ApiRequester requester;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ibt_followers);
        adapterType = getIntent().getIntExtra("AdapterType", 1);
        userId = getIntent().getStringExtra("user_id");
        ((TextView) findViewById(R.id.toolbartitleTV)).setText(adapterType == 1 ? R.string.followers
                : adapterType == 2 ? R.string.following : R.string.post);
        errorView = findViewById(R.id.errorTV);
        listView = findViewById(R.id.followersRV);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && !lastPage && !recyclerView.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        requester = new ApiRequester(this, this);
        loadPage();
    }

    public void loadPage() {
        loading = true;
        requester.sendRequest(adapterType == 1 ? FOLLOWERS_URL : adapterType == 2 ? FOLLOWING_URL : POSTS_URL, "", lastId.isEmpty());
    }

    @Override
    public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
        String watcher = url + "?is_watcher=" + AppUtils.getUserId();
        switch (url) {
            case FOLLOWERS_URL:
                return apiInterface.getFollowersList(watcher, userId, lastId);
            case FOLLOWING_URL:
                return apiInterface.getFollowingList(watcher, userId, lastId);
            case POSTS_URL:
                return apiInterface.getFeedsForUserAffairUrl(watcher, userId, lastId);
            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String functionName, boolean shouldHideLoader) throws JSONException {
        loading = false;
        JSONArray items = response.optJSONArray("data");
        if (!response.optString("status").equals("true") || items == null || items.length() == 0) {
            lastPage = true;
            if (lastId.isEmpty()) {
                errorView.setText(adapterType == 1 ? getString(R.string.no_followers_found)
                        : adapterType == 2 ? getString(R.string.no_following_found) : response.optString("message"));
                errorView.setVisibility(View.VISIBLE);
            }
            return;
        }
        Gson gson = new Gson();
        boolean first = lastId.isEmpty();
        for (int i = 0; i < items.length(); i++) {
            if (adapterType == 3) {
                posts.add(AppUtils.parseArrayItem(items, i, gson, PostResponse.class));
            } else {
                people.add(AppUtils.parseArrayItem(items, i, gson, FollowResponse.class));
            }
        }
        lastId = adapterType == 3 ? posts.get(posts.size() - 1).getId() : people.get(people.size() - 1).getId();
        if (first) {
            listView.setAdapter(adapterType == 3 ? new FeedsAdapter(this, posts, this) : new PeopleFollowAdapter(people, this));
        } else {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
        loading = false;
        Toast.makeText(this, TextUtils.isEmpty(errorMsg) ? getString(R.string.something_went_wrong) : errorMsg, Toast.LENGTH_SHORT).show();
    }
}
