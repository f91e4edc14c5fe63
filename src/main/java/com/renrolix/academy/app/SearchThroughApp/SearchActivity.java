/*
 * Shows a searchable list of entries: on create it sets up the toolbar and a vertical
 * RecyclerView, then fetches the list from BASE_URL asynchronously with Retrofit and Gson. When a
 * reply arrives, its entries are copied into mArrayList and wrapped in an AndroidVersionAdapter,
 * whose filter the toolbar SearchView drives on each query change. mAdapter stays null until a
 * non-empty reply arrives, so the search listener checks it first.
 */
package com.renrolix.academy.app.SearchThroughApp;

import androidx.core.view.MenuItemCompat;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.AndroidVersionAdapter;

import com.renrolix.academy.app.R;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class SearchActivity extends AppCompatActivity {

    public ArrayList<AndroidVersion> mArrayList;
    public AndroidVersionAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Root against which Retrofit resolves the relative path in RequestInterface.
     */
    public static final String BASE_URL = "https://api.learn2crack.com";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // Must run before loadAndroidVersions, since the reply callback sets the adapter on
        // mRecyclerView.
        initRecyclerView();

        loadAndroidVersions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem myActionMenuItem = menu.findItem( R.id.search);
        // The search item's action view is the SearchView that the filter listener attaches to;
        // returning true shows the menu.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        setupSearchView(searchView);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView() {
        mRecyclerView =  findViewById(R.id.card_recycler_view);
        // Tells RecyclerView its own size does not depend on adapter contents, so filtering need
        // not relayout it.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void loadAndroidVersions() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface androidInterface = retrofit.create(RequestInterface.class);
        Call<JSONResponse> call = androidInterface.getJSON();

        // enqueue runs the request off the main thread; on Android, Retrofit delivers both
        // callbacks on the main thread, so views may be touched here.
        call.enqueue(new Callback<JSONResponse>() {
            @Override
            public void onResponse(Call<JSONResponse> call, Response<JSONResponse> response) {
                JSONResponse androidResponse = response.body();
                // A non-success HTTP status or a missing android key gives null here; the list
                // then stays empty and mAdapter stays null.
                if (androidResponse == null || androidResponse.getAndroid() == null) {
                    return;
                }
                // Arrays.asList is fixed-size, so it is copied into a resizable ArrayList for the
                // adapter.
                mArrayList = new ArrayList<>(Arrays.asList(androidResponse.getAndroid()));
                mAdapter = new AndroidVersionAdapter(mArrayList);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure( Call<JSONResponse> call, Throwable t) {
                Log.e("SearchActivity", "Failed to load version list", t);
            }
        });

    }

    private void setupSearchView(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing before the list has loaded is ignored, because mAdapter is still null.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(s);
                }
                return true;
            }

        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like back, closing this screen.
        onBackPressed();
        return true;
    }
}
