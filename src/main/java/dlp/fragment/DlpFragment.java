/*
 * Shows a two-column grid of DLP entries fetched page by page from one endpoint, with last_post_id
 * as the paging cursor. onResume clears the cursor and the load-more flag, then fetches with cache
 * clearing. createCall maps the URL passed to callApi onto a Retrofit call. onResponseParsed takes
 * the JSON reply and either replaces or appends to dlpArrayList. A scroll listener watches for a
 * user drag that reaches the last item and then requests the next page.
 */
package dlp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.DLP.Models.DLPResponse;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import dlp.adapter.DlpResponseAdapter;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;

public class DlpFragment extends BaseNetworkFragment {

    public Activity activity9;
    public Context context;
    public DlpResponseAdapter dlpItemsAdapter;
    /**
     * The adapter is built over this same instance, so the list is cleared and refilled in place
     * and never reassigned; otherwise the grid would stop showing new pages.
     */
    public ArrayList<DLPResponse> dlpArrayList = new ArrayList<>();
    public static final int PAGE_START = 0;
    public int pageOffset = 0;
    public String last_post_id;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public int visibleThreshold = 5;
    public String searchedQuery;
    public String tag_id;
    public String urlKeyword= "?get_only_feed=";
    public String requestKeyword;
    public int pastVisibleItems, totalItemCount, visibleItemCount;
    public boolean userScrolled = false;
    public int page_number = 1;
    /**
     * When true, the next parsed page is appended instead of replacing the list. Only onResume
     * sets it back to false.
     */
    public boolean isLoadingMore = false;
    private void loadNextPage() {
        isLoadingMore = true;

        fetchData(false);
    }

    /**
     * Post-increment returns the current page_number and then raises it by one; for example, it
     * returns 1 and leaves the field at 2.
     */
    public static int nextPageNumber(DlpFragment dlpFragment){
        return dlpFragment.page_number++;
    }

    private void initRecyclerView(View parentView){

        recyclerView = (RecyclerView)parentView.findViewById(R.id.ibt_dlp_RV);
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        if (!AppConstants.noBottomPadding) {
            recyclerView.setPadding(0, 0, 0, AppUtils2.dpToPx(activity9, 68));
        }
    }

    private void fetchData(boolean isClearCache) {
        // The URL string doubles as the request key, because createCall switches on it, so the two
        // literals must stay identical.
        callApi("https://application.example/index.php/data_model/dlp/dlp/get_dlp", "", isClearCache, false, false);
    }

    private void readArguments(){
    }


    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host is not a BaseABNavActivity. activity9 is later
        // passed to the adapter as its Activity and used for toasts.
        activity9 = (BaseABNavActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.ibt_fragment_dlp, null);

        readArguments();
        initRecyclerView(parentView);
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from the first page: getAllDLPData receives a null cursor, and
        // isLoadingMore being false makes the reply replace the list.
        last_post_id=null;
        isLoadingMore=false;
        fetchData(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as
                // RecyclerView.SCROLL_STATE_DRAGGING, so the flag is set only when a finger drag
                // starts.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) { //check for scroll down
                    // Despite the names, pastVisibleItems holds the number of attached child views
                    // and visibleItemCount holds the first visible position. Their sum equals the
                    // item count once the last item is attached; for example, 6 children plus
                    // first position 14 equals 20 items, which triggers a load.
                    pastVisibleItems = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();

                    if (userScrolled && (pastVisibleItems + visibleItemCount == totalItemCount)) {
                        nextPageNumber(DlpFragment.this);
                        // Clearing the flag means one drag triggers at most one page request, even
                        // though onScrolled keeps firing.
                        userScrolled = false;
                        loadNextPage();
                    }
                }
            }
        });
    }


    public static DlpFragment newInstance(){

        Bundle args = new Bundle();
        DlpFragment fragment = new DlpFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Call<String> createCall(String url, String reqId, APIInterface apiInterface) {
        switch (url) {
            case "https://application.example/index.php/data_model/dlp/dlp/get_dlp":
                requestKeyword = urlKeyword;
                // last_post_id is the cursor: null asks for the first page, otherwise it is the id
                // of the last entry already parsed. Any other URL makes this method return null.
                return apiInterface.getAllDLPData(last_post_id);
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonResponse, String url, String reqId, boolean isClearCache) throws JSONException {
        // optBoolean returns false when status is missing or not true, so such replies take the
        // error branch.
        boolean status = jsonResponse.optBoolean("status");
        if (status) {
            JSONArray dataArray = jsonResponse.getJSONArray("data");
            AppConstants.lastMessage = "";

            // An empty data array changes nothing: the list, the cursor and the adapter all stay
            // as they were.
            if (dataArray.length() > 0) {
                pageOffset = 0;
                if (!(isLoadingMore))
                    dlpArrayList.clear();
                visibleThreshold = dataArray.length()-10;

                for (int index = 0; index < dataArray.length(); index++) {

                    if (dataArray.get(index) == null)
                        continue;
                    DLPResponse response = AppUtils.parseArrayItem(dataArray,index , new Gson(), DLPResponse.class);
                    dlpArrayList.add(response);
                    // Overwritten for each entry, so after the loop it holds the last entry's id,
                    // which becomes the cursor for the next page.
                    last_post_id=response.getId();
                }

               // The adapter is created once, on the first non-empty page. Later pages only notify
               // it, because it already holds dlpArrayList.
               if(dlpItemsAdapter==null)
               {
                   dlpItemsAdapter=new DlpResponseAdapter(activity9,dlpArrayList);
                   recyclerView.setAdapter(dlpItemsAdapter);
               }
               else
                   dlpItemsAdapter.notifyDataSetChanged();

            }
        } else {
            String message = jsonResponse.optString("message");
            showErrorMessage(message, url, reqId);
            // The server's message is toasted only while no page has loaded yet (the cursor is
            // still null), and showErrorMessage does nothing in this class.
            if (last_post_id == null) {
                AppUtils.showMessage(jsonResponse, "message", activity9, Toast.LENGTH_SHORT);
            }
        }

    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String reqId) {

    }
}
