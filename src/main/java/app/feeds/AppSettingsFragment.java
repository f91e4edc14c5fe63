/*
 * Shows the user's notification toggles and an offline-media cleanup dialog, and opens the terms
 * and privacy pages. When the view is created it requests the current settings through the base
 * class's callApi. createCall turns each endpoint into a Retrofit call, and onResponseParsed binds
 * the result to the switches. Switch listeners are attached only after that binding, so each later
 * toggle records a notification type and state in fields and sends an edit call that createCall
 * builds from them. The clear button opens a dialog whose selected labels drive
 * deleteSelectedOfflineMedia.
 */
package app.feeds;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.NotificationSettingsResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.courses.adapter.OfflineMediaAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.storage.OfflineDownloadManager;
import app.anim.AppUtils2;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;

/**
 * The fragment is its own click and switch listener, so onClick and onCheckedChanged dispatch on
 * the view id.
 */
public class AppSettingsFragment extends BaseNetworkFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Switch likeSwitch, commentSwitch, tagSwitch, adminSwitch, followingSwitch, liveSwitch;
    public Button clearOfflineButton;
    public TextView termsText, privacyText;
    public OfflineMediaAdapter offlineAdapter;
    /**
     * Holds the most recently opened cleanup dialog; each open replaces it, so a deletion
     * dismisses only the latest one.
     */
    public Dialog offlineDialog;
    public Activity activity;
    public User user;
    /**
     * State of the last toggled switch; createCall sends it as "1" when true and "0" when false.
     */
    public boolean notificationEnabled;
    /**
     * Server key of the last toggled switch, set in onCheckedChanged and read by createCall for
     * the edit request.
     */
    public String notificationType;
    /**
     * Settings from the last successful fetch; bindNotificationSettings reads it and needs it to
     * be non-null.
     */
    public NotificationSettingsResponse settingsResponse;


    public AppSettingsFragment() {
        // Required empty public constructor
    }

    public static AppSettingsFragment newInstance() {
        return new AppSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity, which is used later as the Context for dialogs, toasts, links
        // and status reports.
        this.activity = getActivity();
        user = AppPreferences.getInstance().getUser();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        likeSwitch = view.findViewById(R.id.likeswitch);
        commentSwitch = view.findViewById(R.id.commentswitch);
        tagSwitch = view.findViewById(R.id.tagswitch);
        adminSwitch = view.findViewById(R.id.adminswitch);
        liveSwitch = view.findViewById(R.id.liveswitch);
        followingSwitch = view.findViewById(R.id.followingswitch);

        clearOfflineButton = view.findViewById(R.id.clearofflineBtn);
        termsText = view.findViewById(R.id.termsText);
        privacyText = view.findViewById(R.id.privacyText);

        // Fetches the current notification settings; the switches keep their layout state and have
        // no listeners until this response is bound.
        callApi("https://api.example/index.php/data_model/user/registration/user_notification_settings", "", true, false, false);

        clearOfflineButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        privacyText.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; only the three views registered in onViewCreated reach here.
        switch (view.getId()) {
            case R.id.clearofflineBtn:
                showDeleteOfflineDialog();
                break;
            case R.id.termsText:
                AppUtils2.openUrl(activity, "", "http://site.example/terms_and_conditions.php");
                break;
            case R.id.privacyText:
                AppUtils2.openUrl(activity, "", "http://site.example/privacy_policy.php");
        }
    }


    /**
     * The chosen type and state go into fields, not into the request, because createCall reads
     * them when it builds the edit call. An id not listed here sends no edit request.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {


        switch (compoundButton.getId()) {
            case R.id.likeswitch:
                notificationType = "post_like_notification";
                break;
            case R.id.commentswitch:
                notificationType = "comment_on_post_notification";
                break;
            case R.id.tagswitch:
                notificationType = "tag_notification";
                break;
            case R.id.followingswitch:
                notificationType = "follow_notification";
                break;
            case R.id.adminswitch:
                notificationType = "other_notification";
                break;
            default:
                return;
        }

        notificationEnabled = checked;
        callApi("https://api.example/index.php/data_model/user/registration/edit_user_notification", "", true, false, false);

    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String api, boolean isRefreshing) throws JSONException {
        // A success status is reported for every endpoint before the per-endpoint handling;
        // optBoolean also accepts the string "true".
        if (jsonObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(url, activity, 0, 0);
        }
        switch (url) {
            case "https://api.example/index.php/data_model/user/registration/user_notification_settings":
                // On success the "data" object is parsed with Gson; if parsing gives null the
                // switches stay unbound and gain no listeners.
                if (jsonObject.optString("status").equals("true")) {
                    settingsResponse = AppUtils.parseObject(jsonObject, "data", new Gson(), NotificationSettingsResponse.class);
                    if (settingsResponse != null)
                        bindNotificationSettings();
                } else {
                    // A failed fetch shows the server's message together with its auth_code.
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
            case "https://api.example/index.php/data_model/user/registration/edit_user_notification":
                if (jsonObject.optString("status").equals("true")) {
                    // After a saved toggle, the server's message is shown as a short toast.
                    AppUtils.showMessage(jsonObject, "message", activity, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }

        }
    }


    @Override
    public void showErrorMessage(String error, String url, String api) {
        // An error equal to the app's internet-error string is reported with codes 1 and 1,
        // whatever the endpoint.
        if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(url, activity, 1, 1);
        }
        switch (url) {
            case "https://api.example/index.php/data_model/user/registration/user_notification_settings":
            case "https://api.example/index.php/data_model/user/registration/edit_user_notification":
                // For the two settings endpoints, a generic failure text is reported with codes 1
                // and 2; this method shows nothing to the user.
                if (error.contains("Something went wrong")) {
                    AppUtils2.reportApiStatus(url, activity, 1, 2);
                }
        }
    }


    /**
     * Selection labels must equal the strings built in showDeleteOfflineDialog. Each label maps to
     * a OfflineDownloadManager type key ("Feeds", "Videos", "video"). Deletion is tried only when at
     * least one offline entry exists, and the dialog is dismissed in both branches.
     */
    public void deleteSelectedOfflineMedia(ArrayList<String> selectionList) {
        // Fetched only to check that at least one offline entry exists; the deletions themselves
        // go by type key.
        ArrayList<offlineData> data = OfflineDownloadManager.getOfflineData(activity);

        if (data != null && data.size() > 0) {
            // For the selection ["Videos From Feeds", "Videos From Courses"] this calls
            // deleteByType with "Feeds" and then "video"; a label with no matching case is
            // skipped.
            for (String selection : selectionList) {
                switch (selection) {
                    case "Videos From Feeds":

                        OfflineDownloadManager.deleteByType("Feeds", activity);

                        break;
                    case "Videos From Videos Segment":

                        OfflineDownloadManager.deleteByType("Videos", activity);
                        break;
                    case "Videos From Courses":

                        OfflineDownloadManager.deleteByType("video", activity);
                        break;
                    case "PDF From Courses":

                        break;
                    case "ePub From Courses":

                        break;
                    case "DOC From Courses":

                        break;
                    case "PPT From Courses":

                        break;
                }
            }
            // One toast is shown after the loop, regardless of how many entries the deleteByType
            // calls removed.
            Toast.makeText(activity, "Selected Media Removed from device", Toast.LENGTH_SHORT).show();
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }

        } else {
            Toast.makeText(activity, "No offline media found", Toast.LENGTH_SHORT).show();
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        }

    }


    public void bindNotificationSettings() {
        // A field equal to "1" turns its switch on, and any other value turns it off.
        likeSwitch.setChecked(settingsResponse.getPost_like_notification().equals("1"));
        commentSwitch.setChecked(settingsResponse.getComment_on_post_notification().equals("1"));
        tagSwitch.setChecked(settingsResponse.getTag_notification().equals("1"));
        followingSwitch.setChecked(settingsResponse.getFollow_notification().equals("1"));
        adminSwitch.setChecked(settingsResponse.getOther_notification().equals("1"));

        // Listeners are attached only after the initial states are set, because setChecked fires
        // OnCheckedChangeListener and would otherwise send one edit call per switch during
        // binding.
        likeSwitch.setOnCheckedChangeListener(this);
        commentSwitch.setOnCheckedChangeListener(this);
        tagSwitch.setOnCheckedChangeListener(this);
        adminSwitch.setOnCheckedChangeListener(this);
        // liveSwitch is not set from the response, but its toggles still reach onCheckedChanged.
        liveSwitch.setOnCheckedChangeListener(this);
        followingSwitch.setOnCheckedChangeListener(this);
    }


    @Override
    public Call<String> createCall(String url, String api, APIInterface apiInterface) {
        // Maps each endpoint to its Retrofit call; any other endpoint yields null.
        switch (url) {
            case "https://api.example/index.php/data_model/user/registration/user_notification_settings":
                return apiInterface.getNotificationSettings();
            case "https://api.example/index.php/data_model/user/registration/edit_user_notification":
                // Uses the fields set by the latest toggle; for example, turning the comment
                // switch off sends "comment_on_post_notification" with "0".
                return apiInterface.editNotificationSettings(notificationType, notificationEnabled ? "1" : "0");
            default:
                return null;

        }
    }

    private void showDeleteOfflineDialog() {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.layout_delete_offline_dialog, null, false);
        // A new dialog is created on every click and replaces the field that
        // deleteSelectedOfflineMedia dismisses.
        offlineDialog = new Dialog(activity);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside are ignored, so the cross icon, the back key or a deletion closes the
        // dialog.
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.setContentView(popupView);


        // Makes the dialog span the screen width while its height wraps the content.
        offlineDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        offlineDialog.show();

        RecyclerView recyclerView = popupView.findViewById(R.id.deleteofflineListRV);
        CardView bottomCard = popupView.findViewById(R.id.bottomCard);
        CardView upperCard = popupView.findViewById(R.id.upperCard);
        ImageView cancel = popupView.findViewById(R.id.crossimageIV);

        // Reveals the list and the upper card in case the layout starts with them hidden.
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
            upperCard.setVisibility(View.VISIBLE);
        }

        // These labels are the exact strings that deleteSelectedOfflineMedia switches on, so
        // renaming one here needs the same change there.
        ArrayList<String> items = new ArrayList<>();
        items.add("Videos From Feeds");
        items.add("Videos From Videos Segment");
        items.add("Videos From Courses");


        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        offlineAdapter = new OfflineMediaAdapter(activity, items);
        recyclerView.setAdapter(offlineAdapter);


        bottomCard.setTag(R.id.questions, popupView);
        bottomCard.setTag(R.id.optionsAns, offlineDialog);
        bottomCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The adapter's selectedItems list is passed on as is; with nothing selected the
                // dialog stays open and shows a prompt.
                if (offlineAdapter.selectedItems.size() > 0) {
                    deleteSelectedOfflineMedia(offlineAdapter.selectedItems);
                } else {
                    Toast.makeText(activity, "Please select any option to clear", Toast.LENGTH_SHORT).show();
                }


            }
        });
        cancel.setTag(offlineDialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offlineDialog.dismiss();
            }
        });


    }

}
