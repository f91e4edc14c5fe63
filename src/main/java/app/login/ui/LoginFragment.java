/*
 * Runs the sign-in screen, where email and password, guest, social, damsLogin and Nimbus entry
 * points each fill the shared user object, store it in AppPreferences and start a request through
 * callApi. createCall builds each request from fields set beforehand (user, mobileNumber,
 * idVerification), mostly as Gson JSON passed through CryptoUtils.encrypt, and onResponseParsed
 * chains the next request by URL. A successful login or registration stores the jwt, fetches the
 * profile, then the category list, then the feed master, and ends in a mobile-number dialog or
 * ChooseCoursesActivity. Identity images picked with ImagePicker are uploaded by S3UploadTask and
 * recorded in AppConstants statics that the verification dialog checks before submitting.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.RenrolixVerification;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PoJoModel.LoginAuthPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.PoJoModel.RegOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.rilixtech.CountryCodePicker;

import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.InputFilters;
import app.anim.PermissionHelper;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import app.course.curriculum.ImagePicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as click listener for its own views, as ImagePicker.ImagePickerListener for picked image
 * paths and as MediaListCallback for finished uploads; every network step runs through the
 * BaseNetworkFragment cycle of callApi, createCall and onResponseParsed, keyed by the full request
 * URL string.
 */
