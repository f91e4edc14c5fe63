/*
 * Shows one support query thread and lets the user add to it while the query is open. onCreate
 * reads the query handed over in the "querySelect" extra and fills the header and sending bar from
 * it. It then fetches the replies. Sending a message posts it and, on success, fetches the whole
 * thread again. Both requests share one non-cancelable loading dialog, which is shown before each
 * call and dismissed in each callback.
 */
package com.renrolix.academy.app.garmeFen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.SubmitQueryApiInterface;
import com.renrolix.academy.app.garmeFen.model.ChatQuery;
import com.renrolix.academy.app.garmeFen.model.HelpSupportChatModel;

import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.garmefen.adapter.ChatAdapter;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GarmeFenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the text taken from the input when send is tapped; sendQuery reads it from here, not
     * from the EditText.
     */
    public String message = "";
    /**
     * Set once from the intent extra in loadSelectedQuery. initViews and both requests dereference
     * it, so it must be loaded before them.
     */
    public HelpSupportChatModel.DataBean selectedQuery;
    public TextView queryText;
    public RecyclerView chatList;
    public ChatAdapter chatAdapter;
    public ArrayList<ChatQuery> chatQueries;
    public ImageView sendButton;
    public EditText messageInput;
    public SubmitQueryApiInterface queryApi;
    public LoadingDialog progressDialog;
    public LinearLayout sendingLayout;

    private void loadSelectedQuery() {
        selectedQuery = (HelpSupportChatModel.DataBean) getIntent().getSerializableExtra("querySelect");
    }

    private void initViews() {
        sendingLayout = findViewById(R.id.sending_layout);
        queryText = findViewById(R.id.queryTV);
        sendButton = findViewById(R.id.send_message);
        messageInput = findViewById(R.id.help_chat_txt);
        chatList = findViewById(R.id.chat_list);
        queryApi = MakeMyExam.createService(SubmitQueryApiInterface.class);
        sendButton.setOnClickListener(this);
        // A close date of exactly "0" marks the query as still open: the sending bar is shown and
        // the list gets 56dp of bottom padding. Any other value hides the bar and removes the
        // padding.
        if (selectedQuery.getClose_date().equalsIgnoreCase("0")) {
            chatList.setPadding(0, 0, 0, AppUtils2.dpToPx(this, 56));
            sendingLayout.setVisibility(View.VISIBLE);
        } else {
            chatList.setPadding(0, 0, 0, 0);
            sendingLayout.setVisibility(View.GONE);
        }
        String queryTime;
        // A null or empty time shows "N/A" instead of a date.
        if (TextUtils.isEmpty(selectedQuery.getTime())) {
            queryTime = "N/A";
        } else {
            try {
                // The time is read as seconds and scaled to milliseconds, so "90" becomes 90000.
                // Text that is not a whole number throws and falls through to "N/A".
                long timestamp = Long.parseLong(selectedQuery.getTime()) * 1000;
                Calendar calender = Calendar.getInstance(Locale.ENGLISH);
                calender.setTimeInMillis(timestamp);
                Date date = calender.getTime();
                // Formatting uses the device's default locale and style, not the English locale
                // given to the Calendar above.
                queryTime = DateFormat.getDateTimeInstance().format(date);
            } catch (Exception e) {
                queryTime = "N/A";
            }
        }
        queryText.setText(selectedQuery.getDescription() + "\n" + queryTime);
    }

    private void loadQueries() {
        progressDialog.show();
        // Fetches all replies for this user and query. Each success builds a new list and a new
        // adapter, replacing whatever was shown before.
        queryApi.getQuiresReply(AppUtils.getUserId(), selectedQuery.getId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                // A null body, as Retrofit returns for a non-success HTTP status, leaves the list
                // unchanged once the dialog closes.
                if (response.body() != null) {
                    JsonObject jsonResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optString gives "" when the key is missing, so only a literal "true" status
                    // counts as success. Anything else shows the server's auth_code and message in
                    // an error dialog.
                    if (jsonObject.optString("status").equals("true")) {
                        chatQueries = new ArrayList<>();
                        Gson jsonParser = new Gson();
                        JSONArray array = jsonObject.optJSONArray("data");
                        // A missing or non-array "data" gives an empty thread rather than an
                        // error.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // Each element is turned back into JSON text and mapped onto ChatQuery
                            // by Gson.
                            ChatQuery query = jsonParser.fromJson(array.optJSONObject(i).toString(), ChatQuery.class);
                            chatQueries.add(query);
                        }
                        chatAdapter =
                                new ChatAdapter(chatQueries);
                        chatList.setAdapter(chatAdapter);
                    } else {

                        DialogUtils.showErrorDialog(GarmeFenActivity.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GarmeFenActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendQuery() {
        progressDialog.show();
        // Posts the text stored in message for this user and query.
        queryApi.sendSupportQuiry(
                AppUtils.getUserId(),
                selectedQuery.getId(),
                message
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    JsonObject jsonResponse = response.body();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsonResponse.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Success is decided the same way as in loadQueries: only a "true" status
                    // counts.
                    if (jsonObject.optString("status").equals("true")) {
                        messageInput.setText("");
                        AppUtils2.hideKeyboard(GarmeFenActivity.this);
                        Toast.makeText(GarmeFenActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        // Reloading the thread is how the sent message appears; nothing is added
                        // to the list locally.
                        loadQueries();
                    } else {

                        DialogUtils.showErrorDialog(GarmeFenActivity.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(GarmeFenActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message:
                // Only an empty string is refused. Text made only of spaces is not empty and is
                // sent as it is.
                message = messageInput.getText().toString();
                if (!message.isEmpty()) {

                    sendQuery();
                } else {
                    Toast.makeText(this, "Please enter some Text", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the locale is in place when the layout is inflated.
        // onResume applies it again each time the screen returns.
        AppUtils2.applyLocale(GarmeFenActivity.this);

        progressDialog = new LoadingDialog(GarmeFenActivity.this);
        // The user cannot dismiss the dialog, so it stays up until a callback closes it.
        progressDialog.setCancelable(false);
        setContentView(R.layout.help_chat);


        Toolbar mToolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // Order matters here: initViews reads selectedQuery and creates queryApi, and loadQueries
        // needs both.
        loadSelectedQuery();
        initViews();
        loadQueries();


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(GarmeFenActivity.this);
    }
}
