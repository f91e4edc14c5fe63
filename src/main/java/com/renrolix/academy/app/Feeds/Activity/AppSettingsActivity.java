/*
 * Settings screen that shows the user's email and language, switches for location, other
 * notifications and tagging, and a way into password reset. Requests go through an ApiRequester,
 * which calls back createCall to build the Retrofit call for a URL and then onResponseParsed with
 * the reply, so the URL string is the key both sides switch on. Picking a language chains two
 * requests: category master data, then the user's preferences. The last step rebuilds the cached
 * category map and restarts the app from SplashScreen. The switch listeners write the notification
 * type and checked state into fields, and the request and any revert read them back.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SplashScreen;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.NotificationSettingsResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AppSettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ApiRequester.ApiCallback {
    /**
     * Filled from the get_all_category_db reply and also saved to AppPreferences. The
     * get_prefrences step reads the saved copy back, not this field.
     */
    public MasterRegistrationResponse masterRegistrationResponse;


    public ApiRequester networkCall;
    public TextView emailText;
    public AppPreferences prefs;
    public RelativeLayout toolbarLayout;
    public User user;
    public LinearLayout logoutLayout, nightModeLayout, resetPasswordLayout;
    public ImageView backButton;
    public TextView titleText, changeLangText, langText;
    public Switch nightModeSwitch, locationSwitch, notificationSwitch, taggingSwitch;
    /**
     * Set by onCheckedChanged before each send. It is "other_notification" or "allow_tagging", and
     * sendNotificationSetting picks the endpoint from it.
     */
    public String notificationType;
    /**
     * Checked state from the most recent toggle. createCall sends it, and a failed reply restores
     * the switch to its opposite, so a second toggle before the first reply overwrites what both
     * use.
     */
    public boolean isNotificationChecked;

    @Override
    public void onBackPressed() {
        // finish() after super makes sure the screen closes even if the default back handling does
        // not end it.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // These listeners are attached only after the notification settings load. Setting the
        // switches from saved or server values therefore never fires a request or the location
        // dialog.
        switch (buttonView.getId()) {
            case R.id.location_switch:
                setLocationEnabled(isChecked);
                break;
            case R.id.notification_switch:
                notificationType = "other_notification";
                isNotificationChecked = isChecked;
                sendNotificationSetting();
                break;
            case R.id.tagging_switch:
                notificationType = "allow_tagging";
                isNotificationChecked = isChecked;
                sendNotificationSetting();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_toolbar_back:
                onBackPressed();
                break;

            case R.id.ibt_settings_tv_change_lang:
                final int[] selectedIndex = new int[]{0};

                final AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle(R.string.change_language);

                String[] choices = getResources().getStringArray(R.array.dialog_choose_language_array);

                // The two lines give index 0 for "en" and 1 for anything else. For example, "en"
                // becomes 1, then 1^1 = 0, so English is pre-selected as the first choice and
                // Hindi as the second.
                selectedIndex[0] = prefs.getString("app_lang").equals("en") ? 1 : 0;
                selectedIndex[0] ^= 1;

                builder.setSingleChoiceItems(choices, selectedIndex[0], new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedIndex[0] = which;
                        // Index 1 switches "en" to "hi" with language code 2, and index 0 switches
                        // "hi" to "en" with code 1. Picking the language already in use leaves
                        // both preferences unchanged.
                        if (selectedIndex[0] == 1) {
                            if (prefs.getString("app_lang").equals("en")) {
                                prefs.setString("app_lang", "hi");
                                prefs.setInt("language", 2);
                            }
                        } else {
                            if (prefs.getString("app_lang").equals("hi")) {
                                prefs.setString("app_lang", "en");
                                prefs.setInt("language", 1);
                            }

                        }
                        langText.setText(prefs.getString("app_lang").equals("hi") ? getResources().getString(R.string.hindi) : getResources().getString(R.string.english));

                        // Sent on every pick, even when the language did not change. This starts
                        // the category reload chain handled in onResponseParsed.
                        networkCall.sendRequest("https://app-server.example/index.php/data_model/user/registration/get_all_category_db", "", true);

                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();

                break;

            case R.id.profile_reset_password:
                Intent in = new Intent(AppSettingsActivity.this, LoginCatActivity.class);
                // These extras ask LoginCatActivity to open its forget-password flow in
                // change-password mode.
                in.putExtra("frag_type", "forgetpassword");
                in.putExtra("reset_pass", true);
                in.putExtra("is_change_pass", true);
                startActivity(in);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibt_app_settings);
        // The activity serves as both context and callback, so every reply for the URLs below
        // comes back to this class.
        networkCall = new ApiRequester(this, this);
        prefs = AppPreferences.getInstance();

        logoutLayout = (LinearLayout) findViewById(R.id.app_setting_LL_logout);
        emailText = (TextView) findViewById(R.id.app_setting_tv);
        toolbarLayout = (RelativeLayout) findViewById(R.id.ibt_settings_toolbar);
        changeLangText = (TextView) findViewById(R.id.ibt_settings_tv_change_lang);
        langText = (TextView) findViewById(R.id.ibt_settings_tv_lang);
        nightModeLayout = (LinearLayout) findViewById(R.id.ibt_setting_night_mode_LL);
        resetPasswordLayout = (LinearLayout) findViewById(R.id.profile_reset_password);
        nightModeSwitch = (Switch) findViewById(R.id.ibt_setting_night_mode_switch);
        locationSwitch = (Switch) findViewById(R.id.location_switch);
        notificationSwitch = (Switch) findViewById(R.id.notification_switch);
        taggingSwitch = (Switch) findViewById(R.id.tagging_switch);

        backButton = (ImageView) toolbarLayout.findViewById(R.id.ibt_toolbar_back);
        titleText = (TextView) toolbarLayout.findViewById(R.id.title);



        logoutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeLangText.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);

        nightModeSwitch.setOnClickListener(this);


        // The stored user supplies the id that createCall sends with the allow_tagging request.
        user = AppPreferences.getInstance().getUser();
        emailText.setText(prefs.getUser().getEmail());

        // Language code 1 shows English and any other code shows Hindi. This matches the 1/2 codes
        // written by the language dialog.
        langText.setText(prefs.getInt("language") == 1 ? getResources().getString(R.string.english) : getResources().getString(R.string.hindi));



        titleText.setText(R.string.app_settings);

        nightModeSwitch.setChecked(prefs.getBoolean("night_mode"));
        // Must run before fetchNotificationSettings attaches the location listener. Otherwise
        // restoring the saved state would reopen the location dialog.
        syncLocationSwitch();
        fetchNotificationSettings();

        nightModeSwitch.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


    }

    /**
     * Turning the switch on asks first. Confirming opens the system location settings and saves
     * true, while cancelling puts the switch back off and saves false. Turning it off saves false
     * straight away.
     */
    private void setLocationEnabled(boolean enabled) {
        if (enabled) {
            DialogUtils.showConfirmDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.location_on), getResources().getString(R.string.open_setting), getResources().getString(R.string.cancel), true, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    // The switch is set again inside the callbacks so the UI matches the saved
                    // "location" flag, whichever button closes the dialog.
                    locationSwitch.setChecked(true);
                    AppPreferences.getInstance().setBoolean("location", true);
                }
            }, new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                    locationSwitch.setChecked(false);
                    AppPreferences.getInstance().setBoolean("location", false);
                }
            });
        } else {
            locationSwitch.setChecked(false);
            AppPreferences.getInstance().setBoolean("location", false);
        }
    }

    /**
     * Maps each endpoint URL to its Retrofit call. Any URL not listed returns null.
     */
    @Override
    public Call<String> createCall(String url, String params, APIInterface api) {

        switch (url) {
            case "https://app-server.example/index.php/data_model/user/registration/allow_tagging":

                // The tagging value is inverted: a checked switch sends "0" and an unchecked one
                // sends "1". This matches the load path, which checks the switch when
                // allow_tagging is "0".
                return api.editAllowSettings(user.getId(), isNotificationChecked ? "0" : "1");
            case "https://app-server.example/index.php/data_model/user/registration/edit_user_notification":

                // The notification edit sends "1" for checked and "0" for unchecked, with the type
                // from notificationType.
                return api.editNotificationSettings(notificationType, isNotificationChecked ? "1" : "0");


            case "https://app-server.example/index.php/data_model/user/registration/user_notification_settings":

                return api.getNotificationSettings();
            case "https://app-server.example/index.php/data_model/user/registration/get_all_category_db":
                // The master request body is a MasterRegHitPOJO serialized to JSON and passed
                // through CryptoUtils.encrypt before it is sent.
                MasterRegHitPOJO mregpojo = new MasterRegHitPOJO("");
                Gson gson = new Gson();
                String args = gson.toJson(mregpojo);
                args = CryptoUtils.encrypt(args);

                return api.getMasterRegistrationHit(args);
            case "https://app-server.example/index.php/data_model/user/registration/get_prefrences":

                return api.getPreferences();
            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject object, String url, String params, boolean showProgress) throws JSONException {
        // A failed reply to a tagging or notification edit puts the switch back and shows the
        // message; other replies without a true status are dropped. The allow_tagging URL
        // has no case, so a successful reply to it is ignored.
        if (object.optBoolean("status")) {
            switch (url) {
                case "https://app-server.example/index.php/data_model/user/registration/get_all_category_db":

                    masterRegistrationResponse = AppUtils.parseObject(object, "data", new Gson(), MasterRegistrationResponse.class);
                    // The preferences request only follows when at least one main category came
                    // back. It reads the master data this step has just saved.
                    if (masterRegistrationResponse != null && masterRegistrationResponse.getMain_category().size() > 0) {
                        AppPreferences.getInstance().setMasterRegistrationHitResponse(masterRegistrationResponse);
                        networkCall.sendRequest("https://app-server.example/index.php/data_model/user/registration/get_prefrences", "", true);
                    } else {
                        showErrorMessage(object.optString("message"), url, params);
                    }
                    break;
                case "https://app-server.example/index.php/data_model/user/registration/edit_user_notification":
                    if (object.optString("status").equals("true")) {
                        Toast.makeText(AppSettingsActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        showErrorMessage(object.optString("message"), url, params);
                    }
                    break;


                case "https://app-server.example/index.php/data_model/user/registration/user_notification_settings":
                    if (object.optString("status").equals("true")) {
                        NotificationSettingsResponse notificationSettingsResponse = AppUtils.parseObject(object, "data", new Gson(), NotificationSettingsResponse.class);
                        if (notificationSettingsResponse != null) {
                            // Restores both switches from the server before their listeners are
                            // attached below, so this setChecked does not echo a request back.
                            notificationSwitch.setChecked(notificationSettingsResponse.getOther_notification().equals("1") ? true : false);
                            taggingSwitch.setChecked(notificationSettingsResponse.getAllow_tagging().equals("0") ? true : false);
                            // Stores is_notification_blocked as true exactly when
                            // other_notification is "1".
                            AppPreferences.getInstance().setBoolean("is_notification_blocked", notificationSettingsResponse.getOther_notification().equals("1"));
                            notificationSwitch.setOnCheckedChangeListener(this);
                            locationSwitch.setOnCheckedChangeListener(this);
                            taggingSwitch.setOnCheckedChangeListener(this);
                        }
                    } else {
                        showErrorMessage(object.optString("message"), url, params);
                    }
                    break;

                case "https://app-server.example/index.php/data_model/user/registration/get_prefrences":
                    // cat_id is a comma-separated list of sub-category ids. An empty or missing
                    // value ends the step with no map and no restart.
                    String catidstring = object.optJSONObject("data").optString("cat_id");

                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();
                    ArrayList<SubStreamResponse> tempSubCatList = new ArrayList<>();
                    MasterRegistrationResponse masterData = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                    ArrayList<SubStreamResponse> subCatList = masterData.getMain_sub_category();

                    if (catidstring != null && !TextUtils.isEmpty(catidstring)) {
                        String readCatIds[] = catidstring.split(",");

                        // Collects the master sub-categories whose id equals any listed id. Ids
                        // with no match are skipped, and an id listed twice adds its match twice.
                        for (String catid : readCatIds) {
                            for (SubStreamResponse subStreamResponse : subCatList) {

                                if (subStreamResponse.getId().equals(catid)) {

                                    tempSubCatList.add(subStreamResponse);

                                }

                            }

                        }


                        // Groups the matched sub-categories under their parent main category,
                        // keeping the master order. For example, sub 5 (parent 1) and sub 9
                        // (parent 2) give {stream1:[5], stream2:[9]}. Main categories with no
                        // matches get no entry.
                        for (StreamResponse streamResponse : masterData.getMain_category()) {
                            ArrayList<SubStreamResponse> substreamList = new ArrayList<>();
                            for (SubStreamResponse subStreamResponse : tempSubCatList) {
                                if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponse.getId())) {
                                    substreamList.add(subStreamResponse);
                                }
                            }
                            if (substreamList.size() > 0 && streamResponse.getId().equalsIgnoreCase(substreamList.get(0).getParent_id()))
                                categoryMap.put(streamResponse, substreamList);
                        }


                        // Restart sequence: open SplashScreen, clear the cached study and
                        // daily-dose titles and feed preferences, store the new category map, then
                        // close every activity in this task.
                        startActivity(new Intent(this, SplashScreen.class));
                        AppUtils2.getPrefs(this).remove("study");
                        AppUtils2.getPrefs(this).remove("study_title");
                        AppUtils2.getPrefs(this).remove("daily_dose_home");
                        AppUtils2.getPrefs(this).remove("daily_dose_title");
                        AppPreferences.getInstance().remove("subtitle");
                        AppPreferences.getInstance().remove("feedpreference");
                        AppUtils2.getPrefs(this).put("category", categoryMap);
                        finishAffinity();
                    }
            }
        } else if (url.equals("https://app-server.example/index.php/data_model/user/registration/allow_tagging") || url.equals("https://app-server.example/index.php/data_model/user/registration/edit_user_notification")) {
            // The failed switch's listener is removed while it is flipped back to its previous
            // state. Without that, the revert would send a second request.
            CompoundButton changedSwitch = url.endsWith("allow_tagging") ? taggingSwitch : notificationSwitch;
            changedSwitch.setOnCheckedChangeListener(null);
            changedSwitch.setChecked(!isNotificationChecked);
            changedSwitch.setOnCheckedChangeListener(this);
            Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String params) {
        // Only the internet-error message, for the notification edit or fetch URLs, produces a
        // toast. Every other error passes without feedback.
        if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            switch (url) {
                case "https://app-server.example/index.php/data_model/user/registration/edit_user_notification":
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case "https://app-server.example/index.php/data_model/user/registration/user_notification_settings":
                    Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }


        }
    }



    /**
     * Reads notificationType, so callers must set it first. With no network the switch stays in
     * its new position and only a toast is shown.
     */
    private void sendNotificationSetting() {
        if (AppUtils2.isNetworkAvailable(AppSettingsActivity.this)) {
            if (notificationType.equals("allow_tagging")) {
                networkCall.sendRequest("https://app-server.example/index.php/data_model/user/registration/allow_tagging", "", true);
            } else {
                networkCall.sendRequest("https://app-server.example/index.php/data_model/user/registration/edit_user_notification", "", true);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called once from onCreate. A successful reply is the only place the three switch listeners
     * get attached.
     */
    private void fetchNotificationSettings() {
        if (AppUtils2.isNetworkAvailable(AppSettingsActivity.this)) {
            networkCall.sendRequest("https://app-server.example/index.php/data_model/user/registration/user_notification_settings", "", true);
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Mirrors the saved "location" flag onto the switch. It runs before the switch has a listener.
     */
    private void syncLocationSwitch() {
        if (AppPreferences.getInstance().getBoolean("location")) {
            locationSwitch.setChecked(true);

        } else {
            locationSwitch.setChecked(false);
        }
    }
}
