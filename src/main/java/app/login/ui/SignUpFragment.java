/*
 * Collects and checks the sign-up form, stores the filled User in AppPreferences, and asks for a
 * phone OTP before any account request is made. Account replies are chained: a registration reply
 * saves the jwt and fetches the profile, the profile reply fetches the category list, and that
 * reply fetches the feed content, which ends in either the change-mobile dialog or course
 * selection. Fields such as user, checkMobile, deviceId and the front/back upload flags carry
 * state between click handlers, createCall and the reply handlers, so each must be set before
 * callApi runs. ID images go through the permission check, ImagePicker and S3UploadTask, which
 * reports back through onFilesReady.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.RenrolixVerification;
import com.renrolix.academy.app.Model.MediaFile;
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
import app.ui.helpers.WebPageFragment;
import app.course.curriculum.ImagePicker;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.InputFilters;
import app.anim.PermissionHelper;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import com.renrolix.academy.app.Utils.MakeMyExam;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sign-up page hosted by SignInActivity, which every cast below assumes. It covers the form
 * sign-up, social and token logins, and ID image upload. Each request goes through callApi and
 * is routed by its URL string, both in createCall, which builds it, and in onResponseParsed, which
 * handles the reply. A new endpoint needs a case in both.
 */
public class SignUpFragment extends BaseNetworkFragment implements View.OnClickListener, MediaListCallback, ImagePicker.ImagePickerListener{

    public TextInputLayout nameLayout, emailLayout, mobileLayout, passwordLayout, confirmPasswordLayout, ageLayout;
    public EditText nameField, emailField, mobileField, mobileNumberField, passwordField, confirmPasswordField, damsIdField, referralField,ageField,damsPasswordField,damsTokenField;
    public TextView signInText, termsText, loginText;
    public Button signupButton;
    public ImageView damsIcon, facebookIcon, googleIcon, nimbusIcon, linkedinIcon, profileIcon;
    /**
     * Form values copied from the views at submit time. mobile, age and deviceId start as empty
     * strings rather than null, and dialCode is set in validateAndSignUp.
     */
    public String name, emailAddress, mobile = "", password, confirmPassword, damsUsername, damsPassword, damsId, referralCode, socialType, socialToken, state, gender, age = "", dialCode, deviceId = "", countryCode, mobileNumber;
    public CheckBox damsIdCheckBox, termsCheckBox;
    public User savedUser;
    public ImagePicker imagePicker;

    public RelativeLayout locationLayout;
    public LinearLayout genderLayout;

    /**
     * The User being filled for the next request. onClick replaces it with User.newInstance() on
     * every click, handleSocialLogin makes its own, and createCall or the reply handlers may
     * rebind it.
     */
    public User user;
    /**
     * Index 0 is a placeholder. validateAndSignUp rejects it by comparing the selected text with
     * "Select State *", so that entry and the check must stay in step.
     */
    public String[] stateList = {"Select State *", "Andhra Pradesh", "Arunachal Pradesh", "Assam","Andaman and Nicobar Islands", "Bihar", "Chhattisgarh", "Chandigarh", "Dadra and Nagar Haveli",
            "Daman and Diu", "Delhi", "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir",
            "Jharkhand", "Karnataka", "Kerala", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya",
            "Mizoram", "Nagaland", "Odisha", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura",
            "Uttarakhand", "Uttar Pradesh", "West Bengal","Lakshadweep","Puducherry"};
    public AppCompatSpinner spinner;
    public ArrayAdapter<String> statesAdapter;
    /**
     * The three permissions chooseImage asks for. onRequestPermissionsResult keeps the list so it
     * can ask again for the same set.
     */
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * Counts refused permission rounds, not refused permissions. It is never reset in this class,
     * so once it reaches 2, every later refusal opens the settings screen.
     */
    public int multiplePermissionCounter = 0;
    /**
     * Lets onRequestPermissionsResult tell this fragment's request apart from others. Any other
     * code goes to the superclass.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    public ImageView frontIV, backIV;
    /**
     * Set in onClick by the front and back upload buttons, always in opposite states. onFilesReady
     * uses them to decide which slot an upload fills.
     */
    public boolean backIdUploadClick;
    public boolean frontIdUploadClick;
    public String frontImage, backImage;
    public Activity activity22;
    public Space liveSpace;
    public S3UploadTask s3IU;
    /**
     * Code and note sent with the generate_activity request. They are overwritten just before that
     * call in the feed-content reply.
     */
    public String activityCode = "8";
    public String activityNote = "";
    /**
     * Index 0 is a placeholder that setupSpinnerColors draws in gray.
     */
    public String[] arrGenderArray={"Select Gender","Male", "Female"};
    public AppCompatSpinner genderSpinner;
    public ArrayAdapter<String> genderAdapter;
    /**
     * The fields from date through email are filled only from the fragment arguments in onCreate.
     * They stay null when no arguments were passed.
     */
    public String date;
    public String enrollId;
    public String name2;
    public String course;
    public String contact;
    public String email;
    /**
     * True only while an OTP is being requested for a number typed into the change-mobile dialog.
     * createCall, the OTP reply and the profile reply read it, and validateAndSignUp clears it.
     */
    public boolean checkMobile;
    public Boolean damsIdChecked;
    /**
     * Set by onFilesReady. The verification dialog will not submit until both are true.
     */
    public boolean frontIdUploaded=false, backIdUploaded=false;
    /**
     * createCall builds the update_dristi_info request from this object, so it must be set before
     * that URL is called.
     */
    public RenrolixVerification renrolixVerification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here for the dialogs, toasts and callbacks below. Most of
        // them use this field rather than calling getActivity() again.
        activity22 = getActivity();

