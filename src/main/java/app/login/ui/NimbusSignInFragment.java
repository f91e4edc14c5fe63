/*
 * Signs a user in with an ID typed into one field, along one of two paths picked by the type
 * argument. Type 2 looks the ID up through a separate Retrofit service, saves a new User built
 * from the returned details with a random eight-digit password, and opens OtpVerificationFragment.
 * Type 1 stores a User that carries the ID as its token and starts a chain of callApi requests:
 * partner login, then the user profile, then the category list, after which the categories are
 * saved and course selection opens. createCall and onResponseParsed both switch on the same
 * endpoint URLs. The User kept in AppPreferences carries data between the steps.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Login.Pojo.NimbusLogin;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.PoJoModel.NimbusLoginPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.google.gson.Gson;

import app.anim.AppUtils;
import app.ui.helpers.BaseNetworkFragment;
import app.course.curriculum.LoadingDialog;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NimbusSignInFragment extends BaseNetworkFragment implements View.OnClickListener {

    /**
     * These are the literal values placed in the login payload. socialType is also compared
     * against "1" and "2" when login fails.
     */
    public String socialType = "social_type", defaultSocialToken = "not available";
    /**
     * loginType comes from the arguments: 2 looks the ID up through nimbusService, and 1 logs in
     * with it directly. Any other value makes the submit button do nothing.
     */
    public int loginType;
    public String enteredToken;
    public NimbusRetrofitApi nimbusService;
    /**
     * Set after a successful partner login; it decides whether the stored user is reset before the
     * profile is saved.
     */
    public boolean isFirstLogin;
    public String enteredId;
    /**
     * registerUser fills this object and createCall reads its fields for the partner-login
     * payload, so registerUser must run before that request is built.
     */
    public User user;
    public Activity activity;
    /**
     * Cached device token, filled lazily from preferences or the device on first need.
     */
    public String firebaseToken;
    public LoadingDialog progressDialog2;
    public Button submitButton;
    public EditText nimbusId;

    public static NimbusSignInFragment newInstance(int i) {
        NimbusSignInFragment nimbusFrag = new NimbusSignInFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", i);
        nimbusFrag.setArguments(bundle);
        return nimbusFrag;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        // nimbusService handles only the ID lookup; every other request goes through callApi.
        nimbusService = AppUtils2.createNimbusApi();
        if (getArguments() != null) {
            loginType = getArguments().getInt("type");
        }
        // One dialog is built here and then shown and dismissed around each lookup.
        progressDialog2 = new LoadingDialog(activity);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_nimbus_sign_up, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from Lollipop, so the status bar is tinted only on those
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        ((SignInActivity) getActivity()).toolbarLayout.setVisibility(View.GONE);

        nimbusId = (EditText) view.findViewById(R.id.et_nimbus_id);
        submitButton = (Button) view.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

    }

    private void registerUser(String tokenId) {
        // A fresh User replaces any earlier one, so no stale fields reach the login payload.
        user = User.newInstance(); // recreate object
        // The token is looked up in three steps: the cached field, then the saved
        // "firebase_token_id" preference, then AppUtils2.getDeviceToken(). The lookup runs only
        // while the field is null; an empty cached value is kept.
        if (firebaseToken == null) {
            firebaseToken = AppPreferences.getInstance().getString("firebase_token_id");
            if (firebaseToken == null || firebaseToken.isEmpty())
                firebaseToken = AppUtils2.getDeviceToken();
        }
        user.setUser_tokken(tokenId);
        user.setIs_social("0");
        user.setSocial_type(socialType);
        user.setSocial_tokken(defaultSocialToken);
        user.setDevice_type("1");
        user.setDevice_tokken(firebaseToken);
        AppPreferences.getInstance().setUser(user);

        // The request goes out with the User just saved; createCall reads it through the user
        // field.
        callApi("http://www.partner-institute.example/partner/index.php/data_model/user/Registration/partner_login", "", true,
                false, false);
    }


    private void openOtpFragment(String otp, String email, String name, String contact, String course, String sku, String enrollment) {
        // Same fallback as registerUser, but here an empty cached token also triggers the lookup,
        // not only a null one.
        if (TextUtils.isEmpty(firebaseToken)) {
            firebaseToken = AppPreferences.getInstance().getString("firebase_token_id");
            if (TextUtils.isEmpty(firebaseToken)) {
                firebaseToken = AppUtils2.getDeviceToken();
            }
        }

        // Builds the account that the OTP screen continues with. It uses the lookup's details, a
        // random eight-digit password, the sku as user token, and fixed C_code and social values.
        User user = User.newInstance();
        user.setEmail(email);
        user.setPassword(randomPassword());
        user.setName(name);
        user.setMobile(contact);
        user.setIs_nimbus("1");
        user.setUser_tokken(sku);
        user.setC_code("+91");
        user.setIs_social("0");
        user.setSocial_type("NO");
        user.setSocial_tokken(defaultSocialToken);
        user.setDevice_type("1");
        user.setDevice_tokken(firebaseToken);
        AppPreferences.getInstance().setUser(user);

        // The OTP screen replaces this one in fourFragmentLayout and is added to the back stack,
        // so back returns to this form. The header is then hidden.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fourFragmentLayout,
                        OtpVerificationFragment.newPhoneInstance(otp, 5, true)).addToBackStack((String) null).commit();
        ((SignInActivity) getActivity()).showHeader(false);
    }

    private void loginWithNimbusId() {
        progressDialog2.setCancelable(false);
        enteredId = AppUtils2.getText(nimbusId);

        // An empty field only triggers validateField; no request is sent.
        if (TextUtils.isEmpty(enteredId)) {
            AppUtils2.validateField(nimbusId);
        } else {
            // What the lookup sends is the field text, trimmed.
            enteredToken=nimbusId.getText().toString().trim();
            progressDialog2.show();
            HashMap<String, String> request_body = new HashMap<>();
            request_body.put("user_tokken", enteredToken);
            request_body.put("is_nimbus", "1");

            Call<NimbusLogin> nimbusLogin_response_callback = nimbusService.signinWithNimbus(request_body);
            // enqueue runs the lookup asynchronously; the dialog is dismissed in every callback
            // branch.
            nimbusLogin_response_callback.enqueue(new Callback<NimbusLogin>() {
                @Override
                public void onResponse(Call<NimbusLogin> call, Response<NimbusLogin> response) {
                    // A reply without a body, for example a server error status, ends with the "No
                    // data found for this ID" toast.
                    if (response.body() != null) {
                        progressDialog2.dismiss();
                        String otp = response.body().getData().getOtp().toString();
                        String email = response.body().getData().getEmail().toString().trim();
                        String name = response.body().getData().getSname().toString().trim();
                        String contact = response.body().getData().getContact().toString();
                        String course = response.body().getData().getCourse().toString();
                        String sku = response.body().getData().getSku().toString();
                        String enrollment = response.body().getData().getEnrollmentno().toString();
                        // Each detail is passed through AppUtils.mask(value, 1, 1).
                        String mName = AppUtils.mask(name, 1, 1);
                        String mSku = AppUtils.mask(sku, 1, 1);
                        String mCourse = AppUtils.mask(course, 1, 1);
                        String mEmail = AppUtils.mask(email, 1, 1);
                        String mContact = AppUtils.mask(contact, 1, 1);
                        String mEnrollment = AppUtils.mask(enrollment, 1, 1);

                        StringBuilder mDetails = AppUtils.newBuilder(mName, mEmail, mContact, mSku, mCourse);
                        mDetails.append(mEnrollment).toString();



                        // An empty masked sku rejects the ID. Any other result continues to the
                        // OTP screen with the unmasked values.
                        if (mSku.equalsIgnoreCase("")) {
                            Toast.makeText(getActivity(), "Not a valid Id", Toast.LENGTH_LONG).show();
                        } else {
                            registerFromNimbus(NimbusSignInFragment.this, otp, email, name, contact, course, sku, enrollment);
                        }
                    } else {
                        progressDialog2.dismiss();
                        Toast.makeText(getActivity(), "No data found for this ID", Toast.LENGTH_LONG).show();

                    }

                }

                @Override
                public void onFailure(Call<NimbusLogin> call, Throwable t) {
                    progressDialog2.dismiss();
                    // Network failures show the throwable's message as a long toast.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }

    }


    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiInterface) {
        switch (url) {
            case "http://www.partner-institute.example/partner/index.php/data_model/user/Registration/partner_login":
                // The payload comes from the User stored by registerUser: token, social fields and
                // device fields, in that order.
                NimbusLoginPOJO signupLogin_obj = new NimbusLoginPOJO(user.getUser_tokken(),
                        user.getIs_social(),
                        user.getSocial_type(),
                        user.getSocial_tokken(),
                        user.getDevice_type(),
                        user.getDevice_tokken());
                Gson pojsonParser = new Gson();
                String parsedString1 = pojsonParser.toJson(signupLogin_obj);
                // Each request body follows the same pattern: a POJO serialized by Gson, then
                // encrypted with CryptoUtils before sending.
                parsedString1 = CryptoUtils.encrypt(parsedString1);
                return apiInterface.getUserLoginAuthentication(parsedString1);

            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":
                MasterRegHitPOJO user_profile_obj = new MasterRegHitPOJO("");
                Gson userProfileParser = new Gson();
                String parsedString2 = userProfileParser.toJson(user_profile_obj);
                parsedString2 = CryptoUtils.encrypt(parsedString2);
                return apiInterface.getUserProfileWithToken(parsedString2);
            case "https://application.coaching-app.example/index.php/data_model/user/registration/get_all_category_db":
                return apiInterface.getMasterRegistrationHit(CryptoUtils.encrypt(new Gson().toJson(new MasterRegHitPOJO(""))));
        }
        // Any URL not listed above yields no call.
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String tag, boolean fromCache) throws JSONException {
        Gson gson = new Gson();
        switch (url) {
            case "http://www.partner-institute.example/partner/index.php/data_model/user/Registration/partner_login":
                try {
                    response.toString();
                    // On success the jwt from data is saved before the profile request, which
                    // follows right after.
                    if (response.optString("status").equals("true")) {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        AppPreferences.getInstance().remove("colorcode");
                        JSONObject singleNestedObject = response.getJSONObject("data");
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        AppPreferences.getInstance().setString("jwt", singleNestedObject.optString("jwt"));
                        isFirstLogin = true;
                        callApi("https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true,
                                false, false);
                    } else {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        // The message is shown unless it contains "User authentication failed" and
                        // socialType is "1" or "2". Only in that case is a registration request
                        // issued instead.
                        if (!response.optString("message").contains("User authentication failed") || !(socialType.equals("2") || socialType.equals("1"))) {
                            showErrorMessage(response.getString("message"), url, tag);
                        } else {
                            callApi("https://application.coaching-app.example/index.php/data_model/user/registration", "", true,
                                    false, false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in this branch, such as a missing "data" object, is shown
                    // through showErrorMessage and printed.
                    showErrorMessage(e.getMessage() + " : " + e.getLocalizedMessage(), url, tag);
                    e.printStackTrace();
                }
                break;
            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":

                if (response.optString("status").equals("true")) {
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject dataObject = response.getJSONObject("data");
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    User user = gson.fromJson(dataObject.toString(), User.class);
                    // On first login the profile is saved over the stored user. Otherwise the
                    // store is reset first and is_showcase is set below.
                    if (isFirstLogin)
                        AppPreferences.getInstance().setUser(user);
                    else {
                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(user);
                    }

                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);

                    if (!isFirstLogin) {
                        AppPreferences.getInstance().setBoolean("is_showcase", true);

                    }
                    // The category list is requested only after the profile has been saved.
                    callApi("https://application.coaching-app.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);
                } else {
                    showErrorMessage(response.optString("message"), url, tag);
                }
                break;
            case "https://application.coaching-app.example/index.php/data_model/user/registration/get_all_category_db":
                // the exams to choose from, kept as the e-mail sign-in keeps them
                LoginFragment.saveCategories(activity, response);
                // Course selection opens after the categories are saved, and this activity is
                // finished so that back does not return to sign-in.
                Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                intent.putExtra("frag_type", "course_selection");
                activity.finish();
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The button's action depends on loginType, which comes from the arguments.
                if (loginType == 2) {
                    loginWithNimbusId();
                } else if (loginType == 1) {
                    registerUser(nimbusId.getText().toString().trim());
                }
                break;

        }
    }

    @Override
    public void showErrorMessage(String message, String url, String tag) {
        switch (url) {
            case "http://www.partner-institute.example/partner/index.php/data_model/user/Registration/partner_login":
            case "https://application.coaching-app.example/index.php/data_model/user/user_profile/user_profile_with_token":
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * Builds eight independent digits from SecureRandom, each between 0 and 9, such as "40718326".
     * The result is always eight characters long and holds digits only.
     */
    private static String randomPassword() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * A static entry point used by the lookup callback. It forwards unchanged to openOtpFragment
     * on the given instance.
     */
    public static void registerFromNimbus(NimbusSignInFragment nimbusSignInFragment, String otp, String mEmail, String mName, String mContact, String mCourse, String mSku, String mEnrollment) {

        nimbusSignInFragment.openOtpFragment(otp, mEmail, mName, mContact, mCourse, mSku, mEnrollment);
    }


}
