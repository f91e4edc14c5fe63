/*
 * Shows one subjective test from the Quiz_Basic_Info passed in the intent under "data": it fetches
 * the test's question papers, model answers, question answers and the user's result, and lets the
 * user submit an answer sheet. The test's state string ("", "0", "1" or "2") decides which cards,
 * app bar and button text are visible. A submission moves through the submit dialog, permission
 * checks and a picker (request 1024 for one PDF, 256 for up to 100 images); picked images are each
 * shrunk to a JPEG and handed to CreatePdfTask. The PdfCreationListener method onFolderCreated
 * takes a PDF path into an S3UploadTask, and the MediaListCallback method onFilesReady passes the
 * uploaded list to submitAnswerSheet, which posts titles and URLs and reloads the page as state
 * "0". selectedFiles, selectedImages and the static imagePaths carry the user's choice between
 * these steps.
 */
package com.renrolix.academy.app.objectivetestsries;

import androidx.recyclerview.widget.ItemTouchHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.MediaFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.renrolix.academy.app.objectivetestsries.model.ImageToPDFOptions;
import com.renrolix.academy.app.objectivetestsries.pojo.Datum;
import com.renrolix.academy.app.objectivetestsries.pojo.QuestionSet;
import com.renrolix.academy.app.objectivetestsries.pojo.Questions;
import com.google.android.material.appbar.AppBarLayout;

import app.course.curriculum.LoadingDialog;
import app.files.adapter.AnswerPaperAdapter;
import app.files.adapter.MediaFileAdapter;
import app.files.adapter.QuestionAnsAdapter;
import app.files.adapter.QuestionSetAdapter;
import app.files.adapter.SolutionAdapter;
import app.main.core.shared.files.listener.PdfCreationListener;
import app.pdf.AppUtils;
import app.main.core.shared.files.pdf.CreatePdfTask;
import app.main.core.shared.files.pdf.FileUtils;
import app.pdf.ImageUtils;
import app.reorder.DragStartListener;
import app.reorder.ItemClickListener;
import app.reorder.ItemTouchCallback;
import app.reorder.ReorderAdapter;
import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.PermissionHelper;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import app.ui.helpers.upload.MediaListCallback;
import app.ui.helpers.upload.S3UploadTask;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.app.AlertDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

/**
 * The ApiRequester.ApiCallback methods here have empty bodies or return null; the other four
 * interfaces carry the PDF, upload and thumbnail-reorder steps.
 */
public class Subjectiveviewdetails extends AppCompatActivity implements ApiRequester.ApiCallback, MediaListCallback, PdfCreationListener, ItemClickListener, DragStartListener {
    public static final String TAG = "SubTest";
    public static final int READ_STORAGE_PERMISSION = 4000;
    public LinearLayout resultSpecLayout;
    public TextView submitDateView, titleView, percentageView, subtitleView;
    public LinearLayout checkAnswerSheetLayout, answerSheetLayout;
    public CircleImageView profileImage;
    public ImageView toolbarBackButton;
    public CardView mySubmissionCard, questionAnswerCard, questionPaperCard, modelAnswerCard, solutionCard;
    public ProgressBar progressBar;
    public LoadingDialog progressDialog;
    public TextView questionCountView, testTitleView, totalQuestionsView, totalMarksView, startDateView, endDateView, introductionHeadView, introductionTitleView;
    public WebView introductionWebView;
    public RecyclerView questionAnswerRecycler, questionPaperRecycler, modelAnswerRecycler, solutionRecycler, checkedSheetRecycler, myAnswerSheetRecycler;

