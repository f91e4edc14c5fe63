/*
 * Lists the user's transactions page by page from a server endpoint. onResume and pull-to-refresh
 * rebuild the adapter and the scroll listener, then refreshData requests page 1 with the tag
 * "first". Scrolling to the end raises currentPage and requests the next page with the tag "next".
 * onResponseParsed parses the returned data array, uses the tag to tell a first load from an
 * appended page, and sets isLastPage once a further page comes back empty. The paging state
 * (currentPage, isLoading, isLastPage and TOTAL_PAGES) is shared by the scroll listener,
 * createCall and the response handling.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrolix.academy.app.Common.model.myTransactionData.MyTransactions;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.adapter.TransactionsAdapter;
import app.callback.EndlessScrollListener;
import app.callback.ReloadListener;
import app.anim.AppUtils;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TransactionsFragment extends BaseNetworkFragment implements ReloadListener {

    public static final int PAGE_START = 1;

    public ReloadListener mListener;
    public RecyclerView recyclerView;
    public ArrayList<MyTransactions> transactions;
    public TransactionsAdapter adapter;
    public Context context;
    public LinearLayoutManager layoutManager;

    public String title;
    public String requestUrl;
    public String requestTag;

    public boolean isLoading = false;
    public boolean isLastPage = false;

    /**
     * Grows by one for each further page that returns items. It is compared with currentPage to
     * decide whether another page may follow.
     */
    public int TOTAL_PAGES;
    /**
     * The page number that createCall sends with each request. refreshData resets it to
     * PAGE_START, and the scroll listener raises it.
     */
    public int currentPage = PAGE_START;



    public static TransactionsFragment newInstance() {
        TransactionsFragment fragment = new TransactionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public TransactionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the layout manager and for the toasts in onResponseParsed.
        this.context = context;
    }

    @Override
    public void onReload() {
        // Requests the page held in currentPage again, with the tag "next", without advancing it.
        loadNextPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View courseInformation = inflater.inflate(R.layout.ibt_fragment_quiz, null);
        bindViews(courseInformation);
        return courseInformation;
    }

    @Override
    public void onResume() {

        super.onResume();
        // The adapter is rebuilt before the request, so the reply lands in a fresh, empty list on
        // every resume.
        setupRecyclerView();
        refreshData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void refreshData() {

        // The paging state goes back to the start so that the scroll listener can trigger loading
        // again.
        transactions = new ArrayList<>();
        transactions.clear();
        currentPage = PAGE_START;
        isLoading = false;
        isLastPage = false;

        // The tag "first" is what onResponseParsed checks to treat the reply as a fresh first
        // page.
        callApi("https://application.example/index.php/data_model/courses/my_courses/my_transactions", "first", true, false, false);
    }

    private void loadNextPage() {

        callApi("https://application.example/index.php/data_model/courses/my_courses/my_transactions", "next", false, false, false);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.study_quizRV);
        setupRecyclerView();
        final SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, and a new adapter and a page-1 request follow.
                swipeRefresh.setRefreshing(false);
                setupRecyclerView();
                refreshData();
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new TransactionsAdapter(getActivity());
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Removing earlier listeners leaves a single EndlessScrollListener after repeated setups,
        // so one scroll cannot start several loads.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // isLoading blocks further triggers until a reply is handled. currentPage advances
                // before the request so that createCall sends the new page number.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }
        });
    }

    @Override
    public Call<String> createCall(String url, String callTag, APIInterface apiService) {
        switch (url) {
            case "https://application.example/index.php/data_model/courses/my_courses/my_transactions":
                // Sends the current value of currentPage; any other URL gets no call.
                return apiService.getMyTransactions(currentPage);
            default:
                return null;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String tag, String type) {
        // The concatenation yields a String even when errorMessage is null.
        Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String tag, boolean isNotification) throws JSONException {
        switch (url) {
            case "https://application.example/index.php/data_model/courses/my_courses/my_transactions":
                // Only a status of "true" is parsed. Any other value shows a dialog with the
                // reply's auth_code and message.
                if (jsonObject.optString("status").equals("true")) {
                    Gson parser = new Gson();
                    JSONArray array = jsonObject.getJSONArray("data");

                    ArrayList<MyTransactions> temp = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        temp.add(AppUtils.parseArrayItem(array,
                                i, parser, MyTransactions.class));
                    }

                    if (tag.equalsIgnoreCase("first")) {
                        // Example: a first page with items gives TOTAL_PAGES 1 and currentPage 1,
                        // so 1 <= 1 adds a loading footer and scrolling can load further pages.
                        TOTAL_PAGES = 1;
                        transactions = temp;

                        // An empty first page only shows a toast, so no footer is added and
                        // isLastPage stays false.
                        if (transactions.size() == 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        adapter.addTransactions(transactions,tag);
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    } else {

                        // Example: page 2 with items raises TOTAL_PAGES to 2, so 2 <= 2 keeps a
                        // footer. An empty page 3 leaves it at 2, and 3 > 2 sets isLastPage, which
                        // stops paging.
                        if (temp.size() > 0)
                            TOTAL_PAGES += 1;

                        // The footer left by the previous page is removed before the new rows are
                        // added.
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        transactions = temp;
                        adapter.addTransactions(transactions,tag);
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                } else {
                    DialogUtils.showErrorDialog(activity,
                            jsonObject.optString("auth_code"),
                            jsonObject.optString("message"),
                            false);
                }

                break;
        }
    }
}
