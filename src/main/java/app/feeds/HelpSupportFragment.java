/*
 * Builds and sends a help query made of a category chosen from radio buttons, a title, a
 * description and an optional image. Submitting validates the text fields and fills a HelpQuery.
 * It then either sends the query straight through callApi or first uploads the picked image with
 * S3UploadTask, whose onFilesReady callback stores the file in postFile and then sends. createCall
 * turns the query and postFile's link into the submit request, and a true status resets the form
 * and replaces this screen with FeedsFragment on the host BaseABNavActivity. Images arrive through
 * ImagePicker, which needs onActivityResult forwarded to it and reports back via onImageSelected.
 */
package app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.course.curriculum.ImagePicker;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Model.HelpQuery;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HelpSupportFragment extends BaseNetworkFragment implements ImagePicker.ImagePickerListener, MediaListCallback {
    public Activity hostActivity;
    /**
     * The array order sets the radio order, and populateOptions checks whichever entry is last by
     * default, here "None".
     */
    public String[] categories = {"General", "Installation", "LMS issue", "Others","None"};
    /**
     * Holds the chosen radio label; submitHelpQuery re-reads it from the checked button, and
     * resetForm empties it.
     */
    public String category = "";
    public Button submitButton;
    public EditText titleEditText, descriptionEditText;
    public TextInputLayout titleInputLayout, descriptionInputLayout;
    public String title, description;
    public ArrayList<RadioButton> radioButtons;
    public HelpQuery helpQuery;
    public ImagePicker takeImageClass;
    public Bitmap selectedBitmap;
    public ImageView previewImageView, deleteButton;
    /**
     * The image to upload; it is replaced on every pick and by the delete button, and sent only
     * when hasImage is true.
     */
    public MediaFile mediaFile;
    public S3UploadTask uploadTask;
    /**
     * Supplies the attachment link for createCall; one is created in onViewCreated and a new one
     * for each uploaded file.
     */
    public PostFile postFile;
    public LinearLayout addimageLL,optionLayout;
    public RelativeLayout imageLayout;
    public RadioGroup optionGroup;
    /**
     * Decides in submitHelpQuery whether to upload before sending; onImageSelected sets it and the
     * delete button clears it.
     */
    public boolean hasImage=false;

    public HelpSupportFragment() {
    }

    public static HelpSupportFragment newInstance() {
        return new HelpSupportFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_support, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleInputLayout = view.findViewById(R.id.addtitleTIL);
        descriptionInputLayout = view.findViewById(R.id.adddescriptionTIL);
        titleEditText = view.findViewById(R.id.addtitleET);
        descriptionEditText = view.findViewById(R.id.adddescriptionET);
        addimageLL = view.findViewById(R.id.addimageLL);
        submitButton = view.findViewById(R.id.submitBtn);
        previewImageView = view.findViewById(R.id.imageIV);
        deleteButton = view.findViewById(R.id.deleteIV);
        AppUtils2.setupEditText(titleEditText);
        AppUtils2.setupEditText(descriptionEditText);
        optionLayout = view.findViewById(R.id.selectionoptionLL);
        imageLayout = view.findViewById(R.id.imageRL);
        optionGroup = view.findViewById(R.id.optionRG);



        postFile = new PostFile();
        mediaFile = new MediaFile();

        populateOptions();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping both the file and the flag means a later submit sends without uploading
                // any image.
                mediaFile = new MediaFile();
                hasImage = false;
                imageLayout.setVisibility(View.GONE);
            }
        });

        // Needs the host activity to launch pickers; results come back through onActivityResult
        // below.
        takeImageClass = new ImagePicker(hostActivity, this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitHelpQuery();
            }
        });


        addimageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageClass.showPickerDialog(hostActivity, "Upload Profile Picture", getString(R.string.choose_image));

            }
        });
    }

    public void populateOptions() {
        radioButtons = new ArrayList<>();
        // Removing old children first keeps the group from holding duplicate buttons when the view
        // is created again.
        optionGroup.removeAllViews();
        String.valueOf(optionGroup.getChildCount());
        int j=0;
        for (int i = 0; i < categories.length; i++) {
            RadioButton rb=new RadioButton(hostActivity);
            rb.setText(categories[i]);
            rb.setTag(categories[i]);

            optionGroup.addView(rb);
            radioButtons.add(rb);
            // j equals i + 1, so with five categories it reaches 5 on the last one and only that
            // button is checked.
            j++;
            // The last option is selected by default
            if (j == categories.length) {
                rb.setChecked(true);
                // Mirrors the default choice into category before any submit.
                category=(String)rb.getText();
            }
        }
    }

    public void submitHelpQuery() {

        // Relies on one button being checked, which populateOptions ensures; with none checked the
        // id is -1 and no RadioButton would be found.
        int selectedId = optionGroup.getCheckedRadioButtonId();
        RadioButton radioButton =
                optionGroup.findViewById(selectedId);
        category=(String)radioButton.getText();
        title = AppUtils2.getText(titleEditText);
        description = AppUtils2.getText(descriptionEditText);

       boolean validate=true;
        // Only the first empty field is flagged. Title is checked before description, so with both
        // empty only the title layout is marked, and validate takes whatever validateField
        // returns.
        if (TextUtils.isEmpty(title)) validate= AppUtils2.validateField(titleInputLayout);
        else if (TextUtils.isEmpty(description)) validate= AppUtils2.validateField(descriptionInputLayout);
        if (validate) {


            // Labels come from the categories array, which holds no empty entries, so a checked
            // button gives a non-empty category here.
            if (!category.equals("")) {
                helpQuery = HelpQuery.newInstance();
                helpQuery.setUser_id(AppPreferences.getInstance().getUser().getId());
                helpQuery.setCategory(category);
                helpQuery.setTitle(title);
                helpQuery.setDescription(description);

                if(hasImage){
                    ArrayList<MediaFile> mediaFileArrayList = new ArrayList<>();
                    mediaFileArrayList.add(mediaFile);
                    // With this fragment as the callback, the request is sent from onFilesReady
                    // rather than here.
                    uploadTask = new S3UploadTask("learnhub-production/feedback_images", hostActivity, this, null);
                    uploadTask.execute(mediaFileArrayList);
                }else {
                    // Without an image, postFile is the one created in onViewCreated, so the link
                    // sent is whatever a new PostFile holds.
                    callApi("https://api.learnhub.example/index.php/data_model/user/user_queries/submit_query", "", true, false, false);
                }


            } else {
                Toast.makeText(hostActivity, "Kindly select any on option above" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Call<String> createCall(String url, String payload, APIInterface apiInterface) {
        switch (url) {
            case "https://api.learnhub.example/index.php/data_model/user/user_queries/submit_query":

                // The fields are read from the instance that getInstance returns, not from the
                // reference assigned in submitHelpQuery.
                helpQuery = helpQuery.getInstance();
                return apiInterface.submitQuery(helpQuery.getUser_id(), helpQuery.getTitle(), helpQuery.getDescription(), helpQuery.getCategory(), postFile.getLink());
            default:
                break;
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject optJSONObject, String url, String payload, boolean isCacheResponse) throws JSONException {
        // Any true boolean status is reported with a null url and codes 0, 0 before the
        // URL-specific handling below.
        if (optJSONObject.optBoolean("status")) {
            AppUtils2.reportApiStatus(null, hostActivity, 0, 0);
        }
        switch (url) {
            case "https://api.learnhub.example/index.php/data_model/user/user_queries/submit_query":
                // On success, the message goes through showErrorMessage, which shows a dialog only
                // for the two messages it recognises. The form is then reset. Any other status is
                // passed to DialogUtils.showErrorDialog with the response's auth_code.
                if (optJSONObject.optString("status").equals("true")) {
                    showErrorMessage(optJSONObject.optString("message"), "https://api.learnhub.example/index.php/data_model/user/user_queries/submit_query", payload);
                    resetForm();
                } else {
                    DialogUtils.showErrorDialog(hostActivity, optJSONObject.optString("auth_code"), optJSONObject.optString("message"), false);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String payload) {
        // Only two messages are reported: the internet-error string with codes 1, 1, and any text
        // containing "Something went wrong" with codes 1, 2. Other messages are dropped silently.
        if(errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(url, hostActivity, 1, 1);
        }
        if(errorMessage.contains("Something went wrong")){
            AppUtils2.reportApiStatus(url, hostActivity, 1, 2);
        }
    }

    /**
     * Clears the text fields and the image preview, then leaves this screen by updating the host's
     * toolbar and bottom nav and replacing the fragment container with FeedsFragment; the host
     * must be a BaseABNavActivity.
     */
    public void resetForm() {
        titleEditText.setText("");
        descriptionEditText.setText("");
        description = "";
        title = "";
        category = "";
        imageLayout.setVisibility(View.GONE);
        previewImageView.setImageResource(R.drawable.landscape_placeholder);
        ((BaseABNavActivity) hostActivity).toolbarTitle.setText(getString(com.razorpay.R.string.app_name));
        ((BaseABNavActivity) hostActivity).updateBottomNavSelection( "Specialities");
        ((BaseABNavActivity) hostActivity).getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, FeedsFragment.newInstance())
                .addToBackStack("Feeds")
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to ImagePicker, and picked images come back through
        // onImageSelected.
        takeImageClass.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onImageSelected(String path) {
        if (path != null) {
            // A null path, or a file BitmapFactory cannot decode, leaves the previous image, flag
            // and preview unchanged.
            selectedBitmap = BitmapFactory.decodeFile(path);
            if (selectedBitmap != null) {
                hasImage=true;
                mediaFile = new MediaFile();
                // The bitmap feeds the preview, and the local path is stored as the file that
                // onFilesReady later reads into postFile's link.
                mediaFile.setFile_type("image");
                mediaFile.setImage(selectedBitmap);
                mediaFile.setFile(path);
                showPreview(mediaFile);
            }
        }

    }

    public void showPreview(MediaFile mediaFile) {
        previewImageView.setImageBitmap(mediaFile.getImage());
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> mediaFileArrayList) {
        // An empty list sends nothing, so the query is not submitted; with the single file that
        // submitHelpQuery passes, exactly one request is sent.
        if (mediaFileArrayList.size() > 0) {
            for (MediaFile mediaFile : mediaFileArrayList) {

                postFile = new PostFile();
                // A fresh PostFile per file, which createCall reads when the request is built.
                postFile.setLink(mediaFile.getFile());
                callApi("https://api.learnhub.example/index.php/data_model/user/user_queries/submit_query", "", true, false, false);
            }
        }
    }
}
