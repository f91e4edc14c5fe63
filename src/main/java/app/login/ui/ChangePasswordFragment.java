/*
 * Lets a user set a new password after an OTP step. When the flow is a change of password it then
 * reloads the profile and opens course selection; otherwise it returns to sign-in. newInstance
 * packs the OTP and three flags into the arguments, and onCreate reads them back. onViewCreated
 * wires the submit button to submitNewPassword, which validates both fields, writes the new
 * password into the stored User and calls callApi. createCall builds the request for an endpoint
 * URL and onResponseParsed handles its reply, both switching on the same URL strings. The User
 * kept in AppPreferences carries the password from the submit step to the request payload.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.PoJoModel.UpdatePassPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ChangePasswordFragment extends BaseNetworkFragment {


    public Button submitButton;
    public TextInputLayout newPasswordLayout;
    public EditText newPasswordField;
    public Activity activity23;
    /**
     * password and confirmPassword hold the text from the last submit. otp comes from the
     * arguments and is sent with the update request.
     */
    public String password, confirmPassword, otp;
    public TextInputLayout retypePasswordLayout;
    public EditText retypePasswordField;
    /**
     * isChangePass picks what follows a successful update: false goes back to SignInActivity, true
     * fetches the profile and continues to course selection.
     */
    public boolean resetPass = false, isChangePass = false;
    public ArrayList<SubStreamResponse> subCategories;
    public ArrayList<StreamResponse> mainCategory;
    /**
     * isphone chooses whether the update request identifies the user by mobile number or by
     * e-mail.
     */
    public boolean isphone = false;
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap;

    /**
     * Flattens categoryMap into two lists: its keys go into mainCategory, and all its value lists
     * are appended to subCategories in the map's insertion order. categoryMap must be set before
     * this runs. Nothing is cleared first, so calling it twice duplicates every entry.
     */
    private void collectCategories() {
        for (StreamResponse category : categoryMap.keySet()) {
            mainCategory.add(category);
            subCategories.addAll(categoryMap.get(category));
        }
    }

    /**
     * The keys written here must match the ones onCreate reads. Note that rest_pass is stored
     * under "reset_pass".
     */
    public static ChangePasswordFragment newInstance(String otp, boolean rest_pass, boolean is_change_pass, boolean isphone) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("otp", otp);
        bundle.putBoolean("reset_pass", rest_pass);
        bundle.putBoolean("is_change_pass", is_change_pass);
        bundle.putBoolean("isphone", isphone);
        changePasswordFragment.setArguments(bundle);
        return changePasswordFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Both lists are created before any view exists, so collectCategories can append to them.
        mainCategory = new ArrayList<>();
        subCategories = new ArrayList<>();
        // The host activity is cached here for the toasts, dialogs and intents used in the network
        // callbacks.
        activity23 = getActivity();
        // Without arguments the fields keep their defaults: a null otp and every flag false.
        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            resetPass = getArguments().getBoolean("reset_pass");
            isChangePass = getArguments().getBoolean("is_change_pass");
            isphone = getArguments().getBoolean("isphone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_changepassword, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        submitButton = (Button) view.findViewById(R.id.submitBtn);
        newPasswordLayout = (TextInputLayout) view.findViewById(R.id.newpasswordTIL);
        newPasswordField = (EditText) view.findViewById(R.id.newpasswordET);
        retypePasswordLayout = (TextInputLayout) view.findViewById(R.id.retrypasswordTIL);
        retypePasswordField = (EditText) view.findViewById(R.id.retrypasswordET);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPassword();
            }
        });
    }

    public void submitNewPassword() {
        password = AppUtils2.getText(newPasswordField);
        confirmPassword = AppUtils2.getText(retypePasswordField);

        boolean submitLoginFlag = false;

        // The checks run in order and stop at the first failure: new password shorter than 8, then
        // confirmation shorter than 8, then a mismatch. For example, "abcdefgh" and "abcdefgx"
        // pass both length checks and stop at the mismatch toast. On the first two branches the
        // flag takes whatever validateField returns, so the request is sent only when the flag
        // ends up true.
        if (password.length() < 8 || TextUtils.isEmpty(password)) {
            submitLoginFlag = AppUtils2.validateField(newPasswordLayout);
        } else if (confirmPassword.length() < 8 || TextUtils.isEmpty(confirmPassword)) {
            submitLoginFlag = AppUtils2.validateField(retypePasswordLayout);
        } else if (!password.equals(confirmPassword)) {
            Toast.makeText(activity23, "Password does not match", Toast.LENGTH_SHORT).show();
        } else {
            submitLoginFlag = true;
        }
        if (submitLoginFlag) {
            User user;
            // The password goes into the stored User first, because createCall reads it back from
            // AppPreferences rather than from the field.
            user = AppPreferences.getInstance().getUser();
            user.setPassword(password);
            AppPreferences.getInstance().setUser(user);
            callApi("https://application.coaching-app.example/index.php/data_model/user/registration/update_password_via_otp", "",
                    true, false, false);
        }
    }


    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        switch (url) {

            case "https://application.coaching-app.example/index.php/data_model/user/registration/update_password_via_otp":
                // The payload is built from the stored User: its C_code, the OTP, one identifier
                // and the new password.
                User user = AppPreferences.getInstance().getUser();
                UpdatePassPOJO categoriesObj;
                // Mobile is used only when isphone is set and a mobile number is stored. For
                // example, isphone true with an empty mobile sends the e-mail instead.
                if (isphone && !TextUtils.isEmpty(user.getMobile())) {
                    categoriesObj = new UpdatePassPOJO(
                            user.getC_code(),
                            otp,
                            user.getMobile(),
                            user.getPassword());
                } else {
                    categoriesObj = new UpdatePassPOJO(
                            user.getC_code(),
                            otp,
                            user.getEmail(),
                            user.getPassword());
                }

                // The payload is serialized with Gson and passed through CryptoUtils.encrypt
                // before sending.
                Gson categoriesJsonParser = new Gson();
                String parsedString5 = categoriesJsonParser.toJson(categoriesObj);
                parsedString5 = CryptoUtils.encrypt(parsedString5);
                return apiInterface.getSingleCalVideoData(parsedString5);

            //user-profile
            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":
                return apiInterface.getUserProfileWithToken();
        }
        // Any URL not listed above yields no call.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean fromCache) throws JSONException {
        Gson gson;
        response.toString();
        switch (url) {
            case "https://application.coaching-app.example/index.php/data_model/user/registration/update_password_via_otp":
                // status must be the string "true". optString returns an empty string for a
                // missing key, so a missing status counts as failure.
                if (response.optString("status").equals("true")) {
                    showErrorMessage(response.getString("message"), url, tag);
                    if (!isChangePass) {
                        Intent intent = new Intent(activity23, SignInActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the existing task, so back
                        // cannot return into the password flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("type", "signin");
                        intent.putExtra("openwith", "user");
                        startActivity(intent);
                    } else {
                        // In a change of password the user stays signed in, so the fresh profile
                        // is loaded instead of going back to sign-in.
                        callApi("https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true,
                                false, false);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity23, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":
                gson = new Gson();
                if (response.optString("status").equals("true")) {
                    // A successful profile reply marks registration done, notifications unblocked
                    // and the user logged in.
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject dataObject = response.getJSONObject("data");
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    User user = gson.fromJson(dataObject.toString(), User.class);
                    Intent intent = null;
                    // The stored user is cleared, then replaced with the profile parsed from data.
                    AppPreferences.getInstance().resetUser();
                    AppPreferences.getInstance().setUser(user);

                    intent = new Intent(activity23, ChooseCoursesActivity.class);
                    intent.putExtra("frag_type", "course_selection");
                    // The current activity is finished so that back does not lead here again.
                    activity23.finish();
                    startActivity(intent);


                } else {
                    DialogUtils.showErrorDialog(activity23, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
        }

    }

    @Override
    public void showErrorMessage(String message, String url, String tag) {
        message.toString();
        switch (url) {
            case "https://application.coaching-app.example/index.php/data_model/user/registration/update_password_via_otp":
                Toast.makeText(activity23, message, Toast.LENGTH_SHORT).show();
                break;
            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":
                Toast.makeText(activity23, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
