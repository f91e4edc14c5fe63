/*
 * Drives a four-box OTP screen whose digits are typed into one hidden field, then sends the code
 * to the server and chains follow-up requests chosen by the numeric userType passed in the
 * arguments. onCreate reads the arguments and onViewCreated binds the views, picks where the user
 * comes from, sets otpFlag and isphone, and wires the verify and resend buttons. Every request
 * goes through callApi with a URL. createCall maps that URL to an encrypted request body built
 * from the shared fields (user, otpCode, otpFlag, leadNote, leadStatus, renrolixVerification), and
 * onResponseParsed maps the same URL to a handler that may start the next call or navigate away. A
 * separate dialog collects an ID and two images: each picked image is uploaded through
 * onImageSelected, and onFilesReady stores the result in the front or back slot.
 */
package app.login.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.RenrolixVerification;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.PoJoModel.RegThreePOJO;
import com.renrolix.academy.app.Model.PoJoModel.RegTwoPOJO;
import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.PoJoModel.UpdateMobilePOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.AppConstants;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.InputFilters;
import app.anim.PermissionHelper;
import app.anim.PermissionHelper.PermissionType;
import app.anim.DialogUtils;
import app.course.curriculum.ImagePicker;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class OtpVerificationFragment extends BaseNetworkFragment implements View.OnFocusChangeListener,
        View.OnKeyListener, TextWatcher, MediaListCallback, ImagePicker.ImagePickerListener {

    /**
     * Selects the flow throughout the class; the code tests values 1 to 7, and 0 is what remains
     * when no arguments were supplied.
     */
    public int userType;
    public TextView mresendotpTV, verifyTextTV;
    public ImageView backArrow;
    public EditText mPinHiddenEditText;
    public EditText mPinFirstDigitEditText;
    public EditText mPinSecondDigitEditText;
    public EditText mPinThirdDigitEditText;
    public EditText mPinForthDigitEditText;
    /**
     * Code sent in the OTP, registration and mobile-update bodies; verify fills it from the hidden
     * field, and resend clears it so the OTP response handler can tell the two requests apart.
     */
    public String otpCode = "";
    public String enteredPin = "";
    /**
     * Set to a fresh token before verify or resend for types 5, 6 and 7.
     */
    public String tempId = "";
    public Button verifyButton;
    /**
     * Set in onViewCreated to "1" for types 4 to 7 and "0" otherwise, then sent as the flag in
     * every OTP verification body.
     */
    public String otpFlag = "0";
    public boolean resetPass = false;
    public boolean isChangePass = false;
    /**
     * When true, createCall uses the mobile number as the identifier if it is non-empty and falls
     * back to email; onViewCreated forces it true for types 5, 6 and 7.
     */
    public boolean isphone = false;
    public Gson gson;
    public SinglestudyModel singleStudy;
    public User user;
    /**
     * Built by initSmsReceiver; it fills the PIN fields from an incoming message.
     */
    public BroadcastReceiver smsReceiver;
    /**
     * Read by createCall when it builds the lead activity request; each caller clears both before
     * starting that call.
     */
    public String leadStatus="";
    public String leadNote="";
    public ImageView headerImage;
    public S3UploadTask s3Uploader;
    public ImagePicker imageChooser;
    public ArrayList<PermissionType> myPermissionConstantsArrayList;
    /**
     * Mark which side the next uploaded image belongs to; the two upload buttons set them as an
     * exclusive pair before opening the picker.
     */
    public boolean frontIdUploadClick, backIdUploadClick;
    /**
     * Submit in the verification dialog stays blocked until onFilesReady has set both of these.
     */
    public boolean frontUploaded = false, backUploaded = false;
    public String frontImage, backImage;
    public ImageView frontIV, backIV;
    public Button frontImageUploadBtn, backImageUploadBtn;
    /**
     * Shared by checkPermissions in chooseImage and by onRequestPermissionsResult, which ignores
     * the result unless it carries this code.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Counts denied permission rounds; once it reaches 2, onRequestPermissionsResult sends the
     * user to the settings screen instead of asking again.
     */
    public int multiplePermissionCounter = 0;
    /**
     * Built by the dialog's submit button and read by createCall for the verification-info
     * request, so it must be set before that call starts.
     */
    public RenrolixVerification renrolixVerification;

    /**
     * On Android M and later the storage and camera permissions are requested at run time. The
     * picker opens here only when checkPermissions reports they are already held; otherwise
     * onRequestPermissionsResult opens it after they are granted.
     */
    private void chooseImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionType.PERMISSION_CAMERA);
            if (PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                imageChooser.showPickerDialog(activity, getString(com.razorpay.R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            // Below M the permissions are granted at install time, so the picker opens straight
            // away.
            imageChooser.showPickerDialog(activity, getString(com.razorpay.R.string.app_name), getString(R.string.choose_image));
        }

    }


    /**
     * Typing goes only into the hidden field, whose watcher repaints the four visible boxes. The
     * boxes get focus listeners so that tapping one sends focus back to the hidden field.
     */
    private void registerPinListeners() {
        mPinHiddenEditText.addTextChangedListener(OtpVerificationFragment.this);
        mPinFirstDigitEditText.setOnFocusChangeListener(OtpVerificationFragment.this);
        mPinSecondDigitEditText.setOnFocusChangeListener(OtpVerificationFragment.this);
        mPinThirdDigitEditText.setOnFocusChangeListener(OtpVerificationFragment.this);
        mPinForthDigitEditText.setOnFocusChangeListener(OtpVerificationFragment.this);

        mPinFirstDigitEditText.setOnKeyListener(OtpVerificationFragment.this);
        mPinSecondDigitEditText.setOnKeyListener(OtpVerificationFragment.this);
        mPinThirdDigitEditText.setOnKeyListener(OtpVerificationFragment.this);
        mPinForthDigitEditText.setOnKeyListener(OtpVerificationFragment.this);
        // onKey reacts only to the hidden field's id, so keys on the four boxes fall through
        // unchanged.
        mPinHiddenEditText.setOnKeyListener(OtpVerificationFragment.this);

    }

    /**
     * Builds the ID verification dialog. Submit succeeds only after an ID is entered and both
     * images are uploaded; cancel skips verification and routes the user the same way a
     * verification response does.
     */
    private void buildVerificationDialog() {
        final Dialog dialog = new Dialog(activity);
        // Not cancelable, so back or an outside tap cannot close it; only submit or cancel dismiss
        // it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        // Resizes the dialog when the keyboard opens so the ID field and buttons stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(R.layout.dialog_renrolix_verification);
        TextInputLayout renrolixIdTIL = dialog.findViewById(R.id.TILRenrolixId);
        // Marks the ID field as required by appending the asterisk string to its hint.
        applyRequiredHint(renrolixIdTIL);
        frontIV = dialog.findViewById(R.id.frontIV);
        backIV = dialog.findViewById(R.id.backIV);
        frontImageUploadBtn = dialog.findViewById(R.id.frontImageUploadBtn);
        backImageUploadBtn = dialog.findViewById(R.id.backImageUploadBtn);

        // The flags are set before the picker opens because the upload result arrives later in
        // onFilesReady, which uses them to choose the front or back slot.
        frontImageUploadBtn.setOnClickListener(v -> {
            frontIdUploadClick = true;
            backIdUploadClick = false;
            chooseImage();
        });

        backImageUploadBtn.setOnClickListener(v -> {
            backIdUploadClick = true;
            frontIdUploadClick = false;
            chooseImage();
        });


        EditText renrolixId = dialog.findViewById(R.id.renrolixIdET);
        renrolixId.setFilters(InputFilters.getFilters());

        Button submit = dialog.findViewById(R.id.submitBtn);
        Button cancel = dialog.findViewById(R.id.cancelBtn);
        cancel.setVisibility(View.VISIBLE);
        // Checks run in order (ID text, front image, back image); the first one that fails shows a
        // toast and returns with the dialog still open.
        submit.setOnClickListener(v -> {
            String idStr = AppUtils2.getText(renrolixId);
            if (TextUtils.isEmpty(idStr)) {
                AppUtils.showToast(activity, R.string.please_enter_renrolix_id, activity, Toast.LENGTH_SHORT);
                return;
            }
            if (!frontUploaded) {
                AppUtils.showToast(activity, R.string.please_upload_front_id_image, activity, Toast.LENGTH_SHORT);
                return;
            }
            if (!backUploaded) {
                AppUtils.showToast(activity, R.string.please_upload_back_id_image, activity, Toast.LENGTH_SHORT);
                return;
            }
            // Dismissing can throw if the window is already gone, so the exception is logged
            // rather than allowed to stop the submit.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }
            // The record is stored in a field because createCall builds the verification-info
            // request from it only after callApi is invoked.
            renrolixVerification = new RenrolixVerification();
            renrolixVerification.setRenrolixId(idStr);
            renrolixVerification.setFrontImage(frontImage);
            renrolixVerification.setBackImage(backImage);
            renrolixVerification.setIsVerified("0");
            callApi("https://api.learning-portal.example/index.php/data_model/user/Registration/update_verification_info", "", true, false, false);
        });

        // Cancel follows the same three-way routing as the verification-info response: type 6 goes
        // home logged in, type 7 may log a lead activity and then goes home, and any other type
        // may log a lead activity and then opens course selection.
        cancel.setOnClickListener(v -> {

            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
            }
            if (userType == 6) {
                AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                AppUtils2.navigateToHome(activity);
            } else if (userType == 7) {
                // The lead activity call is made only when the stored user has a lead with a
                // non-empty related id, because createCall reads that id without further checks.
                if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                    leadNote="";
                    leadStatus="";
                    callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                }

                AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                AppUtils2.navigateToHome(activity);
            } else {
                if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                    leadNote="";
                    leadStatus="";
                    callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                }
                // The current activity is finished so that pressing back on course selection does
                // not return to this screen.
                Intent i = new Intent(activity, ChooseCoursesActivity.class);
                i.putExtra("frag_type", "course_selection");
                activity.finish();
                startActivity(i);
            }
        });
        // show is guarded like dismiss; a failure is logged and leaves the dialog unshown.
        try {
            dialog.show();
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("makeDialog: "));
        }
    }

    /**
     * Yes opens the ID verification dialog; No skips it and takes the same routing as the dialog's
     * cancel button.
     */
    private void showConfirmDialog(String title, String msg) {
        DialogUtils.showConfirmDialog(activity, title, msg, getResources().getString(R.string.yes),
                getResources().getString(R.string.no), true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        buildVerificationDialog();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        if (userType == 6) {
                            AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                            AppUtils2.navigateToHome(activity);
                        } else if (userType == 7) {
                            if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                                leadNote="";
                                leadStatus="";
                                callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                            }
                            AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                            AppUtils2.navigateToHome(activity);
                        } else {
                            if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                                leadNote="";
                                leadStatus="";
                                callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                            }
                            Intent i = new Intent(activity, ChooseCoursesActivity.class);
                            i.putExtra("frag_type", "course_selection");
                            activity.finish();
                            startActivity(i);
                        }
                    }
                });
    }


    /**
     * A null field does nothing; otherwise the keyboard attached to that field's window is closed.
     */
    public void hideSoftKeyboard(EditText passwordInput) {
        if (null == passwordInput)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the image picker, whose listener is this fragment, so a picked
        // image returns through onImageSelected.
        imageChooser.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity; dialogs, toasts, preferences and navigation in later methods
        // all use this field.
        activity = getActivity();
        // With no arguments the defaults stay: userType 0, empty otpCode and false flags.
        if (getArguments() != null) {
            // Read under the same key that newInstance and newPhoneInstance write.
            otpCode = getArguments().getString("");
            userType = getArguments().getInt("type");
            resetPass = getArguments().getBoolean("reset_pass");
            isChangePass = getArguments().getBoolean("is_change_pass");
            isphone = getArguments().getBoolean("isphone");
            // Null when the fragment was made by newPhoneInstance, which stores no study object.
            singleStudy = (SinglestudyModel) getArguments().getSerializable("single_study");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_otpverifcation, container, false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Whichever of the four boxes gains focus, focus moves to the hidden field and the
        // keyboard is shown, so the hidden field receives all input.
        switch (v.getId()) {
            case R.id.OPT1ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT2ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT3ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;

            case R.id.OPT4ET:
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Backspace on the hidden field clears the last filled digit box

        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (v.getId()) {

                // The hidden field's text still has its old length when the key arrives, so length
                // n clears box n. For example, "123" plus backspace clears the third box; the
                // watcher then sees length 2, rewrites the second box and clears the third and
                // fourth.
                case R.id.pin_hidden_edittext:

                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (mPinHiddenEditText.getText().length() == 4)
                            mPinForthDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 3)
                            mPinThirdDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 2)
                            mPinSecondDigitEditText.setText("");
                        else if (mPinHiddenEditText.getText().length() == 1)
                            mPinFirstDigitEditText.setText("");


                    }


                    break;


            }

        }
        // Returning false lets the EditText process the key as well, so the character is actually
        // deleted.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean allPermissionsGranted = true;
            // An empty result array (an interrupted request) counts as a denial.
            if (grantResults.length == 0) {
                allPermissionsGranted = false;
                ++multiplePermissionCounter;
            }
            // At most one increment per round, at the first permission that was not granted.
            for (int count = 0; count < grantResults.length; count++) {
                if (grantResults[count] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    ++multiplePermissionCounter;
                    break;
                }
            }
            if (allPermissionsGranted) {
                imageChooser.showPickerDialog(activity, getString(com.razorpay.R.string.app_name), getString(R.string.choose_image));
            } else {
                // For example, the first denial makes the counter 1 and the dialog is shown again;
                // a second denial makes it 2 and the settings screen opens. The counter is not
                // reset here.
                if (multiplePermissionCounter >= 2)
                    AppUtils2.showPermissionSettings(activity);
                else
                    PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
            }
        } else {
            // Results with other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * For a hidden text of length n, the n-th character is written to box n and the boxes after it
     * are cleared. For example, "12" sets box two to "2" and clears boxes three and four, while
     * box one keeps the digit written when the length was 1.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Length 0 clears only the first box; backspace handling and earlier steps have already
        // cleared the others.
        if (text.length() == 0)
            mPinFirstDigitEditText.setText("");
        else if (text.length() == 1) {
            mPinFirstDigitEditText.setText(text.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (text.length() == 2) {
            mPinSecondDigitEditText.setText(text.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (text.length() == 3) {
            mPinThirdDigitEditText.setText(text.charAt(2) + "");
            mPinForthDigitEditText.setText("");
        } else if (text.length() == 4) {
            // Lengths above 4 match no branch and leave the boxes as they are.
            mPinForthDigitEditText.setText(text.charAt(3) + "");
            // Now that the pin is complete, we hide soft keyboard
            hideSoftKeyboard(mPinForthDigitEditText);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The picker is created here so it exists before any upload button or activity result can
        // use it.
        imageChooser = new ImagePicker(activity, this);

        mPinFirstDigitEditText = view.findViewById(R.id.OPT1ET);
        mPinSecondDigitEditText = view.findViewById(R.id.OPT2ET);
        mPinThirdDigitEditText = view.findViewById(R.id.OPT3ET);
        mPinForthDigitEditText = view.findViewById(R.id.OPT4ET);
        mPinHiddenEditText = view.findViewById(R.id.pin_hidden_edittext);
        mresendotpTV = view.findViewById(R.id.resendotpTV);
        verifyTextTV = view.findViewById(R.id.verifyTextTV);
        backArrow = view.findViewById(R.id.iv_back);
        verifyButton = view.findViewById(R.id.verifyBtn);
        headerImage = view.findViewById(com.razorpay.R.id.image);


        // Listeners are registered only after the fields above are bound, because they attach to
        // those views.
        registerPinListeners();
        // Type 2 shows the header image and a formatted message; every other type hides the header
        // and shows the plain message.
        if (userType == 2) {
            headerImage.setVisibility(View.VISIBLE);
            verifyTextTV.setText(String.format("",getResources()
                    .getString(R.string.verifying_your_number_n_we_have_sent_an_otp_on_your_number)
                    .split("")[0],AppPreferences.getInstance().getString("forgetpassword")));
        } else {
            headerImage.setVisibility(View.GONE);
            verifyTextTV.setText(getResources()
                    .getString(R.string.verifying_your_number_n_we_have_sent_an_otp_on_your_number));
        }

        // Type 3 reads the user saved under "user" through the prefs helper, type 1 uses the
        // in-memory User singleton, and all other types use the user stored in AppPreferences.
        if (userType == 3) {
            user = (User) AppUtils2.getPrefs(activity).getObject("user");
        } else if (userType != 1) {
            user = AppPreferences.getInstance().getUser();
        } else {
            user = User.getInstance();

        }

        // Both branches hide the back arrow, so it ends hidden for every type.
        if (userType != 4 && userType != 5
                && userType != 6 && userType != 7) {
            backArrow.setVisibility(View.GONE);
        } else {
            backArrow.setVisibility(View.GONE);
        }
        if (userType == 4 || userType == 5
                || userType == 6 || userType == 7) {
            otpFlag = "1";
        } else {
            otpFlag = "0";
        }
        if (userType == 5 || userType == 6
                || userType == 7) {
            isphone = true;
        }
        // An empty or whitespace-only entry shows a toast and sends nothing. Otherwise the trimmed
        // text becomes otpCode and the OTP endpoint is called.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredPin = mPinHiddenEditText.getText().toString().trim();
                if (TextUtils.isEmpty(enteredPin)) {

                    Toast.makeText(activity, "OTP does not blank.",
                            Toast.LENGTH_SHORT).show();

                } else {

                    // For types 5 to 7 the saved mobile number and country code are copied into
                    // the user first, because createCall takes the identifier from
                    // user.getMobile().
                    if (userType == 5 || userType == 6
                            || userType == 7) {
                        tempId = AppUtils.generateToken();
                        user.setMobile(AppConstants.savedMobileNumber);
                        user.setC_code(AppConstants.savedCountryCode);
                    }

                    otpCode = enteredPin;
                    callApi("https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true,false,false);
                }
            }
        });
        // Resend prepares the user like verify but sends an empty otpCode. The response handler
        // sees the empty code and shows the server message instead of moving on.
        mresendotpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userType == 5
                        || userType == 6
                        || userType == 7) {
                    tempId = AppUtils.generateToken();
                    user.setMobile(AppConstants.savedMobileNumber);
                    user.setC_code(AppConstants.savedCountryCode);
                }
                // With no user nothing is sent. Types 1 to 7 all make the same call, so type 0
                // sends nothing.
                if (user != null) {

                    if (userType == 1
                            || userType == 4
                            || userType == 5
                            || userType == 6
                            || userType == 7) {
                        otpCode = "";
                        callApi("https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true,false,false);

                    } else if (userType == 2) {
                        otpCode = "";
                        callApi("https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true,false,false);

                    } else if (userType == 3) {
                        otpCode = "";
                        callApi("https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true,false,false);
                    }
                }
            }
        });
    }

    /**
     * The receiver is only built here; the code shown does not register it.
     */
    public void initSmsReceiver() {
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                String message = extras.getString("message");
                AppUtils.log("", message);
                try {
                    // Only messages containing this marker word are used. Other messages are
                    // logged and then ignored.
                    if (message.contains("StudyBuddy")) {
                        enteredPin = extractOtp(message);

                        // Setting the hidden field fires the watcher with the full length, which
                        // writes only the last box, so the four boxes are then filled explicitly.
                        // A code shorter than four characters throws at charAt and is caught,
                        // leaving the boxes already set in place.
                        mPinHiddenEditText.setText(
                                String.valueOf(enteredPin));
                        mPinFirstDigitEditText.setText(
                                String.valueOf(enteredPin.charAt(0)));
                        mPinSecondDigitEditText.setText(
                                String.valueOf(enteredPin.charAt(1)));
                        mPinThirdDigitEditText.setText(
                                String.valueOf(enteredPin.charAt(2)));
                        mPinForthDigitEditText.setText(
                                String.valueOf(enteredPin.charAt(3)));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Makes the field focusable by key and by touch before requesting focus, so the request can
     * succeed even if the layout made it non-focusable. A null field is ignored.
     */
    public static void focusEditText(EditText editText) {
        if (null == editText)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * A null field is ignored; flag 0 asks the input method to show the keyboard without forcing
     * options.
     */
    public void showSoftKeyboard(EditText passwordInput) {
        if (null == passwordInput)
            return;
        // Force soft keyboard to be prompted.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordInput, 0);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * arrives through the arguments bundle instead.
     */
    public OtpVerificationFragment() {

    }

    /**
     * Packs every flag and the study object into arguments, which onCreate reads back under the
     * same keys.
     */
    public static OtpVerificationFragment newInstance(String param1, int param2, boolean resetPass, SinglestudyModel singledata, boolean isChangePass, boolean isphone) {
        OtpVerificationFragment fragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        args.putInt("type", param2);
        args.putBoolean("reset_pass", resetPass);
        args.putBoolean("is_change_pass", isChangePass);
        args.putBoolean("isphone", isphone);
        args.putSerializable("single_study", singledata);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onImageSelected(String path) {
        // The file is decoded into a full bitmap and wrapped as a single image MediaFile. A new
        // upload task is created for each selection, and its result reaches onFilesReady through
        // this fragment.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        s3Uploader = new S3UploadTask("learning-production/learning_profile_images", activity, this, null);
        ArrayList<MediaFile> mediaList = new ArrayList<>();
        MediaFile mediaFile = new MediaFile();
        mediaFile.setFile_type("image");
        mediaFile.setImage(bitmap);
        mediaList.add(mediaFile);
        s3Uploader.execute(mediaList);
    }

    /**
     * Stores only the code, type and isphone, so onCreate reads false for the reset and
     * change-password flags and null for the study.
     */
    public static OtpVerificationFragment newPhoneInstance(String param1, int param2, boolean isphone) {
        OtpVerificationFragment fragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        args.putInt("type", param2);
        args.putBoolean("isphone", isphone);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each find overwrites str, so the last match in the message wins; with no match the result is
     * an empty string.
     */
    private String extractOtp(String input) //it will return the otp
    {
        String pattern = "";
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        String str = "";
        while (matcher.find()) {
            str = matcher.group();
        }
        return str;
    }

    /**
     * The URL is first mapped to an index and the index selects the request. A URL not listed
     * leaves the index at -1, and null is returned. Every JSON body is serialized with Gson and
     * encrypted with CryptoUtils before it is sent.
     */
    @Override
    public Call<String> createCall(String url, String body, APIInterface apiInterface) {
        int i = -1;
        switch (url) {
            case "https://api.learning-portal.example/index.php/data_model/user/registration":
                i = 0;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                i = 1;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                i = 2;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                i = 3;
                break;
            case "https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity":
                i = 4;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/Registration/update_verification_info":
                i = 5;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/registration/get_all_category_db":
                i = 6;
                break;
        }
        switch (i) {
            case 0:
                // Registration always reads the User singleton, whichever source onViewCreated
                // chose for this type.
                user = User.getInstance();
                Gson gson = null;
                String mobileBody;
                // Type 1 sends the full profile plus device data; the invited-by value is included
                // only when that preference exists, and is empty otherwise.
                if (userType == 1) {
                    gson = new Gson();
                    RegTwoPOJO regTwoPOJO = new RegTwoPOJO(user.getName(), user.getEmail(), user.getPassword(),
                            user.getMobile(), user.getC_code(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(),
                            user.getDevice_type(), AppUtils2.getDeviceId(), user.getDevice_tokken(), user.getDams_tokken(),
                            user.getProfile_picture(), AppPreferences.getInstance().getString("last_known_location"), !AppUtils.isPrefMissing("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "");
                    mobileBody = gson.toJson(regTwoPOJO);
                    return apiInterface.registerUser1(CryptoUtils.encrypt(mobileBody));

                } else if (userType == 4 || userType == 5
                        || userType == 6 || userType == 7) {
                    gson = new Gson();
                    RegThreePOJO regThreePOJO = new RegThreePOJO(user.getName(), user.getEmail(), "india," + user.getState() + "," + AppPreferences.getInstance().getString("last_known_location"), user.getAge(), user.getGender(),
                            user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(),
                            user.getDevice_type(), AppUtils2.getDeviceId(), user.getDevice_tokken(), user.getUser_tokken(), otpCode);
                    mobileBody = gson.toJson(regThreePOJO);
                    return apiInterface.registerUserSign(CryptoUtils.encrypt(mobileBody));

                } else {
                    // Identifier rule: if isphone is set and the mobile is non-empty, the mobile
                    // is used; otherwise the email. For example, isphone true with an empty mobile
                    // sends the email.
                    String id = "";
                    if (isphone) {
                        if (!TextUtils.isEmpty(user.getMobile()))
                            id = user.getMobile();
                        else
                            id = user.getEmail();
                    } else
                        id = user.getEmail();
                    SendOTPPOJO sendOTPPOJO = new SendOTPPOJO(id, otpCode, otpFlag);
                    gson = new Gson();
                    mobileBody = gson.toJson(sendOTPPOJO);
                    return apiInterface.getOtpVerification(CryptoUtils.encrypt(mobileBody));
                }

            case 1:
                String id = "";
                if (isphone) {
                    if (!TextUtils.isEmpty(user.getMobile()))
                        id = user.getMobile();
                    else
                        id = user.getEmail();
                } else
                    id = user.getEmail();
                SendOTPPOJO sendOTPPOJO = new SendOTPPOJO(id, otpCode, otpFlag);
                gson = new Gson();
                mobileBody = gson.toJson(sendOTPPOJO);
                return apiInterface.getOtpVerification(CryptoUtils.encrypt(mobileBody));
            case 2:
                // Sends the user's mobile, already replaced for types 5 to 7 by the saved number,
                // along with the entered code.
                UpdateMobilePOJO updateMobile = new UpdateMobilePOJO(user.getMobile(), otpCode);
                gson = new Gson();
                mobileBody = gson.toJson(updateMobile);
                return apiInterface.updateMobileNumber(CryptoUtils.encrypt(mobileBody));
            case 3:
                return apiInterface.getUserProfileWithToken();
            case 4:
                // Reads the related id straight from the stored user; every caller checks that it
                // is non-empty before starting this call.
                return apiInterface.API_GENERATE_ACTIVITY(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId(),
                        leadNote, leadStatus);
            case 5:
                // Depends on the record built by the dialog's submit button.
                return apiInterface.API_UPDATE_RENROLIX_DETAIL(renrolixVerification.getRenrolixId(), renrolixVerification.getFrontImage(),
                        renrolixVerification.getBackImage(), renrolixVerification.getIsVerified());
            case 6:
                return apiInterface.getMasterRegistrationHit(CryptoUtils.encrypt(new Gson().toJson(new MasterRegHitPOJO(""))));
        }
        return null;
    }

    /**
     * Uses the same URL-to-index mapping as createCall, so the two lists must change together.
     */
    @Override
    public void onResponseParsed(JSONObject response, String url, String body, boolean isRecursive) throws JSONException {
        int i = -1;
        switch (url) {
            case "https://api.learning-portal.example/index.php/data_model/user/registration":
                i = 0;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                i = 1;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                i = 2;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/user_profile/user_profile_with_token":
                i = 3;
                break;
            case "https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity":
                i = 4;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/Registration/update_verification_info":
                i = 5;
                break;
            case "https://api.learning-portal.example/index.php/data_model/user/registration/get_all_category_db":
                i = 6;
                break;
        }
        switch (i) {
            case 0:
                gson = new Gson();
                // status is compared as the text "true", so a missing field counts as failure.
                if (response.optString("status").equals("true")) {

                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);
                    JSONObject object = response.getJSONObject("data");
                    AppPreferences.getInstance().remove("colorcode");
                    // Type 1 saves the JWT, marks the user logged in, replaces the stored user
                    // with the returned data, marks registration done, and then loads the
                    // categories, which leads to course selection.
                    if (userType == 1) {
                        AppPreferences.getInstance().setString("jwt", object.optString("jwt"));
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        User user = gson.fromJson(object.toString(), User.class);
                        AppPreferences.getInstance().resetUser();
                        AppPreferences.getInstance().setUser(user);
                        AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                        callApi("https://api.learning-portal.example/index.php/data_model/user/registration/get_all_category_db", "", true,false,false);

                    } else if (userType == 4 || userType == 5) {
                        AppPreferences.getInstance().setString("jwt", object.optString("jwt"));
                        callApi("https://api.learning-portal.example/index.php/data_model/user/user_profile/user_profile_with_token", "", true,false,false);
                    }
                } else {
                    if (!response.optString("status").equals("true"))
                        DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case 1:
                if (response.optString("status").equals("true")) {
                    // A non-empty otpCode means this response answers a verify. An empty one
                    // answers a resend, and the server message is shown in the dialog below.
                    if (!TextUtils.isEmpty(otpCode)) {
                        if (userType == 2) {
                            // Type 2 opens the change-password screen and passes the verified code
                            // with the reset and change flags.
                            AppUtils2.openScreen(activity, otpCode, 0, "changepassword",
                                    resetPass, isChangePass, isphone);
                        } else if (userType == 1 || userType == 4) {
                            // Types 1 and 4 continue to registration, which sends otpCode again.
                            callApi("https://api.learning-portal.example/index.php/data_model/user/registration", "", true,false,false);
                            AppPreferences.getInstance().setBoolean("is_phone_verified", true);
                        } else if (userType == 5 || userType == 6 || userType == 7) {
                            // The saved number is copied again so the mobile-update body carries
                            // it.
                            user.setMobile(AppConstants.savedMobileNumber);
                            user.setC_code(AppConstants.savedCountryCode);
                            callApi("https://api.learning-portal.example/index.php/data_model/user/User_mobile_change/update_mobile_number", "", true,false,false);

                        } else if (userType == 3) {
                            callApi("https://api.learning-portal.example/index.php/data_model/user/User_mobile_change/update_mobile_number", "", true,false,false);

                        }
                    } else {

                        DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                    }

                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case 2:
                if (response.optString("status").equals("true")) {
                    // The local user shadows the field, so this.user supplies the new number to
                    // the stored user.
                    showErrorMessage(response.getString("message"), url, body);
                    AppPreferences.getInstance().setBoolean("is_phone_verified", true);
                    User user = AppPreferences.getInstance().getUser();
                    user.setMobile(this.user.getMobile());
                    AppPreferences.getInstance().setUser(user);
                    // Type 5 only closes the activity, types 6 and 7 mark the user logged in and
                    // go home (type 7 may log a lead activity first), and any other type goes
                    // home.
                    if (userType == 5)
                        activity.finish();

                    else if (userType == 6) {
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        AppUtils2.navigateToHome(activity);
                    } else if (userType == 7) {
                        if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                            leadNote="";
                            leadStatus="";
                            callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                        }
                        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                        AppUtils2.navigateToHome(activity);
                    } else
                        AppUtils2.navigateToHome(activity);
                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case 3:
                Gson parser = new Gson();
                // On success the returned profile replaces the stored user, login and registration
                // flags are set, the showcase flag is cleared, a lead activity is logged if one
                // applies, and the categories are loaded.
                if (response.optString("status").equals("true")) {

                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_notification_blocked", false);

                    JSONObject object = response.getJSONObject("data");
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    User user = parser.fromJson(object.toString(), User.class);
                    AppPreferences.getInstance().resetUser();
                    AppPreferences.getInstance().setUser(user);
                    AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                    AppPreferences.getInstance().setBoolean("is_showcase", false);

                    if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                        leadNote="";
                        leadStatus="";
                        callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                    }
                    callApi("https://api.learning-portal.example/index.php/data_model/user/registration/get_all_category_db", "", true,false,false);
                } else {
                    DialogUtils.showErrorDialog(activity, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
            case 4:
                // Nothing is done with the lead activity response.
                if (response.optString("status").equals("true")) {

                }
                break;
            case 5:
                // Routes by type without checking status, in the same way as the dialog's cancel
                // button.
                if (userType == 6) {
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    AppUtils2.navigateToHome(activity);
                } else if (userType == 7) {
                    if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                        leadNote="";
                        leadStatus="";
                        callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                    }
                    AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
                    AppUtils2.navigateToHome(activity);
                } else {
                    if(AppPreferences.getInstance().getUser()!=null && AppPreferences.getInstance().getUser().getLeadsquared()!=null && !TextUtils.isEmpty(AppPreferences.getInstance().getUser().getLeadsquared().getRelatedId())){
                        leadNote="";
                        leadStatus="";
                        callApi("https://api.learning-portal.example/index.php/data_model/lead_squared/generate_activity", "", false,false,false);
                    }
                    Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                    intent.putExtra("frag_type", "course_selection");
                    activity.finish();
                    startActivity(intent);
                }
                break;
            case 6:
                // the exams to choose from, kept as the e-mail sign-in keeps them
                LoginFragment.saveCategories(activity, response);
                // Course selection opens after the categories are saved, and this activity is
                // finished first.
                Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                intent.putExtra("frag_type", "course_selection");
                activity.finish();
                startActivity(intent);
                break;

        }
    }

    @Override
    public void showErrorMessage(String message, String url, String body) {
        // Errors and success messages both appear as a short toast.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onFilesReady(ArrayList<MediaFile> files) {
        // A null or empty list is ignored and only the first file is used. If neither side's flag
        // is set, the result is dropped.
        if (files != null && files.size() > 0) {
            if (frontIdUploadClick) {
                frontUploaded = true;
                // The uploaded file value is stored for the dialog's submit and also loaded into
                // the preview image.
                frontImage = files.get(0).getFile();
                Glide.with(this)
                        .load(files.get(0).getFile())
                        .into(frontIV);
            } else if (backIdUploadClick) {
                backUploaded = true;
                backImage = files.get(0).getFile();
                Glide.with(this)
                        .load(files.get(0).getFile())
                        .into(backIV);
            }
        }
    }

    /**
     * Appends a space and the required-marker string to the current hint, so calling it twice adds
     * the marker twice.
     */
    public final void applyRequiredHint(TextInputLayout textInputLayout) {
        String hint = textInputLayout.getHint() + " " + getResources().getString(R.string.asteriskred);
        textInputLayout.setHint(hint);
    }
}
