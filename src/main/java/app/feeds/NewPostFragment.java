/*
 * Drives the screen for writing a new feed post or editing an existing one. A post is either plain
 * text with optional images, a video, a document or a YouTube link, or a multiple-choice question
 * with up to five lettered options. Picked media are kept in imageArrayList and shown through the
 * media adapter. On submit, local files first go through S3UploadTask, whose onFilesReady callback
 * turns them into PostFile entries before the add or edit request is made; posts without uploads
 * call the API directly. createCall maps each endpoint URL to a Retrofit call, and
 * onResponseParsed routes the reply by the same URL. The kind of attached media is recorded in
 * four boolean flags on the host, which the click handlers and the validation read, so the host
 * must be a PostActivity.
 */
package app.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.ChooseCatToPost;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Feeds.Activity.TagSelection;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.Model.Mentor;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.ParentResponse.PostParentResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.snackbar.Snackbar;
import com.nex3z.flowlayout.FlowLayout;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import app.anim.AppUtils;
import com.google.gson.Gson;
import com.vincent.filepicker.filter.entity.NormalFile;
import app.course.curriculum.ImagePicker;
import app.courses.adapter.NewPostMediaAdapter;
import app.ui.helpers.BaseNetworkFragment;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.anim.LocationFinder;
import app.anim.PermissionHelper;
import app.ui.helpers.upload.FileTypeResolver;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

/**
 * Acts as the click listener for every button bound in onViewCreated, as the upload callback
 * through onFilesReady and as the image picker's listener through onImageSelected. The view fields
 * are bound only in onViewCreated, so code that touches them must run after it.
 */
public class NewPostFragment  extends BaseNetworkFragment implements View.OnClickListener, MediaListCallback, ImagePicker.ImagePickerListener {

    public Button postButton;
    public FlowLayout taggedPeopleLayout;
    public LinearLayout answerOptionsLayout;
    public LinearLayout attachLayout;
    public LinearLayout attachLayout2;
    public LinearLayout keynoteLayout;
    public LinearLayout addQuestionLayout;
    public LinearLayout mcqLayout;
    public LinearLayout addImageLayout;
    public LinearLayout addImageLayout2;
    public LinearLayout addTagLayout;
    public LinearLayout addUserTagLayout;
    public LinearLayout addUserTagLayout2;
    public EditText postEditText;
    public RecyclerView mediaRecyclerView;
    public TextView questionTextView;
    public TextView nameTextView;
    public TextView postTagView;
    public ImageView profileImageView;
    public TextView addOptionText;
    public ImageView removeOptionIcon;
    public ImageView profileInitialsView;
    /**
     * optionsLL and optionsLL2 are alternative option bars: showOptionsLayout shows the first and
     * hides the second, and the question form hides optionsLL2 as well.
     */
    public LinearLayout optionsLL;
    public LinearLayout optionsLL2;

    public RelativeLayout toolbarLayout;
    public TextView nextButton;
    public ImageView backIcon;
    public TextView title;

    /**
     * Holds one letter icon per answer row. Its children, optionIconViews, answerOptionsLayout's
     * children and answerViews are kept index-aligned, which the remove-option branch of onClick
     * depends on when it removes the same index from all four.
     */
    public LinearLayout answer_option_icon_layout;

    /**
     * One request code serves both the location and the storage permission requests, so
     * PERMISSION_TYPE records which was asked and onRequestPermissionsResult uses it to pick the
     * follow-up.
     */
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;

    public User currentUser;
    public Activity activity;
    /**
     * Non-null only when a post was passed in the arguments; onViewCreated then calls
     * bindEditingPost, and createCall reads its ids for the edit requests.
     */
    public PostResponse editingPost;
    /**
     * True while the question form is active; submitPost, onFilesReady and the text watcher read
     * it to choose between the MCQ path and the plain-post path.
     */
    public boolean mcqMode = false;
    public int maxOptionCount = 12;
    /**
     * Number of answer rows on screen. onClick keeps it between 2 and 5, and addAnswerOption turns
     * the values 1 to 5 into the letters A to E.
     */
    public int optionCount = 0;
    /**
     * Set only by bindEditingPost. It picks the endpoint in submitPost and onFilesReady, and
     * decides whether tag ids are tracked in tagIdList for an added-and-removed diff.
     */
    public int postMode = 0; // 0-create, 1-editMcqPost, 2-editNormalPost

    /**
     * Taken from the "new_post_type" argument. onViewCreated opens the question form for 1 and
     * media-only mode for 2, chooses the hint for 3 and 5, and shows the keynote block for 4; type
     * 4 also sends the post button through the suggested-posts check.
     */
    public int newPostType = -1; //By Default new post, or edit post

	/**
	 * Filled by submitPost from the form and copied into PostMCQ before a request. rightAnswer
	 * holds a field name chosen in optionClickListener, for example "answer_two" after tapping B,
	 * and is cleared when the chosen option is removed.
	 */
	public String questionText,answerOne,answerTwo,answerThree,answerFour,answerFive,rightAnswer;
	public String selectedAnswerText,removedTagIds;
    /**
     * Built from the suggested-post reply and handed to the suggestions screen when it is not
     * empty.
     */
    public ArrayList<PostResponse> suggestedPosts;
    /**
     * Both come from the category screen's result in onActivityResult. createCall dereferences
     * them for every post and edit request, so a submit must not reach the API before that result
     * has arrived.
     */
    public Course_subject_master selectedSubject;
    public SubStreamResponse subPrefs;

	/**
	 * Row views for answers and for tagged people, plus the letter icons. They are created in
	 * onViewCreated and kept in the same order as the children of their parent layouts.
	 */
	public List<View> answerViews,tagViews,optionIconViews;
    /**
     * People currently tagged, kept in the same order as the chips in taggedPeopleLayout and as
     * tagViews, so a person's position in this list is also the index of their chip view.
     */
    public ArrayList<People> alreadyTaggedUserList;
    /**
     * imageArrayList holds media picked on the device or loaded from the edited post, and the
     * first entry's type decides the media kind everywhere. newImageArrayList is the scratch list
     * submitPost uses to keep only entries without a server id.
     */
    public ArrayList<MediaFile> imageArrayList,newImageArrayList;

    public ArrayList<NormalFile> imageFiles;

    /**
     * File descriptors serialised to JSON with each add or edit request. bindEditingPost fills
     * them from the post and onFilesReady rebuilds them after an upload; every response and every
     * error resets them to an empty list.
     */
    public ArrayList<PostFile> postFileDetailArrayList;
    /**
     * Edit mode only: originalTagIds are the ids tagged when the post was loaded, and tagIdList
     * the ids tagged now, index-aligned with alreadyTaggedUserList. submitPost compares the two.
     */
    public ArrayList<String> originalTagIds, tagIdList;
    public String tagUserIds,ownerId, ownerName, ownerPicture,postTagId;

    /**
     * Upload task started by submitPost; it reports back through onFilesReady.
     */
    public S3UploadTask asyncTask;
	public Uri photoUri;
	public File imageFile;
    public ImagePicker takeImageClass;
    public NewPostMediaAdapter imageAdapter;
    public Gson gson;
    /**
     * Set by the location callback in saveLocation and null until it fires. createCall sends them
     * only when the "location" preference is on and they are non-null.
     */
    public Double latitude;
    public Double longitude;
    
    /**
     * The permissions for the request in flight, kept so onRequestPermissionsResult can ask for
     * the same set again.
     */
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    /**
     * STORAGE_PERMISSION_TYPE picks the picker opened after storage access (1 image, 2 video, 3
     * document). PERMISSION_TYPE picks the follow-up after a grant (1 location, 2 storage).
     * multiplePermissionCounter counts denied rounds.
     */
    public int STORAGE_PERMISSION_TYPE = 0, PERMISSION_TYPE = 0, multiplePermissionCounter = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so inputs go in
     * the argument bundle built by the factory methods.
     */
    public NewPostFragment() {
    }

    /**
     * Opens the picker chosen by STORAGE_PERMISSION_TYPE once storage access is settled; any value
     * other than 1, 2 or 3 opens nothing.
     */
    private void openStoragePicker() {
        if(STORAGE_PERMISSION_TYPE == 1){//Image Picker
            takeImageClass.showPickerDialog(activity, getString(R.string.app_name), getString(R.string.choose_image));
        } else if(STORAGE_PERMISSION_TYPE == 2){//Video Picker
            openVideoPicker();
        } else if(STORAGE_PERMISSION_TYPE == 3){//Docs Picker
            // Document picker limited to one file, with folder browsing. Its result comes back
            // with request code 1024, and onActivityResult reads it from the "ResultPickFILE"
            // extra.
            Intent intent = new Intent(activity, NormalFilePickActivity.class);
            intent.putExtra("MaxNumber", 1);
            intent.putExtra("isNeedFolderList", true);
            intent.putExtra("Suffix", new String[] {"xlsx", "xls", "doc", "dOcX", "ppt", ".pptx", "pdf"});
            activity.startActivityForResult(intent, 1024);
        }
    }