public class LoginFragment extends BaseNetworkFragment implements View.OnClickListener, ImagePicker.ImagePickerListener, MediaListCallback {
    /**
     * Passed to PermissionHelper.checkPermissions so that onRequestPermissionsResult can tell its
     * own results apart and hand every other request code to the superclass.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public EditText emailEditText, passwordEditText;
    public TextInputLayout emailLayout, passwordLayout;
    /**
     * socialType is "" for the email button, "0" for guest, and "1", "2" or "3" for the social
     * icons; onResponseParsed reads it to decide whether a failed authentication falls back to
     * registration. socialToken starts as "" and is sent as the social token on the email and
     * guest path.
     */
    public String email, socialType, socialToken = "", password;
    public Button loginButton;
    public TextView forgotPasswordText, signUpText;
    public ImageView facebookIcon, googleIcon, damsIcon, linkedinIcon, frontIV, backIV, nimbusIcon, profileIcon;
    public boolean isSocialLogin = false, isFlagSet = false;
    /**
     * user is replaced by User.newInstance() on every click in onClick, so values from an earlier
     * attempt do not carry into the next request; createCall reads its fields when the request is
     * built.
     */
    public User user, userMain;
    /**
     * Counts denied permission rounds; once it reaches two the user is sent to the app settings
     * instead of being asked again.
     */
    public int multiplePermissionCounter = 0;
    /**
     * Built by the verification dialog's submit button just before the update_member_info request,
     * whose createCall branch reads its four fields, so that request needs this to be non-null.
     */
    public RenrolixVerification idVerification;
    public ApiRequester uploadHelper;
    /**
     * deviceId is read from Settings.Secure.ANDROID_ID in onViewCreated and read again before each
     * login request if it is still null. countryCode and mobileNumber come from the change-mobile
     * dialog; mobileNumber goes into the OTP request body.
     */
    public String damsUsername, damsPassword, frontImage, backImage, countryCode, mobileNumber, deviceId;
    public Activity activity;
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * isExistingUser is set true after a login or dams_auth success and false after registration;
     * the profile and preference handlers set is_showcase only when it is false.
     */
    public boolean isExistingUser, backIdUploadClick, frontIdUploadClick, checkMobile;
    public S3UploadTask s3IU;
    public ImagePicker imagePicker;
    /**
     * Assigned each time showDamsLoginDialog builds its dialog; damsLogin reads them, so it only
     * works after that dialog has been shown.
     */
    public EditText damsTokenEditText, damsPasswordEditText;
    public Button frontImageUploadBtn, backImageUploadBtn;
    public LinearLayout guestLoginLayout;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code go to the superclass unchanged.
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean hasSomePermissionDenied = false;
            // The loop stops at the first denial, so multiplePermissionCounter grows by one per
            // denied request round, not per denied permission. An empty result (an interrupted
            // request) counts as a denied round.
            if (grantResults.length == 0) {
                hasSomePermissionDenied = true;
                multiplePermissionCounter++;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasSomePermissionDenied = true;
                    multiplePermissionCounter++;
                    break;
                }
            }

            // With the counter at 0, a first denial makes it 1 and the same permissions are asked
            // again; a second denial makes it 2, which opens the settings screen and returns
            // without asking.
            if (hasSomePermissionDenied) {
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(activity);
                    return;
                }

                // Asking again brings a fresh result back into this same method, which is how the
                // counter reaches two.
                PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
            } else {
                //  Do if all the permissions are granted
                imagePicker.showPickerDialog(activity, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String.valueOf(AppConstants.isFrontIdClick);
        // The picker was created with this fragment as its listener, so a camera or gallery result
        // handled here comes back through onImageSelected.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shown when the stored profile has no mobile number. The dialog can't be dismissed by tapping
     * outside; it closes only through verify with a valid number or through cancel.
     */
    private void showChangeMobileDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_change_mobile_number);
        dialog.setCancelable(false);
        EditText mobileET = (EditText) dialog.findViewById(R.id.mobileET);
        Button verifyBtn = (Button) dialog.findViewById(R.id.verifyBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        CountryCodePicker ccp = (CountryCodePicker) dialog.findViewById(R.id.ccp);
        verifyBtn.setOnClickListener(view -> {
            // The only rule is exactly 10 characters: "98765" shows the toast, while any
            // ten-character entry proceeds, whatever country code is selected in the picker.
            if (!TextUtils.isEmpty(mobileET.getText()) && mobileET.getText().toString().length() == 10) {
                countryCode = ccp.getSelectedCountryCode();
                mobileNumber = mobileET.getText().toString();
                // performLogin resets this flag to false; while it is true the login and profile
                // handlers leave is_user_logged_in untouched.
                AppConstants.isMobileUpdate = true;
                // mobileNumber must be assigned first, because the OTP branch of createCall puts
                // it into SendOTPPOJO.
                callApi("https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
                dialog.dismiss();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
            }

        });
        cancelBtn.setOnClickListener(view -> {
            // Cancelling clears is_user_logged_in even though login already stored a jwt and
            // profile, so the user is not treated as logged in.
            AppPreferences.getInstance().setBoolean("is_user_logged_in", false);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * On Marshmallow and later this asks for read storage, write storage and camera together; when
     * they are not all held yet, the picker opens later from onRequestPermissionsResult once all
     * are granted.
     */
    private void openImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //  Do if device has SDK Version >= Marshmallow
            myPermissionConstantsArrayList = new ArrayList<PermissionHelper.PermissionType>();
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);

            // checkPermissions returning true means everything is already granted, so the picker
            // opens at once without a permission callback.
            if (PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                // Permissions are already granted so open image picker
                imagePicker.showPickerDialog(activity, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            // Do if device has SDK Version < Marshmallow Just open image picker
            imagePicker.showPickerDialog(activity, getString(R.string.app_name), getString(R.string.choose_image));
        }
    }

    /**
     * Opened by the confirm callback of showConfirmDialog. Submitting needs an id plus both
     * uploaded images; cancelling skips verification and goes straight to course selection.
     */
    private void showIdVerificationDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_renrolix_verification);

        TextInputLayout idLayout = dialog.findViewById(R.id.TILRenrolixId);
        markFieldRequired(idLayout);

        // The preview views are kept in AppConstants statics so that onFilesReady, which runs
        // after the upload finishes, can load the uploaded image into the right one.
        AppConstants.frontIdPreview = dialog.findViewById(R.id.frontIV);
        AppConstants.backIdPreview = dialog.findViewById(R.id.backIV);
        frontImageUploadBtn = dialog.findViewById(R.id.frontImageUploadBtn);
        backImageUploadBtn = dialog.findViewById(R.id.backImageUploadBtn);
        frontImageUploadBtn.setOnClickListener(view -> {
            // Exactly one side flag is true before the picker opens, because onFilesReady uses
            // these flags to decide which side the uploaded file belongs to.
            AppConstants.isFrontIdClick = true;
            AppConstants.isBackIdClick = false;
            String.valueOf(frontIdUploadClick);
            openImagePicker();
        });

        backImageUploadBtn.setOnClickListener(view -> {
            AppConstants.isBackIdClick = true;
            AppConstants.isFrontIdClick = false;
            openImagePicker();
        });

        EditText idEditText = dialog.findViewById(R.id.renrolixIdET);
        // The same InputFilters set is used on the login email and password fields.
        idEditText.setFilters(InputFilters.getFilters());
        Button btnLogin = dialog.findViewById(R.id.submitBtn);
        Button btnCancel = dialog.findViewById(R.id.cancelBtn);
        btnCancel.setVisibility(View.VISIBLE);
        btnLogin.setOnClickListener(view -> {
            String enteredId = AppUtils2.getText(idEditText);
            // Checks run in order: id text, then front upload, then back upload; the first failure
            // shows its toast and nothing is sent.
            if (TextUtils.isEmpty(enteredId)) {
                AppUtils.showToast(activity, R.string.please_enter_renrolix_id, activity, Toast.LENGTH_SHORT);
            } else if (!AppConstants.isFrontIdUploaded) {
                AppUtils.showToast(activity, R.string.please_upload_front_id_image, activity, Toast.LENGTH_SHORT);
            } else if (!AppConstants.isBackIdUploaded) {
                AppUtils.showToast(activity, R.string.please_upload_back_id_image, activity, Toast.LENGTH_SHORT);
            } else {
                // A failed dismiss is only logged, so the request is still sent.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
                }
                idVerification = new RenrolixVerification();
                idVerification.setRenrolixId(enteredId);
                // The image values are the file references stored by onFilesReady after each
                // upload.
                idVerification.setFrontImage(AppConstants.frontIdImage);
                idVerification.setBackImage(AppConstants.backIdImage);
                idVerification.setIsVerified("0");
                callApi("https://api.example/index.php/data_model/user/Registration/update_member_info", "", true, false, false);
            }
        });
        btnCancel.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }
            // finish comes before startActivity so the sign-in activity does not remain behind
            // course selection.
            Intent in = new Intent(activity, ChooseCoursesActivity.class);
            in.putExtra("frag_type", "course_selection");
            activity.finish();
            startActivity(in);
        });

        try {
            dialog.show();
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so that every dialog, preference call and intent in this class uses the same
        // activity, and it is already set when onViewCreated runs.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // let the window draw the status bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Created here because onActivityResult and the permission callback both call into it and
        // would fail on a null picker.
        imagePicker = new ImagePicker(activity, this);

        ((SignInActivity) getActivity()).notificationText.setVisibility(View.GONE);

        // Read once here; the login paths read it again only if it is still null.
        deviceId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        emailLayout = view.findViewById(R.id.til_email);
        // Appends the red asterisk string to the hint to mark the field required, the same thing
        // markFieldRequired does.
        emailLayout.setHint(emailLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        emailEditText = view.findViewById(R.id.et_email);
        emailEditText.setFilters(InputFilters.getFilters());


        passwordLayout = view.findViewById(R.id.til_password);
        passwordLayout.setHint(passwordLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        passwordEditText = view.findViewById(R.id.et_password);
        passwordEditText.setFilters(InputFilters.getFilters());

        facebookIcon = view.findViewById(R.id.fbIV);
        googleIcon = view.findViewById(R.id.gpIV);
        nimbusIcon = view.findViewById(R.id.nimbusIV);
        linkedinIcon = view.findViewById(R.id.inIV);
        damsIcon = view.findViewById(R.id.damsIV);
        forgotPasswordText = view.findViewById(R.id.forgetpasswordTV);
        loginButton = view.findViewById(R.id.loginBtn);
        signUpText = view.findViewById(R.id.tvSignUp);

        guestLoginLayout = view.findViewById(R.id.guestLogin);

        signUpText.setOnClickListener(this);

        // The Facebook icon keeps its click listener below even when hidden; only visibility
        // depends on the flag.
        if (AppConstants.hideFacebookLogin) {
            facebookIcon.setVisibility(View.GONE);
        } else {
            facebookIcon.setVisibility(View.VISIBLE);
        }

        facebookIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        nimbusIcon.setOnClickListener(this);
        linkedinIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        damsIcon.setOnClickListener(this);

        guestLoginLayout.setOnClickListener(this);

        // The launching intent may preselect a social option: "1" starts that flow at once through
        // SignInActivity, "2" only records socialType, and any other value leaves socialType
        // unset.
        if (activity.getIntent().getExtras().getString("social_type") != null) {
            if (activity.getIntent().getExtras().getString("social_type").equals("1")) {
                socialType = "1";
                ((SignInActivity) activity).onLoginOptionSelected(socialType);
            } else if (activity.getIntent().getExtras().getString("social_type").equals("2")) {
                socialType = "2";
            }
        }
    }

    /**
     * Only the first empty field is flagged: with both empty, only the token field is validated,
     * and isValid takes validateField's return value. The request is sent only while isValid stays
     * true.
     */
    public void damsLogin() {
        damsUsername = AppUtils2.getText(damsTokenEditText);
        damsPassword = AppUtils2.getText(damsPasswordEditText);
        boolean isValid = true;
        if (TextUtils.isEmpty(damsUsername)) {
            isValid = AppUtils2.validateField(damsTokenEditText);
        } else if (TextUtils.isEmpty(damsPassword)) {
            isValid = AppUtils2.validateField(damsPasswordEditText);
        }
        if (isValid) {
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            user.setDams_username(damsUsername);
            user.setDams_password(damsPassword);
            user.setIs_social("0");
            user.setDevice_type("1");
            // Uses firebase_token_id from preferences when present, otherwise
            // AppUtils2.getDeviceToken().
            user.setDevice_tokken(AppUtils.isPrefMissing("firebase_token_id") ? AppUtils2.getDeviceToken() : AppPreferences.getInstance().getString("firebase_token_id"));
            // The user is stored before the request; the dams_auth branch of createCall then reads
            // the same fields from this.user.
            AppPreferences.getInstance().setUser(user);
            callApi("https://api.example/index.php/data_model/user/registration/dams_auth", "", true, false, false);
        }
    }

    /**
     * The activity parameter shadows the field of the same name; the dialog is built on the
     * argument.
     */
    public void showDamsLoginDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        dialog.setCancelable(false);
        Button btnLogin = dialog.findViewById(R.id.loginBtn);
        Button btnCancel = dialog.findViewById(R.id.cancelBtn);
        damsTokenEditText = dialog.findViewById(R.id.damstokenET);
        damsPasswordEditText = dialog.findViewById(R.id.damspassET);
        // Login stays in the open dialog; damsLogin does not dismiss it.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                damsLogin();
            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    @Override
    public void onClick(View view) {
        // A fresh user is created on every click, even for icons that only open another screen or
        // dialog.
        user = User.newInstance();
        switch (view.getId()) {
            case R.id.guestLogin:
                socialType = "";
                performLogin(true);
                break;
            case R.id.loginBtn:
                socialType = "";
                performLogin(false);
                break;
            case R.id.fbIV:
                socialType = "1";
                ((SignInActivity) activity).onLoginOptionSelected(socialType);
                break;
            case R.id.gpIV:
                socialType = "2";
                ((SignInActivity) activity).onLoginOptionSelected(socialType);
                break;
            case R.id.nimbusIV:  //Nimbus login
                // Swaps the fragment container to NimbusSignInFragment on the back stack and
                // disables the sign-in tabs while it is shown.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, NimbusSignInFragment.newInstance(1)).addToBackStack(null).commit();
                ((SignInActivity) getActivity()).setTabsEnabled(false);
                break;
            case R.id.inIV:
                socialType = "3";
                ((SignInActivity) activity).onLoginOptionSelected(socialType);
                break;
            case R.id.forgetpasswordTV:
                // Opens LoginCatActivity in forget-password mode, with both reset and
                // change-password extras false.
                Intent forgetPassIntent = new Intent(activity, LoginCatActivity.class);
                forgetPassIntent.putExtra("frag_type", "forgetpassword");
                forgetPassIntent.putExtra("reset_pass", false);
                forgetPassIntent.putExtra("is_change_pass", false);
                activity.startActivity(forgetPassIntent);
                break;
            case R.id.tvSignUp:
                // Sign-up replaces this fragment in the same container and tells SignInActivity it
                // was opened.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new SignUpFragment()).addToBackStack(null).commit();
                ((SignInActivity) getActivity()).onSignUpOpened();
                break;
            case R.id.damsIV:
                showDamsLoginDialog(activity);
                break;
        }
    }

    /**
     * Guest login uses fixed credentials with socialType "0"; otherwise the text fields are read.
     * Validation checks empty email, then the email pattern, then empty password, and flags only
     * the first failure: "abc" fails the pattern through validateField(emailEditText, 1) and the
     * password is not checked.
     */
    public void performLogin(boolean isGuest) {
        if (isGuest) {
            email = "guest@mail.example";
            password = "GUEST_PASSWORD";
            socialType = "0";
        } else {
            email = AppUtils2.getText(emailEditText);
            password = AppUtils2.getText(passwordEditText);
        }
        boolean isValid = true;
        if (TextUtils.isEmpty(email)) {
            isValid = AppUtils2.validateField(emailEditText);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid = AppUtils2.validateField(emailEditText, 1);
        } else if (TextUtils.isEmpty(password)) {
            isValid = AppUtils2.validateField(passwordEditText);
        }
        if (isValid) {
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            // Resetting the flag lets the success handlers mark the user as logged in.
            AppConstants.isMobileUpdate = false;
            user.setEmail(email);
            user.setPassword(password);
            // is_social is "0" on this path, guest included; only handleSocialLogin sends "1".
            user.setIs_social("0");
            user.setSocial_type(socialType);
            user.setSocial_tokken(socialToken);
            user.setDevice_type("1");
            user.setDevice_tokken(AppUtils.isPrefMissing("firebase_token_id") ? AppUtils2.getDeviceToken() : AppPreferences.getInstance().getString("firebase_token_id"));
            // Stored before the request so that later steps read the same user from preferences.
            AppPreferences.getInstance().setUser(user);
            callApi("https://api.example/index.php/data_model/user/registration/login_authentication", "", true, false, false);
        }
    }

    /**
     * Takes the provider's JSON and maps the picture per socialType: "1" reads picture.data.url,
     * "2" reads img_url, "3" reads pictureUrl. g_server_auth is read with getString, so when it is
     * absent a JSONException is caught and printed and no request is sent.
     */
    public void handleSocialLogin(JSONObject response, String socialType) {
        if (user == null) {
            user = User.newInstance();
        }
        // Kept in the field because the failure branch of onResponseParsed reads it to decide on
        // falling back to registration.
        this.socialType = socialType;
        try {
            //Parameters are different for google n facebook
            switch (socialType) {
                case "1":
                    user.setProfile_picture(response.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    user.setProfile_picture(response.optString("img_url"));
                    break;
                case "3":
                    user.setProfile_picture(response.optString("pictureUrl"));
                    break;
            }

            if (deviceId == null) {
                deviceId = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            user.setIs_social("1");
            user.setSocial_tokken(response.getString("g_server_auth"));
            // Social login sends an empty password; the server token stands in its place as the
            // credential.
            user.setPassword("");
            user.setEmail(response.optString("email"));
            user.setSocial_type(this.socialType);
            user.setName(response.optString("name"));
            user.setGender("");
            user.setDevice_type("1");
            // Unlike the other paths, an empty stored token also falls back to
            // AppUtils2.getDeviceToken().
            user.setDevice_tokken(TextUtils.isEmpty(AppPreferences.getInstance().getString("firebase_token_id")) ? AppUtils2.getDeviceToken() : AppPreferences.getInstance().getString("firebase_token_id"));
            AppPreferences.getInstance().setUser(user);
            callApi("https://api.example/index.php/data_model/user/registration/login_authentication", "", true, false, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Call<String> createCall(String requestUrl, String requestTag, APIInterface apiInterface) {
        Gson parser;
        switch (requestUrl) {
            case "https://api.example/index.php/data_model/user/registration/login_authentication":
                LoginAuthPOJO loginAuthPOJO = new LoginAuthPOJO(user.getEmail(), user.getPassword(), user.getIs_social(),
                        user.getSocial_type(), user.getSocial_tokken(),
                        user.getDevice_type(), AppUtils.newBuilder("India,,,0.0,0.0,").append(AppUtils2.getDeviceInfo()).append(",")
                        .append(Build.VERSION.SDK_INT).append(",").append(Build.MANUFACTURER).append(",")
                        .append(AppUtils2.getNetworkInfo(activity)).append(",").append(System.currentTimeMillis()).toString(),
                        deviceId, user.getDevice_tokken(), user.getProfile_picture());
                parser = new Gson();
                String key = parser.toJson(loginAuthPOJO);
                // The body is the Gson JSON of the POJO, encrypted with CryptoUtils.encrypt; the
                // registration, category, feed master and OTP requests follow the same pattern.
                return apiInterface.userLoginAuthentication(CryptoUtils.encrypt(key));

            case "https://api.example/index.php/data_model/user/registration":
                // Replaces the field with User.getInstance() and builds the registration body from
                // that instance, including name, mobile and country code.
                user = User.getInstance();
                RegOnePOJO regOnePOJO = new RegOnePOJO(user.getName(), user.getEmail(), user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(),
                        user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), deviceId,
                        user.getDevice_tokken(), user.getProfile_picture());
                parser = new Gson();
                key = parser.toJson(regOnePOJO);
                return apiInterface.registerUser(CryptoUtils.encrypt(key));

            case "https://api.example/index.php/data_model/user/registration/stream_registration":
                // Name and email come from the user saved in AppPreferences, not from the field.
                return apiInterface.streamRegistration(AppUtils.getUserId(), "1", "1", "1", "", "", AppPreferences.getInstance().getUser().getName(), AppPreferences.getInstance().getUser().getEmail(), "1");
            case "https://api.example/index.php/data_model/user/registration/update_user_prefrences":
                // The sub-category preferences saved under "subCatsPrefs" are sent as one string.
                String subcatPref = (String) AppUtils2.getPrefs(activity).getObject("subCatsPrefs");
                return apiInterface.saveExamPreference(subcatPref);
            case "https://api.example/index.php/data_model/user/user_profile/user_profile_with_token":

                return apiInterface.getUserProfileWithToken();

            case "https://api.example/index.php/data_model/user/registration/get_all_category_db":

                MasterRegHitPOJO masterRegHitPOJO = new MasterRegHitPOJO("");
                parser = new Gson();
                key = parser.toJson(masterRegHitPOJO);
                return apiInterface.getMasterRegistrationHit(CryptoUtils.encrypt(key));

            case "https://api.example/index.php/data_model/fanwall/master_hit/content":

                // The feed master request carries the current Firebase instance token.
                MasterHitOnePOJO masterHitOnePOJO = new MasterHitOnePOJO(FirebaseInstanceId.getInstance().getToken());
                parser = new Gson();
                key = parser.toJson(masterHitOnePOJO);
                return apiInterface.getMasterHit(CryptoUtils.encrypt(key));

            case "https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp":

                // Only the mobile number is sent; the second argument is empty and the third is
                // "1", and countryCode is not part of this body.
                SendOTPPOJO sendOTPPOJO = new SendOTPPOJO(mobileNumber, "", "1");
                parser = new Gson();
                key = parser.toJson(sendOTPPOJO);
                return apiInterface.getOtpVerification(CryptoUtils.encrypt(key));

            case "https://api.example/index.php/data_model/user/registration/dams_auth":

                // invitedBy from preferences is added when present, otherwise "".
                return apiInterface.userDamsLoginAuthentication(user.getDams_username(), user.getDams_password(), user.getIs_social(),
                        user.getDevice_type(), user.getDevice_tokken(), !AppUtils.isPrefMissing("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "");

            case "https://api.example/index.php/data_model/user/Registration/update_member_info":
                // idVerification is set only by the verification dialog's submit button, which
                // always runs before this request.
                return apiInterface.API_UPDATE_RENROLIX_DETAIL(
                        idVerification.getRenrolixId(),
                        idVerification.getFrontImage(),
                        idVerification.getBackImage(),
                        idVerification.getIsVerified());
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String requestUrl, String requestTag, boolean isShowProgress) throws JSONException {

        Gson parser = new Gson();

        switch (requestUrl) {
            // No break here, so login_authentication shares the dams_auth handling below.
            case "https://api.example/index.php/data_model/user/registration/login_authentication":

            case "https://api.example/index.php/data_model/user/registration/dams_auth":
                try {
                    response.toString();
                    // status is compared as the string "true"; a missing status reads as "" and
                    // counts as failure.
                    if (response.optString("status").equals("true")) {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        AppPreferences.getInstance().remove("colorcode");
                        JSONObject data = response.getJSONObject("data");
                        if (!AppConstants.isMobileUpdate) {
                            AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        }
                        // The jwt saved here is what the profile request that follows relies on.
                        AppPreferences.getInstance().setString("jwt", data.optString("jwt"));
                        isExistingUser = true;
                        callApi("https://api.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true, false, false);
                    } else {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        // A failed social login for socialType "1" or "2" whose message contains
                        // "User authentication failed" is retried as a registration with the same
                        // user; email, guest, dams and "3" failures show the message.
                        if (response.optString("message").contains("User authentication failed") && (socialType.equals("2") || socialType.equals("1"))) {
                            callApi("https://api.example/index.php/data_model/user/registration", "", true, false, false);
                        } else {
                            showErrorMessage(response.getString("message"), requestUrl, requestTag);
                        }
                    }
                } catch (Exception e) {
                    // Parse or runtime errors are shown as a toast through showErrorMessage, since
                    // these URLs are in its list.
                    showErrorMessage(e.getMessage() + " : " + e.getLocalizedMessage(), requestUrl, requestTag);
                    e.printStackTrace();
                }
                break;
            // Registration success stores the jwt like login does, but marks the user as new,
            // which later sets is_showcase.
            case "https://api.example/index.php/data_model/user/registration":
                AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                if (response.optString("status").equals("true")) {
                    JSONObject data = response.getJSONObject("data");
                    AppPreferences.getInstance().remove("colorcode");
                    if (!AppConstants.isMobileUpdate) {
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    }
                    isExistingUser = false;
                    AppPreferences.getInstance().setString("jwt", data.optString("jwt"));
                    callApi("https://api.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true, false, false);
                } else {
                    showErrorMessage(response.optString("message"), requestUrl, requestTag);
                }
                break;
            case "https://api.example/index.php/data_model/user/registration/stream_registration":
                if (response.optString("status").equals("true")) {
                    new Gson();
                    // The user parsed from "data" replaces the stored one before preferences are
                    // saved.
                    user = AppUtils.parseObject(response, "data", new Gson(), User.class);
                    AppPreferences.getInstance().setUser(user);
                    callApi("https://api.example/index.php/data_model/user/registration/update_user_prefrences", "", true, false, false);
                    userMain = AppPreferences.getInstance().getUser();
                    // Navigation home does not wait for the update_user_prefrences reply, which
                    // navigates home again when it succeeds.
                    AppUtils2.navigateToHome(activity);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                } else {
                    showErrorMessage(response.optString("message"), requestUrl, requestTag);
                }
                break;
            case "https://api.example/index.php/data_model/user/registration/update_user_prefrences":
                if (response.optString("status").equals("true")) {
                    AppUtils2.navigateToHome(activity);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    if (!isExistingUser) {
                        AppPreferences.getInstance().setBoolean("is_showcase", true);
                    }
                } else {
                    showErrorMessage(response.optString("message"), requestUrl, requestTag);
                }
                break;
            case "https://api.example/index.php/data_model/user/user_profile/user_profile_with_token":
                if (response.optString("status").equals("true")) {
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject data = response.getJSONObject("data");
                    if (!AppConstants.isMobileUpdate) {
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    }
                    // Whatever isExistingUser is, the stored user is reset and replaced by the
                    // profile from "data"; that profile's mobile number decides the final step.
                    User profileUser = parser.fromJson(data.toString(), User.class);
                    if (isExistingUser) {
                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(profileUser);
                    } else {
                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(profileUser);
                    }
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    if (!isExistingUser) {
                        AppPreferences.getInstance().setBoolean("is_showcase", true);
                    }
                    // Categories come next; their handler continues to the feed master in all
                    // cases.
                    callApi("https://api.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);

                } else {
                    showErrorMessage(response.optString("message"), requestUrl, requestTag);
                }
                break;

            case "https://api.example/index.php/data_model/user/registration/get_all_category_db":
                // The flow moves on to the feed master whether or not the map was stored.
                saveCategories(activity, response);
                callApi("https://api.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
                break;
            case "https://api.example/index.php/data_model/fanwall/master_hit/content":
                // Both outcomes end in the same mobile check; only a successful reply stores the
                // feed master.
                if (response.optString("status").equals("true")) {
                    MasterFeedsHitResponse masterFeedsHitResponse = AppUtils.parseObject(response, "data", new Gson(), MasterFeedsHitResponse.class);

                    AppPreferences.getInstance().setMasterFeedHitResponse(masterFeedsHitResponse);
                    // A blank mobile number after trimming opens the change-mobile dialog instead
                    // of course selection.
                    if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim())) {
                        showChangeMobileDialog();
                    } else {
                        Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                        intent.putExtra("frag_type", "course_selection");
                        activity.finish();
                        startActivity(intent);

                    }
                } else {
                    if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().trim())) {
                        showChangeMobileDialog();
                    } else {
                        Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                        intent.putExtra("frag_type", "course_selection");
                        activity.finish();
                        startActivity(intent);

                    }
                }
                break;


            case "https://api.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                if (response.optString("status").equals("true")) {
                    AppPreferences.getInstance().getUser();
                    // Saved in AppConstants statics for the OTP screen opened next.
                    AppConstants.savedCountryCode = countryCode;
                    AppConstants.savedMobileNumber = mobileNumber;
                    AppUtils2.openScreen(activity, "", 6, "otpverification", false, new SinglestudyModel());
                } else {
                    // Failure shows the server's auth_code and message in an error dialog instead
                    // of a toast.
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;

            case "https://api.example/index.php/data_model/user/Registration/update_member_info":
                // Course selection opens whatever the status of the reply; the response body is
                // not checked.
                Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                intent.putExtra("frag_type", "course_selection");
                activity.finish();
                startActivity(intent);
                break;
        }
    }


    /**
     * Keeps the exams of each stream from a get_all_category_db answer as the "category" map that
     * the exam choice (ChooseCatToPost) opens. The partner and sign-up paths keep it the same way.
     */
    static void saveCategories(Activity activity, JSONObject response) {
        // Parses the "data" object into MasterRegistrationResponse with a new Gson.
        MasterRegistrationResponse response1 = AppUtils.parseObject(response, "data", new Gson(), MasterRegistrationResponse.class);
        // A null response or an empty main category list skips storing the category map.
        if (response1 != null && response1.getMain_category().size() > 0) {
            AppPreferences.getInstance().setMasterRegistrationHitResponse(response1);
            // each main category gets the sub categories whose parent it is
            ArrayList<SubStreamResponse> subCats = response1.getMain_sub_category();
            LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> map = new LinkedHashMap<>();
            // Grouping keeps main_category order and compares ids without case: main ids "5" and
            // "7" with sub parents "5", "5" and "9" give {5: two subs}; "7" has no children and is
            // left out, and the "9" sub is dropped.
            for (StreamResponse mainCat : response1.getMain_category()) {
                ArrayList<SubStreamResponse> subCategories = new ArrayList<>();
                for (SubStreamResponse subCat : subCats) {
                    if (subCat.getParent_id().equalsIgnoreCase(mainCat.getId())) {
                        subCategories.add(subCat);
                    }
                }
                if (subCategories.size() > 0 && (mainCat.getId()).equalsIgnoreCase(subCategories.get(0).getParent_id())) {
                    map.put(mainCat, subCategories);
                }
            }
            try {
                // A failure to store the map is only logged; the caller still moves on.
                AppUtils2.getPrefs(activity).put("category", map);
            } catch (Exception e) {

                AppUtils.logError(e, AppUtils.newBuilder("SuccessCallBack: "));
            }
        }
    }

    /**
     * Yes opens the identity verification dialog; no goes straight to course selection with the
     * sign-in activity finished.
     */
    private void showConfirmDialog(String someMessage, String detailText) {

        DialogUtils.showConfirmDialog(activity, someMessage, detailText,
                getResources().getString(R.string.yes),
                getResources().getString(R.string.no), true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        showIdVerificationDialog();

                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        Intent in = new Intent(activity, ChooseCoursesActivity.class);
                        in.putExtra("frag_type", "course_selection");
                        activity.finish();
                        startActivity(in);
                    }
                });

    }


    @Override
    public void onImageSelected(String imageURL) {
        String.valueOf(AppConstants.isFrontIdClick);
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeFile(imageURL);
        s3IU = new S3UploadTask("example-production/profile_images", activity, this, null);
        ArrayList<MediaFile> s3TaskFile = new ArrayList<>();
        MediaFile file = new MediaFile();
        file.setFile_type("image");
        file.setImage(bitmap);
        s3TaskFile.add(file);
        s3IU.execute(s3TaskFile);
    }

    @Override
    public void showErrorMessage(String message, String requestUrl, String requestTag) {
        switch (requestUrl) {
            case "https://api.example/index.php/data_model/user/registration":
            case "https://api.example/index.php/data_model/user/registration/login_authentication":
            case "https://api.example/index.php/data_model/user/registration/dams_auth":
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Appends the red asterisk string to the layout's existing hint.
     */
    public final void markFieldRequired(TextInputLayout textInputLayout) {
        textInputLayout.setHint(textInputLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> filesReady) {
        if (filesReady != null && filesReady.size() > 0) {
            if (AppConstants.isFrontIdClick) {
                AppConstants.isFrontIdUploaded = true;
                AppConstants.frontIdImage = filesReady.get(0).getFile();
                Glide.with(this).load(filesReady.get(0).getFile()).into(AppConstants.frontIdPreview);

            } else if (AppConstants.isBackIdClick) {
                AppConstants.isBackIdUploaded = true;
                AppConstants.backIdImage = filesReady.get(0).getFile();
                Glide.with(this).load(filesReady.get(0).getFile()).into(AppConstants.backIdPreview);

            }
        }


    }


}
