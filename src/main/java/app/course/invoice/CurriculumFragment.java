/*
 * Shows one course's curriculum screen: banner, title, a description cut to a length limit with a
 * Read More/Read Less toggle, and a list of curriculum sections drawn by CurriculumAdapter. Once
 * the view exists, a file-info request goes out through callApi. createCall turns the request URL
 * into a Retrofit call, and onResponseParsed parses the JSON with Gson, refills the shared
 * curriculums list and redraws the list. Tapping a test entry in a purchased course requests its
 * test series, which opens a quiz info dialog whose start button launches QuizActivity. The delete
 * icon removes the course's downloaded files and then repeats the file-info request. The course
 * must first be stored in the arguments by newInstance and read back in onCreate, because every
 * request and every redraw reads it.
 */
package app.course.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Courses.Curriculam;
import com.renrolix.academy.app.Model.Courses.File_Meta_Type;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.storage.OfflineDownloadManager;
import app.anim.DialogUtils;
import app.course.adapter.BaseRowAdapter;
import app.course.adapter2.CourseListAdapter2;
import app.course.adapter.CurriculumAdapter;
import app.ui.helpers.BaseNetworkFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Also acts as the click listener for the delete icon and for the quiz dialog's start button,
 * telling them apart by view id in onClick.
 */
public class CurriculumFragment extends BaseNetworkFragment implements View.OnClickListener {

    public ImageView deleteIcon;
    /**
     * Number of characters of the description shown before it is cut; the constructor sets it to
     * 300.
     */
    public int maxDescriptionLength;
    public BaseRowAdapter rowAdapter;
    public TextView bannerName, courseName, descriptionText, curriculumText, courseDescriptionText, seeAllCurriculumButton, errorText;
    public ImageView bannerImage;
    public LinearLayout reviewsLayout, curriculumListLayout, mainLayout, unusedLayout, curriculumLayout;
    public CardView courseRatingCard;
    /**
     * Holds the parsed curriculum sections. It is cleared and refilled on each file-info response,
     * handed to CurriculumAdapter and walked by the delete confirmation.
     */
    public ArrayList<Curriculam> curriculums;
    public Activity activity;
    public NonScrollRecyclerView curriculumRecycler;
    public CurriculumAdapter curriculumAdapter;
    public Button faqButton;
    public CourseListAdapter2 listAdapter;
    public LinkedHashMap<String, ArrayList<Curriculam.File_meta>> fileMetaMap;
    /**
     * Scratch lists that createCurriculumRow replaces on every call; fileTypeNames runs parallel
     * to fileMetaTypes, index for index.
     */
    public ArrayList<File_Meta_Type> fileMetaTypes;
    public ArrayList<String> fileTypeNames;
    public ArrayList<Curriculam.File_meta> fileMetaList;
    /**
     * Holds the cut description, with "..." added, when the text is longer than the limit;
     * readLessSpan shows this text again when the description collapses.
     */
    public String description;
    public ClickableSpan readMoreSpan, readLessSpan;
    public SingleCourseData course;

