/*
 * Shows a feedback form where the user picks a category from radio buttons, enters a title and
 * description, and may attach one image, then submits it as a help query. The image button first
 * requests storage and camera permissions and then opens the image picker. A decoded image is kept
 * in mediaFile and shown in a preview. Submitting validates the fields and fills the HelpQuery
 * instance. With an image, the file is uploaded first and the request is sent from onFilesReady;
 * without one, the request is sent at once. ApiRequester builds the call through createCall and
 * returns the outcome to onResponseParsed.
 */
package com.renrolix.academy.app.Feeds.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.Model.HelpQuery;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;

import app.course.curriculum.FeedPostView;
import app.course.curriculum.ImagePicker;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.PermissionHelper;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Help extends AppCompatActivity implements ImagePicker.ImagePickerListener, MediaListCallback, ApiRequester.ApiCallback {

    public TextView titleText;
    public ImageView backButton, deleteImageView, imagePreview;

    public EditText titleEditText, descriptionEditText;

    public TextInputLayout titleInputLayout, descriptionInputLayout;

    public RelativeLayout imageContainer;
    public Button submitButton;

    /**
     * category holds the text of the checked radio button; populateOptions sets it to the last
     * option's text, so a submit always has a value to check against "".
     */
    public String title, description, category = "";
    public LinearLayout addimageLL, selectionLayout;
    public Bitmap selectedBitmap;

    public ImagePicker takeImageClass;
    /**
     * The flag submitHelpQuery reads to choose the upload path; it is set only after a bitmap
     * decodes and is cleared by the delete icon.
     */
    public boolean hasImage = false;
    public RadioGroup optionGroup;
    public ArrayList<RadioButton> radioButtons;

    /**
     * Supplies the link argument in createCall; onCreate creates an empty one so the no-image path
     * still has an object to read, and onFilesReady replaces it with one holding the uploaded
     * file.
     */
    public PostFile postFile;
    public MediaFile mediaFile;
    public HelpQuery helpQuery;

    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;

    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * Counts denied permission rounds and is never reset in this class: the first denial re-asks,
     * the second opens the settings screen.
     */
    public int multiplePermissionCounter = 0;
    /**
     * Marks that the permission request came from the add-image button, so a full grant goes
     * straight on to the picker.
     */
    public boolean pickImageRequested = false; // Track permission request state for image picker

    public ApiRequester queryRequest;
    public S3UploadTask uploadTask;

    /**
     * Request storage and camera permissions (Android M+) then launch
     * the image picker.  On pre-Marshmallow devices the picker opens directly.
     */
    private void launchPermissionFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);
            // When checkPermissions returns true the picker opens at once; otherwise the flow
            // continues in onRequestPermissionsResult under the same request code.
            if (PermissionHelper.checkPermissions(Help.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                takeImageClass.showPickerDialog(Help.this, getString(R.string.app_name), getString(R.string.choose_image));
            }
        } else {
            takeImageClass.showPickerDialog(Help.this, getString(R.string.app_name), getString(R.string.choose_image));
        }
    }

    @Override
    public void onImageSelected(String path) {
        if (path != null) {
            // BitmapFactory.decodeFile returns null for a missing or non-image file; in that case
            // nothing below runs and any earlier selection stays as it was.
            selectedBitmap = BitmapFactory.decodeFile(path);
            if (selectedBitmap != null) {
                hasImage = true;
                // A fresh MediaFile replaces the previous one, so only the most recent pick is
                // uploaded.
                mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(selectedBitmap);
                mediaFile.setFile(path);
                showImagePreview(mediaFile);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the picker unfiltered; request codes are not checked here.
        takeImageClass.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_help);

        // The activity is both context and callback; ApiRequester calls back into createCall,
        // onResponseParsed and showErrorMessage.
        queryRequest = new ApiRequester(this, this);

        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.ibt_toolbar_back);

        titleInputLayout = (TextInputLayout) findViewById(R.id.addtitleTIL);
        descriptionInputLayout = (TextInputLayout) findViewById(R.id.adddescriptionTIL);

        titleEditText = (EditText) findViewById(R.id.addtitleET);
        descriptionEditText = (EditText) findViewById(R.id.adddescriptionET);

        addimageLL = (LinearLayout) findViewById(R.id.addimageLL);
        submitButton = (Button) findViewById(R.id.submitBtn);
        imagePreview = (ImageView) findViewById(R.id.imageIV);
        deleteImageView = (ImageView) findViewById(R.id.deleteIV);

        AppUtils2.setupEditText(titleEditText);
        AppUtils2.setupEditText(descriptionEditText);

        selectionLayout = (LinearLayout) findViewById(R.id.selectionoptionLL);
        imageContainer = (RelativeLayout) findViewById(R.id.imageRL);

        optionGroup = (RadioGroup) findViewById(R.id.optionRG);

        // Created before any listener can fire, so createCall and the delete handler never see
        // null here.
        postFile = new PostFile();
        mediaFile = new MediaFile();

        // Runs before the listeners are attached, so a default category is already selected when
        // the form first shows.
        populateOptions();

        titleText.setText(getString(R.string.feedback));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so that submit takes the no-upload path; the old bitmap stays in
                // imagePreview, hidden with its container.
                mediaFile = new MediaFile();
                hasImage = false;
                imageContainer.setVisibility(View.GONE);
            }
        });

        // Built at the end of onCreate; clicks only arrive after onCreate returns, so
        // launchPermissionFlow always finds it set.
        takeImageClass = new ImagePicker(this, this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitHelpQuery();
            }
        });

        addimageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageRequested = true; // Set for image picker
                launchPermissionFlow();
            }
        });
    }

    // Permissions result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean denied = false;
            // The scan stops at the first refused permission, so one round counts once however
            // many were refused. An empty grantResults array counts as a denied round.
            if (grantResults.length == 0) {
                multiplePermissionCounter++;
                denied = true;
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    denied = true;
                    break;
                }
            }
            if (denied) {
                // Example: the first denied round has counter 1 and re-requests the same three
                // permissions; a second denied round reaches 2 and opens the app's settings screen
                // instead.
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(Help.this);
                } else {
                    PermissionHelper.checkPermissions(Help.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                if (pickImageRequested) {
                    takeImageClass.showPickerDialog(Help.this, getString(R.string.app_name), getString(R.string.choose_image));
                } else {
                    // A full grant with no pending image request calls FeedPostView.resetStatics
                    // instead of opening the picker.
                    FeedPostView.resetStatics();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    public void submitHelpQuery() {
        int radioID = optionGroup.getCheckedRadioButtonId();
        // populateOptions checks the last option up front, so the checked id normally names a
        // button inside optionGroup; its label text becomes the category.
        category = (String) ((RadioButton) optionGroup.findViewById(radioID)).getText();
        title = AppUtils2.getText(titleEditText);
        description = AppUtils2.getText(descriptionEditText);

        // An empty title is checked first; the description only when the title is filled in
        if (TextUtils.isEmpty(title) ? AppUtils2.validateField(titleInputLayout)
                : TextUtils.isEmpty(description) ? AppUtils2.validateField(descriptionInputLayout) : true) {
            // Whatever the result of the field validation, a query is only built when a category
            // is present; otherwise a toast asks for one.
            if (!category.equals("")) {
                helpQuery = HelpQuery.newInstance();
                // The user id comes from the stored logged-in user in AppPreferences.
                helpQuery.setUser_id(AppPreferences.getInstance().getUser().getId());
                helpQuery.setCategory(category);
                helpQuery.setTitle(title);
                helpQuery.setDescription(description);
                // With an image, the upload runs first and onFilesReady sends the request when
                // files come back. Without one, the request goes out now and createCall reads the
                // link from the PostFile made in onCreate.
                if (hasImage) {
                    ArrayList<MediaFile> mediaFileArrayList = new ArrayList<>();
                    mediaFileArrayList.add(mediaFile);
                    // The first argument is the upload folder; the activity serves as context and
                    // as the MediaListCallback that receives onFilesReady.
                    uploadTask = new S3UploadTask("app-production/feedback_images", this, this, null);
                    uploadTask.execute(mediaFileArrayList);
                } else {
                    // The body is empty; createCall reads every form value from the HelpQuery
                    // instance, so helpQuery must be filled before this call.
                    queryRequest.sendRequest("https://application.learning-portal.example/index.php/data_model/user/user_queries/submit_query", "", true);
                }
            } else {
                Toast.makeText(this, "Kindly select any on option above", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void clearForm() {
        titleEditText.setText("");
        descriptionEditText.setText("");
        // Resets the cached strings as well as the fields; the radio selection is left as it is.
        description = ""; title = ""; category = "";
        imageContainer.setVisibility(View.GONE);
        imagePreview.setImageResource(R.drawable.landscape_placeholder);
    }

    public void populateOptions() {
        radioButtons = new ArrayList<RadioButton>();
        optionGroup.removeAllViews();

        // Builds one radio button per entry of selectionList and pre-checks only the last (i + 1
        // == length). Example: with four entries, index 3 is checked and its text becomes
        // category.
        for (int i = 0; i < getResources().getStringArray(R.array.selectionList).length; ++i) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setText(getResources().getStringArray(R.array.selectionList)[i]);
            // The tag repeats the label text.
            rdbtn.setTag(getResources().getStringArray(R.array.selectionList)[i]);
            optionGroup.addView(rdbtn);
            radioButtons.add(rdbtn);
            if ((i + 1) == getResources().getStringArray(R.array.selectionList).length) {
                rdbtn.setChecked(true);
                category = (String) rdbtn.getText();
            }
        }
    }

    @Override
    public Call<String> createCall(String requestUrl, String requestBody, APIInterface retrofitInterface) {
        switch (requestUrl) {
            case "https://application.learning-portal.example/index.php/data_model/user/user_queries/submit_query":
                helpQuery = HelpQuery.getInstance();
                // Arguments come from HelpQuery.getInstance() and the current postFile link; any
                // other URL falls through to null.
                return retrofitInterface.submitQuery(helpQuery.getUser_id(), helpQuery.getTitle(), helpQuery.getDescription(), helpQuery.getCategory(), postFile.getLink());
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String requestUrl, String requestBody, boolean isAuthErrorCode) throws JSONException {
        switch (requestUrl) {
            case "https://application.learning-portal.example/index.php/data_model/user/user_queries/submit_query":
                // status is compared as the string "true". On success the server message is shown
                // as a toast through showErrorMessage, the form is cleared and the screen closes.
                // Otherwise an error dialog shows auth_code and message.
                if (response.optString("status").equals("true")) {
                    showErrorMessage(response.optString("message"), "https://application.learning-portal.example/index.php/data_model/user/user_queries/submit_query", requestBody);
                    clearForm();
                    finish();
                } else {
                    DialogUtils.showErrorDialog(Help.this, response.optString("auth_code"), response.optString("message"), false);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String requestUrl, String requestBody) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showImagePreview(MediaFile file) {
        imagePreview.setImageBitmap(file.getImage());
        // CENTER_CROP fills the preview box and trims whichever side of the image overflows.
        imagePreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> files) {
        // One request is sent per returned file, and submitHelpQuery queues a single file, so one
        // submit sends one request. postFile is replaced before each send so createCall reads that
        // file's link.
        if (files.size() > 0) {
            for (MediaFile mediaFile : files) {
                postFile = new PostFile();
                postFile.setLink(mediaFile.getFile());
                Gson gson = new Gson();
                gson.toJson(postFile);
                // API Posting Help Url
                queryRequest.sendRequest("https://application.learning-portal.example/index.php/data_model/user/user_queries/submit_query", "", true);
            }
        }
    }
}
