package app.feeds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.Registration;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.SpecializationResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils2;
import app.network.endpoints.ApiUrls;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Lets the user pick one specialisation under the sub-streams chosen in SubStreamFragment, or
 * type another one. A pick is written into the shared User's registration as level two id and
 * name; typed text goes to optional_text with level two "0".
 */
public class SpecializationFragment extends BaseNetworkFragment {
    public LinearLayout specializationsContainer;
    public RadioGroup specializationGroup;
    public EditText otherEdit;
    public Button nextButton;
    public User user;
    public String type;
    public Registration registration;
    public ArrayList<SpecializationResponse> specializations;

    public static SpecializationFragment newInstance(String type) {
        SpecializationFragment fragment = new SpecializationFragment();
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
        specializations = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coursesinterested, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle("Specialisation");
        specializationsContainer = view.findViewById(R.id.coursesLL);
        otherEdit = view.findViewById(R.id.otherET);
        nextButton = view.findViewById(R.id.nextBtn);
        otherEdit.setHint("Other (type your specialisation)");
        // Text typed before is shown again only when no listed specialisation was picked.
        if (TextUtils.isEmpty(registration.getMaster_id_level_two()) || registration.getMaster_id_level_two().equals("0"))
            otherEdit.setText(registration.getOptional_text());
        callApi(ApiUrls.categoryBasicLevelTwoUrl, "", true, false, false);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String other = otherEdit.getText().toString().trim();
                View checked = specializationGroup == null ? null : specializationGroup.findViewById(specializationGroup.getCheckedRadioButtonId());
                // Typed text wins over a pick, as RegistrationFragment shows it in that case.
                if (!TextUtils.isEmpty(other)) {
                    registration.setMaster_id_level_two("0");
                    registration.setMaster_id_level_two_name("");
                    registration.optional_text = other;
                } else if (checked != null) {
                    SpecializationResponse specialization = (SpecializationResponse) checked.getTag();
                    registration.setMaster_id_level_two(specialization.getId());
                    registration.setMaster_id_level_two_name(specialization.getText_name());
                    registration.optional_text = "";
                } else {
                    Toast.makeText(activity, R.string.please_select_the_specialisation, Toast.LENGTH_SHORT).show();
                    return;
                }
                user.setUser_registration_info(registration);
                getFragmentManager().popBackStack("RegistrationFragment", 0);
            }
        });
    }

    /** One radio button a specialisation; the one in the registration starts checked. */
    public void populateRadioButtons() {
        specializationsContainer.removeAllViews();
        specializationGroup = new RadioGroup(activity);
        for (SpecializationResponse specialization : specializations) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setId(View.generateViewId());
            radioButton.setText(specialization.getText_name());
            radioButton.setPadding(8, 8, 8, 8);
            radioButton.setTag(specialization);
            specializationGroup.addView(radioButton);
            if (specialization.getId().equals(registration.getMaster_id_level_two()))
                specializationGroup.check(radioButton.getId());
        }
        specializationsContainer.addView(specializationGroup);
    }

    @Override
    public Call<String> createCall(String apiToBeCalled, String tag, APIInterface apiInterface) {
        switch (apiToBeCalled) {
            case ApiUrls.categoryBasicLevelTwoUrl:
                return apiInterface.getSpecializations(registration.getMaster_id_level_one());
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
            case ApiUrls.categoryBasicLevelTwoUrl:
                if (parsedResponse.optBoolean("status")) {
                    specializations = new Gson().fromJson(parsedResponse.optString("data"),
                            new TypeToken<ArrayList<SpecializationResponse>>() {}.getType());
                } else {
                    DialogUtils.showErrorDialog(activity, parsedResponse.optString("auth_code"), parsedResponse.optString("message"), false);
                }
                // Runs on failure too, so the typed "other" choice stays usable.
                populateRadioButtons();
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
