/*
 * Runs the screen where a user fills in or edits a registration profile: name, email, phone
 * number, a chain of stream, substream, specialisation and course choices, a profile picture, and
 * a linked login entered in a dialog. It edits a copy of the cached User together with a
 * Registration object, and compares them against savedUser to decide whether anything must be
 * sent. Each request is named by its URL: createCall builds the Retrofit call for a URL, and
 * onResponseParsed switches on the same URL to handle the reply. Changing the mobile number takes
 * two steps. One dialog requests an OTP, and its reply opens a second dialog whose verify button
 * sends the update; an SMS broadcast can fill that dialog in by itself.
 */
package app.feeds;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PoJoModel.SendOTPPOJO;
import com.renrolix.academy.app.Model.PoJoModel.UpdateMobilePOJO;
import com.renrolix.academy.app.Model.Registration;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterRegistrationResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.CountryCodePicker;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import app.course.curriculum.ImagePicker;
import app.ui.helpers.BaseNetworkFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;
import com.rilixtech.Country;
import app.anim.AppUtils2;

public class RegistrationFragment extends BaseNetworkFragment implements MediaListCallback, ImagePicker.ImagePickerListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Screen mode from the fragment arguments. The code compares it against "PROFILE" and
     * "registration". It must be set through newInstance, because onCreate, onViewCreated and
     * onResume call equals on it.
     */
    public String type;
    public Activity activity;
    public ImageView circleImage, initialsImage, editImage;
    public S3UploadTask uploadTask;
    public ImagePicker takeImageClass;
    public ArrayList<MediaFile> mediaFiles;
    public Bitmap pictureBitmap;
    public Spinner streamSpinner;
    public ArrayList<String> streamNames;
    public ArrayAdapter<String> streamAdapter;
    public StreamResponse stream;
    public Registration registration;
    public TextInputLayout nameLayout, emailLayout, phoneLayout;
    public EditText nameEditText, emailEditText, phoneEditText, damsIdEditText;
    public TextView substreamTextView, courseTextView, specialisationTextView, mobileTextView, damsIdTextView;
    public Button nextButton, verifyButton;
    public CheckBox damsIdCheckBox;
    /**
     * name and email are set only by validateAndSubmit, so they are null until the first submit.
     * profilePicture holds the uploaded file reference or the user's existing one, and a submit
     * needs it to be non-empty.
     */
    public String name, email, profilePicture;
    /**
     * user is the working copy that gets edited and sent. savedUser is the cached state that
     * validateAndSubmit compares against to detect edits.
     */
    public User user, savedUser;
    /**
     * Decides whether submitting sends a request or just closes the screen. A picked image, a
     * detected edit or registration mode sets it; a successful stream registration reply clears
     * it.
     */
    public boolean changed = false;
    public boolean newRegistration = false;
    public MasterRegistrationResponse masterResponse;
    public FrameLayout circleImageLayout;
    /**
     * Once an image has been picked, bindViews shows the picture stored on registration instead of
     * reloading the user's saved picture or letter avatar.
     */
    public boolean pictureChanged = false;
    public String mobile;
    public String countryCode;
    /**
     * One field is shared by the change-mobile, OTP and login dialogs. Each show method replaces
     * it, so the reply handlers dismiss whichever dialog was opened last.
     */
    public Dialog dialog;
    public EditText damsTokenEditText, damsPasswordEditText;
    public String damsToken, damsPassword;
    /**
     * Filled either by the SMS receiver or from the hidden PIN box when verify is pressed, and
     * sent in UpdateMobilePOJO along with mobile and countryCode.
     */
    public String otp = "";
    public String pendingText;
    public BroadcastReceiver otpReceiver;
    public EditText mPinFirstDigitEditText, mPinSecondDigitEditText, mPinThirdDigitEditText, mPinForthDigitEditText;
    /**
     * The box that actually receives the typing. The four digit boxes only mirror its text through
     * onTextChanged and onKey.
     */
    public EditText mPinHiddenEditText;
    public Button otpVerifyButton;
    public Button otpCancelButton;
    public TextView mresendotpTV;

    /**
     * Must run after showOtpDialog has looked up the PIN views, or these calls hit null fields.
     * Focus on any digit box is passed on to the hidden box, and text changes in the hidden box
     * refill the digit boxes.
     */
    private void setPinListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Reads both fields of the login dialog and validates the first empty one. The request is sent
     * only when both fields are non-empty, or when the validateField result allows it. The values
     * are stored on user first, because createCall reads them from there. The reply dismisses the
     * dialog and rebinds the screen.
     */
    public void updateDamsId() {
        damsToken = AppUtils2.getText(damsTokenEditText);
        damsPassword = AppUtils2.getText(damsPasswordEditText);
        boolean isValidated = false;
        if (TextUtils.isEmpty(damsToken)) {
            isValidated = AppUtils2.validateField(damsTokenEditText);
        } else if (TextUtils.isEmpty(damsPassword)) {
            isValidated = AppUtils2.validateField(damsPasswordEditText);
        } else {
            isValidated = true;
        }

        if (isValidated) {
            user.setDams_username(damsToken);
            user.setDams_password(damsPassword);
            callApi("https://application.sample.example/index.php/data_model/user/registration/update_dams_id_user", "", true, false, false);
        }

    }

    /**
     * Checks run in a fixed order, and only the first failing one is reported. For example, with a
     * name entered and the email empty, only the email layout is flagged, even if no stream is
     * chosen.
     */
    public void validateAndSubmit() {
        name = AppUtils2.getText(nameEditText);
        email = AppUtils2.getText(emailEditText);

        boolean allRequiredFeildsAreValidated = true;

        if (TextUtils.isEmpty(name)) {
            allRequiredFeildsAreValidated = AppUtils2.validateField(nameLayout);
        } else if (TextUtils.isEmpty(email)) {
            allRequiredFeildsAreValidated = AppUtils2.validateField(emailLayout);
        } else if (streamSpinner.getCount() <= 0) {
            Toast.makeText(activity, "Something went wrong kindly close the app and open it again.", Toast.LENGTH_SHORT).show();
            allRequiredFeildsAreValidated = false;
        } else if (streamSpinner.getSelectedItem().equals(getString(R.string.select_stream))) {
            Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
            allRequiredFeildsAreValidated = false;
        } else if (TextUtils.isEmpty(registration.getMaster_id_level_one_name())) {
            Toast.makeText(activity, R.string.please_select_the_substream, Toast.LENGTH_SHORT).show();
            allRequiredFeildsAreValidated = false;
        } else if (TextUtils.isEmpty(registration.getMaster_id_level_two_name()) && TextUtils.isEmpty(registration.getOptional_text())) {
            Toast.makeText(activity, R.string.please_select_the_specialisation, Toast.LENGTH_SHORT).show();
            allRequiredFeildsAreValidated = false;
        } else if (TextUtils.isEmpty(profilePicture)) {
            Toast.makeText(activity, R.string.please_upload_the_profile_pic, Toast.LENGTH_SHORT).show();
            allRequiredFeildsAreValidated = false;
        }

        if (allRequiredFeildsAreValidated) {
            if (!name.equals(savedUser.getName())) {
                changed = true;
            }

            if (!email.equals(savedUser.getEmail())) {
                changed = true;
            }

            // Field-by-field comparison happens only in profile mode. Registration mode already
            // has changed set to true by onResume.
            if (type.equals("PROFILE")) {
                if (stream != null && !stream.getId().equals(savedUser.getUser_registration_info().getMaster_id())) {
                    changed = true;
                    // A different stream also sets a stored preference flag, besides marking the
                    // form as changed.
                    AppPreferences.getInstance().setBoolean("is_profile_changed", true);
                }
                if (!registration.getMaster_id_level_one().equals(savedUser.getUser_registration_info().getMaster_id_level_one())) {
                    changed = true;
                }

                if (!registration.getMaster_id_level_two().equals(savedUser.getUser_registration_info().getMaster_id_level_two()) || !registration.getOptional_text().equals(savedUser.getUser_registration_info().getOptional_text())) {
                    changed = true;
                }
                if (!registration.getInterested_course().equals(savedUser.getUser_registration_info().getInterested_course())) {
                    changed = true;
                }
            }
            // Copies the name, email, picture and user id onto registration before the request,
            // because createCall builds the stream registration call from registration.
            fillRegistration();
            // Only a change is sent; the answer closes the screen (or goes on, for a registration).
            if (changed) {
                callApi("https://application.sample.example/index.php/data_model/user/registration/stream_registration", "", true, false, false);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Puts the placeholder at index 0, so category i appears at spinner position i + 1. For
     * example, if the user's master_id matches the category at i = 2, the spinner selects position
     * 3. If nothing matches, stream keeps its previous value.
     */
    public void populateStreams() {
        streamNames = new ArrayList<>();
        streamNames.add(getString(R.string.select_stream));

        int position = 0;
        for (int i = 0; i < masterResponse.getMain_category().size(); i++) {
            streamNames.add(masterResponse.getMain_category().get(i).getText_name());

            if (user.getUser_registration_info().getMaster_id() != null && user.getUser_registration_info().getMaster_id().equals(masterResponse.getMain_category().get(i).getId())) {
                stream = masterResponse.getMain_category().get(i);
                position = i + 1;
            }
        }

        streamAdapter = new ArrayAdapter<>(getContext(), R.layout.single_row_spinner_item, streamNames);
        streamSpinner.setAdapter(streamAdapter);
        // The spinner is set only when a category was matched, or stream already held one, so a
        // new user stays on the placeholder.
        if (stream != null) {
            streamSpinner.setSelection(position);
        }
    }

    /**
     * Wires the click handlers and fills every view from user and registration. It runs again from
     * onResume and after user reloads, so it must tolerate being called repeatedly.
     */
    public void bindViews() {
        specialisationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fillRegistration runs first so that registration carries the current picture,
                // name and email before another fragment replaces this one.
                fillRegistration();
                if (TextUtils.isEmpty(registration.getMaster_id_level_one_name())) {
                    Toast.makeText(activity, R.string.please_select_the_substream, Toast.LENGTH_SHORT).show();
                } else {
                    // If this fragment is already on the back stack, it pops back to that entry
                    // instead of adding a second copy. With flag 0, popBackStack removes only the
                    // entries above the named one.
                    if (getFragmentManager().findFragmentByTag("specializationFragment") == null) {
                        Fragment fragment = SpecializationFragment.newInstance(type);
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                                .addToBackStack("specializationFragment")
                                .commit();
                    } else {
                        getFragmentManager().popBackStack("specializationFragment", 0);
                    }
                }
            }
        });

        substreamTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fillRegistration();
                // The substream screen needs a chosen stream, which is judged by the stream name
                // on registration.
                if (TextUtils.isEmpty(registration.getMaster_id_name())) {
                    Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
                } else {
                    if (getFragmentManager().findFragmentByTag("subStreamFragment") == null) {
                        Fragment fragment = SubStreamFragment.newInstance(type);
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                                .addToBackStack("subStreamFragment")
                                .commit();
                    } else {
                        getFragmentManager().popBackStack("subStreamFragment", 0);
                    }
                }
            }
        });

        courseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fillRegistration();
                // The course screen has the same precondition as the substream screen: a stream
                // must have been picked.
                if (TextUtils.isEmpty(registration.getMaster_id_name())) {
                    Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
                } else {
                    if (getFragmentManager().findFragmentByTag("CourseInterestedInFragment") == null) {
                        Fragment fragment = CoursesInterestedFragment.newInstanceWithType(type);
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                                .addToBackStack("CourseInterestedInFragment").commit();
                    } else {
                        getFragmentManager().popBackStack("CourseInterestedInFragment", 0);
                    }
                }
            }
        });

        streamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Spinner position i maps to category i - 1 because of the placeholder at position
                // 0.
                if (i != 0) {
                    stream = masterResponse.getMain_category().get(i - 1);
                    // The lower levels are cleared only when the stream id actually differs.
                    // Re-selecting the same stream, for example through populateStreams, keeps the
                    // substream and specialisation.
                    if (!registration.getMaster_id().equals(stream.getId())) {
                        registration.setMaster_id(stream.getId());
                        registration.setMaster_id_name(stream.getText_name());
                        registration.setMaster_id_level_one("");
                        registration.setMaster_id_level_one_name("");
                        registration.setMaster_id_level_two("");
                        registration.setMaster_id_level_two_name("");
                        specialisationTextView.setText("");
                        substreamTextView.setText("");
                    }
                } else {
                    // Choosing the placeholder clears the stream and both lower levels, so
                    // validation then asks for a stream.
                    stream = null;
                    registration.setMaster_id("");
                    registration.setMaster_id_name("");
                    registration.setMaster_id_level_one("");
                    registration.setMaster_id_level_one_name("");
                    registration.setMaster_id_level_two("");
                    registration.setMaster_id_level_two_name("");
                    specialisationTextView.setText("");
                    substreamTextView.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });

        phoneEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeMobileDialog();
            }
        });

        // Before any image has been picked, it shows the user's saved picture if there is one.
        // Otherwise it shows a letter avatar built from the name and id, or the default image when
        // no avatar can be made.
        if (!pictureChanged) {
            user.setName(AppUtils2.formatName(user.getName()));
            if (!TextUtils.isEmpty(user.getProfile_picture())) {
                this.profilePicture = user.getProfile_picture();
                circleImage.setVisibility(View.VISIBLE);
                initialsImage.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, user.getProfile_picture(), getResources().getDrawable(R.mipmap.default_pic), circleImage);
            } else {
                TextDrawable drawable = AppUtils2.createLetterAvatar(user.getName(), activity, user.getId());
                if (drawable != null) {
                    circleImage.setVisibility(View.GONE);
                    initialsImage.setVisibility(View.VISIBLE);
                    initialsImage.setImageDrawable(drawable);
                } else {
                    circleImage.setVisibility(View.VISIBLE);
                    initialsImage.setVisibility(View.GONE);
                    circleImage.setImageResource(R.mipmap.default_pic);
                }
            }
        } else {
            // After an image has been picked, it shows the uploaded picture from registration, so
            // returning from a sub-screen does not revert to the old one.
            if (!TextUtils.isEmpty(registration.getProfilepicture())) {
                circleImage.setVisibility(View.VISIBLE);
                initialsImage.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, registration.getProfilepicture(), getResources().getDrawable(R.mipmap.default_pic), circleImage);
            }
        }

        nameEditText.setText(user.getName());
        emailEditText.setText(user.getEmail());
        // Shows the country code and the number joined with no separator, for example "+91" and
        // "9876543210" become "+919876543210".
        phoneEditText.setText(user.getC_code() + user.getMobile());

        // With no stored token, the unchecked checkbox is shown. Checking it opens the login
        // dialog through the listener set in onViewCreated. With a token, only the token text is
        // shown.
        if (TextUtils.isEmpty(user.getDams_tokken())) {
            damsIdCheckBox.setVisibility(View.VISIBLE);
            damsIdCheckBox.setChecked(false);
            damsIdTextView.setVisibility(View.GONE);
        } else {
            damsIdCheckBox.setVisibility(View.GONE);
            damsIdTextView.setVisibility(View.VISIBLE);
            damsIdTextView.setText(user.getDams_tokken());
        }

        substreamTextView.setText(registration.getMaster_id_level_one_name());
        // The free optional text is shown when the level-two id is empty or "0". Otherwise the
        // level-two name is shown.
        if (!TextUtils.isEmpty(registration.getOptional_text()) && (TextUtils.isEmpty(registration.getMaster_id_level_two()) || registration.getMaster_id_level_two().equals("0"))) {
            specialisationTextView.setText(registration.getOptional_text());
        } else {
            specialisationTextView.setText(registration.getMaster_id_level_two_name());
        }
        courseTextView.setText(registration.getInterested_course_text());

        // The edit icon and the picture frame both open the same picker dialog.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageClass.showPickerDialog(activity, getString(R.string.upload_profile_picture), getString(R.string.choose_image));
            }
        });

        circleImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageClass.showPickerDialog(activity, getString(R.string.upload_profile_picture), getString(R.string.choose_image));
            }
        });
    }

    /**
     * A freshly uploaded profilePicture wins over the user's stored picture. Attaching
     * registration to user keeps both objects pointing at the same data.
     */
    public void fillRegistration() {
        if (profilePicture != null) {
            registration.setProfilepicture(profilePicture);
        } else {
            registration.setProfilepicture(user.getProfile_picture());
        }
        registration.setName(name);
        registration.setEmail(email);
        registration.setUser_id(user.getId());
        user.setUser_registration_info(registration);
    }

    /**
     * Builds the request for a URL from the fields that earlier steps filled in. An unknown URL
     * gives null.
     */
    @Override
    public Call<String> createCall(String url, String params, APIInterface apiInterface) {


        switch (url) {
            case "https://application.sample.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                // The body is serialised with Gson and passed through CryptoUtils.encrypt before
                // being sent, as is the OTP request body below.
                UpdateMobilePOJO body1 = new UpdateMobilePOJO(mobile, countryCode, otp);
                return apiInterface.updateMobileNumber(CryptoUtils.encrypt(new Gson().toJson(body1)));

            case "https://application.sample.example/index.php/data_model/user/registration/stream_registration":
                // Every argument comes from registration, so fillRegistration must have run since
                // the last edit.
                return apiInterface.streamRegistration(registration.getUser_id(),
                        registration.getMaster_id(),
                        registration.getMaster_id_level_one(),
                        registration.getMaster_id_level_two(),
                        registration.getOptional_text(),
                        registration.getInterested_course(),
                        registration.getName(),
                        registration.getEmail(),
                        registration.getProfilepicture()
                );
            case "https://application.sample.example/index.php/data_model/user/registration/update_dams_id_user":
                return apiInterface.updateDamsToken(user.getId(), user.getDams_username(), user.getDams_password());

            case "https://application.sample.example/index.php/data_model/user/Registration/get_active_user/":
                return apiInterface.getUser();

            case "https://application.sample.example/index.php/data_model/user/registration/get_all_category_db":
                return apiInterface.getMasterRegistrationHit();

            case "https://application.sample.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                // Only the mobile field from the change dialog is sent; the other two values are
                // fixed.
                SendOTPPOJO body = new SendOTPPOJO(mobile, "", "0");

                return apiInterface.getOtpVerification(CryptoUtils.encrypt(new Gson().toJson(body)));

            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String url, String params, boolean showProgress) throws JSONException {

        Gson jsonParser = new Gson();


        if (response.optBoolean("status")) {
            AppUtils2.reportApiStatus(url, activity, 0, 0);

            switch (url) {
                case "https://application.sample.example/index.php/data_model/user/registration/stream_registration":
                    if (registration.getProfilepicture() != null) {
                        user.setProfile_picture(registration.getProfilepicture());
                    }
                    // The user returned by the server becomes both the working copy and the cache.
                    // savedUser is then re-read so that later edits are compared against the saved
                    // state.
                    user = AppUtils.parseObject(response, "data", new Gson(), User.class);
                    AppPreferences.getInstance().setUser(user);
                    savedUser = AppPreferences.getInstance().getUser();
                    // Sets a static flag on ProfileActivity so that screen knows the user data
                    // changed.
                    ProfileActivity.userUpdated = true;
                    // The success message goes through showErrorMessage, which in this fragment
                    // only reports certain messages.
                    showErrorMessage(response.optString("message"), url, params);
                    changed = false;
                    if (type.equals("registration")) {
                        // For a new registration, fewer than 5 followed experts leaves the
                        // registration flag false and opens the follow screen. For example, 3
                        // opens the follow screen, while 5 marks registration done and goes home.
                        // Profile mode just closes.
                        if (savedUser.getExpert_following() < 5) {
                            AppPreferences.getInstance().setBoolean("is_user_reg_done", false);
                            AppUtils2.openPost(activity, null, "follow_the_expert_first");
                        } else {
                            AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
                            AppUtils2.navigateToHome(activity);
                        }
                    } else {
                        activity.finish();
                    }
                    break;
                case "https://application.sample.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                    // The new number is shown as country code plus number and saved on the cached
                    // user.
                    phoneEditText.setText(countryCode + mobile);
                    user.setMobile(mobile);
                    user.setC_code(countryCode);
                    AppPreferences.getInstance().setUser(user);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(activity, response.getString("message"), Toast.LENGTH_SHORT).show();


                    break;
                case "https://application.sample.example/index.php/data_model/user/registration/update_dams_id_user":
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Rebuilds user from the reply. When no registration info comes back, a new
                    // empty Registration is attached so that bindViews and populateStreams have an
                    // object to read.
                    User returnedUser2 = AppUtils.parseObject(response, "data", jsonParser, User.class);
                    user = User.newInstance();
                    user = User.copyInstance(returnedUser2);
                    if (user.getUser_registration_info() == null) {
                        registration = new Registration();
                    } else {
                        registration = user.getUser_registration_info();
                    }
                    user.setUser_registration_info(registration);
                    AppPreferences.getInstance().setUser(user);
                    bindViews();
                    // Uses the category data if it is already loaded. Otherwise it requests the
                    // data, and that reply calls populateStreams.
                    if (masterResponse != null) {
                        populateStreams();
                    } else {
                        callApi("https://application.sample.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);
                    }


                    break;
                case "https://application.sample.example/index.php/data_model/user/registration/get_all_category_db":
                    // A parsed category set is cached in preferences so later screens can skip the
                    // request. A null parse shows the message instead.
                    masterResponse = AppUtils.parseObject(response, "data", new Gson(), MasterRegistrationResponse.class);
                    if (masterResponse != null) {
                        AppPreferences.getInstance().setMasterRegistrationHitResponse(masterResponse);
                        populateStreams();
                    } else {
                        showErrorMessage(response.getString("message"), url, params);
                    }
                    break;
                case "https://application.sample.example/index.php/data_model/user/Registration/get_active_user/":
                    User returnedUser1 = AppUtils.parseObject(response, "data", jsonParser, User.class);
                    user = User.newInstance();
                    user = User.copyInstance(returnedUser1);
                    // registration is taken straight from the returned user before the views are
                    // rebound.
                    registration = user.getUser_registration_info();
                    bindViews();
                    if (masterResponse != null) {
                        populateStreams();
                    } else {
                        callApi("https://application.sample.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);
                    }
                    break;
                case "https://application.sample.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                    // The change-mobile dialog is closed and the OTP dialog opened. A resend goes
                    // through this same path and builds a new OTP dialog.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    showOtpDialog();
                    break;
                default:
                    break;
            }
        } else {
            showErrorMessage(response.getString("message"), url, params);
        }
    }


    public void showSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Asks the input method to show the keyboard for the given box. A null box is ignored.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Any earlier receiver is unregistered first, because each OTP dialog, including one opened by
     * a resend, calls this again.
     */
    public void registerOtpReceiver() {
        if (otpReceiver != null) {
            getActivity().unregisterReceiver(otpReceiver);
            otpReceiver = null;
        }

        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                String m = b.getString("message");

                try {
                    // Only messages whose "message" extra contains "SampleApp" are used. If no
                    // four-digit group is found, otp becomes empty and charAt throws, and the
                    // catch absorbs the error after the hidden box has been cleared.
                    if (m.contains("SampleApp")) {
                        otp = extractFourDigitOtp(m);
                        mPinHiddenEditText.setText(otp);
                        mPinFirstDigitEditText.setText(String.valueOf(otp.charAt(0)));
                        mPinSecondDigitEditText.setText(String.valueOf(otp.charAt(1)));
                        mPinThirdDigitEditText.setText(String.valueOf(otp.charAt(2)));
                        mPinForthDigitEditText.setText(String.valueOf(otp.charAt(3)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Listens for the "broadCastOtp" action on the host activity. onDestroy, or the next call
        // to this method, unregisters it.
        getActivity().registerReceiver(otpReceiver, new IntentFilter("broadCastOtp"));
    }

    // Returns the last standalone 4-digit number in the message, or "" if there is none.
    private String extractFourDigitOtp(String input) {
        // \b stops a match inside a longer run of digits. For example, "code 1234 ref 20245" gives
        // "1234", and "1234 then 5678" gives "5678".
        String pattern = "\\b\\d{4}\\b";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        String extractedOtp = "";

        while (m.find()) {
            extractedOtp = m.group(0);
        }

        return extractedOtp;
    }

    /**
     * These static accessors return the fragment's PIN boxes, which stay null until showOtpDialog
     * has run.
     */
    public static EditText getPinHiddenEditText(RegistrationFragment firstFragment) {
        return firstFragment.mPinHiddenEditText;
    }

    public static EditText getPinFirstDigitEditText(RegistrationFragment firstFragment) {
        return firstFragment.mPinFirstDigitEditText;
    }

    public static EditText getPinSecondDigitEditText(RegistrationFragment firstFragment) {
        return firstFragment.mPinSecondDigitEditText;
    }

    public static EditText getPinThirdDigitEditText(RegistrationFragment firstFragment) {
        return firstFragment.mPinThirdDigitEditText;
    }

    public static EditText getPinForthDigitEditText(RegistrationFragment firstFragment) {
        return firstFragment.mPinForthDigitEditText;
    }

    /**
     * The box is made focusable, both in general and in touch mode, before focus is requested, so
     * the request is not ignored.
     */
    public static void focusEditText(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 2) {
            mPinSecondDigitEditText.setText(s.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 3) {
            mPinThirdDigitEditText.setText(s.charAt(2) + "");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 4) {
            mPinForthDigitEditText.setText(s.charAt(3) + "");
            hideSoftKeyboard(mPinForthDigitEditText);
        }

    }

    public void hideSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Hides the keyboard using the window token of the given box. A null box is ignored.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (takeImageClass != null) {
            takeImageClass.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImageSelected(String image_path) {
        if (image_path != null) {
            changed = true;
            pictureBitmap = BitmapFactory.decodeFile(image_path);
            if (pictureBitmap != null) {
                circleImage.setImageBitmap(pictureBitmap);
                pictureChanged = true;
                circleImage.setVisibility(View.VISIBLE);
                initialsImage.setVisibility(View.GONE);

                mediaFiles = new ArrayList<>();
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(pictureBitmap);
                mediaFiles.add(mediaFile);

                uploadTask = new S3UploadTask("sample-production/sample_profile_images", activity, this, null);
                uploadTask.execute(mediaFiles);
            }
        }
    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> mediaFiles) {
        if (mediaFiles.size() > 0) {
            profilePicture = mediaFiles.get(0).getFile();
            fillRegistration();
        }
    }

    /**
     * Stores the mode in the arguments, where onCreate reads it back.
     */
    public static RegistrationFragment newInstance(String type) {
        RegistrationFragment registrationFragment = new RegistrationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        registrationFragment.setArguments(bundle);
        return registrationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        activity = getActivity();
        // savedUser and user both come from the cache, and user is a copy used for edits.
        // Registration mode then starts from a blank Registration. Profile mode takes the user's
        // own Registration in onResume.
        savedUser = AppPreferences.getInstance().getUser();
        User cachedUser = AppPreferences.getInstance().getUser();
        this.user = User.newInstance();
        this.user = User.copyInstance(cachedUser);
        if (type.equals("registration")) {
            registration = new Registration();
            user.setUser_registration_info(registration);
        }
        // Cached category data lets onResume fill the spinner without a request.
        masterResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (type.equals("PROFILE")) {
            activity.setTitle(getString(R.string.profile));
        } else {
            activity.setTitle(getString(R.string.registration));
        }

        circleImage = view.findViewById(R.id.cirle_image);
        initialsImage = view.findViewById(R.id.cirle_imageText);
        editImage = view.findViewById(R.id.editimage);
        circleImageLayout = view.findViewById(R.id.circle_image_FL);
        streamSpinner = view.findViewById(R.id.streamSpinner);
        nextButton = view.findViewById(R.id.nextBtn);
        verifyButton = view.findViewById(R.id.verifyBtn);
        nameLayout = view.findViewById(R.id.nameTIL);
        emailLayout = view.findViewById(R.id.emailTIL);
        phoneLayout = view.findViewById(R.id.phoneTIL);
        nameEditText = view.findViewById(R.id.nameET);
        emailEditText = view.findViewById(R.id.emailET);
        phoneEditText = view.findViewById(R.id.phoneET);
        substreamTextView = view.findViewById(R.id.substreamTV);
        courseTextView = view.findViewById(R.id.IntcoursesTV);
        specialisationTextView = view.findViewById(R.id.specialisationTV);
        mobileTextView = view.findViewById(R.id.mobileTV);
        damsIdTextView = view.findViewById(R.id.damsidTV);
        damsIdEditText = view.findViewById(R.id.damsidET);
        damsIdCheckBox = view.findViewById(R.id.damsidCB);

        AppUtils2.setupEditText(nameEditText);

        takeImageClass = new ImagePicker(activity, this);

        damsIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showDamsLoginDialog(activity);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (type.equals("PROFILE")) {
            if (user != null) {
                registration = user.getUser_registration_info();
                bindViews();
                if (masterResponse != null && masterResponse.getMain_category().size() > 0) {
                    populateStreams();
                } else {
                    callApi("https://application.sample.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);
                }
            } else {
                callApi("https://application.sample.example/index.php/data_model/user/Registration/get_active_user/", "", true, false, false);
            }
        } else if (type.equals("registration")) {
            bindViews();
            changed = true;
            newRegistration = true;
            if (masterResponse != null && masterResponse.getMain_category().size() > 0) {
                populateStreams();
            } else {
                callApi("https://application.sample.example/index.php/data_model/user/registration/get_all_category_db", "", true, false, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (otpReceiver != null) {
            getActivity().unregisterReceiver(otpReceiver);
            otpReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hadFocus) {
        switch (view.getId()) {
            case R.id.OPT1ET:
                if (hadFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT2ET:
                if (hadFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT3ET:
                if (hadFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT4ET:
                if (hadFocus) {
                    focusEditText(mPinHiddenEditText);
                    showSoftKeyboard(mPinHiddenEditText);
                }
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;

        switch (v.getId()) {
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

                    if (mPinHiddenEditText.length() > 0)
                        mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                    return true;
                }

                return false;
            default:
                return false;
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside. The country picker is linked to
     * the number field and picks its country from the time zone, and changing the country clears
     * any error on the field.
     */
    public void showChangeMobileDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_mobile_number);
        dialog.setCancelable(false);

        Button verifyBtn = dialog.findViewById(R.id.verifyBtn);
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextInputLayout mobileLayout = dialog.findViewById(R.id.mobileTIL);
        EditText mobileEditText = dialog.findViewById(R.id.mobileET);
        CountryCodePicker countryCodePicker = dialog.findViewById(R.id.ccp);
        countryCodePicker.registerPhoneNumberTextView(mobileEditText);
        countryCodePicker.enableHint(false);

        verifyBtn.setText(activity.getString(R.string.verfiy));
        mobileEditText.setHint(R.string.phone_number);

        countryCodePicker.enableSetCountryByTimeZone(true);
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                if (mobileLayout.getError() != null) {
                    mobileLayout.setError(null);
                }
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number and the code with its plus sign into the fields that createCall
                // uses. An empty number or one the picker rejects is flagged, and the dialog stays
                // open. A valid number closes the dialog and requests an OTP.
                boolean isValidate = false;
                mobile = AppUtils2.getText(mobileEditText);
                countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();

                if (TextUtils.isEmpty(mobile)) {
                    isValidate = AppUtils2.validateField(mobileLayout);
                } else {
                    if (!countryCodePicker.isValid()) {
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                        isValidate = AppUtils2.validateField(mobileLayout, 2);
                    } else {
                        isValidate = true;
                    }
                }

                if (isValidate) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //Call api for otp
                    callApi("https://application.sample.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
                }


            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the OTP dialog. setPinListeners must come after the views are looked up.
     */
    public void showOtpDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_otp_change_password);
        dialog.setCancelable(false);

        mPinFirstDigitEditText = (EditText) dialog.findViewById(R.id.OPT1ET);
        mPinSecondDigitEditText = (EditText) dialog.findViewById(R.id.OPT2ET);
        mPinThirdDigitEditText = (EditText) dialog.findViewById(R.id.OPT3ET);
        mPinForthDigitEditText = (EditText) dialog.findViewById(R.id.OPT4ET);
        mPinHiddenEditText = (EditText) dialog.findViewById(R.id.pin_hidden_edittext);
        mresendotpTV = (TextView) dialog.findViewById(R.id.resendotpTV);

        setPinListeners();

        otpVerifyButton = dialog.findViewById(R.id.verifyBtn);
        otpCancelButton = dialog.findViewById(R.id.cancelBtn);
        // user now refers to User.getInstance(). The resend link checks that object's mobile
        // number.
        user = User.getInstance();
        otpVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The OTP is read from the hidden box, which holds the full code that the digit
                // boxes only display. The dialog closes before the update request, which uses
                // mobile and countryCode from the change dialog.
                otp = getPinHiddenEditText(RegistrationFragment.this).getText().toString().trim();

                if (TextUtils.isEmpty(otp)) {
                    Toast.makeText(activity, "Enter your OTP.", Toast.LENGTH_SHORT).show();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    callApi("https://application.sample.example/index.php/data_model/user/User_mobile_change/update_mobile_number", "", true, false, false);
                }
            }
        });

        otpCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mresendotpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A resend sends the mobile field again. It is gated only on the user having a
                // mobile number.
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        callApi("https://application.sample.example/index.php/data_model/user/mobile_auth/send_verification_otp", "", true, false, false);
                    }
                }
            }
        });

        // The receiver is registered before the dialog shows, so an SMS that arrives early can
        // still fill the boxes.
        registerOtpReceiver();
        dialog.show();
    }

    /**
     * The activity parameter shadows the field of the same name. The dialog's two fields are kept
     * in member fields for updateDamsId to read.
     */
    public void showDamsLoginDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        dialog.setCancelable(false);

        Button loginBtn = dialog.findViewById(R.id.loginBtn);
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        damsTokenEditText = dialog.findViewById(R.id.damstokenET);
        damsPasswordEditText = dialog.findViewById(R.id.damspassET);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDamsId();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unchecking the box lets the user check it again to reopen the dialog. The
                // uncheck itself does not open anything.
                damsIdCheckBox.setChecked(false);
            }
        });

        dialog.show();
    }

    @Override
    public void showErrorMessage(String message, String url, String params) {
        switch (url) {
            case "https://application.sample.example/index.php/data_model/user/mobile_auth/send_verification_otp":
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
                break;
        }

        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(url, activity, 1, 1);
        }

        if (message.contains("Something went wrong")) {
            AppUtils2.reportApiStatus(url, activity, 1, 2);
        }
    }


}
