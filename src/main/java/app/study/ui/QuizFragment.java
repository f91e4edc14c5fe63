/*
 * Shows a paged list of quizzes for one course, fetched from the course-meta endpoint with the
 * course id, the type and the current page number. loadFirstPage resets the paging state and
 * requests page one. When the user scrolls near the end, the EndlessScrollListener raises
 * currentPage and requests the next page, and onResponseParsed appends each page to the
 * QuizAdapter. currentPage, isLoading, isLastPage and TOTAL_PAGES are shared by the scroll
 * listener, createCall and the response handler. The URL string passed to callApi is matched again
 * in createCall and onResponseParsed, so all three copies must stay identical.
 */
package app.study.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Model.PoJoModel.CourseMetaPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Study.Model.DataStudy;
import com.renrolix.academy.app.Study.Model.QuizStudy;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.callback.EndlessScrollListener;
import app.callback.ReloadListener;
import app.anim.CryptoUtils;
import app.anim.AppUtils;
import app.study.adapter.QuizAdapter;
import com.google.gson.Gson;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class QuizFragment extends BaseNetworkFragment implements
    ReloadListener {

    /**
     * Stored in onAttach and used for toasts, resources and the layout manager, and cast to
     * StudyActivtiy to set the title.
     */
    public Context context;
    public RecyclerView quizList;
    public LinearLayoutManager layoutManager;
    public String caursesId;
    public String courseType;
    public String courseTitle;
    private ReloadListener mListener;
    private QuizAdapter quizAdapter;
    private ArrayList<QuizStudy> quizzes;

    //Pagination Variables
    public static final int PAGE_START = 1;
    /**
     * Page number sent with each request. createCall reads it when it builds the request, so it
     * must be changed before callApi runs.
     */
    private int currentPage = PAGE_START;
    /**
     * True from the moment the scroll listener asks for a page until that page's response or
     * failure arrives, which keeps the listener from asking twice.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Not a count from the server. It is set to 1 by the first page and raised by one for each
     * later page that is not empty, so paging goes on until a page comes back empty.
     */
    private int TOTAL_PAGES;

    public QuizFragment() {
        // Required empty public constructor
    }

    /**
     * These argument keys must match the ones read in readArguments, because the arguments are the
     * only way the fragment gets its course id.
     */
    public static QuizFragment newInstance(String courseId, String courseType, String title) {
        QuizFragment notesFragment = new QuizFragment();
        Bundle args = AppUtils.createBundle("caursesId", courseId, "caursesType", courseType);
        args.putString("caursesTitle", title);
        notesFragment.setArguments(args);
        return notesFragment;
    }

    @Override
    public void onReload() {
        // currentPage is left unchanged here, so a reload asks again for the page that the last
        // failure rolled back to.
        loadNextPage();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.ibt_fragment_quiz, null);
        // Arguments are read before bindViews so the fields are set before any list or request
        // uses them.
        readArguments();
        bindViews(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the fragment rebuilds the adapter and reloads
        // from page one, dropping the pages already shown.
        setupRecycler();
        loadFirstPage();


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host is cast to StudyActivtiy, so this fragment must sit in that activity. An empty
        // title falls back to the generic quizzes string.
        super.onViewCreated(view, savedInstanceState);


        ((StudyActivtiy) context).titleView.setText(TextUtils.isEmpty(courseTitle) ? context
            .getResources().getString(R.string.quizes) : courseTitle);
    }

    private void bindViews(View mView) {

        quizList = mView.findViewById(R.id.study_quizRV);
        setupRecycler();
        final SwipeRefreshLayout swipeRefresh = mView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once, and then the list is rebuilt and reloaded from
                // page one.
                swipeRefresh.setRefreshing(false);
                setupRecycler();
                loadFirstPage();
            }
        });
    }


    private void readArguments() {
        caursesId = getArguments().getString("caursesId");
        courseType = getArguments().getString("caursesType");
        courseTitle = getArguments().getString("caursesTitle");
    }

    /**
     * Each call creates a fresh adapter and layout manager, which empties the list.
     * clearOnScrollListeners runs first so repeated calls do not stack several listeners that
     * would each request pages.
     */
    private void setupRecycler() {
        quizAdapter = new QuizAdapter(getActivity());
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        quizList.setLayoutManager(layoutManager);
        quizList.setItemAnimator(new DefaultItemAnimator());
        quizList.setAdapter(quizAdapter);

        quizList.clearOnScrollListeners();
        quizList.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // The flag is set and the page advanced before the request so that createCall
                // sends the new page number.
                isLoading = true;
                currentPage += 1;

                QuizFragment.this.loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return QuizFragment.this.isLoading;
            }

            @Override
            public int getTotalPageCount() {
                return QuizFragment.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return QuizFragment.this.isLastPage;
            }
        });
    }

    private void loadFirstPage() {
        // Resets all paging state so a refresh starts from page one. The "first" tag sends the
        // response to the first-page branch.
        quizzes = new ArrayList<>();
        quizzes.clear();
        currentPage = PAGE_START;
        isLoading = false;
        isLastPage = false;
        callApi("https://api.coursehub.example/index.php/data_model/courses/course/get_course_meta", "first", true,
            false, false);

    }


    private void loadNextPage() {
        callApi(
            "https://api.coursehub.example/index.php/data_model/courses/course/get_course_meta",
            "next",
            false,
            false, false);
    }


    @Override
    public Call<String> createCall(String url, String tag, APIInterface
        apiServices) {
        switch (url) {
            case "https://api.coursehub.example/index.php/data_model/courses/course/get_course_meta":
                // The body holds the user id, course id, type, an empty field and currentPage. It
                // is serialized to JSON with Gson and encrypted before sending.
                CourseMetaPOJO courseMetaPOJO = new CourseMetaPOJO(AppUtils.getUserId(),
                    caursesId, courseType, "", currentPage);
                return apiServices.getAllStudyData(CryptoUtils.encrypt(new Gson().toJson(
                    courseMetaPOJO)));
            default:
                return null;
        }

    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean isJSONObject) throws JSONException {
        switch (url) {
            case "https://api.coursehub.example/index.php/data_model/courses/course/get_course_meta":
                // The status is compared as the string "true", and anything else goes to the error
                // dialog.
                if (response.optString("status").equals("true")) {
                    DataStudy dataStudy = AppUtils.parseObject(response, "data", new
                        Gson(), DataStudy.class);
                    if (dataStudy != null) {
                        new ArrayList<>();
                        ArrayList<QuizStudy> quizzes = dataStudy.getQuiz();
                        if (tag.equalsIgnoreCase("first")) {
                            // Example: the first page arrives with currentPage 1 and TOTAL_PAGES
                            // becomes 1. Since 1 <= 1, a loading footer is added so scrolling can
                            // ask for page 2.
                            TOTAL_PAGES = 1;
                            this.quizzes = quizzes;
                            // An empty first page shows a toast and adds nothing, so no footer
                            // appears and no further page is requested by scrolling.
                            if (this.quizzes.size() == 0) {
                                Toast.makeText(context, context.getResources().getString(R
                                    .string.no_data_found), Toast
                                    .LENGTH_SHORT).show();

                            } else {
                                quizAdapter.addQuizzes(this.quizzes, tag);
                                if (currentPage <= TOTAL_PAGES) {
                                    quizAdapter.addLoadingFooter();
                                } else {
                                    isLastPage = true;
                                }
                            }
                        } else {
                            // If page 2 has items, TOTAL_PAGES rises to 2 and 2 <= 2 keeps the
                            // footer. If page 2 is empty, TOTAL_PAGES stays at 1, so 2 > 1 sets
                            // isLastPage and the scroll listener stops.
                            if (quizzes.size() > 0) {
                                TOTAL_PAGES++;
                            }
                            // The old footer is removed before the new items are added, so the
                            // footer stays at the end of the list.
                            quizAdapter.removeLoadingFooter();
                            isLoading = false;
                            this.quizzes = quizzes;
                            quizAdapter.addQuizzes(this.quizzes, tag);
                            if (currentPage <= TOTAL_PAGES) {
                                quizAdapter.addLoadingFooter();
                            } else {
                                isLastPage = true;
                            }
                        }

                    } else {
                        endFailedNextPage(tag);
                        Toast.makeText(context, context.getResources().getString(R.string
                            .no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    endFailedNextPage(tag);
                    DialogUtils.showErrorDialog(activity,
                        response.optString("auth_code"), response.optString("message"), false);
                }

                break;
        }
    }


    /**
     * Only a failed next page is undone: currentPage goes back one and isLoading clears, so the
     * listener or onReload asks for the same page again. A failed first page leaves the state as
     * loadFirstPage set it.
     */
    private void endFailedNextPage(String tag) {
        if (!tag.equalsIgnoreCase("first")) {
            currentPage -= 1;
            isLoading = false;
        }
    }

    @Override
    public void showErrorMessage(String message, String url, String tag) {
        // The empty-string concatenation makes a null message show as the text null.
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }
}
