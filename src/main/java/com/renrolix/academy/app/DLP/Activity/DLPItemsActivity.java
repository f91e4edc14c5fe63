/*
 * Shows the entries under one category that the previous screen hands over in its intent. onCreate
 * reads that category, and initViews binds the views, titles the toolbar with the category name
 * and starts the request. createCall turns the request key into a call built from the category id.
 * onResponseParsed parses the "data" array into DLPItemsResponse objects for showItems, and any
 * failure reported through showErrorMessage ends in the no-data text.
 */
package com.renrolix.academy.app.DLP.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.DLP.Models.DLPItemsResponse;
import com.renrolix.academy.app.DLP.Models.DLPResponse;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import com.google.gson.Gson;
import dlp.adapter.DlpItemsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DLPItemsActivity extends AppCompatActivity implements ApiRequester.ApiCallback {
    public Context context;
    public RecyclerView recyclerView;
    public TextView toolbarTitle, noDataText;
    /**
     * Category taken from the intent; it must be set before initViews, because both the toolbar
     * title and the request id come from it.
     */
    public DLPResponse category;
    public NestedScrollView mainLayout;
    public ImageView imageView;

    /**
     * Null and empty lists lead to the same state: the scroll container is hidden and the no-data
     * text shown. Otherwise the list is bound through a fresh vertical LinearLayoutManager and
     * DlpItemsAdapter, so three parsed entries give three rows.
     */
    private void showItems(ArrayList<DLPItemsResponse> data) {
        if (data != null) {
            if (data.size() > 0) {
                mainLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new DlpItemsAdapter(context, data));
            } else {
                mainLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        } else {
            mainLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_dlp_items);
        // The RecyclerView sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the outer container does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        toolbarTitle = findViewById(R.id.toolbartitleTV);
        noDataText = findViewById(R.id.tv_no_data_found);
        mainLayout = findViewById(R.id.ll_main);
        imageView = findViewById(R.id.imageIV);
        // INVISIBLE rather than GONE keeps the space the image takes in the layout.
        imageView.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(category.getName());
        // Runs last, once every view is bound, because the response handler writes into those
        // views.
        loadCategories();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen when the toolbar's up arrow is pressed; returning true marks the
        // event as handled.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dlp_items_child);
        Toolbar toolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // Precondition: the launching intent carries a DLPResponse under "data". initViews and
        // createCall both read it, so it is assigned before initViews runs.
        category = (DLPResponse) getIntent().getExtras().getSerializable("data");
        initViews();
    }

    public void loadCategories() {
        // The URL string serves as the request key; createCall and onResponseParsed switch on the
        // same literal, so all three must match exactly.
        new ApiRequester(this, this).sendRequest("https://portal.example/index.php/data_model/dlp/dlp/get_dlp_categories", "", true);
    }

    @Override
    public Call<String> createCall(String api_name, String base_url, APIInterface apiInterface) {
        switch (api_name) {
            case "https://portal.example/index.php/data_model/dlp/dlp/get_dlp_categories":
                // Only the category id is sent; any other key gives null.
                return apiInterface.getDLPCategoryData(category.getId());
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject result, String api_name, String base_url, boolean offline) throws JSONException {
        Gson parser = new Gson();
        switch (api_name) {
            case "https://portal.example/index.php/data_model/dlp/dlp/get_dlp_categories":
                // optString returns an empty string when "status" is absent, so a missing status
                // takes the error-dialog branch like any value other than "true".
                if (result.optString("status").equals("true")) {
                    // getJSONArray throws JSONException when "data" is missing or is not an array;
                    // the method passes that exception on to its caller.
                    JSONArray jsonArray = result.getJSONArray("data");
                    ArrayList<DLPItemsResponse> featured = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element is turned back into text and mapped by Gson through the
                        // @SerializedName keys of DLPItemsResponse.
                        DLPItemsResponse dlp = parser.fromJson(jsonArray.getJSONObject(i).toString(), DLPItemsResponse.class);
                        featured.add(dlp);
                    }
                    showItems(featured);
                    Gson jsonParser = new Gson();
                    jsonParser.toJson(featured);
                } else {
                    DialogUtils.showErrorDialog(context, result.optString("auth_code"), result.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String api_name, String base_url, String message) {
        // Any request error is shown as the empty state, with no message.
        showItems(null);
    }
}
