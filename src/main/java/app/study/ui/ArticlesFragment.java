/*
 * Shows a course's study concepts in a vertical list that pulls further pages from the course-meta
 * endpoint as the user scrolls. onCreateView reads the course fields and optional note tags from
 * the arguments. initViews then builds the adapter and scroll listener and requests the first
 * page. createCall builds each request from these fields and currentPage, and onResponseParsed
 * hands each page to the adapter. The scroll listener and the response handler share currentPage,
 * isLoading, isLastPage and TOTAL_PAGES, which together decide when another page is requested and
 * when paging stops.
 */
package app.study.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.Model.PoJoModel.CourseMetaPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.ConceptStudy;
import com.renrolix.academy.app.Study.Model.DataStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.callback.ReloadListener;
import app.callback.EndlessScrollListener;
import app.study.adapter.StudyAdapter;
import app.anim.CryptoUtils;
import app.anim.AppUtils;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ArticlesFragment extends BaseNetworkFragment implements ReloadListener {

    public Context context;
    public StudyAdapter adapter;
    public ArrayList<ConceptStudy> concepts;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public String courseId;
    /**
     * Sent as the tag field of every request; it keeps its initial value unless readArguments
     * finds a NoteTags argument.
     */
    public String tag_id="";
    public String courseType;
    public String courseTitle;
    public ReloadListener mListener;
    public static final int PAGE_START = 1;
    /**
     * The scroll listener reads this paging state, and onResponseParsed and endFailedNextPage
     * update it. isLoading is reported to the listener while a next-page request is in flight.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * Grows by one for each non-empty next page, so it keeps pace with currentPage while results
     * arrive and falls one behind on the first empty page.
     */
    public int TOTAL_PAGES;
    public int currentPage = PAGE_START;
    public NoteTags noteTags;

    /**
     * Restarts paging at page 1 and tags the call "first", which onResponseParsed checks to treat
     * the reply as the first page rather than an appended one.
     */
    private void loadFirstPage() {
        currentPage = PAGE_START;
        isLastPage = false;
        concepts=new ArrayList<>();
        callApi("https://application.study-app.example/index.php/data_model/courses/course/get_course_meta","first",true,false,false);
    }

    private void loadNextPage() {
        callApi("https://application.study-app.example/index.php/data_model/courses/course/get_course_meta","next",false,false,false);
    }

    /**
     * Undoes the scroll listener's increment after a failed next page, so the same page is asked
     * for again. For example, a failure on page 3 sets currentPage back to 2, and the next
     * loadMoreItems moves it to 3 again. First-page failures change nothing here.
     */
    private void endFailedNextPage(String type) {
        if (type.equalsIgnoreCase("next")) {
            adapter.removeLoadingFooter();
            isLoading = false;
            currentPage -= 1;
        }
    }


    public static ArticlesFragment newInstance(String courseId,String courseType,String courseTitle,
                                               NoteTags noteTags) {
        Bundle args = new Bundle();
        args.putString("caursesId", courseId);
        args.putString("caursesType", courseType);
        args.putString("caursesTitle", courseTitle);
        args.putSerializable("noteTags",noteTags);
        ArticlesFragment fragment = new ArticlesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.ibt_fragment_study_articles, null);
        // Arguments are read before initViews because the adapter is constructed with courseId,
        // courseTitle and courseType.
        readArguments();
        initViews(rooView);
        return rooView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is only set when the host is a StudyActivtiy; an empty or null course title
        // falls back to the articles string.
        if (context instanceof StudyActivtiy){
            ((StudyActivtiy)context).titleView.setText(TextUtils.isEmpty(courseTitle)?context.getResources().getString(R.string.articles):courseTitle);
        }
    }

    private void readArguments() {
        courseId = getArguments().getString("caursesId");
        courseType = getArguments().getString("caursesType");
        courseTitle = getArguments().getString("caursesTitle");
        noteTags = (NoteTags) getArguments().getSerializable("noteTags");

        if (noteTags!=null){
            tag_id =noteTags.getTag_name();
        }
    }


    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.frag_study_video_RL);
        adapter = new StudyAdapter(getActivity(),courseId,courseTitle,courseType);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // loadMoreItems advances currentPage before loadNextPage, because createCall reads
        // currentPage when the request is built.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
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
        loadFirstPage();
    }

    public void scrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Counts the adapter's group keys that come before a case-insensitive match and scrolls to
     * that count; with keys in the order a, b, c and date "B", the loop stops at position 1.
     */
    public void scrollToArticle(String date) {
        // position of the matching date group among the adapter's keys
        int position = 0;
        boolean articleFound = false;
        for (String chkDate:adapter.getGroupedStudies().keySet()) {
            if (chkDate.equalsIgnoreCase(date)){
                articleFound = true;
                break;
            }
            position++;
        }
        if (articleFound) {
            scrollToPosition(position);
        } else {
            Toast.makeText(getActivity(), "No article found on " + date, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Call<String> createCall(String url, String type, APIInterface apiInterface) {
        switch (url){
            case "https://application.study-app.example/index.php/data_model/courses/course/get_course_meta":
                // currentPage is read here, at call time. The POJO is turned into JSON and passed
                // through CryptoUtils.encrypt before it is sent.
                CourseMetaPOJO courseMetaPOJO = new CourseMetaPOJO(AppUtils.getUserId(),courseId,courseType,tag_id,currentPage);
                return apiInterface.getAllStudyData(CryptoUtils.encrypt(new Gson().toJson(courseMetaPOJO)));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject o, String url, String type, boolean isSilent) throws JSONException {
        switch (url){
            case "https://application.study-app.example/index.php/data_model/courses/course/get_course_meta":
                // Only a status equal to "true" takes the success path; a missing or other value
                // goes to the error branch.
                if (o.optString("status").equals("true")){
                    DataStudy studies = AppUtils.parseObject(o,"data",new Gson(), DataStudy.class);
                    if (studies!=null){
                        ArrayList<ConceptStudy> results = new ArrayList<>();
                        results = studies.getConcept();
                        // First page: TOTAL_PAGES is set to 1 and currentPage is 1, so a non-empty
                        // page always adds the loading footer and leaves isLastPage false.
                        if (type.equalsIgnoreCase("first")) {
                            TOTAL_PAGES = 1;
                            concepts = results;
                            // An empty first page shows a toast and returns without adding a
                            // footer, so isLastPage stays false.
                            if (concepts.size()==0){
                                Toast.makeText(context,context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            adapter.addStudies(concepts);
                            if (currentPage <= TOTAL_PAGES) {
                                adapter.addLoadingFooter();
                            }else
                                isLastPage = true;
                        }
                        else {

                            // Next page, with currentPage 2 and TOTAL_PAGES 1: a non-empty result
                            // raises TOTAL_PAGES to 2, so 2 <= 2 adds the footer again. An empty
                            // result leaves it at 1, so 2 > 1 sets isLastPage.
                            if (results.size()>0) {
                                TOTAL_PAGES = TOTAL_PAGES + 1;
                            }
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            concepts = results;
                            adapter.addStudies(concepts);
                            if (currentPage <= TOTAL_PAGES) {
                                adapter.addLoadingFooter();
                            } else{
                                isLastPage = true;
                            }


                        }
                    }else{
                        // A missing data object is handled like a failed next page before the
                        // no-data toast.
                        endFailedNextPage(type);
                        Toast.makeText(context,context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Server-side failure: next-page paging state is rolled back, then the auth
                    // code and message go to the error dialog.
                    endFailedNextPage(type);
                    DialogUtils.showErrorDialog(activity,o.optString("auth_code"),o.optString("message"),false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String fromWhere, String title) {
        Toast.makeText(activity,""+message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReload() {
        // Asks for the page in currentPage again without changing it or setting isLoading.
        loadNextPage();
    }
}