    /**
     * Reads the device location at once if the location permissions are already granted. Otherwise
     * the flow passes to onRequestPermissionsResult, which calls saveLocation after a grant
     * because PERMISSION_TYPE is 1.
     */
    private void requestLocationPermission() {
        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            PERMISSION_TYPE = 1;
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_ACCESS_COARSE_LOCATION);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_ACCESS_FINE_LOCATION);
            if (PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                saveLocation();
            }
        } else {
            saveLocation();
        }
    }

    /**
     * Same pattern as requestLocationPermission, for storage. STORAGE_PERMISSION_TYPE must be set
     * before the call, because both the direct path and the grant path end in openStoragePicker,
     * which reads it.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            PERMISSION_TYPE = 2;
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            // Picking images or video can use the camera, so camera access is requested too;
            // documents need storage only.
            if(STORAGE_PERMISSION_TYPE ==1 || STORAGE_PERMISSION_TYPE ==  2){
                myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);
            }
            if (PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                openStoragePicker();
            }
        } else {
            openStoragePicker();
        }
    }

    /**
     * Marks the tapped letter icon as the right answer. Icons are matched by their letter tag; the
     * match is painted as selected and every other icon is cleared, so at most one is highlighted.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (optionIconViews.size() > 0) {
                for (View optionIconView : optionIconViews) {
                    if (optionIconView.getTag().equals(v.getTag())) {
                        TextView optText = (TextView) optionIconView.findViewById(R.id.ibt_correctAnswer);
                        optText = setOptionIconState(optText, 1);
                        selectedAnswerText = (String) optText.getText();
                        // The letter decides the stored field name; for example, an icon labelled
                        // "C" sets rightAnswer to "answer_three". Letters are tested in order A to
                        // E using contains.
                        if(selectedAnswerText.contains("A")) {
                            rightAnswer = "answer_one";
                        } else if(selectedAnswerText.contains("B")) {
                            rightAnswer = "answer_two";
                        } else if(selectedAnswerText.contains("C")) {
                            rightAnswer = "answer_three";
                        } else if(selectedAnswerText.contains("D")) {
                            rightAnswer = "answer_four";
                        } else if(selectedAnswerText.contains("E")) {
                            rightAnswer = "answer_five";
                        }
                    } else {
                        // Icons that are not selected are reached as the first child of a
                        // RelativeLayout, so the option icon layout must keep that shape.
                        RelativeLayout rl = (RelativeLayout) optionIconView;
                        TextView optText = (TextView) rl.getChildAt(0);
                        optText = setOptionIconState(optText, 2);
                    }
                }
				v.getTag();
			}
		}
	};

    /**
     * Factory that also passes the post type. newInstance leaves it out, in which case newPostType
     * stays -1 and the type-specific setup in onViewCreated is skipped.
     */
    public static NewPostFragment newInstanceWithType(PostResponse postResponse, int newPostType) {
        NewPostFragment orderDetailFragment = new NewPostFragment();
        Bundle args = new Bundle();

        args.putSerializable("post", postResponse);
        args.putInt("new_post_type", newPostType);
        orderDetailFragment.setArguments(args);
        return orderDetailFragment;
    }

    /**
     * Factory for plain creation or editing. A null post leads onViewCreated to show the current
     * user as the owner.
     */
    public static NewPostFragment newInstance(PostResponse postResponse) {
        NewPostFragment orderDetailFragment = new NewPostFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", postResponse);
        orderDetailFragment.setArguments(args);
        return orderDetailFragment;
    }

    /**
     * Replaces the tagged people with the list returned by the tag selection screen. The stored
     * list and the chips are rebuilt from scratch, and in edit mode tagIdList is rebuilt in the
     * same order so the indices keep matching.
     */
    private void setTaggedPeople(ArrayList<People> alreadyTaggedUserList) {
        if (this.alreadyTaggedUserList == null) {
            this.alreadyTaggedUserList = new ArrayList<>();
        }
        if (this.alreadyTaggedUserList.size() > 0) {
            this.alreadyTaggedUserList.clear();
        }
        this.alreadyTaggedUserList.addAll(alreadyTaggedUserList);
        if (taggedPeopleLayout.getChildCount() > 0) {
            taggedPeopleLayout.removeAllViews();
        }

        if (postMode != 0 && tagIdList != null) {
            tagIdList.clear();
        }

        for (int i = 0; i < this.alreadyTaggedUserList.size(); i++) {
            final People alreadyTaggedUser = this.alreadyTaggedUserList.get(i);
            if (postMode != 0) {
                if (tagIdList == null) {
                    tagIdList = new ArrayList<>();
                }
                tagIdList.add(alreadyTaggedUser.getId());
            }

            // One chip per person. The person is set as the tag of both the chip and its delete
            // icon, so the delete handler can find them.
            View view = View.inflate(activity, R.layout.single_textview_people_tag, null);
            TextView nameTV = (TextView) view.findViewById(R.id.nameTV);
            ImageView deleteIV = (ImageView) view.findViewById(R.id.deleteIV);

            nameTV.setText(alreadyTaggedUser.getName());
            view.setTag(alreadyTaggedUser);
            deleteIV.setTag(alreadyTaggedUser);

            final ArrayList<People> finalAlreadyTaggedUserList = this.alreadyTaggedUserList;
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read before removal and then used for the layout, tagViews and,
                    // in edit mode, tagIdList. This works only while all of them stay in the same
                    // order, and indexOf relies on People equality.
                    People people = (People) v.getTag();
                    int index = finalAlreadyTaggedUserList.indexOf(people);
                    finalAlreadyTaggedUserList.remove(people);
                    taggedPeopleLayout.removeViewAt(index);
                    tagViews.remove(index);
                    
                    if(postMode != 0) {
                        tagIdList.remove(index);
                    }
                }
            });
            taggedPeopleLayout.addView(view);
            tagViews.add(view);
        }
    }

    /**
     * Static accessor that the dialog callback in showMediaPickerDialog uses to reach the picker
     * instance.
     */
    public static ImagePicker getTakeImageHelper(NewPostFragment newPostFragment) {
        return newPostFragment.takeImageClass;
    }

    /**
     * Records the kind of the first media entry on the host PostActivity by setting one of four
     * flags, then shows the list. With an empty list it clears all four flags and hides the strip.
     * Example: after a document is picked, isLoaded becomes true, and onClick then refuses further
     * images.
     */
    public void showMediaPreview() {
        if (imageArrayList.size() > 0) {

            if (imageArrayList.get(0).getFile_type().equals("image")) {
                ((PostActivity) activity).isPostLoaded = true;
            } else if (imageArrayList.get(0).getFile_type().equals("video")) {
                ((PostActivity) activity).isExpertMode = true;
            } else if (imageArrayList.get(0).getFile_type().equals("pdf") || imageArrayList.get(0).getFile_type().equals("doc") || imageArrayList.get(0).getFile_type().equals("xls")) {
                ((PostActivity) activity).isLoaded = true;
            } else if (imageArrayList.get(0).getFile_type().equals("youtube_video")) {
                ((PostActivity) activity).isRefreshing = true;
            }

            // A new adapter is made on each call, so the preview follows the current list object,
            // which several callers replace.
            imageAdapter = new NewPostMediaAdapter(activity, imageArrayList);
            mediaRecyclerView.setAdapter(imageAdapter);
            mediaRecyclerView.setVisibility(View.VISIBLE);
        } else {
            ((PostActivity) activity).isPostLoaded = false;
            ((PostActivity) activity).isExpertMode = false;
            ((PostActivity) activity).isLoaded = false;
            ((PostActivity) activity).isRefreshing = false;

            imageAdapter.notifyDataSetChanged();
            mediaRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form, then either uploads local files, which finishes in onFilesReady, or
     * calls the add or edit endpoint directly.
     */
    public void submitPost() {

        // Answers are read by position, with row 0 as A up to row 4 as E.
        int answersViewSize = answerViews.size();
        questionText = AppUtils2.getText(postEditText);
        if(mcqMode) {
			if (answersViewSize >= 1) {
				answerOne = AppUtils2.getText((EditText) answerViews.get(0).findViewById(R.id.answerET));
			}
			
			if (answersViewSize >= 2) {
				answerTwo = AppUtils2.getText((EditText) answerViews.get(1).findViewById(R.id.answerET));
			}
			
			if (answersViewSize >= 3) {
				answerThree = AppUtils2.getText((EditText) answerViews.get(2).findViewById(R.id.answerET));
			}
			
			if (answersViewSize >= 4) {
				answerFour = AppUtils2.getText((EditText) answerViews.get(3).findViewById(R.id.answerET));
			}
			
			if (answersViewSize >= 5) {
				answerFive = AppUtils2.getText((EditText) answerViews.get(4).findViewById(R.id.answerET));
			}
        }
        boolean isValid;
        // The first empty field, in the order question, A, B, C, D, E, goes to validateField,
        // whose result becomes isValid. The two-option minimum is checked only when all existing
        // rows are filled, so three filled rows pass.
        if (mcqMode) {
            if (TextUtils.isEmpty(questionText)) {
                isValid = AppUtils2.validateField(postEditText);
            } else if (answersViewSize >= 1 && TextUtils.isEmpty(answerOne)) {
                isValid = AppUtils2.validateField((EditText) answerViews.get(0).findViewById(R.id.answerET));
            } else if (answersViewSize >= 2 && TextUtils.isEmpty(answerTwo)) {
                isValid = AppUtils2.validateField((EditText) answerViews.get(1).findViewById(R.id.answerET));
            } else if (answersViewSize >= 3 && TextUtils.isEmpty(answerThree)) {
                isValid = AppUtils2.validateField((EditText) answerViews.get(2).findViewById(R.id.answerET));
            } else if (answersViewSize >= 4 && TextUtils.isEmpty(answerFour)) {
                isValid = AppUtils2.validateField((EditText) answerViews.get(3).findViewById(R.id.answerET));
            } else if (answersViewSize >= 5 && TextUtils.isEmpty(answerFive)) {
                isValid = AppUtils2.validateField((EditText) answerViews.get(4).findViewById(R.id.answerET));
            } else if(answersViewSize < 2) {
                Toast.makeText(activity, "Kindly provide atleast 2 options", Toast.LENGTH_LONG).show();
                isValid = false;
            }  else {
                isValid = true;
            }
        } else {
            // By Java precedence this reads (no image, video or document flag set) || (list
            // empty). Text is optional only when one of those three flags is set and the list
            // holds something, or is null because an edit submit left out the files already
            // uploaded. A YouTube attachment sets none of the three, so it still needs text.
            if (!((PostActivity) activity).isPostLoaded && !((PostActivity) activity).isExpertMode && !((PostActivity) activity).isLoaded || imageArrayList != null && imageArrayList.size() <= 0) {
                if(TextUtils.isEmpty(questionText)) {
                    isValid = AppUtils2.validateField(postEditText);
                } else {
                    isValid = true;
                }
            } else {
                isValid = true;
            }
        }

        if (isValid) {

            // Edit mode: entries that already have a server id were uploaded before, so only new
            // local files stay in the upload list. When none remain, the list becomes null and the
            // file descriptors are cleared, so nothing is uploaded.
            if(postMode != 0) {
                newImageArrayList = new ArrayList<>();
                if(imageArrayList == null) {
                    imageArrayList = new ArrayList<>();
                }

                for (MediaFile file : imageArrayList) {
                    if (TextUtils.isEmpty(file.getId())) {
                        newImageArrayList.add(file);
                    }
                }

                imageArrayList.clear();
                imageArrayList.addAll(newImageArrayList);

                if(imageArrayList.size() == 0){
                    imageArrayList = null;
                    postFileDetailArrayList.clear();
                }
            }

            // Both id strings are rebuilt from scratch on every submit as comma-separated lists.
            tagUserIds = "";
            removedTagIds = "";
            if (postMode == 0) { //For New Post
                // New post: every tagged person's id is joined; for example, people 4 and 9 give
                // "4,9".
                if (alreadyTaggedUserList != null && alreadyTaggedUserList.size() > 0) {
                    for (People people : alreadyTaggedUserList) {
                        if (TextUtils.isEmpty(tagUserIds)) {
                            tagUserIds = people.getId();
                        } else {
                            tagUserIds += "," + people.getId();
                        }
                    }
                }
            } else { // For Edit Post, collect newly added and removed tag ids
                // Edit: added ids are those tagged now but not originally, and removed ids are the
                // reverse. Example: original [7, 9] and current [9, 12] give tagUserIds "12" and
                // removedTagIds "7".
                if (tagIdList != null && tagIdList.size() > 0) {
                    for (String id : tagIdList) {
                        if (!originalTagIds.contains(id)) {
                            if (TextUtils.isEmpty(tagUserIds)) {
                                tagUserIds = id;
                            } else {
                                tagUserIds += "," + id;
                            }
                        }
                    }
                }

                if (originalTagIds != null && originalTagIds.size() > 0) {
                    for (String id : originalTagIds) {
                        if (!tagIdList.contains(id)) {
                            if (TextUtils.isEmpty(removedTagIds)) {
                                removedTagIds = id;
                            } else {
                                removedTagIds += "," + id;
                            }
                        }
                    }
                }
            }

            // A YouTube link is sent as post text, so no file is uploaded and the descriptors are
            // emptied.
            if (((PostActivity) activity).isRefreshing) {
                imageArrayList = null;
                postFileDetailArrayList.clear();
            }

            // Only the first entry's type is checked, and it picks the storage folder: images,
            // documents and videos each have their own. The task calls onFilesReady when it is
            // done. A type matching none of the three starts no upload and makes no request.
            if (imageArrayList != null && imageArrayList.size() > 0) {
                if (imageArrayList.get(0).getFile_type().equals("image")) {
                    asyncTask = new S3UploadTask("app-production/app_fanwall_images", activity, this, progressBar);
                    asyncTask.execute(imageArrayList);
                }

                if (imageArrayList.get(0).getFile_type().equals("pdf") || imageArrayList.get(0).getFile_type().equals("doc") || imageArrayList.get(0).getFile_type().equals("xls")) {
                    asyncTask = new S3UploadTask("app-production/app_doc_folder", activity, this, progressBar);
                    asyncTask.execute(imageArrayList);
                }

                if (imageArrayList.get(0).getFile_type().equals("video")) {
                    asyncTask = new S3UploadTask("app-production/app_fanwall_videos", activity, this, progressBar);
                    asyncTask.execute(imageArrayList);
                }
            } else {
                // No upload is needed, so the request goes out straight away.
                if (mcqMode) {
                    // PostMCQ is filled before callApi because createCall reads the question back
                    // through PostMCQ.getInstance() rather than from this fragment.
                    PostMCQ postMcq = PostMCQ.newInstance();
					// A new post is owned by the signed-in user; an edited one keeps its original
					// owner.
					postMcq.setUser_id(postMode == 0 ? AppUtils.getUserId() : editingPost.getUser_id());
                    postMcq.setQuestion(questionText);
                    postMcq.setAnswer_one(answerOne);
                    postMcq.setAnswer_two(answerTwo);
                    postMcq.setAnswer_three(answerThree);
                    postMcq.setAnswer_four(answerFour);
                    postMcq.setAnswer_five(answerFive);
                    postMcq.setRight_answer(rightAnswer);

                    // postMode 0 adds an MCQ and 1 edits one; the plain branch below uses 0 and 2.
                    if (postMode == 0) {
                        callApi("https://application.example/index.php/data_model/user/post_mcq/add_mcq", "", true, false, false);
                    } else if (postMode == 1) {
                        callApi("https://application.example/index.php/data_model/user/post_mcq/edit_mcq", "", true, false, false);
                    }
                } else {
                    if (postMode == 0) {
                        callApi("https://application.example/index.php/data_model/user/post_text/add_post", "", true, false, false);
                    } else if (postMode == 2) {
                        callApi("https://application.example/index.php/data_model/user/post_text/edit_post", "", true, false, false);
                    }
                }
            }
        }
    }

    /**
     * Stores the Wi-Fi IP address. Then, if a GPS or network provider is on, it asks
     * LocationFinder for a fix asynchronously; otherwise it shows the location settings and stores
     * nothing more.
     */
    public void saveLocation() {
        WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the integer Wi-Fi address into dotted IPv4 text; it is stored even
        // if no location follows.
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        AppPreferences.getInstance().setString("ip_address", ip);
        //    get location and save also...
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        boolean gps_enabled = false;
        boolean network_enabled = false;

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gps_enabled && !network_enabled) {
            // notify user
            AppUtils2.showLocationSettings(activity);
        } else {
            LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    // A null fix leaves latitude, longitude and the stored location string
                    // unchanged.
                    if (location != null) {

                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        String address = AppUtils2.getLocationAddress(location, activity);
                        // The location string is saved only when an address was found for the fix;
                        // createCall later splits this string on commas and sends the element at
                        // index 1.
                        if(!TextUtils.isEmpty(address)) {

                            String lastKnownLocation = AppUtils.newBuilder(address, ",").append(latitude).append(",").append(longitude).append(",").append(ip).toString();
                            AppPreferences.getInstance().setString("last_known_location", lastKnownLocation);
                        }
                    }
                }
            };

            LocationFinder locationFinder = new LocationFinder();

            locationFinder.requestLocation(activity, locationCallback);
        }
    }

    /**
     * Shows the first options bar and hides the second.
     */
    public void showOptionsLayout() {
        optionsLL.setVisibility(View.VISIBLE);
        optionsLL2.setVisibility(View.GONE);
    }

    /**
     * Lets any app that serves video content pick one. The result comes back with code 2221, and
     * onActivityResult resolves it to a file path.
     */
    public void openVideoPicker() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Videos"), 2221);
    }

    /**
     * Adds one answer row and its matching letter icon. optionCountt is the 1-based position: 1 to
     * 5 become A to E, and any other value leaves the letters empty. The letter is also each
     * view's tag, which optionClickListener and the remove branch of onClick compare against.
     */
    public void addAnswerOption(int optionCountt) {
        View view = View.inflate(activity, R.layout.single_row_option_layout, null);
        View view2 = View.inflate(activity, R.layout.ibt_single_options, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(7, 10, 7, 10);
        view.setLayoutParams(params);

        TextView optionTV = (TextView) view.findViewById(R.id.optionTV);
        TextView correctOptionTV = (TextView) view2.findViewById(R.id.ibt_correctAnswer);
        EditText answerET = (EditText) view.findViewById(R.id.answerET);

        if(optionCountt == 1) {
            optionTV.setText("A");
            correctOptionTV.setText("A");
        } else if(optionCountt == 2) {
            optionTV.setText("B");
            correctOptionTV.setText("B");
        } else if(optionCountt == 3) {
            optionTV.setText("C");
            correctOptionTV.setText("C");
        } else if(optionCountt == 4) {
            optionTV.setText("D");
            correctOptionTV.setText("D");
        } else if(optionCountt == 5) {
            optionTV.setText("E");
            correctOptionTV.setText("E");
        }

        view.setTag(optionTV.getText());
        view2.setTag(correctOptionTV.getText());

        AppUtils2.setupEditText(answerET);

        // New icons start unselected.
        setOptionIconState(correctOptionTV, 2);
        view2.setOnClickListener(optionClickListener);
        answerOptionsLayout.addView(view);
        answerViews.add(view);
        answer_option_icon_layout.addView(view2);
        optionIconViews.add(view2);
        // The remove button appears once a third option exists, since two is the minimum.
        if(optionCountt == 3) {
            removeOptionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mind the argument: true shows the plain-post form and false the question form. The question
     * branch adds rows A and B and sets optionCount to 2 without clearing existing rows, so a
     * caller that already has rows must rebuild them afterwards, as bindEditingPost does.
     */
    public void switchPostMode(boolean normalPost) {
        if (normalPost) {	// for normal post
            mcqMode = false;
            postEditText.setHint(getString(R.string.write_your_post_here));
            addImageLayout.setVisibility(View.VISIBLE);
            attachLayout.setVisibility(View.VISIBLE);
            mcqLayout.setVisibility(View.GONE);
        } else {	// for question
            mcqMode = true;
            postEditText.setHint(getString(R.string.write_your_question_here));
            addImageLayout.setVisibility(View.GONE);
            attachLayout.setVisibility(View.GONE);
            addUserTagLayout.setVisibility(View.GONE);
            addTagLayout.setVisibility(View.GONE);
            mcqLayout.setVisibility(View.VISIBLE);
            addQuestionLayout.setVisibility(View.GONE);
            addAnswerOption(1);
            addAnswerOption(2);
            optionCount = 2;
        }
        // The attach buttons are also disabled in question mode, so they do not respond to taps.
        addImageLayout.setEnabled(normalPost);
        attachLayout.setEnabled(normalPost);
        mcqLayout.setVisibility(normalPost ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides every attach and tag control and goes straight to the video request; onViewCreated
     * uses it for post type 2.
     */
    public void setupMediaOnlyMode(boolean enabled) {
        if(enabled) {
            postEditText.setHint(getString(R.string.write_your_post_here));
            addImageLayout.setVisibility(View.GONE);
            attachLayout.setVisibility(View.GONE);
            mcqLayout.setVisibility(View.GONE);
            addUserTagLayout.setVisibility(View.GONE);
            addTagLayout.setVisibility(View.GONE);
            
            // 2 selects the video picker and adds camera access to the permission set.
            STORAGE_PERMISSION_TYPE = 2;

            //Request Permission

            requestStoragePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 2221 && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedVideoUri = data.getData();
                String selectedVideoPath = FileTypeResolver.resolvePath(activity, selectedVideoUri);
                addVideoMedia(selectedVideoPath);
            } else if (requestCode == 1024 && resultCode == Activity.RESULT_OK && data != null) { //Doc Picker
                imageFiles = data.getParcelableArrayListExtra("ResultPickFILE");
                if(imageFiles != null) {
                    if(imageFiles.size() != 0) {
                        NormalFile imageItem = imageFiles.get(0);
                        addPickedFile(imageItem);
                    }
                }
            } else if (((PostActivity) activity).tagRequestCode == (0xffff & requestCode)) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        subPrefs = (SubStreamResponse) data.getExtras().getSerializable("subCatsPrefs");
                        selectedSubject = (Course_subject_master) data.getExtras().getSerializable("subject");
                        
                        // Setting post_check and clicking the post button continues the submit:
                        // keynote posts now fetch suggestions, and the others go straight to
                        // submitPost.
                        AppPreferences.getInstance().setBoolean("post_check", true);
                        postButton.performClick();
                    }
                }
            } else if (((PostActivity) activity).mediaRequestCode == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // Back from the suggestions screen with OK: the congratulations flag is set
                    // and the post button is clicked again. The suggested-post reply already
                    // cleared post_check, so this click submits.
                    AppPreferences.getInstance().setBoolean("congratulations", true);
                    postButton.performClick();
                }
            } else if (((PostActivity) activity).peopleRequestCode == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The selection screen returns the full list, which replaces the current
                        // tags.
                        ArrayList<People> alreadyTaggedUserList = (ArrayList<People>) data.getExtras().getSerializable("already_tagged_people");
                        setTaggedPeople(alreadyTaggedUserList);
                    }
                }
            } else if(takeImageClass != null) {
                takeImageClass.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addIV: //Add Options
                // Up to five options, A to E.
                if (optionCount < 5) {
                    optionCount++;
                    addAnswerOption(optionCount);
                } else {
                    Toast.makeText(activity, R.string.you_cannot_add_more_opt, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.removeIV: //Remove Options
                // At least two options must stay. The last row is removed: after the decrement
                // optionCount equals its index. For example, with four rows optionCount becomes 3
                // and row D leaves both layouts and both lists; if D was the chosen answer, the
                // choice is cleared.
                if (optionCount > 2) {
                    optionCount--;
                    answerOptionsLayout.removeViewAt(optionCount);
                    answer_option_icon_layout.removeViewAt(optionCount);
                    answerViews.remove(optionCount);
                    View removedIconView = optionIconViews.remove(optionCount);
                    if (!TextUtils.isEmpty(selectedAnswerText) && selectedAnswerText.equals(removedIconView.getTag())) {
                        selectedAnswerText = "";
                        rightAnswer = "";
                    }
                    if (optionCount == 2){
                        removeOptionIcon.setVisibility(View.GONE);
                    }
                    else{
                        removeOptionIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, R.string.no_more_opt_to_remov, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.addimageLL: //Add Media
            case R.id.addimageLL2: //Add Media
                if(imageArrayList == null) {
                    imageArrayList = new ArrayList<>();
                }

                // Images are refused once a video, a document or a YouTube link is attached; more
                // images may join existing ones.
                if ((((PostActivity) activity).isExpertMode || ((PostActivity) activity).isLoaded || ((PostActivity) activity).isRefreshing) && imageArrayList.size() > 0) {
                    Toast.makeText(activity, R.string.you_cannot_add_more_media, Toast.LENGTH_SHORT).show();
                } else {
                    if (imageArrayList.size() < 1) {
                        STORAGE_PERMISSION_TYPE = 1;
                        requestStoragePermission();
                    } else {
                        STORAGE_PERMISSION_TYPE = 1;
                        requestStoragePermission();
                    }
                }
                break;

            case R.id.addquestionLL: //Add Video
                // A video is refused when images are already attached.
                if (((PostActivity) activity).isPostLoaded && imageArrayList.size() > 0) {
                    Toast.makeText(activity, R.string.you_cannot_add_more_media, Toast.LENGTH_SHORT).show();
                } else {
                    STORAGE_PERMISSION_TYPE = 2;
                    requestStoragePermission();
                }
                break;

            case R.id.addtagLL://Add Tags
                // Tags are picked in a dialog fragment shown through the host activity's fragment
                // manager.
                TagDialogFragment tagDialog = (TagDialogFragment) Fragment.instantiate(activity, TagDialogFragment.class.getName());
                tagDialog.show(((PostActivity) activity).getSupportFragmentManager(), "dialog");
                break;

            case R.id.addusertagLL: //Add Tagged Person
            case R.id.addusertagLL2: //Add Tagged Person
                // The current tags are sent along so the selection screen can pre-select them; the
                // result comes back under peopleRequestCode.
                Intent i = new Intent(activity, TagSelection.class);
                i.putExtra("already_tagged_people", alreadyTaggedUserList);
                activity.startActivityForResult(i, ((PostActivity) activity).peopleRequestCode);
                break;

            case R.id.attachLL: //Add Pdf, Docs
            case R.id.attachLL2: //Add Pdf, Docs
                // Documents are refused when a video, images or a YouTube link are attached.
                // Otherwise the media list is replaced by a new empty one, so a new document
                // replaces an earlier one.
                if ((((PostActivity) activity).isExpertMode || ((PostActivity) activity).isPostLoaded || ((PostActivity) activity).isRefreshing) && imageArrayList.size() > 0) {
                    Toast.makeText(activity, R.string.you_cannot_add_more_media, Toast.LENGTH_SHORT).show();
                } else {
                    imageArrayList = new ArrayList<>();

                    STORAGE_PERMISSION_TYPE = 3;
                    requestStoragePermission();
                }
                break;

            case R.id.postBtn: //Post Now

                // post_check is set by the category result. With it, keynote posts (type 4) first
                // ask for similar posts and come back here through the suggestion flow; every
                // other click stores the text and submits.
                AppPreferences.getInstance().setBoolean("first_post", true);
                
                if (AppPreferences.getInstance().getBoolean("post_check") && newPostType == 4) {
                    callApi("https://application.example/index.php/data_model/fanwall/Fan_wall/suggested_post", "", false, false, false);
                } else {
                    AppPreferences.getInstance().setString("text", AppUtils2.getText(postEditText));
                    submitPost();
                }

                break;

            case R.id.ibt_toolbar_next: //Select Subject
                // Question posts need at least five characters, a chosen right answer and texts
                // for A and B before the category screen opens; other posts need five characters.
                // The category result comes back to onActivityResult under tagRequestCode.
                if (newPostType == 1) {
                    
                    if (postEditText.getText().length() >= 5 && !TextUtils.isEmpty(rightAnswer) && !TextUtils.isEmpty(AppUtils2.getText((EditText) answerViews.get(0).findViewById(R.id.answerET))) && !TextUtils.isEmpty(AppUtils2.getText((EditText) answerViews.get(1).findViewById(R.id.answerET)))) {
                        Intent intent = new Intent(activity, ChooseCatToPost.class);
                        getActivity().startActivityForResult(intent, ((PostActivity) activity).tagRequestCode);
                    } else {
                        Snackbar.make(view, getResources().getString(R.string.new_post_text_mcq_err), Snackbar.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    if (postEditText.getText().length() >= 5) {
                        Intent intent = new Intent(activity, ChooseCatToPost.class);
                        getActivity().startActivityForResult(intent, ((PostActivity) activity).tagRequestCode);
                    } else {
                        Snackbar.make(view, getResources().getString(R.string.new_post_text_err), Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }

                break;

            case R.id.ibt_toolbar_back: //Go Back
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageArrayList = new ArrayList<>();

        imageFiles = new ArrayList<>();
		
        // The host activity is cached once here, and every later cast to PostActivity assumes the
        // host is one.
        activity = getActivity();
        currentUser = AppPreferences.getInstance().getUser();

        if (getArguments() != null) {
            editingPost = (PostResponse) getArguments().getSerializable("post");
            if(getArguments().containsKey("new_post_type")) {
                newPostType = getArguments().getInt("new_post_type");
            }
        }

        // The image picker reports back through onImageSelected.
        takeImageClass = new ImagePicker(activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_new_post, container, false);
    }

    /**
     * Callback for the permission results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            boolean needToRequest = false;
            // An empty result (an interrupted request) counts as a denied round.
            if (grantResults.length == 0) {
                needToRequest = true;
                multiplePermissionCounter++;
            }
            // Permission has not been granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    needToRequest = true;
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (needToRequest) {
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.openAppSettings(activity);
                } else {
                    PermissionHelper.checkPermissions(activity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                if (PERMISSION_TYPE == 1) {
                    saveLocation();
                } else if (PERMISSION_TYPE == 2) {
                    openStoragePicker();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created here so the list exists even when no post is being edited.
        postFileDetailArrayList = new ArrayList<>();

        gson = new Gson();
        // progressBar is inherited from BaseNetworkFragment and is also handed to the upload task.
        progressBar = (ProgressBar) view.findViewById(R.id.newpostprogress);
        postButton = (Button) view.findViewById(R.id.postBtn);
        addOptionText = (TextView) view.findViewById(R.id.addIV);
        removeOptionIcon = (ImageView) view.findViewById(R.id.removeIV);
        toolbarLayout = (RelativeLayout) view.findViewById(R.id.ibt_new_post_toolbar);
        nextButton = (TextView) toolbarLayout.findViewById(R.id.ibt_toolbar_next);
        nextButton.setVisibility(View.VISIBLE);
        backIcon = (ImageView) toolbarLayout.findViewById(R.id.ibt_toolbar_back);
        title = (TextView) toolbarLayout.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.new_post));
        profileImageView = (ImageView) view.findViewById(R.id.profileImageIV);
        profileInitialsView = (ImageView) view.findViewById(R.id.profileImageIVText);
        optionsLL = (LinearLayout) view.findViewById(R.id.optionsLL1);
        optionsLL2 = (LinearLayout) view.findViewById(R.id.optionsLL2);
        postEditText = (EditText) view.findViewById(R.id.writepostET);

        AppUtils2.hideKeyboard(activity);

        //Change hint According to requirement
        if(newPostType == 3) { //Ask/Answer
            postEditText.setHint(R.string.post_any_query_examexp);
        } else if(newPostType == 5) { //Share Info
            postEditText.setHint(R.string.share_info_text);
        } else { //Post Messages Q/A
            postEditText.setHint(R.string.new_post_hint);
        }

        // The location is read only when the user has turned on the "location" preference.
        if(AppPreferences.getInstance().getBoolean("location")) {
            requestLocationPermission();
        }

        answer_option_icon_layout = (LinearLayout) view.findViewById(R.id.answer_option_icon_layout);

        // Watches the post text for YouTube links. A recognised link becomes the post's single
        // media entry, pointing at a thumbnail image built from the video id.
        postEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

                if(((PostActivity)activity).isPostLoaded && ((PostActivity)activity).isExpertMode && ((PostActivity)activity).isLoaded && mcqMode) {
                    Toast.makeText(getContext(),"Media already attached",Toast.LENGTH_SHORT).show();
                }
                else if(!((PostActivity)activity).isRefreshing) {
                    String text = s.toString();
                    String videoId = Video_Detail_IBT.extractYoutubeId(text);
                    if (videoId != null) {
                        videoId = videoId + "";
                        String youtubeLink = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        addYoutubeMedia(youtubeLink);
                    } else {
                        // Not a YouTube link, capitalize a single typed character
                        if (!text.equals(text.toUpperCase()) && text.length() == 1) {
                            text = text.toUpperCase();
                            // setText fires this watcher again, but the text is now upper case, so
                            // the check fails and the recursion stops after one pass.
                            postEditText.setText(text);
                            postEditText.setSelection(text.length());
                        }
                    }
                } else if(((PostActivity)activity).isRefreshing) {
                    // With a link already attached, every edit first clears the media and the
                    // flags, then looks for a link again, so deleting the link from the text
                    // removes the preview.
                    imageArrayList = new ArrayList<>();
                    showMediaPreview();
                    String text = s.toString();
                    String videoId = Video_Detail_IBT.extractYoutubeId(text);
                    if (videoId != null) {
                        videoId = videoId + "";
                        String youtubeLink = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                        addYoutubeMedia(youtubeLink);
                    } else {
                        // Not a YouTube link, capitalize a single typed character
                        if (!text.equals(text.toUpperCase()) && text.length() == 1) {
                            text = text.toUpperCase();
                            postEditText.setText(text);
                            postEditText.setSelection(text.length());
                        }
                    }
                }
			}
		});

        mediaRecyclerView = (RecyclerView) view.findViewById(R.id.multiImageRV);
        // Media previews scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mediaRecyclerView.setLayoutManager(linearLayoutManager);

        answerOptionsLayout = (LinearLayout) view.findViewById(R.id.answerlayoutLL);
        taggedPeopleLayout = (FlowLayout) view.findViewById(R.id.taggedpeopleFL);
        attachLayout = (LinearLayout) view.findViewById(R.id.attachLL);
        attachLayout2 = (LinearLayout) view.findViewById(R.id.attachLL2);
        keynoteLayout = (LinearLayout) view.findViewById(R.id.keynoteLL);
        addQuestionLayout = (LinearLayout) view.findViewById(R.id.addquestionLL);
        mcqLayout = (LinearLayout) view.findViewById(R.id.mcqlayout_LL);
        addImageLayout = (LinearLayout) view.findViewById(R.id.addimageLL);
        addImageLayout2 = (LinearLayout) view.findViewById(R.id.addimageLL2);
        addTagLayout = (LinearLayout) view.findViewById(R.id.addtagLL);
        addUserTagLayout = (LinearLayout) view.findViewById(R.id.addusertagLL);
        addUserTagLayout2 = (LinearLayout) view.findViewById(R.id.addusertagLL2);

        questionTextView = (TextView) addQuestionLayout.findViewById(R.id.questiontextTV);
        nameTextView = (TextView) view.findViewById(R.id.nameTV);
        postTagView = (TextView) view.findViewById(R.id.tagTV);

        // These lists must exist before bindEditingPost and switchPostMode run, since both add
        // rows to them.
        answerViews = new ArrayList<>(); // Answer
        tagViews = new ArrayList<>(); // Tags
        optionIconViews = new ArrayList<>();

        postButton.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        attachLayout2.setOnClickListener(this);
        addQuestionLayout.setOnClickListener(this);
        addOptionText.setOnClickListener(this);
        removeOptionIcon.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        addImageLayout2.setOnClickListener(this);
        addTagLayout.setOnClickListener(this);
        addUserTagLayout.setOnClickListener(this);
        addUserTagLayout2.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        progressBar.setScaleY(1f);
        progressBar.setVisibility(View.GONE);

        // An edited post shows its owner; a new post shows the signed-in user.
        PostParentResponse editingPost = this.editingPost;
        if (editingPost != null) {
            ownerId = editingPost.getPost_owner_info().getId();
            ownerName = this.editingPost.getPost_owner_info().getName();
            ownerPicture = this.editingPost.getPost_owner_info().getProfile_picture();
            bindEditingPost();
        } else {
            ownerId = currentUser.getId();
            ownerName = currentUser.getName();
            ownerPicture = currentUser.getProfile_picture();
        }

        ownerName = AppUtils2.formatName(ownerName);

        // Avatar: the picture when there is one, else a letter avatar made from the name, else the
        // default image.
        if (!TextUtils.isEmpty(ownerPicture)) {
            profileImageView.setVisibility(View.VISIBLE);
            profileInitialsView.setVisibility(View.GONE);
            AppUtils2.loadImage(activity, ownerPicture, activity.getResources().getDrawable(R.mipmap.default_pic), profileImageView);
        } else {
            TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(ownerName, activity, ownerId);

            if (letterAvatarDrawable != null) {
                profileImageView.setVisibility(View.GONE);
                profileInitialsView.setVisibility(View.VISIBLE);

                profileInitialsView.setImageDrawable(letterAvatarDrawable);
            } else {
                profileImageView.setVisibility(View.VISIBLE);
                profileInitialsView.setVisibility(View.GONE);
                profileImageView.setImageResource(R.mipmap.default_pic);
            }
        }

        nameTextView.setText(ownerName);

        if(newPostType == 4) { //Keynote post
            keynoteLayout.setVisibility(View.VISIBLE);
        }

        // For question posts, attached media blocks the question form and shows a message.
        // Otherwise switchPostMode receives mcqMode, which is false for a new post, and false
        // selects the question form with rows A and B.
        if(newPostType == 1 && getArguments().containsKey("new_post_type")) {
            if(((PostActivity)activity).isPostLoaded || ((PostActivity)activity).isExpertMode || ((PostActivity)activity).isLoaded || ((PostActivity)activity).isRefreshing) {
                Toast.makeText(activity,R.string.no_question_with_media,Toast.LENGTH_SHORT).show();
            } else {
                optionsLL2.setVisibility(View.GONE);
                postEditText.setMinHeight(getResources().getDimensionPixelSize(R.dimen.dp100));
                keynoteLayout.setVisibility(View.GONE);
                switchPostMode(mcqMode);
            }
        }

        // Media-only posts go straight to the video picker.
        if(newPostType == 2 && getArguments().containsKey("new_post_type")) {
            setupMediaOnlyMode(true);
        }
    }

    /**
     * Fills the form from editingPost: the tag label, the question rows or post text, the tagged
     * people and the attached files. It sets postMode to 1 for MCQ posts or 2 for plain ones; any
     * other post type leaves postMode at 0.
     */
    public void bindEditingPost() {
        if (TextUtils.isEmpty(editingPost.getPost_tag())) {
            postTagView.setVisibility(View.GONE);
        } else {
            postTagId = editingPost.getPost_tag_id();
            postTagView.setVisibility(View.VISIBLE);
            postTagView.setText(editingPost.getPost_tag());
        }

        // mcqMode is set to true first, so the call below receives false and shows the question
        // form.
        if (editingPost.getPost_type().equals("user_post_type_mcq")) {
            mcqMode = true;
            postMode = 1;
            // switchPostMode adds options A and B, so it runs before the option rows are cleared
            // and the loaded answers are added.
            switchPostMode(!mcqMode);
            // optionCount restarts at 0, and the rows are rebuilt from the saved answers.
            optionCount = 0;
            attachLayout.setVisibility(View.GONE);
            taggedPeopleLayout.removeAllViews();
            addImageLayout.setVisibility(View.GONE);
            addQuestionLayout.setVisibility(View.GONE);

            answerOptionsLayout.removeAllViews();
            answer_option_icon_layout.removeAllViews();
            answerViews.clear();
            optionIconViews.clear();
            mcqLayout.setVisibility(View.VISIBLE);

            postEditText.setText(AppUtils.newBuilder("").append(editingPost.getPost_data().getQuestion()).toString());

            // Each non-empty saved answer adds the next row, so the count tracks the rows; for
            // example, answers A, B and C give rows 0 to 2 and optionCount 3.
            if (!TextUtils.isEmpty(editingPost.getPost_data().getAnswer_one())) {
                optionCount++;
                addAnswerOption(optionCount);
                ((EditText) answerViews.get(0).findViewById(R.id.answerET)).setText(editingPost.getPost_data().getAnswer_one());
            }
            
            if (!TextUtils.isEmpty(editingPost.getPost_data().getAnswer_two())) {
                optionCount++;
                addAnswerOption(optionCount);
                ((EditText) answerViews.get(1).findViewById(R.id.answerET)).setText(editingPost.getPost_data().getAnswer_two());
            }

            if (!TextUtils.isEmpty(editingPost.getPost_data().getAnswer_three())) {
                optionCount++;
                addAnswerOption(optionCount);
                ((EditText) answerViews.get(2).findViewById(R.id.answerET)).setText(editingPost.getPost_data().getAnswer_three());
            }
            
            if (!TextUtils.isEmpty(editingPost.getPost_data().getAnswer_four())) {
                optionCount++;
                addAnswerOption(optionCount);
                ((EditText) answerViews.get(3).findViewById(R.id.answerET)).setText(editingPost.getPost_data().getAnswer_four());
            }
            
            if (!TextUtils.isEmpty(editingPost.getPost_data().getAnswer_five())) {
                optionCount++;
                addAnswerOption(optionCount);
                ((EditText) answerViews.get(4).findViewById(R.id.answerET)).setText(editingPost.getPost_data().getAnswer_five());
            }
            
        } else if (editingPost.getPost_type().equals("user_post_type_normal")) {
            addQuestionLayout.setVisibility(View.GONE);
            postMode = 2;
            mcqMode = false;
            mcqLayout.setVisibility(View.GONE);
            postEditText.setText(editingPost.getPost_data().getText());
        }

        // Fresh lists are created before refilling. addTaggedPerson appends to
        // alreadyTaggedUserList and, because postMode is already set, also records the ids in
        // tagIdList.
        postFileDetailArrayList = new ArrayList<>();
        
        imageArrayList = new ArrayList<>();
		
        alreadyTaggedUserList = new ArrayList<>();
        originalTagIds = new ArrayList<>();
        
        // Each originally tagged person is recorded in originalTagIds and added as a chip, so
        // originalTagIds and tagIdList start out equal.
        if (editingPost.getTagged_people().size() > 0) {
            if (originalTagIds == null) {
                originalTagIds = new ArrayList<>();
            }
            for (People tags : editingPost.getTagged_people()) {
                originalTagIds.add(tags.getId());
                addTaggedPerson(tags);
            }
        }

        // Server files are turned back into MediaFile entries that carry their ids, which
        // submitPost later uses to leave them out of the upload. Images map one to one; a video or
        // a document uses the first file only.
        if (editingPost.getPost_data().getPost_file().size() > 0) {
            postFileDetailArrayList = editingPost.getPost_data().getPost_file();
            
            if (postFileDetailArrayList.get(0).getFile_type().equals("image")) {
				for (PostFile file : postFileDetailArrayList) {
					MediaFile mediaFile = new MediaFile();
					mediaFile.setId(file.getId());
					mediaFile.setFile_name(file.getFile_info());
					mediaFile.setFile_type(file.getFile_type());
					mediaFile.setFile(file.getLink());
					
					imageArrayList.add(mediaFile);
				}
            } else if (postFileDetailArrayList.get(0).getFile_type().equals("video")) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(postFileDetailArrayList.get(0).getId());
                mediaFile.setFile_name(postFileDetailArrayList.get(0).getFile_info());
                mediaFile.setFile(postFileDetailArrayList.get(0).getLink());
                mediaFile.setFile_type("video");
                imageArrayList.add(mediaFile);
            } else if (postFileDetailArrayList.get(0).getFile_type().equals("pdf") || postFileDetailArrayList.get(0).getFile_type().equals("doc") || postFileDetailArrayList.get(0).getFile_type().equals("xls")) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setId(postFileDetailArrayList.get(0).getId());
                mediaFile.setFile_name(postFileDetailArrayList.get(0).getFile_info());
                mediaFile.setFile(postFileDetailArrayList.get(0).getLink());
                // The document kind is worked out again from the link's extension, and the
                // matching icon is shown; a link that matches none gets no type and no icon.
                if (mediaFile.getFile().contains(getString(R.string.pdf_extension))) {
                    mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.pdf));
                    mediaFile.setFile_type("pdf");
                } else if (mediaFile.getFile().contains(getString(R.string.doc_extension))) {
                    mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.doc));
                    mediaFile.setFile_type("doc");
                } else if (mediaFile.getFile().contains(getString(R.string.xls_extension))) {
                    mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xls));
                    mediaFile.setFile_type("xls");
                }
                imageArrayList.add(mediaFile);
            }
            // Sets the host's media-kind flag from the first entry and shows the preview.
            showMediaPreview();
        }
    }

    /**
     * A YouTube link always becomes the only media entry, replacing the list. showMediaPreview
     * then sets isRefreshing, which makes submitPost skip the upload.
     */
    public void addYoutubeMedia(String link) {
        MediaFile postVideoDetail = new MediaFile();
        postVideoDetail.setFile_type("youtube_video");
        postVideoDetail.setFile(link);
        imageArrayList = new ArrayList<>();
        imageArrayList.add(postVideoDetail);
        showMediaPreview();
    }

    /**
     * From API 24 a content Uri from FileProvider is returned, because file Uris may not be shared
     * with other apps there. The authority must match a provider declared in the manifest. A file
     * outside the provider's paths raises IllegalArgumentException, which is rethrown as
     * SecurityException.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                context.getPackageName();
                return FileProvider.getUriForFile(context, "com.renrolix.academy.app.Utils.IBTFileProvider", file);
            } catch (IllegalArgumentException e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    throw new SecurityException();
                } else {
                    return Uri.fromFile(file);
                }
            }
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Adds one tag chip. In edit mode the id also goes into tagIdList at the same index as the
     * person, so the delete handler can remove both with one index.
     */
    public void addTaggedPerson(final People people) {
        if(postMode != 0) {
            if(tagIdList == null) {
                tagIdList = new ArrayList<>();
            }
            tagIdList.add(people.getId());
        }

        if (alreadyTaggedUserList == null) {
            alreadyTaggedUserList = new ArrayList<>();
        }
        alreadyTaggedUserList.add(people);

        View view = View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView nameTV = (TextView) view.findViewById(R.id.nameTV);
        ImageView deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
        nameTV.setText(people.getName());
        view.setTag(people);
        deleteIV.setTag(people);
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                People people = (People) v.getTag();
                int index = alreadyTaggedUserList.indexOf(people);
                alreadyTaggedUserList.remove(people);
                taggedPeopleLayout.removeViewAt(index);
                tagViews.remove(index);

				if (postMode != 0) {
					tagIdList.remove(index);
				}
            }
        });
        taggedPeopleLayout.addView(view);
        tagViews.add(view);
    }

    /**
     * Adds a locally picked video with a micro thumbnail for the preview; submitPost uploads the
     * path later.
     */
    public void addVideoMedia(String selectedVideoPath) {
        MediaFile postVideoDetail = new MediaFile();
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(selectedVideoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        postVideoDetail.setImage(thumb);
        postVideoDetail.setFile_type("video");
        postVideoDetail.setFile(selectedVideoPath);
        imageArrayList.add(postVideoDetail);
        showMediaPreview();
    }

    /**
     * Paints an option icon: state 1 is blue and any other value transparent. The background is
     * reset and mutated first, so the colour change affects only this view. The drawable must be a
     * shape, because it is cast to GradientDrawable.
     */
    public TextView setOptionIconState(TextView tv, int state) {
        tv.setBackgroundResource(R.drawable.bg_imagebtn_transparent);
        GradientDrawable background;
        background = (GradientDrawable) tv.getBackground().mutate();
        if(state == 1) {
            background.setColor(getResources().getColor(R.color.blue));
        } else {
            background.setColor(getResources().getColor(R.color.transparent));
        }

        return tv;
    }

    @Override
    public Call<String> createCall(String url, String json, APIInterface apiInterface) {
        Call<String> call = null;
        // The MCQ fields come from the instance that submitPost or onFilesReady filled just before
        // callApi.
        PostMCQ postMcq = PostMCQ.getInstance();

        switch (url) {
            case "https://application.example/index.php/data_model/user/post_mcq/add_mcq": //Post MCQ
                // Location fields are sent only when the location preference is on. Latitude and
                // longitude need a fix, and the place is element 1 of the stored location string
                // split on commas.
                call = apiInterface.postMcq(postMcq.getUser_id(),
						TextUtils.isEmpty(postMcq.getQuestion()) ? "" : postMcq.getQuestion(),
						TextUtils.isEmpty(postMcq.getAnswer_one()) ? "" : postMcq.getAnswer_one(),
						TextUtils.isEmpty(postMcq.getAnswer_two()) ? "" : postMcq.getAnswer_two(),
						TextUtils.isEmpty(postMcq.getAnswer_three()) ? "" : postMcq.getAnswer_three(),
						TextUtils.isEmpty(postMcq.getAnswer_four()) ? "" : postMcq.getAnswer_four(),
						TextUtils.isEmpty(postMcq.getAnswer_five()) ? "" : postMcq.getAnswer_five(),
						postMcq.getRight_answer(), " ", TextUtils.isEmpty(tagUserIds) ? "" : tagUserIds, gson.toJson(postFileDetailArrayList), !TextUtils.isEmpty(selectedSubject.getId()) ? selectedSubject.getId() : "", subPrefs.getId(), AppPreferences.getInstance().getBoolean("location") && latitude != null ? String.valueOf(latitude) : "", AppPreferences.getInstance().getBoolean("location") && longitude != null ? String.valueOf(longitude) : "", AppPreferences.getInstance().getBoolean("location") && !AppUtils.isPrefMissing("last_known_location") ? AppPreferences.getInstance().getString("last_known_location").split(",")[1] : "");
                break;
            case "https://application.example/index.php/data_model/user/post_mcq/edit_mcq": //Update MCQ
                // An edit also sends the removed tag ids and the host's tagIds alongside the added
                // ones.
                call = apiInterface.editMcqPost(postMcq.getUser_id(),
						editingPost == null ? "" : editingPost.getId(),
						TextUtils.isEmpty(postMcq.getQuestion()) ? "" : postMcq.getQuestion(),
						TextUtils.isEmpty(postMcq.getAnswer_one()) ? "" : postMcq.getAnswer_one(),
						TextUtils.isEmpty(postMcq.getAnswer_two()) ? "" : postMcq.getAnswer_two(),
						TextUtils.isEmpty(postMcq.getAnswer_three()) ? "" : postMcq.getAnswer_three(),
						TextUtils.isEmpty(postMcq.getAnswer_four()) ? "" : postMcq.getAnswer_four(),
						TextUtils.isEmpty(postMcq.getAnswer_five()) ? "" : postMcq.getAnswer_five(),
						postMcq.getRight_answer(), " ", TextUtils.isEmpty(tagUserIds) ? "" : tagUserIds, TextUtils.isEmpty(removedTagIds) ? "" : removedTagIds, gson.toJson(postFileDetailArrayList), ((PostActivity) activity).tagIds, !TextUtils.isEmpty(selectedSubject.getId()) ? selectedSubject.getId() : "", subPrefs.getId());
                break;
            case "https://application.example/index.php/data_model/user/post_text/add_post": //Normal Post Text/Video
                // A YouTube post is sent with the type "youtube_text" and any other plain post
                // with "text"; the owner is the signed-in user.
                call = apiInterface.postNormalVideo(AppUtils.getUserId(),questionText, ((PostActivity) activity).isRefreshing ? "youtube_text" : "text", " ", TextUtils.isEmpty(tagUserIds) ? "" : tagUserIds,gson.toJson(postFileDetailArrayList),subPrefs.getId(),AppPreferences.getInstance().getBoolean("location") && latitude != null ? String.valueOf(latitude) : "",AppPreferences.getInstance().getBoolean("location") && longitude != null ? String.valueOf(longitude) : "",AppPreferences.getInstance().getBoolean("location") && !AppUtils.isPrefMissing("last_known_location") ? AppPreferences.getInstance().getString("last_known_location").split(",")[1] : "", !TextUtils.isEmpty(selectedSubject.getId()) ? selectedSubject.getId() : "");
                break;
            case "https://application.example/index.php/data_model/user/post_text/edit_post": //Update Normal Post Text/Video
                // An edit keeps the post's original owner.
                call = apiInterface.editNormalPost(editingPost.getUser_id(), editingPost == null ? "" : editingPost.getId(), questionText, ((PostActivity) activity).isRefreshing ? "youtube_text" : "text", " ", TextUtils.isEmpty(tagUserIds) ? "" : tagUserIds, TextUtils.isEmpty(removedTagIds) ? "" : removedTagIds, gson.toJson(postFileDetailArrayList), ((PostActivity) activity).tagIds, subPrefs.getId(), !TextUtils.isEmpty(selectedSubject.getId()) ? selectedSubject.getId() : "");
                break;
            case "https://application.example/index.php/data_model/fanwall/Fan_wall/suggested_post":
                AppUtils.newBuilder("getAPIB: ").append(subPrefs.getId()).toString();
                // Suggestions are looked up from the current text and the chosen sub-stream id.
                call = apiInterface.suggestedPost(currentUser.getId(), AppUtils2.getText(postEditText), TextUtils.isEmpty(subPrefs.getId()) ? "" : subPrefs.getId());
                break;
            case "https://application.example/index.php/data_model/user/registration/set_mentor":
                call = apiInterface.getMentorDetail(currentUser.getId());
                break;
        }
        return call;
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String json, boolean isNoInternet) throws JSONException {
        // The file descriptors have been used by the request, so they are reset before anything
        // else.
        postFileDetailArrayList = new ArrayList<>();

        // A true status is reported to the API status tracker with zero codes.
        if(jsonObject.optBoolean("status")){
            AppUtils2.reportApiStatus(url,activity,0,0);
        }

        // -1 matches no case below, so replies for any other URL are ignored.
        int type = -1;
        switch (url) {
            case "https://application.example/index.php/data_model/user/post_text/add_post": //For New Post Type Normal
                type = 1;
                break;
            case "https://application.example/index.php/data_model/user/registration/set_mentor": //Check if user is mentor
                type = 4;
                break;
            case "https://application.example/index.php/data_model/user/post_mcq/add_mcq": //Post MCQ
                type = 0;
                break;
            case "https://application.example/index.php/data_model/user/post_text/edit_post": // For Edit Post Type Normal
                type = 2;
                break;
            case "https://application.example/index.php/data_model/user/post_mcq/edit_mcq": // For Edit Post Type MCQ
                type = 3;
                break;
            case "https://application.example/index.php/data_model/fanwall/Fan_wall/suggested_post": // Get Suggested Posts
                type = 5;
				break;
        }
		switch (type) {
            case 0: //New Post MCQ
            case 1:
                String message;
                String status;
                jsonObject.toString();
                status = jsonObject.optString("status");
                // The status is compared as text, so a JSON boolean true and the string "true"
                // both match.
                if(status.equals("true")) {
                    message = jsonObject.getString("message");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    
                    // Keynote posts without the congratulations flag only reload the feed and
                    // close. Every other successful post opens the congratulations screen with the
                    // new post, the stream, the subject and the type.
                    if (!AppPreferences.getInstance().getBoolean("congratulations") && newPostType == 4) {
                        FeedsActivity.reloadFeeds = true;
                        imageArrayList = new ArrayList<>();
                        showErrorMessage(jsonObject.getString("message"), url, json);
                        activity.finish();
                    } else {
                        JSONObject postObj = jsonObject.getJSONObject("data");
                        PostResponse postResponse = gson.fromJson(postObj.toString(), PostResponse.class);
                        Intent i = new Intent(activity, PostActivity.class);
                        i.putExtra("frag_type", "congratulations");
                        i.putExtra("stream",subPrefs);
                        i.putExtra("post",postResponse);
                        i.putExtra("subject", selectedSubject);
                        i.putExtra("new_post_type", newPostType);
                        startActivity(i);
                        activity.finish();
                    }
                } else {
                    message = jsonObject.getString("message");
                    showErrorMessage(message, url, json);
                }
                break;

            case 2: //Update Normal Post Text/Image/Video
            case 3: //Update MCQ Post
                jsonObject.toString();
                status = jsonObject.optString("status");
                // Only likes, comments, post data, tags and post tag are copied, so the other
                // fields of the held post stay as they are. The post is then saved and a feed
                // refresh is flagged before the screen closes.
                if (status.equals("true")) {
                    JSONObject postObject = jsonObject.getJSONObject("data");
                    PostResponse editPost = gson.fromJson(postObject.toString(), PostResponse.class);
                    editingPost.setLikes(editPost.getLikes());
                    editingPost.setComments(editPost.getComments());
                    editingPost.setPost_data(editPost.getPost_data());
                    editingPost.setTagged_people(editPost.getTagged_people());
                    editingPost.setPost_tag(editPost.getPost_tag());
                    editingPost.setPost_tag_id(editPost.getPost_tag_id());
                    AppPreferences.getInstance().setPost(editingPost);
                    FeedsActivity.pendingPostRefresh = true;
                    imageArrayList = new ArrayList<>();
                    message = jsonObject.getString("message");
                    showErrorMessage(message, url, json);
                    activity.finish();
                } else {
                    message = jsonObject.getString("message");
                    showErrorMessage(message, url, json);
                }

                break;

            case 4: //Check if user is mentor
                if (jsonObject.optString("status").equals("true")) {
                    JSONObject mentorObj = jsonObject.getJSONObject("data");
                    Mentor mentor = gson.fromJson(mentorObj.toString(), Mentor.class);
                }

                break;

            case 5: //Suggested Posts handler

                // The current text is stored and post_check is cleared, so the next post-button
                // click submits instead of asking again. With no suggestions the post goes out at
                // once; otherwise the suggestions screen opens, and its OK result under
                // mediaRequestCode triggers the submit.
                status = jsonObject.optString("status");
                if (status.equals("true")) {
                    JSONArray feedArray = jsonObject.getJSONArray("data");
                    AppPreferences.getInstance().setString("text", AppUtils2.getText(postEditText));
                    suggestedPosts = new ArrayList<>();
                    for (int i = 0; i < feedArray.length(); i++) {
                        PostResponse post = AppUtils.parseArrayItem(feedArray, i, gson, PostResponse.class);
                        suggestedPosts.add(post);
                    }

                    AppPreferences.getInstance().setBoolean("post_check", false);

                    if (suggestedPosts.size() == 0) {
                        AppPreferences.getInstance().setBoolean("congratulations",true);
                        postButton.performClick();
                    } else {
                        Intent i = new Intent(activity, PostActivity.class);
                        i.putExtra("frag_type", "suggested_post");
                        i.putExtra("suggested_arraylist", suggestedPosts);
                        getActivity().startActivityForResult(i, ((PostActivity) activity).mediaRequestCode);
                    }
                }

                break;
		}
    }

    @Override
    public void showErrorMessage(String title, String url, String removedId) {
        postFileDetailArrayList = new ArrayList<>();
        Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
        
        if(title.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))){
            AppUtils2.reportApiStatus(url,activity,1,1);
        }

        if(title.contains("Something went wrong")){
            AppUtils2.reportApiStatus(url,activity,1,2);
        }
    }

    /**
     * Offers images or a video: confirming opens the image picker, and cancelling opens the video
     * picker unless images are attached.
     */
    public void showMediaPickerDialog(final Activity context, String negetiveButton, String postiveButton) {
        DialogUtils.showConfirmDialog(context, negetiveButton, postiveButton,
                activity.getResources().getString(R.string.images), activity.getResources().getString(R.string.video), true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getTakeImageHelper(NewPostFragment.this).showPickerDialog(activity, getString(R.string.app_name), getString(R.string.choose_image));
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        if (((PostActivity) activity).isPostLoaded && imageArrayList.size() > 0) {
                            Toast.makeText(activity, "You cannot add other Media", Toast.LENGTH_SHORT).show();
                        } else {
                            openVideoPicker();
                        }
                    }
                });
    }

    /**
     * Accepts a picked document whose path contains the pdf, doc or xls extension string. It sets
     * the document's icon and type, names it after the last path segment and adds it to the media
     * list; anything else shows a format error.
     */
    public void addPickedFile(NormalFile item) {
        MediaFile mediaFile = new MediaFile();
        String path = item.getPath();

        if (TextUtils.isEmpty(path) || path.contains(getString(R.string.pdf_extension)) || path.contains(getString(R.string.doc_extension)) || path.contains(getString(R.string.xls_extension))) {
            if (path.contains(getString(R.string.pdf_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.pdf));
                mediaFile.setFile_type("pdf");
            } else if (path.contains(getString(R.string.doc_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.doc));
                mediaFile.setFile_type("doc");
            } else if (path.contains(getString(R.string.xls_extension))) {
                mediaFile.setImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.xls));
                mediaFile.setFile_type("xls");
            }
            // Example: "/storage/files/report.doc" gives the name "report.doc".
            String[] split = path.split("/");
            mediaFile.setFile_name(split[split.length - 1]);
            mediaFile.setFile(path);
            imageArrayList.add(mediaFile);
            showMediaPreview();
        } else {
            Toast.makeText(activity, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFilesReady(ArrayList<MediaFile> mediaFiles) {
        if (mediaFiles.size() > 0) {
            postFileDetailArrayList = new ArrayList<>();
            if (mediaFiles.get(0).getFile_type().equals("image")) {
				for (MediaFile file : mediaFiles) {
					PostFile fileDetail = new PostFile();
					fileDetail.setFile_info(file.getFile_name());
					fileDetail.setFile_type(file.getFile_type());
					fileDetail.setLink(file.getFile());
					postFileDetailArrayList.add(fileDetail);
				}
            } else if (mediaFiles.get(0).getFile_type().equals("video")) {
                PostFile postFileDetail = new PostFile();
                // The video descriptor's name and link are the same string, the uploaded name plus
                // ".mp4"; for example, "clip42" gives "clip42.mp4" for both.
                postFileDetail.setFile_info(mediaFiles.get(0).getFile_name() + ".mp4");
                postFileDetail.setLink(postFileDetail.getFile_info());
                postFileDetail.setFile_type("video");
                postFileDetailArrayList.add(postFileDetail);
            } else if (mediaFiles.get(0).getFile_type().equals("pdf") || mediaFiles.get(0).getFile_type().equals("doc") || mediaFiles.get(0).getFile_type().equals("xls")) {
                PostFile postFileDetail = new PostFile();
                postFileDetail.setFile_info(mediaFiles.get(0).getFile_name());
                postFileDetail.setLink(mediaFiles.get(0).getFile());
                postFileDetail.setFile_type(mediaFiles.get(0).getFile_type());
                postFileDetailArrayList.add(postFileDetail);
            }
            // PostMCQ is filled again because createCall reads it; the answer fields still hold
            // what submitPost captured.
            if(mcqMode) {
				PostMCQ postMcq = PostMCQ.newInstance();
				postMcq.setUser_id(postMode == 0 ? AppUtils.getUserId() : editingPost.getUser_id());
				postMcq.setQuestion(questionText);
				postMcq.setAnswer_one(answerOne);
				postMcq.setAnswer_two(answerTwo);
				postMcq.setAnswer_three(answerThree);
				postMcq.setAnswer_four(answerFour);
				postMcq.setAnswer_five(answerFive);
				postMcq.setRight_answer(rightAnswer);

				if (postMode == 0) {
					callApi("https://application.example/index.php/data_model/user/post_mcq/add_mcq", "", true, false, false);
				} else if (postMode == 1) {
					callApi("https://application.example/index.php/data_model/user/post_mcq/edit_mcq", "", true, false, false);
				}
            } else {
                if (postMode == 0) {
                    callApi("https://application.example/index.php/data_model/user/post_text/add_post", "", true, false, false);
                } else if (postMode == 2) {
                    callApi("https://application.example/index.php/data_model/user/post_text/edit_post", "", true, false, false);
                }
            }
        }
    }

    /** A picked image joins the post's images, in the form the uploads and the preview read. */
    @Override
    public void onImageSelected(String uploadFileType) {
        MediaFile image = new MediaFile();
        image.setFile_type("image");
        image.setFile(uploadFileType);
        // uploadFileType is used as the image's file path: it is decoded to a bitmap for the
        // preview, and its last segment becomes the name.
        image.setImage(BitmapFactory.decodeFile(uploadFileType));
        image.setFile_name(new File(uploadFileType).getName());
        imageArrayList.add(image);
        showMediaPreview();
    }
}
