/*
 * Collects a help or support message (a type picked from a fixed spinner list, a title and a
 * comment), checks it when submit is clicked, and posts it through a Retrofit service while a
 * loading dialog blocks the screen. A reply whose status is "true" clears the form and toasts the
 * server's message. Any other reply opens an error dialog with the reply's auth_code and message.
 * The activity also acts as an ApiRequester callback: createCall builds encrypted JSON requests
 * for two endpoints, reading the feedType and comment fields that the click handler sets, and
 * onResponseParsed handles their replies. The locale is applied on create and again on every
 * resume.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.Model.PoJoModel.HelpSupportPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MyQuiresPOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.SubmitQueryApiInterface;

import app.course.curriculum.LoadingDialog;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpSupportActivity extends AppCompatActivity implements ApiRequester.ApiCallback {

    public Activity activity;
    public  EditText titleEditText;
    public AppCompatSpinner feedTypeSpinner;
    public EditText commentEditText;
    public TextView callText;

    public Button submitButton;

    public String title;
    /**
     * Position 0 is the "Select Type" prompt, which the click handler rejects. The adapter is
     * built from this array, so a spinner position indexes straight back into it.
     */
    public String[] typeOptions = {"Select Type", "Suggestion", "Complaint", "Query", "Other"};
    public ArrayAdapter<String> typeAdapter;
    /**
     * Set by the submit click and read later by createCall, so a request built before any click
     * sees null here.
     */
    public String feedType;
    public String comment;

    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so that strings inflated from the layout use the chosen
        // locale.
        AppUtils2.applyLocale(this);
        activity = this;
        progressDialog = new LoadingDialog(this);
        // The dialog can't be cancelled, so it stays up until onFailure or onResponse in
        // submitQuery dismisses it.
        progressDialog.setCancelable(false);
        setContentView(R.layout.activity_help_support);
        Toolbar toolbar_lay = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar_lay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_lay.setNavigationIcon(R.drawable.arrow_back_black);
        initViews();

    }

    private void initViews() {
        titleEditText = findViewById(R.id.title);
        feedTypeSpinner = findViewById(R.id.feedtype);
        commentEditText = findViewById(R.id.comment_et);
        callText = findViewById(R.id.call_text);
        submitButton = findViewById(R.id.submitBtn);

        String text = getResources().getString(R.string.call_text);
        callText.setText(text);

        typeAdapter = new ArrayAdapter<String>(activity, R.layout.item_view, typeOptions);
        feedTypeSpinner.setAdapter(typeAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: type first, then an empty comment, then the title.
                int position = feedTypeSpinner.getSelectedItemPosition();
                comment = commentEditText.getText().toString().trim();
                // Example: spinner position 2 gives "Complaint".
                feedType = typeOptions[position];

                if (feedType.equals("Select Type")) {
                    Toast.makeText(activity, "Please select Type.", Toast.LENGTH_SHORT).show();
                } else if (comment.equals("")) {
                    Toast.makeText(activity, "Please fill text Box.", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the comment, the title is not trimmed, so a title of only spaces
                    // counts as filled.
                    title = titleEditText.getText().toString();
                    if (!comment.isEmpty() && !title.isEmpty() && !comment.isEmpty()) {
                        // Only the title and type are passed; submitQuery reads the comment from
                        // the field set above.
                        submitQuery(title,typeOptions[feedTypeSpinner.getSelectedItemPosition()]);
                    } else {
                        Toast.makeText(HelpSupportActivity.this, "All Field is Mandatory.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public Call<String> createCall(String uniqueApiId, String searchKey, APIInterface apiService) {
        // Each case turns a POJO into JSON with Gson, encrypts it with CryptoUtils and hands it to
        // the matching APIInterface method. An id that matches no case returns null.
        switch (uniqueApiId) {
            case "https://application.learning-portal.example/index.php/data_model/courses/exam/help_support_data":
                // Uses the type and comment most recently captured by the submit click.
                HelpSupportPOJO pojo = new HelpSupportPOJO(feedType, comment);
                return apiService.sendHelpSupportFeedback(CryptoUtils.encrypt(new Gson().toJson(pojo)));

            case "https://application.learning-portal.example/index.php/data_model/user/user_queries/get_my_queries":
                // The my-queries request carries only the current user's id.
                MyQuiresPOJO pojo1 = new MyQuiresPOJO(AppUtils.getUserId());
                return apiService.getMyQuires(CryptoUtils.encrypt(new Gson().toJson(pojo1)));
            default:
        }
        return null;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }


    @Override
    public void onResponseParsed(JSONObject response, String apiId, String searchKey, boolean showError) throws JSONException {
        switch (apiId) {
            case "https://application.learning-portal.example/index.php/data_model/courses/exam/help_support_data":
                // optString returns an empty string when status is absent, so a reply without it
                // takes the error branch.
                if (response.optString("status").equals("true")) {
                    // This path resets the type and comment but leaves the title as typed.
                    feedTypeSpinner.setSelection(0);
                    commentEditText.setText("");
                    AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;

            case "https://application.learning-portal.example/index.php/data_model/user/user_queries/get_my_queries":
                if (response.optString("status").equals("true")) {

                    AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String msg, String apiId, String searchKey) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the dialog, builds the service with MakeMyExam.createService and sends the request
     * asynchronously. Both callbacks dismiss the dialog before doing anything else.
     */
    public void submitQuery(String title,String feedType){

        this.progressDialog.show();
        SubmitQueryApiInterface submitQueryApiInterface = MakeMyExam.createService(SubmitQueryApiInterface.class);
        // The comment argument comes from the field set by the click handler, not from a
        // parameter; the last argument is always an empty string.
        Call<JsonObject> response = submitQueryApiInterface.getresponseofsubmitquery(AppUtils.getUserId(),title,comment,feedType,"");
        response.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // The failure text is the throwable's own message, shown as-is.
                HelpSupportActivity.this.progressDialog.dismiss();
                Toast.makeText(HelpSupportActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppUtils.newBuilder("response").append(String.valueOf(response.body())).toString();

                HelpSupportActivity.this.progressDialog.dismiss();
                // Retrofit leaves body() null when the HTTP response is unsuccessful, so that case
                // shows the generic retry toast.
                if (response.body() != null) {

                    JSONObject jsonObject = null;

                    JsonElement orderDetailRes = response.body();
                    try {
                        // The Gson tree is re-parsed into an org.json object through its string
                        // form so that optString can read the fields.
                        jsonObject = new JSONObject(orderDetailRes.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject.optString("status").equals("true")) {

                        // Success clears all three inputs, including the title, so the form is
                        // ready for a new query.
                        feedTypeSpinner.setSelection(0);
                        titleEditText.setText("");
                        commentEditText.setText("");
                        Toast.makeText(HelpSupportActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtils.showErrorDialog(HelpSupportActivity.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                    }
                } else {
                    Toast.makeText(HelpSupportActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


}
