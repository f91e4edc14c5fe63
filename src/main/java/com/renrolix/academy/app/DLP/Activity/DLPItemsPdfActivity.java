/*
 * Lists the entries of one DLPSubItems that the previous screen passes in its intent. onCreate
 * reads the sub-item, and initViews titles the toolbar with its name and binds its list straight
 * to a DlpPdfAdapter, so the screen fills without any request. loadTransactions, createCall and
 * onResponseParsed form a separate request path: the endpoint string keys the call and the "data"
 * array is parsed into MyTransactions objects. showItems then uses only whether that list is null
 * or empty to pick the visible state, while the rows still come from the sub-item's list.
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

import com.renrolix.academy.app.Common.model.myTransactionData.MyTransactions;
import com.renrolix.academy.app.DLP.Models.DLPSubItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import com.google.gson.Gson;
import dlp.adapter.DlpPdfAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DLPItemsPdfActivity extends AppCompatActivity implements ApiRequester.ApiCallback {
    public Context context;
    public RecyclerView recyclerView;
    public TextView toolbarTitle, noDataText;
    /**
     * Read once from the intent in onCreate; both the title and every row the adapter shows come
     * from it.
     */
    public DLPSubItems subItem;
    public NestedScrollView mainLayout;
    public ImageView imageView;

    /**
     * The argument only decides visibility: null or empty hides the scroll container and shows the
     * no-data text, while a non-empty list rebinds the adapter to subItem.getList(). For example,
     * two parsed transactions and a sub-item with five entries give five rows.
     */
    private void showItems(ArrayList<MyTransactions> data) {
        if (data != null) {
            if (data.size() > 0) {
                mainLayout.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(new DlpPdfAdapter(context, subItem.getList()));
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
        recyclerView = findViewById(R.id.recycler_dlp_items_pdf);
        // The RecyclerView is nested in the NestedScrollView, so the outer container handles
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        toolbarTitle = findViewById(R.id.toolbartitleTV);
        noDataText = findViewById(R.id.tv_no_data_found);
        mainLayout = findViewById(R.id.ll_main);
        imageView = findViewById(R.id.imageIV);
        // INVISIBLE keeps the image's space in the layout, unlike GONE.
        imageView.setVisibility(View.INVISIBLE);
        toolbarTitle.setText(subItem.getName());
        // Binding happens here at creation, so the rows are on screen even if no request is made;
        // the adapter receives whatever getList returns, including null when the JSON had no
        // "list" key.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new DlpPdfAdapter(context, subItem.getList()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen from the toolbar's up arrow and reports the event as handled.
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
        setContentView(R.layout.activity_dlp_items_pdf);
        Toolbar toolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // Precondition: the intent holds a DLPSubItems under "data"; it must be assigned before
        // initViews reads its name and list.
        subItem = (DLPSubItems) getIntent().getExtras().getSerializable("data");
        initViews();
    }

    public void loadTransactions() {
        // The URL string is the request key that createCall and onResponseParsed switch on; this
        // screen adds no parameters to the call.
        new ApiRequester(this, this).sendRequest("https://portal.example/index.php/data_model/courses/my_courses/my_transactions", "", true);
    }

    @Override
    public Call<String> createCall(String api_name, String base_url, APIInterface apiInterface) {
        switch (api_name) {
            case "https://portal.example/index.php/data_model/courses/my_courses/my_transactions":
                // getMyTransactions takes no arguments; an unknown key gives null.
                return apiInterface.getMyTransactions();
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject result, String api_name, String base_url, boolean offline) throws JSONException {
        Gson parser = new Gson();
        switch (api_name) {
            case "https://portal.example/index.php/data_model/courses/my_courses/my_transactions":
                // A missing "status" yields an empty string from optString, which leads to the
                // error dialog.
                if (result.optString("status").equals("true")) {
                    // Throws JSONException when "data" is absent or not an array, and the method
                    // passes that exception on.
                    JSONArray jsonArray = result.getJSONArray("data");
                    ArrayList<MyTransactions> featured = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is re-serialized to text and mapped by Gson onto
                        // MyTransactions.
                        MyTransactions myTransactions = parser.fromJson(jsonArray.getJSONObject(i).toString(), MyTransactions.class);
                        featured.add(myTransactions);
                    }
                    showItems(featured);
                    Gson jsonParser = new Gson();
                    jsonParser.toJson(featured);
                } else {
                    // On a status other than "true", the server's auth_code and message go to the
                    // error dialog and the visible state stays as it was.
                    DialogUtils.showErrorDialog(context, result.optString("auth_code"), result.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String api_name, String base_url, String message) {
        // Shows the empty state even though initViews already bound the sub-item's rows, because
        // the container holding them is hidden.
        showItems(null);
    }
}
