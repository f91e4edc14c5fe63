/*
 * Lists the support queries for the user id from AppUtils and opens a chosen one in
 * GarmeFenActivity. The request body is that user id wrapped in MyQuiresPOJO, turned into JSON and
 * encrypted. The reply is decrypted, parsed into DataBean items and handed to HelpQueryAdapter.
 * Loading runs in onResume, so the list is fetched on first show and again whenever the screen
 * comes back, such as after adding a query from the floating button.
 */
package com.renrolix.academy.app.garmeFen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.leftNavMenuItems.HelpSupportActivity;
import com.renrolix.academy.app.Model.PoJoModel.MyQuiresPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.SubmitQueryApiInterface;
import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import com.google.gson.Gson;
import app.main.core.base.helpchat.adapter.HelpQueryAdapter;
import app.garmefen.listener.GarmeFenListener;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpQueryActivity extends AppCompatActivity implements View.OnClickListener, GarmeFenListener {
    /**
     * Starts empty and is replaced by a fresh list on each successful load.
     */
    public ArrayList<HelpSupportChatModel.DataBean> queries = new ArrayList<>();
    public TextView queryText;
    public RecyclerView chatList;
    public HelpQueryAdapter queryAdapter;
    public FloatingActionButton addButton;
    public SubmitQueryApiInterface queryApi;
    public LoadingDialog progressDialog;


    /**
     * Sends one request per call. The dialog is shown here and dismissed in both callbacks.
     */
    private void loadQueries() {
        progressDialog.show();
        Call call;

        MyQuiresPOJO myQuiresPOJO = new MyQuiresPOJO(AppUtils.getUserId());

        Gson gson = new Gson();
        // The POJO is serialized to JSON first, and only the encrypted string is sent.
        String enc = CryptoUtils.encrypt(gson.toJson(myQuiresPOJO));

        call = queryApi.getMyQuires(
                enc
        );
        {
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    progressDialog.dismiss();
                    // A null body, as for a non-success HTTP status, only closes the dialog.
                    if (response.body() != null) {

                        String jsonResponse;
                        // Use the body as-is when it can't be decrypted
                        try {
                            // Decryption uses the key and IV supplied by CryptoUtils.
                            jsonResponse = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                        } catch (Exception e) {
                            jsonResponse = response.body();
                        }

                        JSONObject jsonObject = null;
                        try {
                            // Text that is not a JSON object stops handling here. The previous
                            // list stays, and the dialog is already closed.
                            jsonObject = new JSONObject(jsonResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only a literal "true" status counts as success; a missing status reads
                        // as "" and leads to the error dialog.
                        if (jsonObject.optString("status").equals("true")) {
                            queries = new ArrayList<>();
                            Gson jsonParser = new Gson();
                            JSONArray array = jsonObject.optJSONArray("data");
                            // A missing or non-array "data" yields an empty list rather than an
                            // error.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                HelpSupportChatModel.DataBean query = jsonParser.fromJson(array.optJSONObject(i).toString(), HelpSupportChatModel.DataBean.class);
                                queries.add(query);
                            }
                            // The activity, which implements GarmeFenListener, is passed in along
                            // with the new list.
                            queryAdapter = new HelpQueryAdapter(HelpQueryActivity.this, queries);
                            chatList.setAdapter(queryAdapter);
                        } else {
                            DialogUtils.showErrorDialog(HelpQueryActivity.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(HelpQueryActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void initViews() {
        queryText = findViewById(R.id.queryTV);
        chatList = findViewById(R.id.chat_list);
        addButton = findViewById(R.id.floating_button);
        // Built from MakeMyExam's Retrofit instance. loadQueries relies on this field and runs
        // only after onCreate has called initViews.
        queryApi = MakeMyExam.getRetrofit().create(SubmitQueryApiInterface.class);
        addButton.setOnClickListener(this);
    }

    @Override

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_button:
                // Opens the screen for raising a new query; onResume reloads the list when the
                // user comes back.
                startActivity(new Intent(HelpQueryActivity.this, HelpSupportActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.applyLocale(HelpQueryActivity.this);

        progressDialog = new LoadingDialog(HelpQueryActivity.this);
        // The user cannot dismiss the dialog, so it stays up until a callback closes it.
        progressDialog.setCancelable(false);
        setContentView(R.layout.help_query);
        Toolbar mToolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_black);

        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate keeps the list current each time the activity
        // resumes. This runs after onCreate, so the views and queryApi already exist.
        loadQueries();
        AppUtils2.applyLocale(HelpQueryActivity.this);
    }

    @Override
    public void onItemSelected(HelpSupportChatModel.DataBean postion) {
        // The "querySelect" key must match the one GarmeFenActivity reads with
        // getSerializableExtra, and the DataBean travels as a Serializable.
        startActivity(new Intent(this, GarmeFenActivity.class).putExtra("querySelect", postion));
    }
}
