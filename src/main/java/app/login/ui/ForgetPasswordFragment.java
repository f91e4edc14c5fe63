package app.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.rilixtech.CountryCodePicker;

import org.json.JSONException;
import org.json.JSONObject;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;
import retrofit2.Call;

/**
 * The first step of a forgotten or changed password (LoginCatActivity's frag_type
 * "forgetpassword"): the account's e-mail or mobile number gets an OTP, and the OTP screen (type
 * 2) then leads to the new password. The stored user carries the e-mail or number to the password
 * request; "forgetpassword" keeps it for the OTP screen's text.
 */
public class ForgetPasswordFragment extends BaseNetworkFragment {
    public static final String SEND_OTP_URL = "https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp";

    public boolean resetPass, isChangePass, isPhone;
    public String login;
    public TextInputLayout loginLayout;
    public EditText loginEditText;
    public CountryCodePicker countryCodePicker;

    public static ForgetPasswordFragment newInstance(boolean resetPass, boolean isChangePass) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean("reset_pass", resetPass);
        args.putBoolean("is_change_pass", isChangePass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            resetPass = getArguments().getBoolean("reset_pass");
            isChangePass = getArguments().getBoolean("is_change_pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobileverification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle(R.string.forgot_password);
        countryCodePicker = view.findViewById(R.id.ccp);
        loginLayout = view.findViewById(R.id.mobileTIL);
        loginLayout.setHint(getString(R.string.email_or_mobile));
        loginEditText = view.findViewById(R.id.mobileET);
        User user = AppPreferences.getInstance().getUser();
        if (isChangePass && user != null) {
            loginEditText.setText(user.getEmail());
        }
        Button sendButton = view.findViewById(R.id.verifyBtn);
        sendButton.setText(R.string.send_otp);
        sendButton.setOnClickListener(v -> sendOtp());
    }

    public void sendOtp() {
        login = AppUtils2.getText(loginEditText);
        isPhone = !login.contains("@");
        if (TextUtils.isEmpty(login)) {
            AppUtils2.validateField(loginLayout);
        } else if (!isPhone && !Patterns.EMAIL_ADDRESS.matcher(login).matches()) {
            AppUtils2.validateField(loginLayout, 1);
        } else if (isPhone && !login.matches("\\d{10}")) {
            AppUtils2.validateField(loginLayout, 2);
        } else {
            User user = AppPreferences.getInstance().getUser();
            if (user == null) {
                user = new User();
            }
            if (isPhone) {
                user.setMobile(login);
                user.setC_code(countryCodePicker.getSelectedCountryCodeWithPlus());
            } else {
                user.setEmail(login);
            }
            AppPreferences.getInstance().setUser(user);
            AppPreferences.getInstance().setString("forgetpassword", login);
            callApi(SEND_OTP_URL, "", true, false, false);
        }
    }

    @Override
    public Call<String> createCall(String url, String requestModel, APIInterface apiInterface) {
        return apiInterface.getOtpVerification(CryptoUtils.encrypt(new Gson().toJson(new SendOTPPOJO(login, "", "0"))));
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String functionName, boolean shouldHideLoader) throws JSONException {
        if (response.optString("status").equals("true")) {
            AppUtils2.openScreen(activity, "", 2, "otpverification", resetPass, isChangePass, isPhone);
        } else {
            DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
        }
    }

    @Override
    public void showErrorMessage(String errorMsg, String apiUrl, String functionName) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    }
}