    /**
     * Android rebuilds fragments through this public no-argument constructor, so the defaults and
     * the file click listener are set here and the course arrives only through the arguments.
     */
    public CurriculumFragment() {
        this.description = "";
        this.maxDescriptionLength = 300;
        this.fileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Turns the entry's type string into a code: pdf 0, video 1, epub 2, ppt 3, test
                // 4, doc 5, and -1 for any other string.
                int n;
                final String file = ((Curriculam.File_meta) v.getTag()).getFile();
                switch (file) {
                    case "doc":
                        n = 5;
                        break;
                    case "pdf":
                        n = 0;
                        break;
                    case "ppt":
                        n = 3;
                        break;
                    case "epub":
                        n = 2;
                        break;
                    case "test":
                        n = 4;
                        break;
                    case "video":
                        n = 1;
                        break;
                    default:
                        n = -1;
                        break;
                }
                // only test entries react to a click here
                switch (n) {
                    case 4: {
                        // Purchase status is compared as the string "1". Any other value only
                        // shows the toast.
                        if (course.getIs_purchased().equals("1")) {
                            // The reply is handled in onResponseParsed, which opens the quiz info
                            // dialog.
                            callApi("https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true, false, false);
                            return;
                        }
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    /**
     * Stores the course as a Serializable under "course_des"; onCreate reads it back under the
     * same key.
     */
    public static Fragment newInstance(SingleCourseData course) {
        Fragment fragment = new CurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_des", course);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Looks up every view the fragment uses and makes the curriculum list visible. When the rating
     * card starts visible, it hides that card together with the course description, the see-all
     * button and the FAQ button.
     */
    private void bindViews(final View view) {
        bannerName = (TextView) view.findViewById(R.id.bannernameTV);
        courseName = (TextView) view.findViewById(R.id.nameTV);
        descriptionText = (TextView) view.findViewById(R.id.descriptionTV);
        bannerImage = (ImageView) view.findViewById(R.id.bannerimageIV);
        reviewsLayout = (LinearLayout) view.findViewById(R.id.reviewsListLL);
        curriculumListLayout = (LinearLayout) view.findViewById(R.id.curriculumListLL);
        curriculumLayout = (LinearLayout) view.findViewById(R.id.curriculumLay);
        curriculumText = (TextView) view.findViewById(R.id.curriculumTextTV);
        courseRatingCard = (CardView) view.findViewById(R.id.courseRatingCV);
        courseDescriptionText = (TextView) view.findViewById(R.id.courseDescriptionTV);
        seeAllCurriculumButton = (TextView) view.findViewById(R.id.seeAllCurriculumBtn);
        faqButton = (Button) view.findViewById(R.id.faqbtn);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        errorText = (TextView) view.findViewById(R.id.errorTV);
        deleteIcon = (ImageView) view.findViewById(R.id.deleteIV);
        curriculumRecycler = (NonScrollRecyclerView) view.findViewById(R.id.curriculumExpListLL);
        curriculumRecycler.setVisibility(View.VISIBLE);
        if (courseRatingCard.getVisibility() == View.VISIBLE) {
            courseRatingCard.setVisibility(View.GONE);
            courseDescriptionText.setVisibility(View.GONE);
            seeAllCurriculumButton.setVisibility(View.GONE);
            faqButton.setVisibility(View.GONE);
        }
        deleteIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Asks for confirmation first. On confirm, when OfflineDownloadManager reports the
            // course's files as available, every file of the curriculum is deleted from the device
            // and the file-info request refreshes the list. Cancel does nothing.
            case R.id.deleteIV: {
                DialogUtils.showConfirmDialog(activity, activity.getResources().
                                getString(com.razorpay.R.string.app_name),
                        activity.getResources().
                                getString(R.string.deleteCourse),
                        activity.getResources().
                                getString(android.R.string.ok),
                        activity.getResources().
                                getString(android.R.string.cancel), true, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                if (OfflineDownloadManager.isFileAvailable(course.getId(), activity)) {
                                    for (Curriculam curriculam : curriculums) {
                                        // Sections without file entries are skipped, so only
                                        // listed files are deleted.
                                        if (curriculam.getFile_meta() != null) {
                                            for (Curriculam.File_meta fileMeta : curriculam.getFile_meta()) {
                                                OfflineDownloadManager.deleteDownload(fileMeta.getId(), fileMeta.getFile(), activity, course.getId());
                                            }
                                        }
                                    }
                                    // Refetches the file info so the list is redrawn after the
                                    // deletions.
                                    callApi("https://api.example/index.php/data_model/courses/Course/get_all_file_info", "", true, false, false);

                                }
                            }
                        }, new DialogUtils.CancelCallback() {
                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            }
            case R.id.startQuizBtn: {
                // The tag is the QuizModel that showQuizInfo attached to this button.
                final QuizModel quizModel = (QuizModel) view.getTag();
                Intent intent = new Intent(activity, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                intent.putExtra("test_series", quizModel);
                intent.putExtra("Practice", "Practice");
                activity.startActivity(intent);
                break;
            }
        }
    }

    public View.OnClickListener fileClickListener;
    public String fragType = "";

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Created here, before any request can be made, so onClick and onResponseParsed never meet
        // a null list.
        curriculums = new ArrayList<>();
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            course = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        // The host activity is cached as the context for dialogs, toasts, layout inflation and
        // image loading.
        activity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        return inflater.inflate(R.layout.fragment_curriculum, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        // Runs each time the view is created, so a rebuilt view always shows fresh data.
        callApi("https://api.example/index.php/data_model/courses/Course/get_all_file_info", "", true, false, false);
    }

    /**
     * Builds one section row with only its title set. It groups the section's file entries by type
     * string, keeping the order in which each type first appears, and flattens the groups into
     * fileMetaList. For example, entries pdf, video, pdf give the groups pdf(2) and video(1), and
     * the list pdf, pdf, video.
     */
    private LinearLayout createCurriculumRow(final Curriculam curriculam) {
        final LinearLayout ll = (LinearLayout) View.inflate(activity, R.layout.single_row_curriculum, null);
        final NonScrollRecyclerView fileMetaRecycler = (NonScrollRecyclerView) ll.findViewById(R.id.curriculumExpListLL);
        fileMetaRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final TextView curriculumText = (TextView) ll.findViewById(R.id.curriculumTextTV);
        curriculumText.setText(AppUtils2.fromHtml(curriculam.getTitle()));
        fileMetaTypes = new ArrayList<>();
        fileTypeNames = new ArrayList<>();
        fileMetaList = new ArrayList<>();
        for (Curriculam.File_meta fileMeta : curriculam.getFile_meta()) {
            // The first entry always starts a new group, since no types exist yet to match.
            if (fileMetaTypes.size() == 0) {
                final File_Meta_Type fileMetaType = new File_Meta_Type();
                fileMetaType.setFiletype(fileMeta.getFile());
                fileMetaType.addFileMetaType(fileMeta);
                fileMetaTypes.add(fileMetaType);
                fileTypeNames.add(fileMetaType.getFiletype());
            } else if (fileMetaTypes.size() > 0) {
                if (fileTypeNames.contains(fileMeta.getFile())) {
                    // indexOf in fileTypeNames gives the index of the matching group because both
                    // lists grow together.
                    fileMetaTypes.get(fileTypeNames.indexOf(fileMeta.getFile())).addFileMetaType(fileMeta);
                } else {
                    final File_Meta_Type fileMetaType = new File_Meta_Type();
                    fileMetaType.setFiletype(fileMeta.getFile());
                    fileMetaType.addFileMetaType(fileMeta);
                    fileMetaTypes.add(fileMetaType);
                    fileTypeNames.add(fileMetaType.getFiletype());
                }
            }
        }
        for (int i = 0; i < fileTypeNames.size(); ++i) {
            for (int j = 0; j < fileMetaTypes.get(i).getFileMetaArrayList().size(); ++j) {
                fileMetaList.add(fileMetaTypes.get(i).getFileMetaArrayList().get(j));
            }
        }
        return ll;
    }

    /**
     * Makes the main layout visible and fills the header from the course. It then sets up the
     * description toggle and gives a new CurriculumAdapter to the recycler, replacing any earlier
     * one.
     */
    private void showCurriculum(final ArrayList<Curriculam> curriculums) {
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        bannerName.setText(AppUtils2.fromHtml(course.getTitle()));
        courseName.setText(AppUtils2.fromHtml(course.getTitle()));
        description = course.getDescription();
        // Example: a 450-character description becomes its first 300 characters plus "..." and a
        // Read More link, while one of 300 characters or fewer is shown whole with no link.
        if (description.length() > maxDescriptionLength) {
            description = description.substring(0, maxDescriptionLength) + "...";
            descriptionText.setText(description + Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>"));
            // The two spans point at each other. Both are assigned before the first click can
            // happen, so each toggle finds its partner set.
            readMoreSpan = new ClickableSpan() {
                @Override
                public void onClick(final View view) {
                    // Expanding always shows the full course description, not the cut field.
                    descriptionText.setText(String.format("%s %s", course.getDescription(), Html.fromHtml("<font color='#33A2D9'> <u>Read Less</u></font>")));
                    AppUtils2.setClickableText(descriptionText, "Read Less", readLessSpan);
                }
            };
            readLessSpan = new ClickableSpan() {
                @Override
                public void onClick(final View view) {
                    descriptionText.setText(String.format("%s %s", description, Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")));
                    AppUtils2.setClickableText(descriptionText, "Read More", readMoreSpan);
                }
            };
            AppUtils2.setClickableText(descriptionText, "Read More", readMoreSpan);
        } else {
            descriptionText.setText(description);
        }
        // The courses_blue image is passed in with the header image URL as the fallback drawable.
        AppUtils2.loadImage(activity, course.getDesc_header_image(), activity.getResources().getDrawable(R.mipmap.courses_blue), bannerImage);
        curriculumRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        for (int i = 0; i < curriculums.size(); ++i) {
        }
        // A new adapter is built on every response, so it always wraps the list that was just
        // refilled.
        curriculumAdapter = new CurriculumAdapter(course, activity, curriculums);
        curriculumRecycler.setAdapter(curriculumAdapter);
    }

    /**
     * Builds a row with the entry's title, a type label and an icon. Type strings not listed keep
     * the layout's default label and icon. The entry is kept as the view's tag so
     * fileClickListener can read its type.
     */
    private LinearLayout createFileRow(final Curriculam.File_meta fileMeta) {
        final LinearLayout view = (LinearLayout) View.inflate(activity, R.layout.single_row_currciulum_item, null);
        final TextView fileCountText = (TextView) view.findViewById(R.id.fileCountTV);
        final TextView fileTypeText = (TextView) view.findViewById(R.id.fileTypeTV);
        final ImageView fileTypeImage = (ImageView) view.findViewById(R.id.itemTypeimageIV);
        fileCountText.setText(fileMeta.getTitle());
        final String file = fileMeta.getFile();
        switch (file) {
            case "pdf": {
                fileTypeText.setText("PDF");
                fileTypeImage.setImageResource(R.mipmap.pdf_);
                break;
            }
            case "video": {
                fileTypeText.setText("VIDEO");
                fileTypeImage.setImageResource(R.mipmap.play_);
                break;
            }
            case "test": {
                fileTypeText.setText("Test");
                fileTypeImage.setImageResource(R.mipmap.test);
                break;
            }
            case "doc": {
                fileTypeText.setText("Doc");
                fileTypeImage.setImageResource(R.mipmap._doc_quiz);
                break;
            }
            case "epub": {
                fileTypeText.setText("EPUB");
                fileTypeImage.setImageResource(R.mipmap.epub);
                break;
            }
            case "ppt": {
                fileTypeText.setText("PPT");
                fileTypeImage.setImageResource(R.mipmap.ppt);
                break;
            }
        }
        view.setTag(fileMeta);
        view.setOnClickListener(fileClickListener);
        return view;
    }

    private void showQuizInfo(final QuizModel quizModel) {
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog supplies the window it lives in.
        final View quizInfoView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity);
        // It has to be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog closes it, so leaving without starting the quiz needs no
        // button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(quizInfoView);
        dialog.show();
        // The dialog is already showing when its fields are filled in from the quiz's basic info.
        final Quiz_Basic_Info quizBasicInfo = quizModel.getBasic_info();
        final LinearLayout dialogLinearLayout = (LinearLayout) quizInfoView.findViewById(R.id.basicInfoDialogLL);
        final TextView quizTitle = (TextView) quizInfoView.findViewById(R.id.quizTitleTV);
        final TextView marksCorrect = (TextView) quizInfoView.findViewById(R.id.marksCorrectValueTV);
        final TextView marksWrong = (TextView) quizInfoView.findViewById(R.id.marksWrongValueTV);
        final TextView marksText = (TextView) quizInfoView.findViewById(R.id.marksTextValueTV);
        final TextView numQues = (TextView) quizInfoView.findViewById(R.id.numQuesValueTV);
        final TextView quizTime = (TextView) quizInfoView.findViewById(R.id.quizTimeValueTV);
        final Button startQuizBtn = (Button) quizInfoView.findViewById(R.id.startQuizBtn);
        quizTitle.setText(quizBasicInfo.getTest_series_name());
        marksCorrect.setText(quizBasicInfo.getMarks_per_question());
        marksWrong.setText(quizBasicInfo.getNegative_marking());
        numQues.setText(quizBasicInfo.getTotal_questions());
        marksText.setText(quizBasicInfo.getTotal_marks());
        quizTime.setText(quizBasicInfo.getTime_in_mins());
        // The model travels on the button's tag, and the fragment's onClick reads it there to
        // start QuizActivity.
        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(this);
    }

    @Override
    public Call<String> createCall(String fileUrl, String fileKey, APIInterface apiInterface) {
        switch (fileUrl) {
            case "https://api.example/index.php/data_model/courses/Course/get_all_file_info":
                return apiInterface.getFileListCurriculum(AppUtils.getUserId(), course.getId());
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                return apiInterface.getCompleteInfoTestSeries(AppPreferences.getInstance().getUser().getId(), "2");
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject response, String fileUrl, String fileKey, boolean isFileModified) throws JSONException {
        Gson jsonParser = new Gson();
        if (response.optBoolean("status"))
            AppUtils2.reportApiStatus(fileUrl, activity, 0, 0);
        switch (fileUrl) {
            case "https://api.example/index.php/data_model/courses/Course/get_all_file_info":
                if (response.optString("status").equals("true")) {
                    JSONArray array = response.getJSONArray("data");

                    // Clearing before refilling keeps a refresh, such as the one after a delete,
                    // from listing each section twice.
                    if (curriculums.size() > 0) {
                        curriculums.clear();
                    }

                    for (int i = 0; i < array.length(); i++) {
                        // Each array element is parsed into a Curriculam in server order, and
                        // showCurriculum then draws them in that order.
                        Curriculam curriculam = AppUtils.parseArrayItem(array, i, jsonParser, Curriculam.class);
                        curriculums.add(curriculam);
                    }
                    showCurriculum(curriculums);
                } else {
                    showErrorMessage(response.optString("message"), fileUrl, fileKey);
                }
                break;
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                if (response.optString("status").equals("true")) {
                    // Only the "data" object is parsed into the quiz model that the dialog shows.
                    QuizModel quizModel = AppUtils.parseObject(response, "data", jsonParser, QuizModel.class);

                    showQuizInfo(quizModel);
                } else {
                    showErrorMessage(response.optString("message"), fileUrl, fileKey);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String message, String fileUrl, String fileKey) {
        switch (fileUrl) {
            case "https://api.example/index.php/data_model/courses/Course/get_all_file_info":
                break;
        }
        if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(fileUrl, activity, 1, 1);
        }
        if (message.contains("Something went wrong")) {
            AppUtils2.reportApiStatus(fileUrl, activity, 1, 2);
        }
    }
}
