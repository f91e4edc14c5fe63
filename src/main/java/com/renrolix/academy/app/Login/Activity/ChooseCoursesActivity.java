package com.renrolix.academy.app.Login.Activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import retrofit2.Call;

/**
 * The user's choice of exams: ChooseCatToPost's course selection, where each stream of the
 * "category" store opens its exams as checkboxes. Next saves the checked exams as the user's
 * preferences ("subCatsPrefs", update_user_prefrences). Opened after sign-in (frag_type
 * course_selection) it then goes on to the experts to follow, or the home screen; opened from "My preferences" it returns
 * to the screen that opened it.
 */
public class ChooseCoursesActivity extends ChooseCatToPost implements ApiRequester.ApiCallback {

    public String fragType;
    public ApiRequester preferenceRequester;
    // Set while the screen may close without saving: on back, and once the choice is saved.
    public boolean isLeaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragType = getIntent().getStringExtra("frag_type");
        preferenceRequester = new ApiRequester(this, this);
    }

    @Override
    public void onBackPressed() {
        isLeaving = true;
        super.onBackPressed();
        isLeaving = false;
    }

    /**
     * CourseSelectionFragment's Next ends the choice with finish(): the checked exams are saved
     * first, and the screen closes when the server has taken them.
     */
    @Override
    public void finish() {
        String chosen = chosenExams();
        if (isLeaving || chosen.isEmpty()) {
            super.finish();
            return;
        }
        AppUtils2.getPrefs(this).put("subCatsPrefs", chosen);
        preferenceRequester.sendRequest("https://api.learning-portal.example/index.php/data_model/user/registration/update_user_prefrences", "", true);
    }

    // The ids of the checked exams, comma-separated, in the order shown.
    public String chosenExams() {
        StringBuilder ids = new StringBuilder();
        for (LinkedHashMap<SubStreamResponse, Boolean> exams : selectedSubStreams.values()) {
            for (Map.Entry<SubStreamResponse, Boolean> exam : exams.entrySet()) {
                if (exam.getValue()) {
                    ids.append(ids.length() > 0 ? "," : "").append(exam.getKey().getId());
                }
            }
        }
        return ids.toString();
    }

    @Override
    public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
        return apiInterface.saveExamPreference((String) AppUtils2.getPrefs(this).getObject("subCatsPrefs"));
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String functionName, boolean shouldHideLoader) throws JSONException {
        if (!response.optString("status").equals("true")) {
            showErrorMessage(response.optString("message"), url, functionName);
            return;
        }
        if (response.optJSONObject("data") != null) {
            AppPreferences.getInstance().setUser(new Gson().fromJson(response.getJSONObject("data").toString(), User.class));
        }
        // As after a registration: one who follows fewer than five experts follows them first.
        boolean followExperts = "course_selection".equals(fragType) && AppPreferences.getInstance().getUser().getExpert_following() < 5;
        AppPreferences.getInstance().setBoolean("is_user_reg_done", !followExperts);
        isLeaving = true;
        if (followExperts) {
            AppUtils2.openPost(this, null, "follow_the_expert_first");
        } else if ("course_selection".equals(fragType)) {
            AppUtils2.navigateToHome(this);
        }
        finish();
    }

    @Override
    public void showErrorMessage(String message, String url, String functionName) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
