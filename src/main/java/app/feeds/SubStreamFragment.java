package app.feeds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.Registration;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.network.endpoints.ApiUrls;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;

/**
 * Lets the user pick the sub-streams of the stream chosen in RegistrationFragment. The picks are
 * written into the shared User's registration as comma-joined ids plus display names.
 */
public class SubStreamFragment extends BaseNetworkFragment {
    public LinearLayout subStreamsContainer;
    public User user;
    public String type;
    public Registration registration;
    public Button nextButton;
    public ArrayList<SubStreamResponse> subStreams;
    public ArrayList<String> selectedIds;

    public static SubStreamFragment newInstance(String type) {
        SubStreamFragment fragment = new SubStreamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        user = User.getInstance();
        registration = user.getUser_registration_info();
        selectedIds = new ArrayList<>();
        subStreams = filterByStream(AppPreferences.getInstance().getMasterRegistrationHitResponse());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coursesinterested, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Sub-streams");
        view.findViewById(R.id.otherET).setVisibility(View.GONE);
        subStreamsContainer = view.findViewById(R.id.coursesLL);
        nextButton = view.findViewById(R.id.nextBtn);
        // Without cached categories the checkboxes are built after the category fetch.
        if (subStreams.size() > 0)
            populateCheckBoxes();
        else
            callApi(ApiUrls.allCategoryDbUrl, "", true, false, false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIds.isEmpty()) {
                    Toast.makeText(activity, R.string.please_select_the_substream, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Ids and names follow the list order, so the same picks give the same ids.
                List<String> picked = new ArrayList<>(), names = new ArrayList<>();
                for (SubStreamResponse subStream : subStreams) {
                    if (selectedIds.contains(subStream.getId())) {
                        picked.add(subStream.getId());
                        names.add(subStream.getText_name());
                    }
                }
                String ids = TextUtils.join(",", picked);
                // The specialisation belongs to the sub-streams, so another choice of them clears it.
                if (!ids.equals(registration.getMaster_id_level_one())) {
                    registration.setMaster_id_level_two("");
                    registration.setMaster_id_level_two_name("");
                    registration.optional_text = "";
                }
                registration.setMaster_id_level_one(ids);
                registration.setMaster_id_level_one_name(TextUtils.join(", ", names));
                user.setUser_registration_info(registration);
                getFragmentManager().popBackStack("RegistrationFragment", 0);
            }
        });
    }

    /** One checkbox a sub-stream; those already in the registration start checked. */
    public void populateCheckBoxes() {
        subStreamsContainer.removeAllViews();
        selectedIds.clear();
        List<String> existing = TextUtils.isEmpty(registration.getMaster_id_level_one())
                ? new ArrayList<String>() : Arrays.asList(registration.getMaster_id_level_one().split(","));
        for (final SubStreamResponse subStream : subStreams) {
            CheckBox checkBox = new CheckBox(activity);
            checkBox.setText(subStream.getText_name());
            checkBox.setPadding(8, 8, 8, 8);
            if (existing.contains(subStream.getId())) {
                checkBox.setChecked(true);
                selectedIds.add(subStream.getId());
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked && !selectedIds.contains(subStream.getId()))
                        selectedIds.add(subStream.getId());
                    else if (!checked)
                        selectedIds.remove(subStream.getId());
                }
            });
            subStreamsContainer.addView(checkBox);
        }
    }

    /** The sub-streams whose parent is the registration's stream. */
    public ArrayList<SubStreamResponse> filterByStream(MasterRegistrationResponse master) {
        ArrayList<SubStreamResponse> filtered = new ArrayList<>();
        if (master == null || master.getMain_sub_category() == null)
            return filtered;
        for (SubStreamResponse subStream : master.getMain_sub_category()) {
            if (subStream.getParent_id() != null && subStream.getParent_id().equals(registration.getMaster_id()))
                filtered.add(subStream);
        }
        return filtered;
    }

    @Override
    public Call<String> createCall(String apiToBeCalled, String tag, APIInterface apiInterface) {
        switch (apiToBeCalled) {
            case ApiUrls.allCategoryDbUrl:
                return apiInterface.getMasterRegistrationHit();
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject parsedResponse, String apiToBeCalled, String mDecryptedResponse, boolean isDecrypted) throws JSONException {
        // A success hides the error screen that a failed try may have left.
        if (parsedResponse.optBoolean("status")) {
            AppUtils2.reportApiStatus(apiToBeCalled, activity, 0, 0);
        }
        switch (apiToBeCalled) {
            case ApiUrls.allCategoryDbUrl:
                if (parsedResponse.optBoolean("status")) {
                    MasterRegistrationResponse master = new Gson().fromJson(parsedResponse.optString("data"), MasterRegistrationResponse.class);
                    AppPreferences.getInstance().setMasterRegistrationHitResponse(master);
                    subStreams = filterByStream(master);
                    populateCheckBoxes();
                } else {
                    DialogUtils.showErrorDialog(activity, parsedResponse.optString("auth_code"), parsedResponse.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String mMessage, String apiToBeCalled, String mOriginatingTag) {
        if (mMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
            AppUtils2.reportApiStatus(apiToBeCalled, activity, 1, 1);
        if (mMessage.contains("Something went wrong"))
            AppUtils2.reportApiStatus(apiToBeCalled, activity, 1, 2);
    }
}
