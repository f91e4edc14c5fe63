/*
 * Shows a list of topper desk entries fetched from one endpoint, with a popup filter and a path to
 * a detail screen. onCreate sets up the toolbar and views, initViews wires the filter and starts
 * loadToppers, and the requester calls back into createCall to build the Retrofit call. It then
 * calls onResponseParsed or showErrorMessage, and both end in showList. The endpoint URL string is
 * repeated in loadToppers, createCall and onResponseParsed, so all three must match exactly.
 * Filtering only has an effect once showList has installed an adapter.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.content.Intent;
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.topperDeskData.ToppersDeskData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.adapter.ToppersDeskAdapter;
import app.callback.ToppersDeskCallback;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ToppersDeskActivity extends AppCompatActivity implements ApiRequester.ApiCallback, ToppersDeskCallback {

    public RecyclerView topperRecycler;
    public RelativeLayout filterLayout;
    public Context context;
    public NestedScrollView mainScroll;
    public TextView noDataText;
    public TextView filterLabel;
    public ImageView filterImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        // context is assigned before initViews because showList and showPopMenu build the layout
        // manager, adapter and themed popup from it.
        context=this;
        setContentView(R.layout.activity_toppers_desk);
        Toolbar toolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first;
        // swapping the two lines would make this dereference null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        initViews();


    }

    @Override
    public void onResume() {
        super.onResume();
        // The locale is applied again on every resume, not only at creation.
        AppUtils2.applyLocale(this);
    }

    private void initViews() {


        topperRecycler=findViewById(R.id.recycler_topper);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView rather
        // than on its own.
        topperRecycler.setNestedScrollingEnabled(false);
        filterLayout=findViewById(R.id.ll_filter);
        mainScroll=findViewById(R.id.ll_main);
        noDataText=findViewById(R.id.tv_no_data_found);
        filterLabel =findViewById(R.id.filterName);
        filterImage =findViewById(R.id.imageFilter);
        filterLabel.setText(R.string.all);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu(v);
            }
        });

        // The request starts as soon as views are bound; until its response arrives the adapter is
        // null and filter choices do nothing.
        loadToppers();
    }

    public void loadToppers()
    {
        String url = "https://api.learning.example/index.php/data_model/toppers_desk";
        ApiRequester requester = new ApiRequester(this, this);
        // No query parameters are appended, so the URL passed on is identical to the string that
        // createCall and onResponseParsed switch on.
        String urlwithparams = url + "";
        requester.sendRequest(urlwithparams, "", true);
    }

    /**
     * Null and empty lists are treated alike: the scroll area hides and the no-data text shows. A
     * non-empty list gets a fresh layout manager and adapter on each call, replacing any earlier
     * adapter.
     */
    private void showList(ArrayList<ToppersDeskData> items)
    {

        if(items!=null)
        {
            if(items.size()>0)
            {
                mainScroll.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                topperRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                ToppersDeskAdapter adapter=new ToppersDeskAdapter(context,items);
                topperRecycler.setAdapter(adapter);
            }
            else
            {
                mainScroll.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }else
        {
            mainScroll.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    public void showPopMenu(View view)
    {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyDialog);
        PopupMenu popupMenu = new PopupMenu(ctw,view,Gravity.RIGHT);
        popupMenu.inflate(R.menu.topper_desk_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Each entry sets the label and passes a code to the adapter's filter: empty
                // string for all, then "1", "2" and "3"; unknown ids return false so the click is
                // not consumed.
                switch (menuItem.getItemId())
                {
                    case R.id.all: filterLabel.setText(R.string.all);
                                   filterList("");
                                   return true;
                    case R.id.articles:  filterLabel.setText(R.string.articles);
                                         filterList("1");
                                        return true;
                    case R.id.videos: filterLabel.setText(R.string.videos);
                                      filterList("2");
                                      return true;
                    case R.id.both: filterLabel.setText(R.string.boths);
                                    filterList("3");
                        return true;
                    default: return false;
                }
            }
        });
        popupMenu.show();

    }

    /**
     * Does nothing when no adapter is set, for example after an error or empty response, since
     * showList only installs one for a non-empty list.
     */
    private void filterList(String type)
    {
        ToppersDeskAdapter adapter=(ToppersDeskAdapter) topperRecycler.getAdapter();
        if(adapter!=null)
        {
            adapter.filter(type,topperRecycler,noDataText);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        // Returning true marks the up navigation as handled after the back press.
        return true;
    }

    @Override
    public Call<String> createCall(String endpoint, String data, APIInterface apiInterface) {
        // Only the toppers desk URL yields a call; any other endpoint gets null.
        switch (endpoint) {

            case "https://api.learning.example/index.php/data_model/toppers_desk":
                return apiInterface.getTopperDesk();
        }

        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String endpoint, String params, boolean isSuccess) throws JSONException {
        Gson parser = new Gson();

        switch (endpoint) {
            case "https://api.learning.example/index.php/data_model/toppers_desk":
                // optString yields an empty string when status is missing, so a missing status or
                // any value other than "true" falls through to showList(null).
                String status=response.optString("status");
                if(status.equals("true")) {
                    // getJSONArray throws JSONException if data is absent, and that exception
                    // propagates out of this method instead of showing the empty state.
                    JSONArray data = response.getJSONArray("data");
                    ArrayList<ToppersDeskData> toppersDeskList = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // Each array element is turned back into a JSON string and mapped
                        // separately by Gson; a three-element data array yields a three-item list
                        // in the same order.
                        ToppersDeskData toppersData = parser.fromJson(data.getJSONObject(i).toString(), ToppersDeskData.class);
                        toppersDeskList.add(toppersData);
                    }
                    showList(toppersDeskList);
                    // Serializes the list; the result is not used.
                    new Gson().toJson(toppersDeskList);
                }
                else{
                    showList(null);
                }
                break;

        }
    }

    @Override
    public void showErrorMessage(String e, String endpoint, String params) {
        // Any request error shows the same no-data state as an empty response.
        showList(null);
    }

    @Override
    public void onToppersDeskItemClicked(ToppersDeskData item) {
        // Items whose type is "2" in any letter case, the same code the videos filter uses, open
        // nothing. All others go to TDeskDetailActivity as a Parcelable under the key
        // toppersDeskData.
        if(!item.getType().equalsIgnoreCase("2"))
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("toppersDeskData", item);
            Intent toDetail = new Intent(context, TDeskDetailActivity.class).putExtras(bundle);
            startActivity(toDetail);
        }

    }
}
