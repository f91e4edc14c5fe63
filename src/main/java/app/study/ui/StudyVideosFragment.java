/*
 * Shows a paged list of course videos or PDFs for the course id, type and title passed in the
 * fragment arguments. onCreateView reads the arguments, wires the RecyclerView to an
 * endless-scroll listener and requests the first page. Each request goes through the inherited
 * callApi with the course-meta URL as keyword: createCall builds an encrypted body from
 * currentPage, and onResponseParsed either replaces ("first") or appends ("next") to the adapter.
 * The scroll listener and the response handler share isLoading, currentPage, TOTAL_PAGES and
 * isLastPage, and failed next-page loads are rolled back through endNextPageLoad.
 */
package app.study.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.PoJoModel.CourseMetaPOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.DataStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.callback.ReloadListener;
import app.callback.EndlessScrollListener;
import app.study.adapter.VideoListAdapter;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import com.google.gson.Gson;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StudyVideosFragment extends BaseNetworkFragment implements ReloadListener {

    Context context;

    LinearLayoutManager layoutManager;

    LinearLayout topBox;
    ImageView backButton;
    TextView topicNameView, videoCountView;
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ReloadListener mListener;

    ArrayList<Video> videos;

    /**
     * TOTAL_PAGES is set to 1 on the first page and grows by one per non-empty next page. Example:
     * page 1 loads (1<=1, footer added); a scroll asks for page 2, which is non-empty, so
     * TOTAL_PAGES becomes 2 (2<=2, footer); page 3 comes back empty, so TOTAL_PAGES stays 2 and
     * 3<=2 fails, which sets isLastPage.
     */
    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;

    private String coursesId, coursesType, coursesTitle;

    /**
     * Resets the list and tags the request "first", so the response replaces rather than appends.
     */
    private void loadFirstPage() {
        videos = new ArrayList<>();
        callApi("https://api.example/index.php/data_model/courses/course/get_course_meta", "first", true, false, false);
    }

    /**
     * Expects currentPage to be incremented already by the scroll listener, since createCall reads
     * it when building the request.
     */
    private void loadNextPage() {
        //Call API
        callApi("https://api.example/index.php/data_model/courses/course/get_course_meta", "next", false, false, false);
    }

    /**
     * The bundle keys must match the ones readArguments reads, spelling included, or the fields
     * end up null.
     */
    public static StudyVideosFragment newInstance(String coursesId, String coursesType, String coursesTitle) {
        Bundle bundle = AppUtils.createBundle("caursesId", coursesId,"caursesType",coursesType);
        bundle.putString("caursesTitle", coursesTitle);
        StudyVideosFragment fragment = new StudyVideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Calls loadNextPage without changing currentPage, so the page last requested is fetched
     * again.
     */
    @Override
    public void onReload() {
        loadNextPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * getArguments() is dereferenced directly, so the fragment has to be created through
     * newInstance.
     */
    private void readArguments() {
        coursesId = getArguments().getString("caursesId");
        coursesType = getArguments().getString("caursesType");
        coursesTitle = getArguments().getString("caursesTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ibt_fragment_study_videos, null);
        readArguments();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The context is cast to StudyActivtiy, so this fragment can only be hosted by that activity;
     * the title falls back to the videos string when none was passed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy)context).titleView.setText(TextUtils.isEmpty(coursesTitle) ? context.getResources().getString(R.string.videos) : coursesTitle);
    }

    private void initViews(View rootView) {
        topBox = rootView.findViewById(R.id.top_box);
        recyclerView = rootView.findViewById(R.id.frag_study_video_RL);
        backButton = rootView.findViewById(R.id.backIV);
        videoCountView = rootView.findViewById(R.id.study_videos_videoNum);
        topicNameView = rootView.findViewById(R.id.study_videos_topic_name);

        // The header box and back button stay hidden; the host activity's title view is used
        // instead.
        backButton.setVisibility(View.GONE);
        topBox.setVisibility(View.GONE);

        adapter = new VideoListAdapter(getActivity(), coursesType);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // isLoading is raised before the request so the listener does not fire again for
                // the same page while it is in flight.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StudyActivtiy)context).finish();
            }
        });
        loadFirstPage();

    }



    @Override
    public Call<String> createCall(@NonNull String keyword, String nativeq, APIInterface apiService) {
        // The request URL doubles as the call keyword. It must match the string used in
        // callApi and in onResponseParsed, or no call is built.
        switch (keyword) {
            case "https://api.example/index.php/data_model/courses/course/get_course_meta":
                // currentPage goes into the JSON body, which is encrypted before being sent.
                CourseMetaPOJO courses = new CourseMetaPOJO(AppUtils.getUserId(), coursesId, coursesType, "", currentPage);
                return apiService.getAllStudyData(CryptoUtils.encrypt(new Gson().toJson(courses)));
            default:
                // No call is built for any other keyword.
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, final String keyword, String nativeq, boolean resultsfrom) throws JSONException {
        switch (keyword) {
            case "https://api.example/index.php/data_model/courses/course/get_course_meta":
                String status1 = jsonObject.optString("status");
                // status is compared as the string "true", not as a JSON boolean.
                if (status1.equals("true")) {
                    DataStudy dataStudy = AppUtils.parseObject(jsonObject, "data", new Gson(), DataStudy.class);
                    if(dataStudy!=null) {
                        ArrayList<Video> vide = new ArrayList<>();
                        // A pdf type reads the PDF list; every other type, including the video
                        // type, reads the video list.
                        if(coursesType.equalsIgnoreCase("study_type_video")) {
                            vide=dataStudy.getVideo();
                        }
                        else if(coursesType.equalsIgnoreCase("study_type_pdf"))
                        {
                            vide=dataStudy.getPdf();
                        }
                        else
                        {
                            vide=dataStudy.getVideo();
                        }
                        // The count shows the size of this page only, not the running total in the
                        // adapter.
                        videoCountView.setText(String.valueOf(vide.size()) + " " + context.getResources().getString(R.string.videos));
                        topicNameView.setText(coursesTitle);
                        // The "first"/"next" tag passed to callApi comes back here as nativeq
                        // and chooses between replacing and appending.
                        if(nativeq.equalsIgnoreCase("first")) {
                            // On the first page currentPage is still 1, so a non-empty result
                            // always gets a loading footer.
                            TOTAL_PAGES=1;
                            videos= vide;
                            if (videos.size() == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.addVideos(videos);
                                if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                                else isLastPage = true;
                            }
                        }
                        else
                        {
                            // Only a non-empty page raises TOTAL_PAGES. An empty page leaves
                            // currentPage above it, which ends paging below.
                            if(vide.size()>0)
                            TOTAL_PAGES++;
                            // The footer is removed before appending so it stays as the last row.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            videos=vide;
                            adapter.addVideos(videos);
                            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                            else isLastPage = true;
                        }
                    }
                    else {
                        // A null data object ends the load like a failed request.
                        endNextPageLoad(nativeq);
                        Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    endNextPageLoad(nativeq);
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
        }

    }

    /**
     * For next-page requests this undoes the increment made in loadMoreItems and clears isLoading,
     * so the next scroll retries the same page. The first page had no increment, so nothing is
     * changed.
     */
    private void endNextPageLoad(String nativeq) {
        if (!nativeq.equalsIgnoreCase("first")) {
            isLoading = false;
            currentPage -= 1;
        }
    }

    @Override
    public void showErrorMessage(@NonNull String errMsg, @NonNull String errCode, @NonNull String errId) {
        // The error text is only toasted; paging state is left unchanged.
        Toast.makeText(activity, "" + errMsg, Toast.LENGTH_SHORT).show();
    }
}