    public AnswerPaperAdapter answersAdapter;
    public QuestionSetAdapter questionPaperAdapter;
    public QuestionAnsAdapter questionAnswersAdapter;
    public SolutionAdapter solutionsAdapter;
    public FileUtils mFileUtils;
    public String mPath, mHomePath, mPageNumStyle;
    /**
     * Both picker cards in the submit dialog set this to 3, and pickFilesIfPermitted opens a
     * picker only when it is 3.
     */
    public int STORAGE_PERMISSION_TYPE = 0;
    /**
     * Request code for the three-permission request; onRequestPermissionsResult handles only this
     * code and hands any other code to super.
     */
    public final int permissionRequestCode = 123;
    public Quiz_Basic_Info testInfo;
    public AppBarLayout appBar;
    public ArrayList<PermissionHelper.PermissionType> permissions;
    public S3UploadTask uploadTask;
    public SharedPreferences preferences;
    public RecyclerView chosenDataRecycler;
    public String pendingPath = null;
    public Questions questions;
    /**
     * Counts permission callbacks that came back denied; once it reaches 2 the user is sent to the
     * settings screen instead of being asked again. Nothing in this class lowers it, so every
     * later denial also takes the settings branch.
     */
    public int multiplePermissionCounter = 0;
    public ArrayList<NormalFile> pickedFiles;
    public ArrayList<ImageFile> selectedImages;
    /**
     * selectedFiles holds the MediaFile entries that are uploaded: either the one picked PDF or
     * the PDF built from images. selectedImages holds the picked images, and its order becomes the
     * page order.
     */
    public ArrayList<MediaFile> selectedFiles, pendingMediaFiles;
    public int mPageColor;
    /**
     * Static, so every instance of this activity shares it; it holds the compressed JPEG paths
     * that become PDF pages, and loadPdfOptions clears it.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public MediaFileAdapter mediaAdapter;
    public static final ArrayList<String> mUnarrangedImagesUri = new ArrayList<>();
    public AlertDialog answerSheetDialog;
    public final ArrayList<Uri> selectedUris = new ArrayList<>();
    public Button uploadAnswerButton;
    /**
     * permissionRequested picks startFilePicker or launchFilePicker in pickFilesIfPermitted;
     * pickPdf picks the PDF or image picker and, on submit, whether to upload directly or build a
     * PDF first.
     */
    public boolean permissionRequested = false;
    public boolean pickPdf = false;
    /**
     * Created in showImageGrid, so onStartDrag can only begin a drag after a grid has been shown.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * checkPermissions sets this to 2; after a full grant, 2 continues to the picker and 1 stops
     * there.
     */
    public int PERMISSION_TYPE = 0;
    public ImageToPDFOptions mPdfOptions;
    public MaterialDialog mMaterialDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The intent must carry "data": testInfo is dereferenced without a check from the title
        // line onward, and its state must be non-null because a switch on a null String throws
        // NullPointerException.
        super.onCreate(savedInstanceState);

        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_subjectiveviewdetails);
        /*Read the test info passed with the intent*/
        pickedFiles =new ArrayList<>();
        // The lists are created before any click or picker result can add to them.
        selectedImages = new ArrayList<>();
        selectedFiles = new ArrayList<>();
        if (getIntent() !=null){
            testInfo = (Quiz_Basic_Info) getIntent().getSerializableExtra("data");
        }
        /*Bind the views*/
        resultSpecLayout = findViewById(R.id.showresultpec);
        submitDateView = findViewById(R.id.submitdate);
        titleView = findViewById(R.id.title);
        checkAnswerSheetLayout = findViewById(R.id.checkanswersheet);
        percentageView = findViewById(R.id.percentage);
        answerSheetLayout = findViewById(R.id.answersheet);
        solutionRecycler = findViewById(R.id.solutionrec);
        checkedSheetRecycler = findViewById(R.id.checkedsheetrec);
        myAnswerSheetRecycler = findViewById(R.id.myanssersheetrec);
        solutionCard = findViewById(R.id.solutioncard);
        profileImage = findViewById(R.id.cirle_imageview);
        toolbarBackButton = findViewById(R.id.ibt_toolbar_back);
        mySubmissionCard = findViewById(R.id.mysubmittion);
        progressBar = findViewById(R.id.newpostprogress);
        appBar = findViewById(R.id.appbar);
        questionAnswerCard = findViewById(R.id.queAnsCrd);
        // The three content cards start hidden; loadSubjectiveQuestions shows each one only when
        // the response has entries for it.
        questionAnswerCard.setVisibility(View.GONE);
        questionPaperCard = findViewById(R.id.quePprCrd);
        questionPaperCard.setVisibility(View.GONE);
        modelAnswerCard = findViewById(R.id.modAnsCrd);
        modelAnswerCard.setVisibility(View.GONE);
        questionCountView = findViewById(R.id.question_count);
        testTitleView = findViewById(R.id.testtitle);
        totalQuestionsView = findViewById(R.id.totalquestion);
        totalMarksView = findViewById(R.id.totalmarks);
        startDateView = findViewById(R.id.startdate);
        endDateView = findViewById(R.id.enddate);
        introductionHeadView = findViewById(R.id.introductionhead);
        introductionTitleView = findViewById(R.id.introductiontitle);
        introductionHeadView.setVisibility(View.GONE);
        introductionTitleView.setVisibility(View.GONE);
        introductionWebView = findViewById(R.id.introductiondesc);
        introductionWebView.setBackgroundColor(getResources().getColor(R.color.white));
        questionAnswerRecycler = findViewById(R.id.questionansrec);
        questionPaperRecycler = findViewById(R.id.questionpaperrec);
        modelAnswerRecycler = findViewById(R.id.modelanswerrec);
        uploadAnswerButton = findViewById(R.id.uploadanswer);

        progressDialog = new LoadingDialog(this);
        // Not cancelable, so back does not close it while a request runs; dismissProgress closes
        // it.
        progressDialog.setCancelable(false);
        progressBar.setScaleY(1);
        progressBar.setVisibility(View.GONE);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // preferences has to be assigned first, because loadPdfOptions reads every PDF setting
        // from it.
        loadPdfOptions();

        titleView.setText(testInfo.getTest_series_name());
        try {
            // Any exception while building the image request falls back to the same placeholder
            // that Picasso uses while loading and on error.
            Picasso.get().load(testInfo.getImage()).noFade().placeholder(getResources().getDrawable(R.mipmap.thumbnail_placeholder_square)).error(getResources().getDrawable(R.mipmap.thumbnail_placeholder_square)).into(profileImage);
        } catch (Exception e) {
            profileImage.setImageDrawable(getResources().getDrawable(R.mipmap.thumbnail_placeholder_square));
        }
        try {
            // The server sends seconds, so each value is multiplied by 1000 for Calendar; for
            // example 90 becomes 90000 ms. If either value does not parse, the catch leaves both
            // date views unchanged.
            long start_date = Long.parseLong(testInfo.getStart_date()) * 1000L;
            long end_date = Long.parseLong(testInfo.getEnd_date()) * 1000L;
            Calendar calendar_start = Calendar.getInstance(Locale.ENGLISH);
            Calendar calendar_end = Calendar.getInstance(Locale.ENGLISH);
            calendar_start.setTimeInMillis(start_date);
            calendar_end.setTimeInMillis(end_date);
            Date date_start = calendar_start.getTime();
            Date date_end = calendar_end.getTime();
            // Locale.ENGLISH affects only the Calendar; the displayed text comes from DateFormat
            // and uses the device's default locale.
            String date_start_time = DateFormat.getDateTimeInstance().format(date_start);
            String date_end_time = DateFormat.getDateTimeInstance().format(date_end);
            startDateView.setText(date_start_time);
            endDateView.setText(date_end_time);
        } catch (Exception ignored) {
        }

        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The request runs asynchronously, so the state switch below takes effect before any
        // content arrives.
        loadSubjectiveQuestions(testInfo.getId(), testInfo.getState());

        /*Update the upload button and cards for the submission state*/
        switch (testInfo.getState()) {
            // Not yet submitted: the upload button is live and the submission and solution areas
            // stay hidden.
            case "":
                appBar.setVisibility(View.GONE);
                uploadAnswerButton.setVisibility(View.VISIBLE);
                mySubmissionCard.setVisibility(View.GONE);
                uploadAnswerButton.setClickable(true);
                uploadAnswerButton.setText("Upload Answer Sheet");
                toolbarBackButton.setVisibility(View.VISIBLE);
                solutionCard.setVisibility(View.GONE);
                break;
            // Submitted: the submission card shows and the button only shows a status label.
            case "0":
                appBar.setVisibility(View.GONE);
                mySubmissionCard.setVisibility(View.VISIBLE);
                uploadAnswerButton.setClickable(false);
                uploadAnswerButton.setText("Copy Submitted");
                uploadAnswerButton.setVisibility(View.VISIBLE);
                toolbarBackButton.setVisibility(View.VISIBLE);
                solutionCard.setVisibility(View.GONE);
                checkAnswerSheetLayout.setVisibility(View.GONE);
                break;
            // Same layout as "0" with a different status label.
            case "1":
                appBar.setVisibility(View.GONE);
                mySubmissionCard.setVisibility(View.VISIBLE);
                uploadAnswerButton.setClickable(false);
                uploadAnswerButton.setText("Copy Forwarded To Teacher for Cheaking");
                toolbarBackButton.setVisibility(View.VISIBLE);
                uploadAnswerButton.setVisibility(View.VISIBLE);
                solutionCard.setVisibility(View.GONE);
                checkAnswerSheetLayout.setVisibility(View.GONE);
                break;
            // Checked: the app bar and the checked-sheet layout show and the upload button is
            // hidden; loadSubjectiveQuestions fills the marks and solutions for this state.
            case "2":
                appBar.setVisibility(View.VISIBLE);
                mySubmissionCard.setVisibility(View.VISIBLE);
                uploadAnswerButton.setClickable(true);
                uploadAnswerButton.setVisibility(View.GONE);
                uploadAnswerButton.setText("See Result");
                toolbarBackButton.setVisibility(View.VISIBLE);
                solutionCard.setVisibility(View.GONE);
                checkAnswerSheetLayout.setVisibility(View.VISIBLE);
                break;
        }
        // An empty listener makes the app bar clickable, so taps on it are consumed rather than
        // passed through.
        appBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        testTitleView.setText(testInfo.getTest_series_name());
        // The totals are shown exactly as the server sent them, with no parsing.
        totalQuestionsView.setText("Question: " + testInfo.getTotal_questions());
        totalMarksView.setText("Marks : " + testInfo.getTotal_marks());
        // The description is HTML and is rendered in the web view, not as plain text.
        AppUtils2.loadHtml(this, AppUtils2.formatHtml(testInfo.getDescription()), introductionWebView);

        if (testInfo != null){
            if (testInfo.getState().equalsIgnoreCase("")){
                // Only the empty state, mapped to 3, changes anything, because hideAppBarForState
                // has a case only for 3; it hides the app bar just as the switch above already
                // did.
                hideAppBarForState(3);
            } else if (testInfo.getState().equalsIgnoreCase("0")){
                hideAppBarForState(0);
            } else if (testInfo.getState().equalsIgnoreCase("1")){
                hideAppBarForState(1);
            } else if (testInfo.getState().equalsIgnoreCase("2")){
                hideAppBarForState(2);
            }
        }
        /*Upload Answer Sheets*/
        uploadAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection lists are replaced and the PDF settings reloaded before each
                // dialog, so an earlier selection does not carry over.
                if (testInfo.getState().equalsIgnoreCase("")) {
                    selectedImages = new ArrayList<>();
                    selectedFiles = new ArrayList<>();
                    loadPdfOptions();
                    openSubmitDialog();
                } else if (testInfo.getState().equalsIgnoreCase("2")) {
                    Toast.makeText(Subjectiveviewdetails.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }   /*OnCreate Closed here*/

    private void loadPdfOptions() {
        // Rebuilds the PDF settings from preferences, with defaults of border 0, quality 30, page
        // size A4, white page color and the AppUtils PDF directory as output folder.
        mPdfOptions = new ImageToPDFOptions();
        mPdfOptions.setBorderWidth(preferences.getInt("Image_border_text", 0));
        mPdfOptions.setQualityString(Integer.toString(preferences.getInt("DefaultCompression", 30)));
        mPdfOptions.setPageSize(preferences.getString("DefaultPageSize", "A4"));
        mPdfOptions.setPasswordProtected(false);
        mPdfOptions.setWatermarkAdded(false);
        // The picker cards and the upload button both call this method, so any pages compressed
        // earlier are dropped each time.
        imagePaths.clear();
        // The scale type is stored on the ImageUtils singleton; createPdfFile reads it back from
        // there.
        ImageUtils.getInstance().name = preferences.getString("image_scale_type", "maintain_aspect_ratio");
        mPdfOptions.setMargins(0, 0, 0, 0);
        mPageNumStyle = preferences.getString("pref_page_number_style", null);
        mPageColor = preferences.getInt("DefaultPageColorITP", Color.WHITE);
        mFileUtils = new FileUtils(this);
        mHomePath = preferences.getString("storage_location", AppUtils.getInstance().getPdfDirectory());
    }

    private void openSubmitDialog() {
        // Builds the submit dialog; the close icon discards every selection, and submit uploads
        // the PDF or builds one from the images.
        AlertDialog.Builder builder = new AlertDialog.Builder(Subjectiveviewdetails.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_submit_answer_sheet, null);
        builder.setView(view);
        builder.setCancelable(false);
        ImageView iv_cross = view.findViewById(R.id.iv_cross);
        CardView cr_choose_file_gallery = view.findViewById(R.id.cv_choose_file_gal);
        CardView cr_choose_file_pdf = view.findViewById(R.id.cv_choose_file_pdf);
        Button submitButton = view.findViewById(R.id.submit);
        // This field is assigned only here, so onActivityResult and addPickedFile need this dialog
        // to have been opened first.
        chosenDataRecycler = view.findViewById(R.id.chooseddata);
        chosenDataRecycler.setNestedScrollingEnabled(false);
        chosenDataRecycler.setVisibility(View.GONE);
        // Created before the listeners are set because the close icon and a successful submission
        // both dismiss it through this field.
        answerSheetDialog = builder.create();
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four selection lists are emptied, so reopening the dialog starts with
                // nothing picked.
                selectedFiles.clear();
                imagePaths.clear();
                selectedUris.clear();
                selectedImages.clear();
                try {
                    answerSheetDialog.dismiss();
                }catch (Exception ignored){
                }
            }
        });


        cr_choose_file_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery card: picks images, which will be combined into one PDF on submit.
                STORAGE_PERMISSION_TYPE = 3;
                permissionRequested = true;
                pickPdf = false;
                loadPdfOptions();
                checkPermissions();
            }
        });

        cr_choose_file_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PDF card: picks one existing PDF, which is uploaded as it is.
                STORAGE_PERMISSION_TYPE = 3;
                permissionRequested = true;
                pickPdf = true;
                loadPdfOptions();
                checkPermissions();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickPdf reflects whichever card was tapped last, so it decides which of the two
                // lists must be non-empty.
                if (pickPdf) {
                    if (selectedFiles.size() == 0) {
                        Toast.makeText(Subjectiveviewdetails.this, "Please select the file for upload first", Toast.LENGTH_SHORT).show();
                    } else {
                        uploadSelectedFiles();
                    }
                } else {
                    if (selectedImages.size() == 0) {
                        Toast.makeText(Subjectiveviewdetails.this, "Please select the file for upload first", Toast.LENGTH_SHORT).show();
                    } else {
                        // The order of selectedImages sets the page order. imagePaths is
                        // emptied first so a repeated submit does not append pages again.
                        imagePaths.clear();
                        for (ImageFile media : selectedImages) {
                            String mediaPath = media.getPath();
                            // Each picked image is written to a new scaled JPEG, and that copy,
                            // not the original, becomes the page.
                            imagePaths.add(compressImage(mediaPath));
                        }
                        createPdfFile();
                    }
                }
            }
        });
        // A transparent window background lets the dialog layout's own shape show without a frame.
        answerSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            answerSheetDialog.show();
        }catch (Exception ignored){
        }
    }

    private void uploadSelectedFiles() {
        // The upload folder prefix and the shared progress bar are passed in, along with the
        // activity itself for two of the arguments.
        uploadTask = new S3UploadTask("sample-production/sample_doc_folder", this, this, progressBar);
        uploadTask.execute(selectedFiles);
    }
    public void startFilePicker(boolean check) {
        // true opens the PDF picker limited to one file with request code 1024; false opens the
        // image picker with camera, up to 100 images, with request code 256. onActivityResult
        // branches on these two codes.
        if (check) {
            Intent intent = new Intent(this, NormalFilePickActivity.class);
            intent.putExtra("MaxNumber", 1);
            intent.putExtra("isNeedFolderList", true);
            intent.putExtra("IsNeedImagePager", false);
            intent.putExtra("Suffix", new String[]{"pdf"});
            startActivityForResult(intent, 1024);
        }
        else {
            Intent intent = new Intent(this, ImagePickActivity.class);
            intent.putExtra("IsNeedCamera", true);
            intent.putExtra("MaxNumber", 100);
            intent.putExtra("isNeedFolderList", true);
            intent.putExtra("IsNeedImagePager", false);
            startActivityForResult(intent, 256);
        }
    }

    public void hideAppBarForState(int check) {
        // Only 3 has a case; any other value leaves the app bar as it is.
        switch (check) {
            case 3: appBar.setVisibility(View.GONE);
                break;
        }
    }

    private void createPdfFile() {
        // Emptied so that the generated PDF is the only file uploaded; addFileFromPath clears the
        // list again before adding it.
        selectedFiles.clear();
        mPdfOptions.setImagesUri(imagePaths);
        // The page size is fixed at A4 here, whatever page size preference loadPdfOptions read.
        mPdfOptions.setPageSize("A4");
        mPdfOptions.setImageScaleType(ImageUtils.getInstance().name);
        mPdfOptions.setPageNumStyle(mPageNumStyle);
        mPdfOptions.setMasterPwd(preferences.getString("master_password", "PDF Converter"));
        mPdfOptions.setPageColor(mPageColor);
        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String now = df.format(date);
        // The name is the FileUtils name for these images joined by "_" to a 15-character stamp of
        // the form yyyyMMdd_HHmmss.
        String fileName = mFileUtils.getFileName(imagePaths) + "_"+ now;
        if (TextUtils.isEmpty(fileName)) {
            Toast.makeText(this, R.string.snackbar_name_not_blank, Toast.LENGTH_SHORT).show();
        } else {
            String path = fileName.toString();
            // The stamp has one-second resolution, so a second submit of the same images within
            // the same second finds the file already there and is refused with a toast.
            if (!new FileUtils(this).isFileExist(path + getString(R.string.pdf_ext))) {
                mPdfOptions.setOutFileName(path);
                // The activity is passed to the task and implements PdfCreationListener;
                // onFolderCreated takes the resulting path to the upload.
                new CreatePdfTask(mPdfOptions, mHomePath, this).execute(new String[0]);
            } else {
                Toast.makeText(this, "File already exist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Request codes 1024 and 256 match those used by startFilePicker and launchFilePicker;
            // any other code, a cancelled pick or a null intent is ignored.
            if (requestCode == 1024 && resultCode == RESULT_OK && intent != null) {
                pickedFiles = intent.getParcelableArrayListExtra("ResultPickFILE");
                // Only the first picked file is used, which matches the PDF picker's limit of one.
                if (pickedFiles == null || pickedFiles.size() == 0) return;
                addPickedFile(pickedFiles.get(0));
            } else if (requestCode == 256 && resultCode == RESULT_OK && intent != null) {
                mUnarrangedImagesUri.clear();
                selectedFiles.clear();
                // addAll appends, so images from repeated picks add up until the upload button or
                // the close icon resets the list. A missing result extra makes addAll throw, and
                // the catch below only logs it.
                selectedImages.addAll(intent.getParcelableArrayListExtra("ResultPickImage"));
                onImagesPicked(intent, selectedImages, chosenDataRecycler, 256);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the files directly inside the temp folder that createImageFile writes to; the
     * results of delete are ignored.
     */
    private void clearTempImages() {
        File tempImages = new File(Environment.getExternalStorageDirectory().getPath(), "PDFfiles/Images");
        if (tempImages.exists() && tempImages.isDirectory()) {
            String[] fileNames = tempImages.list();
            if (fileNames != null) {
                for (int i = 0; i < fileNames.length; i++) {
                    new File(tempImages, fileNames[i]).delete();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the temp JPEGs are removed as the activity finishes through back.
        super.onBackPressed();
        clearTempImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // hasResult means at least one permission was denied, or the request was cancelled.
            // The counter grows at most once per callback.
            boolean hasResult = false;
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length == 0) {
                hasResult = true;
                multiplePermissionCounter++;
            }
            for (int i=0; i<grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasResult = true;
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (hasResult) {
                // First denial: the counter becomes 1 and the three permissions are asked for
                // again; second denial: it becomes 2 and the settings screen opens.
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(Subjectiveviewdetails.this);
                } else {
                    // this.permissions is the list that checkPermissions built, so it must already
                    // have run.
                    PermissionHelper.checkPermissions(this, this.permissions, permissionRequestCode);
                }
            } else {
                // Every permission was granted, so PERMISSION_TYPE decides what continues;
                // checkPermissions sets it to 2, which goes on to the picker.
                if (PERMISSION_TYPE == 1) return;
                else if (PERMISSION_TYPE == 2) {
                    pickFilesIfPermitted();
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

    public void dismissProgress() {
        // Checks isShowing, so it can be called from both response callbacks even when nothing is
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
    public void showProgress() {
        if (progressDialog != null) progressDialog.show();
    }

    private void checkPermissions() {
        // From API 23 onward, storage and camera permissions are checked at runtime; when
        // PermissionHelper returns true, picking goes ahead straight away, and otherwise it
        // continues from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissions = new ArrayList<>();
            permissions.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
            permissions.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
            permissions.add(PermissionHelper.PermissionType.PERMISSION_CAMERA);
            PERMISSION_TYPE = 2;
            if (PermissionHelper.checkPermissions(this, permissions, permissionRequestCode)) {
                pickFilesIfPermitted();
            }
        } else {
            // Before API 23 there is no runtime permission step, so the picker opens directly.
            pickFilesIfPermitted();
        }
    }
    private void pickFilesIfPermitted() {
        // Runs only after a tap on a picker card, which sets the value to 3.
        if (STORAGE_PERMISSION_TYPE == 3) {
            // A separate read-storage check with code 4000; a result for that code is not handled
            // by this activity's branch and goes to super in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.checkPermissions(this,
                    new ArrayList<>(Collections.singletonList(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE)), READ_STORAGE_PERMISSION)) {
                // checkPermissions has asked for it.
            } else {
                // Both picker cards set permissionRequested to true, so the startFilePicker branch
                // is the one taken from the dialog; both methods open the same pickers with the
                // same extras.
                if (!permissionRequested) {
                    launchFilePicker(pickPdf);
                } else {
                    startFilePicker(pickPdf);
                }
            }
        }
    }
    public void launchFilePicker(boolean check) {
        // Same picker setup as startFilePicker: request code 1024 for one PDF, 256 for up to 100
        // images.
        if (check) {
            Intent intent = new Intent(this, NormalFilePickActivity.class);
            intent.putExtra("MaxNumber", 1);
            intent.putExtra("isNeedFolderList", true);
            intent.putExtra("IsNeedImagePager", false);
            intent.putExtra("Suffix", new String[]{"pdf"});
            startActivityForResult(intent, 1024);
        }
        else {
            Intent intent = new Intent(this, ImagePickActivity.class);
            intent.putExtra("IsNeedCamera", true);
            intent.putExtra("MaxNumber", 100);
            intent.putExtra("isNeedFolderList", true);
            intent.putExtra("IsNeedImagePager", false);
            startActivityForResult(intent, 256);
        }
    }
    private void loadSubjectiveQuestions(String OT_SeriesId, String test_state) {
        // With no network, only a toast is shown and nothing on screen changes.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            WebInterface apiService = MakeMyExam.createService(WebInterface.class);
            // The user id comes from the stored user, which must be present.
            String user_id = AppPreferences.getInstance().getUser().getId();
            Call<JsonObject> call = apiService.API_GET_SUBJECTIVE_QUESTIONS(OT_SeriesId, user_id);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject JSONResponse = response.body();

                        try {
                            // The Gson JsonObject is turned into org.json to read status;
                            // optString gives "true" for either the string or the boolean true,
                            // and any other value goes to the error dialog.
                            JSONObject jsonObject = new JSONObject(JSONResponse.toString());
                            Gson jsonParser = new Gson();
                            if (jsonObject.optString("status").equals("true")) {
                                questions = jsonParser.fromJson(JSONResponse.toString(), Questions.class);
                                // getData() must be non-null here; it is not checked before
                                // getQuestionSet().
                                if (questions != null && questions.getData().getQuestionSet().size() > 0) {
                                    List<QuestionSet> questionSets = new ArrayList<>();
                                    List<QuestionSet> modelAnswers = new ArrayList<>();
                                    for (QuestionSet questionSet : questions.getData().getQuestionSet()) {
                                        // Sets with file type "1" go to the question paper card
                                        // and those with "2" go to the model answer card; any
                                        // other type is not shown.
                                        if (!TextUtils.isEmpty(questionSet.getFile_type()) && questionSet.getFile_type().equalsIgnoreCase("1")) {
                                            questionSets.add(questionSet);
                                        }

                                        if (!TextUtils.isEmpty(questionSet.getFile_type()) && questionSet.getFile_type().equalsIgnoreCase("2")) {
                                            modelAnswers.add(questionSet);
                                        }
                                    }
                                    if (questionSets.size() > 0) {
                                        questionPaperCard.setVisibility(View.VISIBLE);
                                        questionPaperAdapter = new QuestionSetAdapter(Subjectiveviewdetails.this, questionSets);
                                        questionPaperRecycler.setNestedScrollingEnabled(false);
                                        questionPaperRecycler.setLayoutManager(new LinearLayoutManager(Subjectiveviewdetails.this));
                                        questionPaperRecycler.setAdapter(questionPaperAdapter);
                                    } else {
                                        questionPaperCard.setVisibility(View.GONE);
                                    }
                                    if (modelAnswers.size() > 0) {
                                        modelAnswerCard.setVisibility(View.VISIBLE);
                                        // The same field is reused, so when both cards have sets
                                        // it ends up holding the model-answer adapter.
                                        questionPaperAdapter = new QuestionSetAdapter(Subjectiveviewdetails.this, modelAnswers);
                                        modelAnswerRecycler.setNestedScrollingEnabled(false);
                                        modelAnswerRecycler.setLayoutManager(new LinearLayoutManager(Subjectiveviewdetails.this));
                                        modelAnswerRecycler.setAdapter(questionPaperAdapter);
                                    } else {
                                        modelAnswerCard.setVisibility(View.GONE);
                                    }
                                }
                                if (questions != null && questions.getData().getQuestionsAns().size() > 0) {
                                    questionAnswerCard.setVisibility(View.VISIBLE);
                                    // The question count view is handed to the adapter along with
                                    // the user id and an empty string.
                                    questionAnswersAdapter = new QuestionAnsAdapter(Subjectiveviewdetails.this, questions.getData().getQuestionsAns(), AppPreferences.getInstance().getUser().getId(), "", questionCountView);
                                    questionAnswerRecycler.setNestedScrollingEnabled(false);
                                    questionAnswerRecycler.setLayoutManager(new LinearLayoutManager(Subjectiveviewdetails.this, LinearLayoutManager.VERTICAL, false));
                                    questionAnswerRecycler.setAdapter(questionAnswersAdapter);
                                } else {
                                    questionAnswerCard.setVisibility(View.GONE);
                                }
                                try {
                                    // created is in seconds; a value that does not parse is caught
                                    // and leaves the submit date unchanged.
                                    if (questions.getData().getTestResult().getCreated() != null && !questions.getData().getTestResult().getCreated().equalsIgnoreCase("")) {
                                        long timeStamp = Long.valueOf(questions.getData().getTestResult().getCreated());
                                        Date dateTimeStamp = toDate(timeStamp);
                                        // Date.toString ends with a zone name and the year; when
                                        // the zone prints as a GMT offset, splitting on "GMT"
                                        // keeps only the part before it. When it prints otherwise,
                                        // the whole string is shown.
                                        String[] date = dateTimeStamp.toString().split("GMT");
                                        submitDateView.setText(Html.fromHtml(date[0]));
                                    }
                                } catch (Exception ignored) {
                                }
                                if (test_state.equalsIgnoreCase("2")) {
                                    String testMarks = questions.getData().getTestResult().getMarks();
                                    String totalTestMarks = testInfo.getTotal_marks();
                                    // Shows obtained marks over total as sent, for example "45"
                                    // and "100" give "45/100"; nothing is computed.
                                    String marksText = testMarks + "/" + totalTestMarks;
                                    percentageView.setText(marksText);
                                    checkedSheetRecycler.setVisibility(View.VISIBLE);
                                    solutionsAdapter = new SolutionAdapter(Subjectiveviewdetails.this, questions.getData().getTestResult().getSolutions());
                                    checkedSheetRecycler.setHasFixedSize(true);
                                    checkedSheetRecycler.setLayoutManager(new LinearLayoutManager(Subjectiveviewdetails.this));
                                    checkedSheetRecycler.setAdapter(solutionsAdapter);
                                }
                                // The user's own uploaded sheets are listed whenever the result
                                // has answers, whatever the state.
                                if (questions.getData().getTestResult().getAnswers() != null) {
                                    myAnswerSheetRecycler.setVisibility(View.VISIBLE);
                                    answersAdapter = new AnswerPaperAdapter(Subjectiveviewdetails.this, questions.getData().getTestResult().getAnswers());
                                    myAnswerSheetRecycler.setHasFixedSize(true);
                                    myAnswerSheetRecycler.setLayoutManager(new LinearLayoutManager(Subjectiveviewdetails.this));
                                    myAnswerSheetRecycler.setAdapter(answersAdapter);
                                }
                            } else {
                                // The server's auth_code and message are passed to the shared
                                // error dialog.
                                DialogUtils.showErrorDialog(Subjectiveviewdetails.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Also runs when the body is null, so the progress dialog always closes after
                    // a reply.
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgress();
                    Toast.makeText(Subjectiveviewdetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    public String createImageFile() {
        // Creates the temp folder on first use and names each JPEG after the current time in
        // milliseconds.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "PDFfiles/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() +"/" +System.currentTimeMillis() + ".jpg";
    }
    private void submitAnswerSheet(String OT_SeriesId, ArrayList<MediaFile> mediaPath) {
        // Titles are taken from selectedFiles and URLs from mediaPath by the same index, so
        // selectedFiles must hold at least as many entries as mediaPath.
        List<Datum> testResultImages = new ArrayList<Datum>();
        for(int i=0;i<mediaPath.size();i++){
            Datum testResultImageNew=new Datum();
            testResultImageNew.setTitle(selectedFiles.get(i).getFile_name());
            testResultImageNew.setUrl(mediaPath.get(i).getFile());
            testResultImages.add(testResultImageNew);
        }

        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            String user_id = AppPreferences.getInstance().getUser().getId();
            WebInterface apiService = MakeMyExam.createService(WebInterface.class);
            // The title and URL list is sent as one JSON array string produced by Gson.
            Call<JsonObject> call = apiService.Submitanswer(OT_SeriesId, user_id, new Gson().toJson(testResultImages));

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonObject JSONResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(JSONResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                try {
                                    answerSheetDialog.dismiss();
                                }catch (Exception ignored){
                                }
                                selectedFiles.clear();
                                // After a successful submit the state becomes "0" locally, the
                                // content is fetched again, and the switch below therefore always
                                // takes the "0" branch.
                                testInfo.setState("0");
                                loadSubjectiveQuestions(testInfo.getId(),testInfo.getState());
                                switch (testInfo.getState()) {
                                    case "":
                                        appBar.setVisibility(View.GONE);
                                        uploadAnswerButton.setVisibility(View.VISIBLE);
                                        mySubmissionCard.setVisibility(View.GONE);
                                        uploadAnswerButton.setClickable(true);
                                        uploadAnswerButton.setText("Upload Answer Sheet");
                                        toolbarBackButton.setVisibility(View.VISIBLE);
                                        solutionCard.setVisibility(View.GONE);
                                        break;
                                    case "0":
                                        appBar.setVisibility(View.GONE);
                                        mySubmissionCard.setVisibility(View.VISIBLE);
                                        uploadAnswerButton.setClickable(false);
                                        uploadAnswerButton.setText("Copy Submitted");
                                        uploadAnswerButton.setVisibility(View.VISIBLE);
                                        toolbarBackButton.setVisibility(View.VISIBLE);
                                        solutionCard.setVisibility(View.GONE);
                                        checkAnswerSheetLayout.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        appBar.setVisibility(View.GONE);
                                        mySubmissionCard.setVisibility(View.VISIBLE);
                                        uploadAnswerButton.setClickable(false);
                                        uploadAnswerButton.setText("Copy Forwarded To Teacher for Cheaking");
                                        toolbarBackButton.setVisibility(View.VISIBLE);
                                        uploadAnswerButton.setVisibility(View.VISIBLE);
                                        solutionCard.setVisibility(View.GONE);
                                        checkAnswerSheetLayout.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        appBar.setVisibility(View.VISIBLE);
                                        mySubmissionCard.setVisibility(View.VISIBLE);
                                        uploadAnswerButton.setClickable(true);
                                        uploadAnswerButton.setVisibility(View.GONE);
                                        uploadAnswerButton.setText("See Result");
                                        toolbarBackButton.setVisibility(View.VISIBLE);
                                        solutionCard.setVisibility(View.GONE);
                                        checkAnswerSheetLayout.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // Shown only on a true status; other replies go to the error
                                // dialog instead.
                                Toast.makeText(Subjectiveviewdetails.this, "Answer Submited Sucessfully", Toast.LENGTH_SHORT).show();
                            } else {
                                DialogUtils.showErrorDialog(Subjectiveviewdetails.this, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgress();
                    Toast.makeText(Subjectiveviewdetails.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    @Override
    public Call<String> createCall(String api, String inputJson, APIInterface apiInterface) {
        // Returns null; the requests in this class go through WebInterface instead.
        return null;
    }
    private String getPathFromUri(String imagePath) {
        // When the resolver returns no cursor, as happens when no provider answers the Uri,
        // uri.getPath() is returned, which for a plain path such as /a/b.jpg is that same path.
        // Otherwise the DATA column of the first row is read and the cursor is closed in finally.
        Uri uri = Uri.parse(imagePath);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }
    private String passThrough(String url) {
        return url;
    }

    @Override
    public void onResponseParsed(JSONObject response, String operation, String actionOnSuccess, boolean shouldAskForUpdate) throws JSONException {

    }

    @Override
    public void showErrorMessage(String errorTitle, String errorMessage, String errorAction) {

    }

    @Override
    public void onEmptyEvent() {

    }
    public void addFileFromPath(String mPath) {
        // Replaces the whole selection with this one path, so the upload that follows holds only
        // that file.
        selectedFiles.clear();
        MediaFile mediaFileNew=new MediaFile();
        // A substring test anywhere in the path against the three extension resource strings, not
        // a suffix check.
        if (!TextUtils.isEmpty(mPath) && !mPath.contains(getString(R.string.pdf_extension)) && !mPath
                .contains(getString(R.string.doc_extension)) && !mPath
                .contains(getString(R.string.xls_extension))){
            Toast.makeText(this, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        } else {
            if (mPath.contains(getString(R.string.pdf_extension))) {
                // Only PDFs get the PDF icon and file type "pdf"; doc and xls entries keep the
                // MediaFile defaults.
                mediaFileNew.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.pdf));
                mediaFileNew.setFile_type("pdf");
            }
            // The file name is the last segment after "/", for example /a/b/answers.pdf gives
            // answers.pdf.
            String[] filename = mPath.split("/");
            mediaFileNew.setFile_name(filename[filename.length-1]);
            mediaFileNew.setFile(mPath);
            mediaFileNew.setId(testInfo.getId());
            selectedFiles.add(mediaFileNew);
        }
        uploadSelectedFiles();
    }
    private Date toDate(long timeStamp) {
        // Seconds to milliseconds, for example 90 gives 90000 ms.
        return new Date(timeStamp * 1000L);
    }
    @Override
    public void onFilesReady(ArrayList<MediaFile> listFiles) {
        // The uploaded list is submitted against the current test id; submitAnswerSheet pairs it
        // with selectedFiles by index.
        submitAnswerSheet(testInfo.getId(), listFiles);
    }

    @Override
    public void onFolderCreated(boolean iscreated, String path) {
        // On success the new PDF path is kept in mPath and goes straight to upload; on failure
        // only a toast is shown.
        if (iscreated) {
            mPath = path;
            addFileFromPath(path);
        } else {
            Toast.makeText(this, R.string.snackbar_folder_not_created, Toast.LENGTH_SHORT).show();
        }
    }

    public void addPickedFile(NormalFile face) {
        // Unlike addFileFromPath, this appends and does not upload; it rebuilds the dialog list so
        // the user sees the pick before pressing submit.
        MediaFile mediaFileNew=new MediaFile();
        String  mPath=face.getPath();
        if (!TextUtils.isEmpty(mPath) && !mPath.contains(getString(R.string.pdf_extension)) && !mPath
                .contains(getString(R.string.doc_extension)) && !mPath
                .contains(getString(R.string.xls_extension))){
            Toast.makeText(this, R.string.file_format_error, Toast.LENGTH_SHORT).show();
        } else {
            if (mPath.contains(getString(R.string.pdf_extension))) {
                mediaFileNew.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.pdf));
                mediaFileNew.setFile_type("pdf");
            }
            String[] filename = mPath.split("/");
            mediaFileNew.setFile_name(filename[filename.length-1]);
            mediaFileNew.setFile(mPath);
            mediaFileNew.setId(testInfo.getId());
            selectedFiles.add(mediaFileNew);
            if(selectedFiles.size()>0){
                chosenDataRecycler.setVisibility(View.VISIBLE);
            }else{
                chosenDataRecycler.setVisibility(View.GONE);
            }
            mediaAdapter = new MediaFileAdapter(this, selectedFiles);
            chosenDataRecycler.setHasFixedSize(true);
            chosenDataRecycler.setLayoutManager(new LinearLayoutManager(this));
            chosenDataRecycler.setAdapter(mediaAdapter);
        }
    }

    public void onImagesPicked(Intent data, ArrayList<ImageFile> selectedImages, RecyclerView images, int CODE) {
        // Only the image list and the recycler are used; the intent and the request code are not
        // read.
        showImageGrid(selectedImages,images);
    }
    private void showImageGrid(ArrayList<ImageFile> mImages, RecyclerView images) {
        // Shows the picks in a three-column grid with drag-to-reorder; a new ItemTouchHelper is
        // attached each time the grid is shown.
        if (mImages.size() != 0) {
            images.setVisibility(View.VISIBLE);
            ReorderAdapter adapter = new ReorderAdapter(this, mImages, images, this);
            ItemTouchCallback callback = new ItemTouchCallback(adapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(images);
            GridLayoutManager lLayout = new GridLayoutManager(this, 3);
            images.setLayoutManager(lLayout);
            images.setAdapter(adapter);
        } else {
            images.setVisibility(View.GONE);
        }
    }
    @Override
    public void onItemClick(int position, RecyclerView images) {
        // Tapping a thumbnail asks the reorder adapter to remove it; nothing happens if the
        // recycler has no adapter.
        ReorderAdapter mImageAdapter = (ReorderAdapter) images.getAdapter();
        if (mImageAdapter != null) {
            mImageAdapter.removeItem(position);
        }
    }
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Uses the helper created in showImageGrid.
        itemTouchHelper.startDrag(viewHolder);
    }
    /*Scales the image to fit a 612x816 page, applies the EXIF rotation and saves it as JPEG*/
    public String compressImage(String filePath) {
        float mPageHeight = 816;
        float mPageWidth = 612;
        Bitmap scaledBitmap = null;
        // Content Uri strings are turned into file paths first, because decodeFile and
        // ExifInterface need a path.
        filePath = getPathFromUri(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into outWidth and outHeight; no pixels are loaded.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // Width over height of the source, compared with the page's 612/816 = 0.75.
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = mPageWidth / mPageHeight;

        // Images that already fit inside 612 by 816 keep their size; for example 600 by 800 is
        // unchanged.
        if (actualHeight > mPageHeight || actualWidth > mPageWidth) {
            // Taller than the page: height becomes 816 and width scales to match, for example 1632
            // by 3264 has ratio 0.5, factor 816/3264 = 0.25, giving 408 by 816.
            if (imgRatio < maxRatio) {
                imgRatio = mPageHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) mPageHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = mPageWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) mPageWidth;
            } else {
                // Exactly the page ratio, such as 1224 by 1632: it is set to the full 612 by 816.
                actualHeight = (int) mPageHeight;
                actualWidth = (int) mPageWidth;
            }
        }
        // The sample size is worked out from the original size still held in options, so the real
        // decode loads a reduced bitmap.
        options.inSampleSize = calculateSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // inTempStorage gives the decoder a 16 KiB scratch buffer.
        options.inTempStorage = new byte[16 * 1024];
        try {
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // After the sampled decode, outWidth and outHeight hold the decoded size, so these ratios
        // cover any gap between that and the target; in the 1632 by 3264 case a sample of 4
        // decodes 408 by 816 and both ratios are 1.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        // Scaling is done around the centre and the bitmap is drawn centred, so the scaled image
        // fills the target bitmap exactly.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
            // Pixels are stored as shot, so the EXIF orientation is applied here; a 90 or 270 turn
            // swaps width and height in the result, and any other orientation leaves the matrix as
            // identity.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The JPEG goes to a new file in the temp folder at quality 70, and that path is returned
        // for use as a page.
        String filename = createImageFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }
    public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Returns a decode sample size for reaching reqWidth by reqHeight while loading no more
        // than twice that many pixels.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller of the rounded ratios is taken, so neither decoded side drops below its
            // target on that step: 3264/816 and 1632/408 both round to 4, giving 4.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float maxReqPixelsCap = reqWidth * reqHeight * 2;
        // Raises the sample until the decoded pixel count is at most twice the target's: 1632 by
        // 3264 is 5,326,848 pixels, and at 4 that is 332,928, under the cap of 408 by 816 by 2 =
        // 665,856, so 4 is kept.
        while (totalPixels / (inSampleSize * inSampleSize) > maxReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

}