        // Prefill values from the caller. Note that the "SKU" key feeds date and the "ENROLL" key
        // feeds enrollId, which is later saved as NIMBUS_ID.
        if (getArguments() != null) {

            email= getArguments().getString("EMAIL");
            name2= getArguments().getString("SNAME");
            course= getArguments().getString("COURSE");
            contact= getArguments().getString("CONTACT");
            date= getArguments().getString("SKU");
            enrollId= getArguments().getString("ENROLL");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.signup_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from API 21, and the status bar colour only shows when the
        // window draws the system bar backgrounds, hence the flag first.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // The picker reports chosen files back to this fragment through onImageSelected. It also
        // needs onActivityResult forwarded to it.
        imagePicker = new ImagePicker(activity22, this);
        ((SignInActivity) getActivity()).notificationText.setVisibility(View.GONE);
        // The device id is read early and read again before each request if it is empty, because
        // createCall sends the field value, not a copy kept in User.
        deviceId = Settings.Secure.getString(activity22.getContentResolver(), Settings.Secure.ANDROID_ID);
        nameLayout = (TextInputLayout) view.findViewById(R.id.TILname);
        // Each required field gets the red asterisk string appended to its layout hint. The hint
        // must already be set in the layout, or the text would begin with "null".
        nameLayout.setHint(nameLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        emailLayout = (TextInputLayout) view.findViewById(R.id.TILemil);
        emailLayout.setHint(emailLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        mobileLayout = (TextInputLayout) view.findViewById(R.id.TILmobile);
        mobileLayout.setHint(mobileLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        passwordLayout = (TextInputLayout) view.findViewById(R.id.TILpassword);
        passwordLayout.setHint(passwordLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.TILcfmpassword);
        confirmPasswordLayout.setHint(confirmPasswordLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
        ageLayout = (TextInputLayout) view.findViewById(R.id.TILage);
        liveSpace = (Space) view.findViewById(R.id.spaceLive);
        genderLayout = (LinearLayout) view.findViewById(R.id.llGender);

        // One flag hides or shows age, gender and the spacer together. validateAndSignUp checks
        // the same flag before reading age and gender.
        if (AppConstants.hideExtraFields) {
            ageLayout.setVisibility(View.GONE);
            liveSpace.setVisibility(View.GONE);
            genderLayout.setVisibility(View.GONE);
        } else{
            ageLayout.setVisibility(View.VISIBLE);
            liveSpace.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.VISIBLE);
        }
        nameField = (EditText) view.findViewById(R.id.nameTV);
        // Each text field gets the shared input filter set, except the damsId and referral fields.
        nameField.setFilters(InputFilters.getFilters());
        emailField = (EditText) view.findViewById(R.id.emailTV);
        emailField.setFilters(InputFilters.getFilters());
        mobileField = (EditText) view.findViewById(R.id.et_mobile);
        mobileField.setFilters(InputFilters.getFilters());
        mobileNumberField = (EditText) view.findViewById(R.id.mobileTV);
        mobileNumberField.setFilters(InputFilters.getFilters());
        passwordField = (EditText) view.findViewById(R.id.passwordET);
        passwordField.setFilters(InputFilters.getFilters());
        confirmPasswordField = (EditText) view.findViewById(R.id.confirmPasswordET);
        confirmPasswordField.setFilters(InputFilters.getFilters());
        ageField = (EditText) view.findViewById(R.id.ageET);
        ageField.setFilters(InputFilters.getFilters());
        damsIdField = (EditText) view.findViewById(R.id.damsidET);
        referralField = (EditText) view.findViewById(R.id.referralET);
        signInText = (TextView) view.findViewById(R.id.tvSignin);
        damsIcon = (ImageView) view.findViewById(R.id.damsIV);
        termsText = (TextView) view.findViewById(R.id.tv_term_and_condition);
        signupButton = (Button) view.findViewById(R.id.signupBtn);
        damsIdCheckBox = (CheckBox) view.findViewById(R.id.damsidCB);
        loginText = (TextView) view.findViewById(R.id.loginTV);
        termsCheckBox = (CheckBox) view.findViewById(R.id.check_box);
        facebookIcon = (ImageView) view.findViewById(R.id.fbIV);
        googleIcon = (ImageView) view.findViewById(R.id.gpIV);
        nimbusIcon = (ImageView) view.findViewById(R.id.nimbusIV);
        linkedinIcon = (ImageView) view.findViewById(R.id.inIV);
        spinner = (AppCompatSpinner) view.findViewById(R.id.stateSpinner);
        genderSpinner = (AppCompatSpinner) view.findViewById(R.id.genderSpinner);

        // Hide the keyboard when the state spinner is touched
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    InputMethodManager inputManager = (InputMethodManager) MakeMyExam.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(confirmPasswordField.getWindowToken(), 0);
                } catch (Exception exception) {
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens after
                // the keyboard is hidden. Any failure to hide the keyboard is ignored for the same
                // reason.
                return false;
            }
        });

        // The prefill is applied only when a name argument was passed. Email and mobile are copied
        // even if they are null.
        if (name2 != null) {
            nameField.setText(name2);
            emailField.setText(email);
            mobileField.setText(contact);
        } else {
            nameField.setText("");
            emailField.setText("");
            mobileField.setText("");
        }
        signInText.setOnClickListener(this);
        signupButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        // With hideExtraFields set, the social icon for type 1 is hidden, but its click listener
        // is still attached below.
        if (AppConstants.hideExtraFields) {
            facebookIcon.setVisibility(View.GONE);
        } else{
            facebookIcon.setVisibility(View.VISIBLE);
        }
        facebookIcon.setOnClickListener(this);
        nimbusIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        linkedinIcon.setOnClickListener(this);
        damsIcon.setOnClickListener(this);
        termsText.setOnClickListener(this);
        view.findViewById(R.id.ibt_toolbar_back).setOnClickListener(this);

        // Both spinners use the same item layout. setupSpinnerColors greys out the placeholder at
        // position 0.
        statesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_view, stateList);
        spinner.setAdapter(statesAdapter);
        setupSpinnerColors(spinner);

        genderAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_view, arrGenderArray);
        genderSpinner.setAdapter(genderAdapter);
        setupSpinnerColors(genderSpinner);

        damsIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the box disables and hides the damsId field and clears any error left
                // from validation. validateAndSignUp requires the field only while the box is
                // checked.
                damsIdField.setEnabled(b);
                if (!damsIdCheckBox.isChecked() && damsIdField.getError() != null) damsIdField.setError(null);
                if(damsIdCheckBox.isChecked()) damsIdField.setVisibility(View.VISIBLE);
                else damsIdField.setVisibility(View.GONE);
            }
        });

        AppUtils2.setupEditText(nameField);
        // An activity started with social_type "2" starts this page with socialType already set.
        // It is copied into the User by validateAndSignUp.
        if (activity22.getIntent().getExtras().getString("social_type") != null
                && activity22.getIntent().getExtras().getString("social_type").equals("2")) {
            socialType = "2";
        }
    }

    /**
     * Same hint suffix as onViewCreated, for layouts inside dialogs.
     */
    public final void appendAsteriskHint(TextInputLayout textInputLayout) {
        textInputLayout.setHint(textInputLayout.getHint() + " " + getResources().getString(R.string.asteriskred));
    }

    /**
     * Reads every field, checks them in a fixed order, fills user and saves it, then asks the
     * server to send an OTP to the mobile number. The account is not created here. The OTP reply
     * opens OtpVerificationFragment, and user must already be set, which onClick does before
     * calling this.
     */
    public void validateAndSignUp() {
        // Stays true only if no check fails. Each failing field check stores the result of
        // validateField, and the state and terms branches set it to false directly.
        boolean errorRemained = true;
        name = AppUtils2.getText(nameField);
        emailAddress = AppUtils2.getText(emailField);
        mobile = AppUtils2.getText(mobileField);
        // The country code is fixed here. The change-mobile dialog's country picker does not reach
        // this value.
        dialCode = "+91";
        password = AppUtils2.getText(passwordField);
        confirmPassword = AppUtils2.getText(confirmPasswordField);
        damsId = AppUtils2.getText(damsIdField);
        referralCode = AppUtils2.getText(referralField);

        damsIdChecked = damsIdCheckBox.isChecked();
        // The label is taken from the array by position. Position 0 gives "Select State *", which
        // the check chain rejects.
        state = stateList[spinner.getSelectedItemPosition()];

        // Gender and age are read only when hideExtraFields is false. Otherwise both are sent as
        // empty strings.
        if(!AppConstants.hideExtraFields){
            gender = arrGenderArray[genderSpinner.getSelectedItemPosition()];
            age = AppUtils2.getText(ageField);
        } else {
            gender = "";
            age = "";
        }

        // Stops at the first invalid field
        if (TextUtils.isEmpty(name)) errorRemained = AppUtils2.validateField(nameField);
        else if (TextUtils.isEmpty(emailAddress)) errorRemained = AppUtils2.validateField(emailField);
        else if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches())
            errorRemained = AppUtils2.validateField(emailField, 1);
        else if (TextUtils.isEmpty(mobile)) errorRemained = AppUtils2.validateField(mobileField);
        else if (!Patterns.PHONE.matcher(mobile).matches() || (mobile.length() != 10))
            errorRemained = AppUtils2.validateField(mobileField, 2);
         else if (TextUtils.isEmpty(password)) errorRemained = AppUtils2.validateField(passwordField);
        else if (password.trim().length() < 8) errorRemained = AppUtils2.validateField(passwordField, 3);
        else if (TextUtils.isEmpty(confirmPassword)) errorRemained = AppUtils2.validateField(confirmPasswordField);
        else if (confirmPassword.trim().length() < 8) errorRemained = AppUtils2.validateField(confirmPasswordField, 3);
        else if (!password.equals(confirmPassword)) errorRemained = AppUtils2.validateField(confirmPasswordField, 4);
        else if (damsIdChecked&& TextUtils.isEmpty(damsId))
            errorRemained = AppUtils2.validateField(damsIdField);
        else if (state.equalsIgnoreCase("Select State *")) {
            errorRemained = false;
            Toast.makeText(getActivity(), "Please select State.", Toast.LENGTH_SHORT).show();
        }
        else if (!termsCheckBox.isChecked()) {
            errorRemained = false;
            AppUtils2.showToast(activity22, getString(R.string.please_accept_terms_conditions), 2);
        }
        if (!errorRemained) return;
        // Fills deviceId again if the earlier read returned nothing.
        if (TextUtils.isEmpty(deviceId))
            deviceId = Settings.Secure.getString(activity22.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Cleared so that createCall takes the OTP number from user.getMobile() and the OTP reply
        // pushes OtpVerificationFragment, not the change-mobile path.
        checkMobile = false;
        user.setName(name);
        user.setEmail(emailAddress);
        user.setMobile(mobile);
        user.setC_code(dialCode);
        user.setPassword(password);
        // Form sign-ups are marked not social. socialType may still be "2" if the launching intent
        // set it in onViewCreated.
        user.setIs_social("0");
        user.setSocial_type(socialType);
        user.setSocial_tokken(socialToken);
        user.setDevice_type("1");
        // Uses the stored Firebase token when the preference exists, and otherwise asks AppUtils2
        // for one.
        user.setDevice_tokken(AppUtils.isPrefMissing("firebase_token_id") ?
                AppUtils2.getDeviceToken() :
                AppPreferences.getInstance().getString("firebase_token_id"));
        user.setDams_tokken(damsId);
        user.setState(state);
        user.setAge(age);
        user.setGender(gender);

        // The user is saved before the OTP request, so the values survive into the OTP page and
        // into the registration request body.
        AppPreferences.getInstance().setUser(user);
        AppPreferences.getInstance().setString("NIMBUS_ID", enrollId);

        // The reply is handled in the send_verification_otp case of onResponseParsed.
        callApi("https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp" , "", true, false, false);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Queues the registration request and marks the phone verified at once, without waiting for
     * the reply. In the shown code only handleSocialLogin calls it.
     */
    private void submitRegistration() {
        callApi("https://api.portal.example/index.php/data_model/user/registration", "", true, false, false);
        AppPreferences.getInstance().setBoolean("is_phone_verified",true);
    }

    /**
     * Bottom sheet that asks for a mobile number when the profile has none. It cannot be dismissed
     * by tapping outside, so only Verify or Cancel closes it.
     */
    private void showChangeMobileDialog(){
        final BottomSheetDialog dialog = new BottomSheetDialog(activity22);
        dialog.setContentView(R.layout.dialog_change_mobile_number);
        dialog.setCancelable(false);
        final  EditText mobileEditText = (EditText) dialog.findViewById(R.id.mobileET);
        Button verifyButton  = (Button) dialog.findViewById(R.id.verifyBtn);
        Button cancelButton  = (Button) dialog.findViewById(R.id.cancelBtn);
        final CountryCodePicker countryCodePicker  = (CountryCodePicker) dialog.findViewById(R.id.ccp);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked here, and it must be exactly 10 characters. Anything
                // else shows the verification message and keeps the sheet open.
                if(TextUtils.isEmpty(mobileEditText.getText())||mobileEditText.getText().toString().length()!=10){
                    Toast.makeText(activity22 ,getResources().getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                }else{
                    // The chosen country code is not sent with the OTP request. It is stored in
                    // AppConstants only when the OTP reply succeeds.
                    countryCode = countryCodePicker.getSelectedCountryCode();
                    mobileNumber = mobileEditText.getText().toString();
                    // checkMobile must be true before callApi, because createCall reads it to put
                    // mobileNumber into the OTP body.
                    checkMobile = true;
                    callApi("https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp" , "", true, false, false);
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are passed to the picker, which calls onImageSelected with
        // the chosen path.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // A fresh User is made before any branch runs, so each sign-up or damsId attempt starts
        // from empty values.
        user = User.newInstance();
        switch (view.getId()) {
            case R.id.signupBtn:
                validateAndSignUp();
                break;
            // The front and back buttons live in the verification dialog. Each sets its own flag
            // and clears the other so onFilesReady fills the right slot.
            case R.id.frontImageUploadBtn:
                frontIdUploadClick = true;
                backIdUploadClick = false;
                chooseImage();
                break;
            case R.id.backImageUploadBtn:
                backIdUploadClick = true;
                frontIdUploadClick = false;
                chooseImage();
                break;
            case R.id.loginTV:
                ((SignInActivity) activity22).viewPager.setCurrentItem(1, true);
                break;
            case R.id.fbIV:
                // Each social icon stores its type code ("1", "3", "2") and hands it to the host
                // activity. handleSocialLogin later picks the picture field by the same code.
                socialType = "1";
                ((SignInActivity) activity22).onLoginOptionSelected(socialType);
                break;
            case R.id.inIV:
                socialType = "3";
                ((SignInActivity) activity22).onLoginOptionSelected(socialType);
                break;
            case R.id.gpIV:
                socialType = "2";
                ((SignInActivity) activity22).onLoginOptionSelected(socialType);
                break;
            case R.id.tv_term_and_condition:
                // Pages pushed with addToBackStack also hide the activity's back arrow.
                // The sign-in page is swapped in without a back-stack entry and steps back through the
                // activity instead.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, WebPageFragment.newInstance("https://api.portal.example/index.php/web_panel/Home/tnc", false)).addToBackStack(null).commit();
                ((SignInActivity) getActivity()).setBackNavigationEnabled(false);
                break;
            case R.id.tvSignin:
                // The login page replaces this one without a back-stack entry, and the activity
                // then handles a back press.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new LoginFragment()).commit();
                ((SignInActivity) getActivity()).onBackPressed();
                break;
            case R.id.damsIV:
                // Opens the login dialog. The user created just above is the one damsLogin fills
                // when its button is pressed.
                showDamsLoginDialog(activity22);
                break;
            case R.id.nimbusIV:
                // Pushed with a back-stack entry and the host's back arrow turned off, like the
                // terms page.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, NimbusSignInFragment.newInstance(2)).addToBackStack(null).commit();
                ((SignInActivity) getActivity()).setBackNavigationEnabled(false);
                break;
            case R.id.ibt_toolbar_back:
                // The current activity is not finished here, so it stays beneath the new one.
                Intent intent = new Intent(activity22, LoginCatActivity.class);
                intent.putExtra("frag_type", "intro");
                activity22.startActivity(intent);
                break;
        }
    }

    /**
     * From API 23 the three permissions are checked first. If checkPermissions returns false, the
     * picker is opened later from onRequestPermissionsResult once every permission has been
     * granted.
     */
    private void chooseImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);

            if (PermissionHelper.checkPermissions(activity22, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                imagePicker.showPickerDialog(activity22, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            imagePicker.showPickerDialog(activity22, getString(R.string.app_name), getString(R.string.choose_image));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean error = false;
            // An empty result (an interrupted request) counts as a refused round.
            if (grantResults.length == 0) {
                multiplePermissionCounter++;
                error = true;
            }
            // The break stops at the first refusal, so one round adds at most 1. For example,
            // refusing both storage permissions still raises the counter from 0 to 1.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    error = true;
                    break;
                }
            }

            if (error) {
                // After a second refusal send the user to the settings instead of asking again
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(activity22);
                } else {
                    PermissionHelper.checkPermissions(activity22, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                imagePicker.showPickerDialog(activity22, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The two input fields are stored on the fragment so damsLogin can read them. The dialog stays
     * open after Login is pressed and closes only through Cancel.
     */
    public void showDamsLoginDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        dialog.setCancelable(false);
        Button loginButton = (Button) dialog.findViewById(R.id.loginBtn);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
        damsTokenField = (EditText)dialog.findViewById(R.id.damstokenET);
        damsPasswordField = (EditText)dialog.findViewById(R.id.damspassET);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                damsLogin();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks that both inputs are filled, copies the credentials and device data into user, saves
     * it and calls dams_auth. Unlike validateAndSignUp, it skips the OTP step.
     */
    public void damsLogin() {
        boolean errorRemained = true;
        damsUsername = AppUtils2.getText(damsTokenField);
        damsPassword = AppUtils2.getText(damsPasswordField);
        if (TextUtils.isEmpty(damsUsername)) errorRemained = AppUtils2.validateField(damsTokenField);
        else if (TextUtils.isEmpty(damsPassword)) errorRemained = AppUtils2.validateField(damsPasswordField);

        if (!errorRemained) return;
        // deviceId starts as "" and is filled in onViewCreated, so this reads again only when the
        // field is null.
        if (deviceId == null)
            deviceId = Settings.Secure.getString(activity22.getContentResolver(), Settings.Secure.ANDROID_ID);
        user.setDams_username(damsUsername);
        user.setDams_password(damsPassword);
        user.setIs_social("0");
        user.setDevice_type("1");
        user.setDevice_tokken(AppUtils.isPrefMissing("firebase_token_id") ?
                AppUtils2.getDeviceToken() :
                AppPreferences.getInstance().getString("firebase_token_id"));

        AppPreferences.getInstance().setUser(user);
        AppPreferences.getInstance().setString("NIMBUS_ID", enrollId);
        callApi("https://api.portal.example/index.php/data_model/user/registration/dams_auth", "", true, false, false);
    }

    /**
     * Builds a social User from the provider's JSON and registers it straight away through
     * submitRegistration. str is the social type code.
     */
    public void handleSocialLogin(JSONObject jsonObject, String str) {
        try {
            this.user = User.newInstance();
            // The profile picture sits in a different place for each social provider
            char loginType = 65535;
            // A one-character string's hashCode is its character code, so "1" gives 49, "2" gives
            // 50 and "3" gives 51. equals then confirms the match. For example, "2" gives 50, then
            // loginType 1, then img_url. Any other code leaves loginType at 65535 and sets no
            // picture.
            int hashCode = str.hashCode();
            if (hashCode != 49) {
                if (hashCode != 50) {
                    if (hashCode == 51 && str.equals("3")) {
                        loginType = 2;
                    }
                } else if (str.equals("2")) {
                    loginType = 1;
                }
            } else if (str.equals("1")) {
                loginType = 0;
            }
            if (loginType == 0) {
                // For type "1" the URL is nested under picture.data.url.
                this.user.setProfile_picture(jsonObject.optJSONObject("picture").optJSONObject("data").optString("url"));
            } else if (loginType == 1) {
                this.user.setProfile_picture(jsonObject.optString("img_url"));
            } else if (loginType == 2) {
                this.user.setProfile_picture(jsonObject.optString("pictureUrl"));
            }
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = Settings.Secure.getString(this.activity22.getContentResolver(), "android_id");
            }
            // The type comes from the socialType field set by the icon click, not from str.
            this.user.setSocial_type(socialType);
            this.user.setDevice_type("1");
            this.user.setDevice_tokken(TextUtils.isEmpty(AppPreferences.getInstance().getString("firebase_token_id")) ? AppUtils2.getDeviceToken() : AppPreferences.getInstance().getString("firebase_token_id"));
            this.user.setIs_social("1");
            // getString throws when g_server_auth is missing. The catch below then skips saving
            // and registration entirely.
            this.user.setSocial_tokken(jsonObject.getString("g_server_auth"));
            this.user.setEmail(jsonObject.optString("email"));
            this.user.setName(jsonObject.optString("name"));
            this.user.setGender("");
            // Registration reads this saved user back in createCall, so it must be stored first.
            AppPreferences.getInstance().setUser(this.user);
            submitRegistration();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSelected(String imagePath) {
        // The whole image is decoded into memory before upload. The task uploads to the given
        // folder and reports the stored file back through onFilesReady.
        Bitmap imageToUpload = BitmapFactory.decodeFile(imagePath);
        s3IU = new S3UploadTask("portal-production/portal_profile_images", activity22, this, null);

        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        MediaFile mediaFile = new MediaFile();

        mediaFile.setFile_type("image");

        mediaFile.setImage(imageToUpload);
        mediaFiles.add(mediaFile);
        s3IU.execute(mediaFiles);
    }

    /**
     * Sets a listener that only colours the selected item: gray for the placeholder at position 0
     * and black otherwise. It replaces any other selection listener on the spinner.
     */
    public void setupSpinnerColors(AppCompatSpinner spinner) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position,long id) {
                TextView tv = (TextView) view;
                // The selected view can be null, so colouring is skipped then.
                if (tv != null){
                    if (position == 0)
                        tv.setTextColor(Color.GRAY);
                    else
                        tv.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public Call<String> createCall(String strUrl, String str1, APIInterface apiInterface) {

        // Matching is by exact URL string and must match the strings passed to callApi. An
        // unlisted URL falls through to return null.
        switch (strUrl) {
           case "https://api.portal.example/index.php/data_model/user/registration":
                // The field is rebound to User.getInstance() here, and the body is built from that
                // object rather than from the form.
                this.user = User.getInstance();
                Gson jsonParser = new Gson();

                // The device id comes from the fragment field, not from user. The POJO is
                // serialised with Gson and encrypted before it is sent.
                RegOnePOJO regOnePOJO = new RegOnePOJO(user.getName(), user.getEmail(), user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), this.deviceId, user.getDevice_tokken(), user.getProfile_picture());
                String jsonStr = jsonParser.toJson(regOnePOJO);
                String encryptedString = CryptoUtils.encrypt(jsonStr);
                return apiInterface.registerUser(encryptedString);

            case "https://api.portal.example/index.php/data_model/user/registration/stream_registration":
                return apiInterface.streamRegistration(AppUtils.getUserId(), "1", "1", "1", "", "", AppPreferences.getInstance().getUser().getName(), AppPreferences.getInstance().getUser().getEmail(), "1");

            case "https://api.portal.example/index.php/data_model/user/registration/update_user_prefrences":
                // The exam preferences stored under subCatsPrefs are sent as a String, so they
                // must have been saved as one.
                return apiInterface.saveExamPreference((String) AppUtils2.getPrefs(activity22).getObject("subCatsPrefs"));

            case "https://api.portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                return apiInterface.getUserProfileWithToken();

            case "https://api.portal.example/index.php/data_model/lead_squared/generate_activity":
                // Needs the stored user to have a leadsquared object. The feed-content reply
                // checks this before making the call.
                return apiInterface.API_GENERATE_ACTIVITY(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId(), activityNote, activityCode);

            case "https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                // The OTP goes to the number from the change-mobile dialog when checkMobile is set
                String regOtp = "";
                // Plain sign-up sends the form mobile from user. The change-mobile path sends the
                // number typed into its dialog.
                if(!checkMobile){
                    SendOTPPOJO sendOTPPOJOOne = new SendOTPPOJO(user.getMobile(), "", "1");
                    Gson jsonParser1 = new Gson();
                    String regOtpStr = jsonParser1.toJson(sendOTPPOJOOne);
                    regOtp = CryptoUtils.encrypt(regOtpStr);
                }else{
                    SendOTPPOJO sendOTPPOJOOne = new SendOTPPOJO(mobileNumber, "", "1");
                    String regOtpStr = new Gson().toJson(sendOTPPOJOOne);
                    regOtp = CryptoUtils.encrypt(regOtpStr);
                }
                return apiInterface.getOtpVerification(regOtp);

            case "https://api.portal.example/index.php/data_model/user/registration/get_all_category_db":
                MasterRegHitPOJO masterRegHitPOJO=new MasterRegHitPOJO("");
                String regHitStr = new Gson().toJson(masterRegHitPOJO);
                String regHitString = CryptoUtils.encrypt(regHitStr);
                return apiInterface.getMasterRegistrationHit(regHitString);

            case "https://api.portal.example/index.php/data_model/fanwall/master_hit/content":
                // The request carries the current Firebase instance token.
                MasterHitOnePOJO masterHitOnePOJO=new MasterHitOnePOJO(FirebaseInstanceId.getInstance().getToken());
                String regFanStr = new Gson().toJson(masterHitOnePOJO);
                String regFanString = CryptoUtils.encrypt(regFanStr);
                return apiInterface.getMasterHit(regFanString);

            case "https://api.portal.example/index.php/data_model/user/dams_user_verification/user_verification":
                // Sends the damsId read by validateAndSignUp.
                return apiInterface.userDamsVerification(damsId);

            case "https://api.portal.example/index.php/data_model/user/registration/dams_auth":
                // Adds the invitedBy preference when it exists, and an empty string otherwise.
                return apiInterface.userDamsLoginAuthentication(user.getDams_username(), user.getDams_password(), user.getIs_social(), user.getDevice_type(), user.getDevice_tokken(), !AppUtils.isPrefMissing("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "");

            case "https://api.portal.example/index.php/data_model/user/Registration/update_dristi_info":
                // This request is built from the renrolixVerification field, not from the user
                // object filled by the verification dialog.
                return apiInterface.API_UPDATE_RENROLIX_DETAIL(renrolixVerification.getRenrolixId(),renrolixVerification.getFrontImage(),renrolixVerification.getBackImage()
                        ,renrolixVerification.getIsVerified());

        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String requestUrl, String requestTag, boolean useCache) throws JSONException {
        AppUtils.newBuilder("SuccessCallBack ").append(jsonObject.toString()).toString();
        switch (requestUrl) {
            case "https://api.portal.example/index.php/data_model/user/registration":
                // The notification flag is reset before the status is checked, so it is reset on
                // failure too. On success the jwt is stored and the profile fetch starts the
                // chain.
                AppPreferences.getInstance().setBoolean("is_notification_blocked", false);

                if (jsonObject.optString("status").equals("true")) {
                    JSONObject responseObject = jsonObject.getJSONObject("data");

                    AppPreferences.getInstance().remove("colorcode");
                    AppPreferences.getInstance().setString("jwt", responseObject.optString("jwt"));
                    callApi("https://api.portal.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true, false, false);
                } else {
                    DialogUtils.showErrorDialog(activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                return;

            case "https://api.portal.example/index.php/data_model/user/registration/stream_registration":
                if (jsonObject.optString("status").equals("true")) {
                    // On success the returned user replaces the stored one, the preferences
                    // request is started, and home opens at once without waiting for that reply.
                    this.user = AppUtils.parseObject(jsonObject, "data", new Gson(), User.class);
                    AppPreferences.getInstance().setUser(this.user);
                    AppPreferences.getInstance().setString("NIMBUS_ID", this.enrollId);
                    callApi("https://api.portal.example/index.php/data_model/user/registration/update_user_prefrences", "", true, false, false);
                    this.savedUser = AppPreferences.getInstance().getUser();
                    AppUtils2.navigateToHome(this.activity22);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_showcase", false);
                    return;
                }
                DialogUtils.showErrorDialog(this.activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                return;

            // Marks registration done and opens home, or shows the server's error.
            case "https://api.portal.example/index.php/data_model/user/registration/update_user_prefrences":
                if (jsonObject.optString("status").equals("true")) {
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_showcase", false);
                    AppUtils2.navigateToHome(this.activity22);
                    return;
                }
                DialogUtils.showErrorDialog(this.activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                return;

            case "https://api.portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                Gson jsonParser3 = new Gson();
                if (jsonObject.optString("status").equals("true")) {
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject responseObject = jsonObject.getJSONObject("data");

                    // While checkMobile is set, the logged-in flag is not set here.
                    if(!checkMobile)
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);

                    User userNew = jsonParser3.fromJson(responseObject.toString(), User.class);
                    // The stored user is cleared before the parsed profile is saved, then the
                    // category fetch continues the chain.
                    AppPreferences.getInstance().resetUser();
                    AppPreferences.getInstance().setUser(userNew);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_showcase", false);

                    callApi("https://api.portal.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);

                } else {
                    DialogUtils.showErrorDialog(activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                return;

            case "https://api.portal.example/index.php/data_model/lead_squared/generate_activity":
                jsonObject.optString("status").equals("true");
                return;

            case "https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                if (jsonObject.optString("status").equals("true")) {
                    // On the change-mobile path, the code and number are kept in AppConstants and
                    // screen type 7 opens. Otherwise OtpVerificationFragment is pushed and the
                    // host's back arrow turned off.
                    if(checkMobile){
                        User userProfile = AppPreferences.getInstance().getUser();
                        AppConstants.savedCountryCode = countryCode;
                        AppConstants.savedMobileNumber = mobileNumber;
                        AppUtils2.openScreen(activity22, "", 7, "otpverification", false, new SinglestudyModel());
                    }else{
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, OtpVerificationFragment.newPhoneInstance("", 4, true)).addToBackStack(null).commit();
                        ((SignInActivity) getActivity()).setBackNavigationEnabled(false);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                return;

            // Both status branches do the same navigation. Only a successful reply is stored as
            // the master feed response.
            case "https://api.portal.example/index.php/data_model/fanwall/master_hit/content":
                if (jsonObject.optString("status").equals("true")) {
                    MasterFeedsHitResponse masterFeedsHitContentResponse = AppUtils.parseObject(jsonObject, "data", new Gson(), MasterFeedsHitResponse.class);
                    AppPreferences.getInstance().setMasterFeedHitResponse(masterFeedsHitContentResponse);
                    // An empty stored mobile, as after a social sign-up, opens the change-mobile
                    // dialog. Otherwise this activity finishes and course selection starts.
                    String mobile_number = AppPreferences.getInstance().getUser().getMobile().trim();
                    if (TextUtils.isEmpty(mobile_number)) {
                        showChangeMobileDialog();
                    } else {
                        // The activity is logged only when the stored user has a non-empty
                        // leadsquared related id. activityNote and activityCode are set first
                        // because createCall reads them.
                        if(AppPreferences.getInstance().getUser()!=null&&AppPreferences.getInstance().getUser().getLeadsquared()!=null&&!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
                            activityNote = "Registration with Gmail";
                            activityCode = "8";
                            callApi("https://api.portal.example/index.php/data_model/lead_squared/generate_activity", "", false, false, false);
                        }
                        Intent intent = new Intent(activity22, ChooseCoursesActivity.class);
                        intent.putExtra("frag_type", "course_selection");
                        activity22.finish();
                        startActivity(intent);
                    }
                } else {
                    String mobile_number = AppPreferences.getInstance().getUser().getMobile().trim();
                    if(TextUtils.isEmpty(mobile_number)){
                        showChangeMobileDialog();
                    }
                    else {
                        if(AppPreferences.getInstance().getUser()!=null&&AppPreferences.getInstance().getUser().getLeadsquared()!=null&&!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())) {
                            activityNote = "Registration with Gmail";
                            activityCode = "8";
                            callApi("https://api.portal.example/index.php/data_model/lead_squared/generate_activity","", false, false, false);
                        }

                        Intent intent = new Intent(activity22, ChooseCoursesActivity.class);
                        intent.putExtra("frag_type", "course_selection");
                        activity22.finish();
                        startActivity(intent);
                    }
                }
                return;

            case "https://api.portal.example/index.php/data_model/user/registration/get_all_category_db":
                // A non-empty main category list is saved. Either way the chain moves on to the
                // feed content request.
                MasterRegistrationResponse masterRegistrationHitResponse = AppUtils.parseObject(jsonObject, "data", new Gson(), MasterRegistrationResponse.class);
                if (masterRegistrationHitResponse != null && masterRegistrationHitResponse.getMain_category().size() > 0) {
                    AppPreferences.getInstance().setMasterRegistrationHitResponse(masterRegistrationHitResponse);
                    ArrayList<SubStreamResponse> arrayList = masterRegistrationHitResponse.getMain_sub_category();

                    // Groups the sub streams under their parent stream
                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> hashMapCategories = new LinkedHashMap<>();
                    for (StreamResponse streamResponse : masterRegistrationHitResponse.getMain_category()) {
                        ArrayList<SubStreamResponse> arrayList2 = new ArrayList<>();
                        for (SubStreamResponse subStreamResponse : arrayList) {
                            if (subStreamResponse.getParent_id().equalsIgnoreCase(streamResponse.getId())) {
                                arrayList2.add(subStreamResponse);
                            }
                        }
                        if (arrayList2.size() > 0 && streamResponse.getId().equalsIgnoreCase(arrayList2.get(0).getParent_id())) {
                            hashMapCategories.put(streamResponse, arrayList2);
                        }
                    }
                    try {
                        // A failure to store the map is only logged, and the chain still
                        // continues.
                        AppUtils2.getPrefs(this.activity22).put("category", hashMapCategories);

                    } catch (Exception e) {
                        AppUtils.logError(e, AppUtils.newBuilder("SuccessCallBack: "));
                    }
                    callApi("https://api.portal.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
                    return;
                }

                callApi("https://api.portal.example/index.php/data_model/fanwall/master_hit/content", "", true, false, false);
                return;

            case "https://api.portal.example/index.php/data_model/user/registration/dams_auth":
                try {
                    Gson jsonParser4 = new Gson();
                    // A successful damsId login stores the returned user and enrollId, starts the
                    // preferences request and opens home in one step.
                    if (jsonObject.optString("status").equals("true")) {
                        AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                        AppPreferences.getInstance().remove("colorcode");
                        JSONObject responseObject = jsonObject.getJSONObject("data");
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        User userProfile2 = jsonParser4.fromJson(responseObject.toString(), User.class);
                        jsonParser4.toJson(user).toString();
                        AppPreferences.getInstance().setUser(userProfile2);
                        AppPreferences.getInstance().setString("NIMBUS_ID", enrollId);
                        callApi("https://api.portal.example/index.php/data_model/user/registration/update_user_prefrences", "", true, false, false);
                        AppUtils2.navigateToHome(activity22);
                        AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                        AppPreferences.getInstance().setBoolean("is_showcase", false);
                        return;
                    }
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    DialogUtils.showErrorDialog(activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                } catch (Exception e) {
                    // A parse failure is shown through showErrorMessage, which also closes the
                    // progress dialog for this URL.
                    showErrorMessage(e.getMessage() + " : " + e.getLocalizedMessage(), requestUrl, requestTag);
                    e.printStackTrace();
                    return;
                }
                return;

            case "https://api.portal.example/index.php/data_model/user/dams_user_verification/user_verification":
                // A verified damsId goes on to the OTP request. A failure shows the server's
                // message.
                if (jsonObject.optString("status").equals("true")) {
                    callApi("https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
                } else {
                    DialogUtils.showErrorDialog(activity22, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                return;

            case "https://api.portal.example/index.php/data_model/user/Registration/update_dristi_info":
                // The OTP request follows whatever the status of this reply.
                callApi("https://api.portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
                return;
        }

    }

    @Override
    public void showErrorMessage(String message, String requestUrl, String requestTag) {
        Toast.makeText(activity22, message, Toast.LENGTH_SHORT).show();
        // The progress dialog is closed only when the URL contains the registration path. That
        // prefix also covers stream_registration, dams_auth, update_user_prefrences and
        // get_all_category_db, but not update_dristi_info, whose "Registration" has a capital R.
        if (requestUrl.contains("https://api.portal.example/index.php/data_model/user/registration") && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the ID verification form. frontIV and backIV are assigned here, so onFilesReady can
     * draw into them only after this dialog has been built.
     */
    private void showRenrolixVerificationDialog(User user) {
        final Dialog dialog = new Dialog(activity22);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_renrolix_verification);

        TextInputLayout renrolixIdText = (TextInputLayout) dialog.findViewById(R.id.TILRenrolixId);
        appendAsteriskHint(renrolixIdText);
        frontIV = (ImageView) dialog.findViewById(R.id.frontIV);
        backIV = (ImageView) dialog.findViewById(R.id.backIV);
        Button frontButton = (Button) dialog.findViewById(R.id.frontImageUploadBtn);
        Button backButton = (Button) dialog.findViewById(R.id.backImageUploadBtn);
        // The upload buttons use the fragment's onClick, which sets the front or back flag and
        // opens the picker.
        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        final EditText renrolixIdEditText = (EditText) dialog.findViewById(R.id.renrolixIdET);
        renrolixIdEditText.setFilters(InputFilters.getFilters());
        final Button submitButton = (Button) dialog.findViewById(R.id.submitBtn);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
        submitButton.setOnClickListener(view -> {
            String renrolixId = AppUtils2.getText(renrolixIdEditText);
            // Submit checks, in order, the id text, the front upload and the back upload, and
            // shows a toast for the first one missing.
            if (TextUtils.isEmpty(renrolixId))
                AppUtils.showToast(activity22, R.string.please_enter_renrolix_id, activity22, Toast.LENGTH_SHORT);
            else if (!frontIdUploaded)
                AppUtils.showToast(activity22, R.string.please_upload_front_id_image, activity22, Toast.LENGTH_SHORT);
            else if (!backIdUploaded)
                AppUtils.showToast(activity22, R.string.please_upload_back_id_image, activity22, Toast.LENGTH_SHORT);
            else {
                // The values go onto the user passed in, with is_verified "0", while the request
                // itself is built from renrolixVerification.
                user.setDristi_user_id(renrolixId);
                user.setId_card_front(frontImage);
                user.setId_card_back(backImage);
                user.setIs_verified("0");
                callApi("https://api.portal.example/index.php/data_model/user/Registration/update_dristi_info", "", true, false, false);
            }
        });
        cancelButton.setOnClickListener(view -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }
        });
        // A failure to show the dialog is logged rather than thrown.
        try {
            dialog.show();
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
        }
    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> mediaFilesResponse) {

        // Only the first returned file is used. A null or empty list leaves both slots unchanged.
        if (mediaFilesResponse != null && mediaFilesResponse.size() > 0) {

            String.valueOf(mediaFilesResponse.get(0).getFile());
            // If neither flag is set, the upload is ignored. A later upload to the same side
            // replaces the stored URL and the preview.
            if (frontIdUploadClick){
                frontIdUploaded = true;
                frontImage = mediaFilesResponse.get(0).getFile();
                Glide.with(this)
                        .load(mediaFilesResponse.get(0).getFile())
                        .into(frontIV);
            }else if (backIdUploadClick){
                backIdUploaded = true;
                backImage = mediaFilesResponse.get(0).getFile();
                Glide.with(this)
                        .load(mediaFilesResponse.get(0).getFile())
                        .into(backIV);
            }


        }
    }
}
