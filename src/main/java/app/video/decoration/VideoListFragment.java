/*
 * Shows a vertical list of videos for one tag, first from JSON the hosting activity has cached for
 * that tag and then from the network. A load with no cursor asks for the live stream first, builds
 * a live entry from the reply, and then chains into the tag-list request. Later pages go straight
 * to the tag list, using the id of the last loaded video as a cursor and, for views or likes
 * sorting, a page number. onResponseParsed rebuilds or extends the shared videos list, adds a
 * leading slider placeholder when a video is featured or new, hands the list to showVideos and
 * saves it back to the activity. A scroll listener hides or shows the activity's header, post
 * button and bottom navigation, and near the end of the list triggers the next page, with
 * requestInFlight allowing one page request at a time.
 */
package app.video.decoration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Model.PoJoModel.MyQuiresPOJO;
import com.renrolix.academy.app.Model.Tags;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.Videotable;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppUtils;
import app.slider.SliderPagerAdapter;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.ui.adapter.SliderVideoListAdapter;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class VideoListFragment extends BaseNetworkFragment {

    /**
     * Tag whose videos are listed. onCreate reads it from the arguments, and it serves as the
     * cache key and as the tag id sent with each tag-list request.
     */
    public Tags tag;
    //TextView
    public TextView noVideoText;

    public RecyclerView recyclerView;
    /**
     * requestInFlight is 1 from a scroll-triggered page request until a tag-list response is
     * parsed, then 0. The visible-item fields are refreshed by the scroll listener and zeroed by
     * applySort and reload.
     */
    public int requestInFlight = 0, lastVisibleItem, firstVisibleItem, visibleItemCount;
    //Adapter
    public SliderVideoListAdapter videoAdapter;
    /**
     * Paging cursor. An empty value makes the next load a first page, which starts with the
     * live-stream request, replaces the list and builds a new adapter. Otherwise it holds the id
     * of the last loaded video.
     */
    public String lastVideoId = "";
    /**
     * Backing list of the adapter. First pages replace this object and later pages append to it,
     * which is why showVideos creates an adapter only when the cursor is empty.
     */
    public ArrayList<Video> videos = new ArrayList<>();
    /**
     * List searched by updateVideo. It is reset by reload and by each live-stream response.
     */
    public List<Video> videoList = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String cachedVideoJson = "";
    public static boolean sTagFilterActive;
    /**
     * 1 when a slider placeholder heads the list, 0 otherwise. It is passed to the adapter when
     * the adapter is created.
     */
    public int hasSlider = 0;
    /**
     * Live entry built from a live-stream response whose status is the text true. It is handed to
     * the adapter, and stays null until such a response arrives.
     */
    public Video liveVideo = null;
    public SliderPagerAdapter videoChangeListener;
    public static boolean sSortChanged;
    public static boolean sPageLoadPending;

    /**
     * Paging latch. It starts true, is cleared once the last visible position passes
     * lastLoadedPosition, and is set again after a trigger, so one scroll past a new end gives one
     * trigger.
     */
    public boolean loading = true;
    public int lastLoadedPosition;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 3;
    public String sort_by = "";
    /**
     * Page number sent with every tag-list request. It starts at 1, applySort and reload set it to
     * 0, and the scroll listener raises it only for views or likes sorting.
     */
    public int pagecount=1;
    /**
     * Size of the first page, or of the cached table, used to derive the paging threshold.
     */
    public int total_item_count = 0;

    /**
     * Starts over with a new sort. Clearing the cursor makes loadVideos begin with the live-stream
     * request, whose response then fetches the first tag-list page with sort_id as sort_by.
     */
    public void applySort(String sort_id){
        pagecount=0;
        lastVideoId="";
        sort_by=sort_id;
        lastLoadedPosition=0;
        visibleItemCount = 0;
        firstVisibleItem=0;
        loadVideos(true);

    }
    /**
     * Stores the tag as a serializable argument so it survives fragment re-creation. onCreate
     * reads it back under the same key.
     */
    public static VideoListFragment newInstance(Tags tag) {
        VideoListFragment videoFragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("tag_video", tag);
        videoFragment.setArguments(args);
        return videoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance, under the same key.
        tag = (Tags) getArguments().getSerializable("tag_video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.video_fragment_view_pager, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the first showVideos, so resuming before any data has
        // arrived skips the refresh.
        if (videoAdapter!=null)
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Works like applySort, but also clears sort_by and drops both lists, so the next responses
     * rebuild everything from a first page.
     */
    public void reload() {
        videos = new ArrayList<>();
        videoList = new ArrayList<>();
        sort_by = "";
        lastVideoId = "";
        lastLoadedPosition=0;
        pagecount=0;
        visibleItemCount = 0;
        firstVisibleItem=0;
        loadVideos(true);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        bindViews(v);
        // The activity's cached JSON for this tag decides whether the list is shown from cache or
        // loaded from the network.
        cachedVideoJson = ((BaseABNavActivity) activity).getVideoTagJson(tag.getId());
// JSON Data we need
        String JSON_STRING = cachedVideoJson;
        Videotable videotable = new Gson().fromJson(JSON_STRING.toString(), Videotable.class);
        ((BaseABNavActivity) activity).postFab.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).headerLayout.setVisibility(View.VISIBLE);
        // This message means nothing is cached. Both branches load from the network; only when a
        // network is available are the list shown and the empty text hidden first.
        if (videotable.message.equals("No Record Found")) {
            if (AppUtils2.isNetworkAvailable(getActivity())) {
                lastVideoId = "";
                recyclerView.setVisibility(View.VISIBLE);
                noVideoText.setVisibility(View.GONE);
                loadVideos(true);
            } else
                loadVideos(true);
        } else if (videotable.videos.size() == 0) {
            // An empty cached list shows the empty state and starts no load.
            noVideoText.setText("No Videos Found");
            recyclerView.setVisibility(View.GONE);
            noVideoText.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noVideoText.setVisibility(View.GONE);
            lastVideoId = "";
            videos = new ArrayList<>();
            total_item_count = videotable.videos.size();
            for (int i1 = 0; i1 < videotable.videos.size(); i1++) {
                Video video = videotable.videos.get(i1);
                // An entry with an empty id and the description Slider is the placeholder that
                // onResponseParsed inserts, so a cached list turns the slider header back on.
                if (TextUtils.isEmpty(video.getId()) && video.getVideo_desc().equalsIgnoreCase("Slider")) {
                    hasSlider = 1;
                }
                videos.add(video);
            }
            // lastVideoId was just cleared, so showVideos creates a fresh adapter.
            showVideos();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // A positive dy is a downward scroll and hides the activity chrome; a negative dy
                // shows it again.
                if (dy > 0) {
                    // Scrolling down
                    ((BaseABNavActivity) activity).postFab.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).headerLayout.setVisibility(View.GONE);
                    ((BaseABNavActivity) activity).bottomNavLayout.setVisibility(View.GONE);

                } else if (dy < 0) {
                    ((BaseABNavActivity) activity).postFab.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).headerLayout.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity) activity).bottomNavLayout.setVisibility(View.VISIBLE);
                    // Scrolling up
                }
                // Paging is considered only once the last visible position reaches the last row.
                if (lastVisibleItem >= totalItemCount - 1) {
                    // This is 20 percent of the first-page size in integer math: 10 items give 2,
                    // and fewer than 5 give 0.
                    visibleThreshold = ((total_item_count * 20) / 100);

                    // The latch is released only once the end row moves past the position of the
                    // previous trigger, so resting at the same end does not trigger again.
                    if (loading && lastVisibleItem > lastLoadedPosition) {
                        loading = false;
                        lastLoadedPosition = lastVisibleItem;
                    }

                    // Compares the visible span with the child count plus the threshold. For
                    // example, first 12, last 19, 8 children and threshold 2 give 7 <= 10, which
                    // passes.
                    if (!loading
                            && (lastVisibleItem - firstVisibleItem) <= (visibleItemCount + visibleThreshold)) {
                        // The id of the last loaded video becomes the cursor.
                        if (videos.size() > 0)
                            lastVideoId = videos.get(videos.size() - 1).getId();
                        // Sorting by views or likes pages by number, so pagecount moves forward.
                        // Other sorts rely on the lastVideoId cursor. Both are sent on every
                        // tag-list request.
                        // While a page request is outstanding, further scroll triggers are
                        // dropped. The tag-list response resets the flag.
                        if (requestInFlight == 0) {
                            if (sort_by.equals("views") || sort_by.equals("likes")) {
                                pagecount++;
                            }
                            // lastVideoId is now set, so loadVideos goes straight to the tag-list
                            // request. The flag is set right after, and the response clears it.
                            loadVideos(false);
                            requestInFlight = 1;
                        }

                        // Set again even when the request was skipped, so another trigger needs
                        // scrolling past a new end.
                        loading = true;
                    }
                }


            }
        });

    }

    public void showVideos() {
        if (TextUtils.isEmpty(lastVideoId)) {
            videoAdapter = new SliderVideoListAdapter(videos, activity, hasSlider, liveVideo);
            recyclerView.setAdapter(videoAdapter);
        } else {
            videoAdapter.notifyDataSetChanged();
        }

    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        noVideoText = (TextView) v.findViewById(R.id.no_video);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.colorAccent, R.color.colorPrimaryDark);
        // The swipe gesture is off; the layout serves only as a progress indicator through
        // setRefreshing.
        swipeRefreshLayout.setEnabled(false);

    }

    public void loadVideos(final boolean showSwipe) {
        // An indicator that is already spinning is left alone. Otherwise showSwipe turns it on or
        // leaves it off.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(showSwipe);
        if (TextUtils.isEmpty(lastVideoId)) {
            String url = "https://app.example/index.php/data_model/fanwall/live_stream/top_video_stream";
            // The empty params are not used by createCall, which builds each request from the
            // fragment's fields.
            callApi(url, "", false, false, false);
        } else {
            String url = "https://app.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list";
            callApi(url, "", false, false, false);
        }
    }

    /**
     * Replaces the first videoList entry with a matching id, then refreshes the slider pager. Null
     * input does nothing, and the pager is notified even when no id matched.
     */
    public void updateVideo(Video updatedVideo) {
        if (updatedVideo != null) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getId().equals(updatedVideo.getId())) {
                    videoList.set(i, updatedVideo);
                    break;
                }
            }
            if (videoChangeListener != null)
                videoChangeListener.notifyDataSetChanged();
        }
    }

    @Override
    public Call<String> createCall(String url, String params, APIInterface apiInterface) {

        switch (url) {
            case "https://app.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // lastVideoId, sort_by and pagecount are read when the call is built, so they must
                // be set before loadVideos runs.
                return apiInterface.getSingleCalVideoData(AppUtils.getUserId(), tag.getId(), lastVideoId, sort_by,String.valueOf(pagecount));
            case "https://app.example/index.php/data_model/fanwall/live_stream/top_video_stream":
                MyQuiresPOJO myQuiresPOJO = new MyQuiresPOJO(AppUtils.getUserId());
                // The user id is wrapped in a POJO, turned into JSON by Gson and passed through
                // CryptoUtils.encrypt as the single request value.
                return apiInterface.getLiveStream(CryptoUtils.encrypt(new Gson().toJson(myQuiresPOJO)));

            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String requestBody, boolean isCached) throws JSONException {
        jsonObject.toString();
        // A boolean true status is reported to AppUtils2 with codes 0, 0 before the URL-specific
        // handling.
        if (jsonObject.optBoolean("status")) {

            AppUtils2.reportApiStatus(url, activity, 0, 0);
        }
        switch (url) {
            case "https://app.example/index.php/data_model/fanwall/live_stream/top_video_stream":
                videoList = new ArrayList<>();
                // Here the status is read as a string, so only the text true builds the live
                // entry. The tag-list request below follows either way.
                if (jsonObject.optString("status").equals("true")) {
                    JSONObject object = jsonObject.optJSONObject("data");


                    liveVideo = new Video();
                    liveVideo.setURL(object.optString("hls"));
                    liveVideo.setVideo_type("live");
                    liveVideo.setId("00");
                    liveVideo.setIs_new("0");
                    liveVideo.setFeatured("0");
                    liveVideo.setViews("0");
                    liveVideo.setCreation_time("0");
                    // Replaces the 00 id set above with the id from the data object.
                    liveVideo.setId(object.optString("id"));
                    liveVideo.setVideo_title(object.optString("name"));
                    liveVideo.setThumbnail_url(object.optString("profile_picture"));


                }

                // Chains the first tag-list request, so a parsed live-stream response is followed
                // by the tag list.
                callApi("https://app.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", false, false, false);

                break;
            case "https://app.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // Cleared on each parsed tag-list response, success or not, so the scroll listener
                // can trigger the next page.
                requestInFlight = 0;
                // getBoolean throws JSONException if status is missing or is not a boolean, and
                // the method passes that on to its caller.
                if (jsonObject.getBoolean("status")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the first page replaces the list and sets total_item_count. The scroll
                    // listener takes its threshold from this first-page size, not the running
                    // total.
                    if (TextUtils.isEmpty(lastVideoId)) {
                        videos = new ArrayList<>();
                        total_item_count=jsonArray.length();
                        hasSlider = 0;
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Video video = new Gson().fromJson(obj.toString(), Video.class);
                        // Any featured or new video in the page sets hasSlider. On a first page,
                        // hasSlider was reset to 0 above.
                        if (video.getFeatured().equals("1") || video.getIs_new().equals("1"))
                            hasSlider = 1;
                        videos.add(video);


                    }
                    // The placeholder is added only on a first page, at index 0; later pages add
                    // no second one. For example, a first page of 5 videos with one featured gives
                    // 6 entries.
                    if (hasSlider == 1) {
                        if (TextUtils.isEmpty(lastVideoId)) {
                            Video slider = new Video();
                            slider.setVideo_desc("Slider");
                            videos.add(0, slider);
                        }
                    }
                    showVideos();

                } else {
                    // The error is shown only while the fragment is attached. The list is saved to
                    // the activity under the tag id after both outcomes, so a later onViewCreated
                    // reads it as cached JSON.
                    if (isAdded()) showErrorMessage(jsonObject.optString("message"), url, requestBody);
                }
                ((BaseABNavActivity) activity).saveVideos(videos, tag.getId());

                // Stops the progress indicator that loadVideos started.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, final String url, String requestBody) {
        // The indicator is stopped first, whichever URL failed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (url) {
            case "https://app.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // A failed first page shows the empty state; a failed later page keeps the list as
                // it was loaded.
                if (TextUtils.isEmpty(lastVideoId)) {
                    noVideoText.setText("No Videos Found");
                    recyclerView.setVisibility(View.GONE);
                    noVideoText.setVisibility(View.VISIBLE);
                } else {
                    showVideos();
                }
                break;

        }
        // Internet errors are matched case-insensitively against the string resource and reported
        // with codes 1, 1. The exact text Something went wrong is reported with 1, 2, and other
        // messages are not reported.
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(url, activity, 1, 1);
        }
        if (errorMessage.equals("Something went wrong")) {
            AppUtils2.reportApiStatus(url, activity, 1, 2);
        }

    }

}
