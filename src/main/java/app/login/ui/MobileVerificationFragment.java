/*
 * Collects a mobile number with a country code picker, checks it, saves it as a User in
 * preferences under "user", then asks the server to send a verification OTP. The request runs
 * through the base class in three steps: callApi sends it, createCall builds it from mobileNumber,
 * and onResponseParsed handles the reply by URL. Because createCall reads mobileNumber,
 * submitMobile must set it before callApi runs. The type argument picks whether a token is
 * generated and which screen code the OTP screen opens with.
 */
package app.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.rilixtech.CountryCodePicker;

import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;
import com.rilixtech.Country;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MobileVerificationFragment extends BaseNetworkFragment {

    /**
     * 0 takes the token-generating path and opens screen code 3; any other value clears the token
     * and opens code 1.
     */
    public int type;
    private static final String ARG_TYPE = "type";
    public EditText mobileEditText;
    public TextInputLayout mobileLayout;
    public Button verifyButton;
    public String countryCode;
    public CountryCodePicker countryCodePicker;
    public User user;
    public String mobileNumber;
    /**
     * Regenerated for type 0 and reset to "" otherwise, so a token from an earlier submit does not
     * carry over.
     */
    public String  otpToken = "";

    /**
     * type travels in the arguments bundle, which Android keeps when it recreates the fragment,
     * unlike a constructor parameter.
     */
    public static MobileVerificationFragment newInstance(int type) {
        MobileVerificationFragment fragment = new MobileVerificationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }


    public MobileVerificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type keeps its default 0.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobileverification, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verifyButton = view.findViewById(R.id.verifyBtn);
        mobileLayout = view.findViewById(R.id.mobileTIL);
        mobileEditText = view.findViewById(R.id.mobileET);
        countryCodePicker = view.findViewById(R.id.ccp);
        // Links the field to the picker so isValid() in submitMobile checks this field's number
        // against the chosen country.
        countryCodePicker.registerPhoneNumberTextView(mobileEditText);
        countryCodePicker.enableHint(false);
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                // Validity depends on the country, so an error shown for the old country is
                // cleared once another is chosen.
                if(mobileLayout.getError()!=null)
                    mobileLayout.setError(null);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMobile();
            }
        });


    }


    public void submitMobile() {
        mobileNumber = AppUtils2.getText(mobileEditText);
        countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();

        // An empty number or one that is invalid for the selected country shows an error on the field
        boolean valid = TextUtils.isEmpty(mobileNumber) ? AppUtils2.validateField(mobileLayout) :
                !countryCodePicker.isValid() ? AppUtils2.validateField(mobileLayout, 2) : true;
        // For a non-empty number, the picker's check decides; for an empty or invalid one, the
        // result is whatever AppUtils2.validateField returns.
        if (valid) {
            user = new User();
            user.setMobile(mobileNumber);
            user.setC_code(countryCode);
            // The user is stored before the request is sent, so it stays saved even when sending
            // fails.
            AppUtils2.getPrefs(activity).put("user", user);
            // Both branches call the same endpoint; they differ only in otpToken, e.g. type 0 gets
            // a new AppUtils.generateToken() value and type 1 gets "".
            if (type == 0) {
                otpToken = AppUtils.generateToken();
                callApi("https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
            } else {
                otpToken = "";
                callApi("https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
            }
        }
    }


    @Override
    public Call<String> createCall(String url, String tag, APIInterface api) {
        switch (url) {
            case "https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                SendOTPPOJO sendOTPPOJO = new SendOTPPOJO(mobileNumber, "", "0");
                return api.getOtpVerification(
                        CryptoUtils.encrypt(new Gson().toJson(sendOTPPOJO)));
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean isEncrypted) throws JSONException {
        switch (url) {
            case "https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                // optString turns a boolean true into "true", so {"status":true} and
                // {"status":"true"} both count as success. A missing status gives "" and takes the
                // error branch.
                if (response.optString("status").equals("true")) {
                    if (type == 0) {
                        AppUtils2.openScreen(activity, "", 3,
                                "otpverification", false, false, true);
                    } else
                        AppUtils2.openScreen(activity, "", 1,
                                "otpverification", false, false, true);

                } else {
                    // Missing auth_code or message fields reach the dialog as empty strings, since
                    // optString returns "" for absent keys.
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message")
                    , false);

                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String tag, String path) {
        // Network errors appear as a short toast of the message alone; tag and path are not used.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
