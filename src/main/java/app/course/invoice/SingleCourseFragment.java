/*
 * Shows the detail screen for one course. The Course passed in the arguments supplies the id, the
 * server's course-info reply is parsed with Gson into a SingleCourseData, and bindCourseData
 * writes it into the views found by initViews. Every request goes through callApi with a string
 * key: createCall turns that key into a Retrofit call, and onResponseParsed and showErrorMessage
 * switch on the same key to handle the reply. courseData is replaced on each successful info reply
 * and is the shared state read by the click handlers, the review requests and the purchase flow. A
 * successful review add, edit or delete, and some preference flags checked in onResume, end in a
 * fresh info request that rebuilds the screen from the server's reply.
 */
package app.course.invoice;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import app.course.examprep.BuyMockTestFragment;
import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.CustomViews.NonScrollRecyclerView;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.CourseLockedManager;
import com.renrolix.academy.app.Model.Courses.Curriculam;
import com.renrolix.academy.app.Model.Courses.File_Meta_Type;
import com.renrolix.academy.app.Model.Courses.Reviews;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import app.course.adapter.BaseRowAdapter;
import app.course.adapter.CurriculumAdapter;
import app.course.adapter.GroupAdapter;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;

/**
 * One onClick serves every view registered with this listener and picks the action by view id.
 */
public class SingleCourseFragment extends BaseNetworkFragment implements View.OnClickListener {

    public TextView learnerCountText;
    public NonScrollRecyclerView curriculumList;
    /**
     * Replaced with a new adapter on each bind; buildCurriculumView also overwrites it with its
     * own adapter.
     */
    public CurriculumAdapter curriculumAdapter;
    public TextView errorText;

    //variables
    public ArrayList<Curriculam> curriculumItems;
    public BaseRowAdapter listAdapter;
    /**
     * Course from the fragment arguments. Its id drives the info request and the lock-status
     * record, its title is preferred for the toolbar, and it is passed on to the FAQ and mock-test
     * screens.
     */
    public Course course;
    /**
     * Read from the arguments in onCreate. newInstance stores no "frag_type" entry, so for
     * fragments built there Bundle.getString returns null, which replaces this empty default.
     */
    public String frag_type = "";
    /**
     * True while the curriculum list and its see-all button are shown; each tap on the package
     * icon flips it and the two views together.
     */
    public boolean isdisplayed=true;
    /**
     * Created in bindCourseData only when the description is longer than maxDescriptionLength;
     * each span, when tapped, swaps the description text and attaches the other span to the new
     * link.
     */
    public ClickableSpan readMoreSpan, readLessSpan;
    public TextView nameText, priceText,
            ratingText, descriptionText, ratingCountText,
            studentsCountText, instructorNameText, instructorDescText,
            profileNameText, reviewRatingText, ratingcourseText, coursesCountText, liveOnText;

    /**
     * Each profile has a photo view and a letter-avatar view; bindCourseData keeps exactly one of
     * each pair visible.
     */
    public ImageView bannerImage, instructorProfileImage, userProfileImage, instructorInitialImage,
            userInitialImage, packageToggleIcon, playIcon;
    /**
     * Both bars display the course's average rating and are set from the same value in
     * bindCourseData; reviewRatingBar is the user's own review input.
     */
    public RatingBar ratingBar, reviewsRatingBar;
    /**
     * relatedCoursesLayout holds the related-course rows; relatedCourseLayout and its title are
     * hidden when the reply has no related courses.
     */
    public LinearLayout reviewsListLayout, ratingLayout,
            relatedCoursesLayout, curriculumLayout, relatedCourseLayout, mainLayout,buyOptionsLayout;
    /**
     * userReviewsLayout wraps the user's own review section and is shown only for a purchased
     * course.
     */
    public RelativeLayout userReviewsLayout, bottomPriceLayout;
    /**
     * reviewControlLayout is the submit and cancel row of the review form; it is hidden together
     * with the text box whenever a saved review is shown read-only.
     */
    public LinearLayout curriculumContainer, reviewControlLayout;
    public TextView bannerNameText, reviewText, curriculumTitleText, relatedTitleText;

    //AppCompatRatingBar
    public AppCompatRatingBar reviewRatingBar;

    //EditText
    public EditText reviewEditText;

    //button
    public Button viewProfileButton;
    public Button readMoreButton;
    public Button seeAllReviewsButton;
    public TextView seeAllCurriculumButton;
    public Button buyButton;
    public Button topBuyButton;
    public Button faqButton;
    public Button cancelButton;
    public Button submitButton,practiceQuestionsBtn;
    public Button mockTestButton;
    public Button courseCatSeeAllButton;
    /**
     * Host activity cached in onCreate. It is the Context for inflating, loading images and
     * starting screens, and it is cast to CourseActivity when the toolbar title is set.
     */
    public Activity activity;
    //REVIEW Variables
    public String reviewContent = "";
    /**
     * Copied from the form, together with reviewContent, just before an add or edit review request
     * is sent.
     */
    public float ratingValue;

    /**
     * Visible only when the user already has a saved review; a tap opens the edit and delete menu.
     */
    public ImageView optionsIcon;

    //user reviews
    public Reviews userReview;
    /**
     * Null until the first successful course-info reply and replaced on every later one. The click
     * handlers and the review and free-transaction requests dereference it.
     */
    public SingleCourseData courseData;
    /**
     * Description length in characters above which the text is cut and a Read More link is added.
     * For example, a 450-character description is shown as its first 300 characters followed by
     * "...".
     */
    public int maxDescriptionLength = 300;
    /**
     * After a bind, holds either the whole description or its cut form ending in "...";
     * readMoreSpan restores the collapsed text from here.
     */
    public String fullDescription = "";

    /**
     * Stores the course under "Courses", the same key that onCreate reads back.
     */
    public static SingleCourseFragment newInstance(Course courses) {

        app.course.invoice.SingleCourseFragment fragment = new app.course.invoice.SingleCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable("Courses", courses);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated before any bind so that bindCourseData can clear and refill it.
        curriculumItems = new ArrayList<>();
        if (getArguments() != null) {
            frag_type = getArguments().getString("frag_type");
            course = (Course) getArguments().getSerializable("Courses");
        }
        // Cached here because the reply handlers and listeners use it long after the view is
        // built.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the parent, because the fragment manager adds the returned
        // view to container itself.
        return inflater.inflate(R.layout.fragment_single_course, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the course on return from another screen when one of three preference flags
        // says the data may have changed. The flags are checked in this order and at most one
        // request is made. is_payment_done is set by a successful free transaction and is not
        // cleared in this class, so while it stays true every resume refetches. The other two
        // flags are reset after use.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw", "", true, false, false);
        } else if (AppPreferences.getInstance().getString("quiz_status").equals("finish")) {
            callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw", "", true, false, false);
            AppPreferences.getInstance().setString("quiz_status", "");
        } else if (AppPreferences.getInstance().getBoolean(" Reviews")) {
            callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw", "", true, false, false);
            AppPreferences.getInstance().setBoolean(" Reviews", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before the request is made, because its reply is bound straight
        // into them.
        initViews(view);
        callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw", "", true, false, false);
    }

    private void placeholder(int e) {

    }



    /**
     * Finds the views and sets the click listeners.
     */
    private void initViews(View view) {
        bannerNameText = view.findViewById(R.id.bannernameTV);
        playIcon=view.findViewById(R.id.playIV);
        learnerCountText = view.findViewById(R.id.learnerTV);
        nameText = view.findViewById(R.id.nameTV);
        reviewRatingText = view.findViewById(R.id.reviewratingTV);
        instructorNameText = view.findViewById(R.id.instructornameTV);
        coursesCountText = view.findViewById(R.id.coursescountTV);
        instructorDescText = view.findViewById(R.id.instructorDesTV);
        ratingCountText = view.findViewById(R.id.ratingcountTV);
        studentsCountText = view.findViewById(R.id.studentsCountTV);
        descriptionText = view.findViewById(R.id.descriptionTV);
        priceText = view.findViewById(R.id.priceTV);
        ratingcourseText = view.findViewById(R.id.ratingcourseTV);
        ratingText = view.findViewById(R.id.ratingTV);
        bannerImage = view.findViewById(R.id.bannerimageIV);
        viewProfileButton = view.findViewById(R.id.viewProfileBtn);
        readMoreButton = view.findViewById(R.id.readMoreBtn);
        seeAllReviewsButton = view.findViewById(R.id.seeAllReviewsBtn);
        buyButton = view.findViewById(R.id.buyBtn);
        topBuyButton = view.findViewById(R.id.topBuyBtn);
        faqButton = view.findViewById(R.id.faqbtn);
        reviewEditText = view.findViewById(R.id.writereviewET);
        submitButton = view.findViewById(R.id.btn_submit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        reviewRatingBar = view.findViewById(R.id.ratingBar);
        userReviewsLayout = view.findViewById(R.id.userReviewsLL);
        reviewText = view.findViewById(R.id.reviewTextTV);
        optionsIcon = view.findViewById(R.id.optionTV);
        userProfileImage = view.findViewById(R.id.userprofilepicIV);
        userInitialImage = view.findViewById(R.id.userprofilepicIVText);
        profileNameText = view.findViewById(R.id.profileName);
        instructorProfileImage = view.findViewById(R.id.profilepicIV);
        instructorInitialImage = view.findViewById(R.id.profilepicIVText);
        packageToggleIcon = view.findViewById(R.id.view_package_iv);
        mockTestButton=view.findViewById(R.id.mock_test_BTN_get);
        reviewsListLayout = view.findViewById(R.id.reviewsListLL);
        reviewControlLayout = view.findViewById(R.id.btnControlReview);
        bottomPriceLayout = view.findViewById(R.id.bottomPriceLL);
        ratingBar = view.findViewById(R.id.ratingRB);
        reviewsRatingBar = view.findViewById(R.id.reviewsratingRB);
        curriculumContainer = view.findViewById(R.id.curriculumListLL);
        ratingLayout = view.findViewById(R.id.singleCourseRatingLL);
        curriculumLayout = view.findViewById(R.id.curriculumLay);
        seeAllCurriculumButton = view.findViewById(R.id.seeAllCurriculumBtn);
        curriculumTitleText = view.findViewById(R.id.curriculumTextTV);
        relatedTitleText = view.findViewById(R.id.tv1);
        courseCatSeeAllButton = view.findViewById(R.id.courseCatseeAllBtn);
        relatedCoursesLayout = view.findViewById(R.id.coursesoptionLL);
        relatedCourseLayout = view.findViewById(R.id.relatedCourseLL);
        mainLayout = view.findViewById(R.id.mainParentLL);
        errorText = view.findViewById(R.id.errorTV);
        curriculumList = view.findViewById(R.id.curriculumExpListLL);
        liveOnText = view.findViewById(R.id.liveOnTV);
        buyOptionsLayout=view.findViewById(R.id.frag_buy_mock_options);

        // A RecyclerView lays out nothing without a layout manager; this one stacks the curriculum
        // rows vertically.
        curriculumList.setVisibility(View.VISIBLE);
        curriculumList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        courseCatSeeAllButton.setVisibility(View.GONE);
        // The banner and the buy buttons are not registered here; bindCourseData adds or removes
        // their listeners according to the course data.
        seeAllReviewsButton.setOnClickListener(this);
        readMoreButton.setOnClickListener(this);
        viewProfileButton.setOnClickListener(this);
        faqButton.setOnClickListener(this);
        optionsIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        seeAllCurriculumButton.setOnClickListener(this);
        mockTestButton.setOnClickListener(this);
        packageToggleIcon.setOnClickListener(this);
    }

    /**
     * html text etc set  in view, review view hide / unhide,
     * link / click listener
     */
    private void bindCourseData() {
        // A failed info reply hides the whole layout, so a later successful reply must show it
        // again.
        if (mainLayout.getVisibility() == View.GONE)
            mainLayout.setVisibility(View.VISIBLE);

        // The banner becomes clickable only when there is a cover video; onClick then plays that
        // video.
        if (!TextUtils.isEmpty(courseData.getCover_video())) {
            playIcon.setVisibility(View.VISIBLE);
            bannerImage.setOnClickListener(this);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        bannerNameText.setText(AppUtils2.fromHtml(courseData.getTitle()));
        nameText.setText(AppUtils2.fromHtml(courseData.getTitle()));
        // Counts arrive as strings, and only the exact text "1" takes the singular. So "1" gives
        // "1  Learner" and "12" gives "12  Learners".
        learnerCountText.setText(courseData.getLearner() + " " + (courseData.getLearner().equals("1") ? " Learner" : " Learners"));
        studentsCountText.setText(courseData.getInstructor_data().getStudents());
        coursesCountText.setText(courseData.getInstructor_data().getCourses());
        ratingCountText.setText(courseData.getInstructor_data().getRating() + "/5.0");
        instructorNameText.setText(AppUtils2.fromHtml(courseData.getInstructor_data().getName()));
        ratingText.setText(courseData.getReview_count() + " " + (courseData.getReview_count().equals("1") ? " Review" : " Reviews"));
        reviewRatingText.setText(courseData.getReview_count() + " " + (courseData.getReview_count().equals("1") ? " Review" : " Reviews"));

        // The course counts as free if any of the three prices is "0". For example, an MRP of
        // "500" with for_dams "0" shows Free to every user. onClick applies the same test to
        // choose the free-transaction request, so the label and the action agree.
        if (courseData.getMrp().equals("0") || courseData.getFor_dams().equals("0")
                || courseData.getNon_dams().equals("0")) {

            priceText.setText("Free");
            buyButton.setText("Add to my Course");
            topBuyButton.setText("Add to my Course");
        } else {
            // A user with a non-empty Dams_tokken is shown the for_dams price and any other user
            // the non_dams price. A price equal to the MRP is shown plain; otherwise the MRP is
            // struck through and followed by the other price.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                if (courseData.getFor_dams().equals(courseData.getMrp())) {
                    priceText.setText(activity.getResources().getString(R.string.rs) + " " + courseData.getMrp());
                } else {
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    String discount_price = courseData.getFor_dams().equals("0") ?
                            getResources().getString(R.string.free) : courseData.getFor_dams();
                    priceText.setText(activity.getResources().getString(R.string.rs)
                            + " " + courseData.getMrp() + " " + discount_price, TextView.BufferType.SPANNABLE);
                    Spannable spannable = (Spannable) priceText.getText();
                    // strike through the MRP that follows the currency prefix
                    spannable.setSpan(STRIKE_THROUGH_SPAN, 2, new String(courseData.getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (courseData.getNon_dams().equals(courseData.getMrp())) {
                    priceText.setText(activity.getResources().getString(R.string.rs) + " " + courseData.getMrp());
                } else {
                    String discount_price = courseData.getNon_dams().equals("0") ?
                            getResources().getString(R.string.free) : courseData.getNon_dams();
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    priceText.setText(activity.getResources().getString(R.string.rs)
                            + " " + courseData.getMrp() + " " + discount_price, TextView.BufferType.SPANNABLE);
                    Spannable spannable = (Spannable) priceText.getText();
                    // Same span as in the branch above: it starts at index 2 and covers the MRP's
                    // length, so an MRP of "500" is struck over [2, 5). Index 2 is where the MRP
                    // starts when the currency string is one character followed by the space.
                    spannable.setSpan(STRIKE_THROUGH_SPAN, 2, new String(courseData.getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Reached only in the paid branch: a purchased course hides the mock-test buy options.
            if(courseData.getIs_purchased().equals("1"))
            {
                buyOptionsLayout.setVisibility(View.GONE);
            }

        }

        fullDescription = courseData.getDescription();

        // Example: a 450-character description becomes its first 300 characters plus "..." and a
        // styled Read More link. A description of 300 characters or fewer is shown whole, with no
        // link.
        if (fullDescription.length() > maxDescriptionLength) {
            fullDescription = fullDescription.substring(0, maxDescriptionLength) + "...";
            descriptionText.setText(fullDescription + Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>"));

            // Attached to the "Read More" text. It shows the whole description from courseData,
            // followed by a "Read Less" link that carries readMoreSpan.
            readLessSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    descriptionText.setText(String.format("%s %s", courseData.getDescription(), Html.fromHtml("<font color='#33A2D9'> <u>Read Less</u></font>")));
                    AppUtils2.setClickableText(descriptionText, "Read Less", readMoreSpan);
                }
            };
            // Attached to the "Read Less" text. It goes back to the cut text in fullDescription
            // with a "Read More" link carrying readLessSpan, so the two spans alternate on every
            // tap.
            readMoreSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    descriptionText.setText(String.format("%s %s", fullDescription, Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")));
                    AppUtils2.setClickableText(descriptionText, "Read More", readLessSpan);
                }
            };
            // The first link carries readLessSpan, so the first tap expands the text.
            AppUtils2.setClickableText(descriptionText, "Read More", readLessSpan);
        } else {
            descriptionText.setText(fullDescription);
        }
        // The rating arrives as a string. Float.parseFloat throws NumberFormatException on empty
        // or non-numeric text and NullPointerException on null.
        ratingBar.setRating(Float.parseFloat(courseData.getRating()));
        reviewsRatingBar.setRating(Float.parseFloat(courseData.getRating()));
        ratingcourseText.setText(courseData.getRating());
        // The profile row next to the review form shows the logged-in user, read from preferences.
        profileNameText.setText(AppUtils2.fromHtml(AppPreferences.getInstance().getUser().getName()));

        //set user profile pic
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
            userProfileImage.setVisibility(View.VISIBLE);
            userInitialImage.setVisibility(View.GONE);
            AppUtils2.loadImage(instructorProfileImage.getContext(), AppPreferences.getInstance().getUser().getProfile_picture(),
                    activity.getResources().getDrawable(R.mipmap.default_pic),
                    userProfileImage);
        } else {
            TextDrawable avatar = AppUtils2.createLetterAvatar(
                    AppPreferences.getInstance().getUser().getName(),
                    activity, AppPreferences.getInstance().getUser().getId());
            // createLetterAvatar can return null, in which case the photo view shows the default
            // picture instead.
            if (avatar != null) {
                userProfileImage.setVisibility(View.GONE);
                userInitialImage.setVisibility(View.VISIBLE);
                userInitialImage.setImageDrawable(avatar);
            } else {
                userProfileImage.setVisibility(View.VISIBLE);
                userInitialImage.setVisibility(View.GONE);
                userProfileImage.setImageResource(R.mipmap.default_pic);
            }
        }

        //load banner image
        AppUtils2.loadImage(activity, courseData.getDesc_header_image(),
                activity.getResources().getDrawable(R.mipmap.courses_blue), bannerImage);

        //load instructor image
        if (!TextUtils.isEmpty(courseData.getInstructor_data().getProfile_pic())) {
            instructorProfileImage.setVisibility(View.VISIBLE);
            instructorInitialImage.setVisibility(View.GONE);
            AppUtils2.loadImage(instructorProfileImage.getContext(), courseData.getInstructor_data().getProfile_pic(),
                    activity.getResources().getDrawable(R.mipmap.default_pic),
                    instructorProfileImage);
        } else {
            TextDrawable avatar = AppUtils2.createLetterAvatar(
                    courseData.getInstructor_data().getName(),
                    activity,
                    courseData.getInstructor_data().getId());
            if (avatar != null) {
                instructorProfileImage.setVisibility(View.GONE);
                instructorInitialImage.setVisibility(View.VISIBLE);
                instructorInitialImage.setImageDrawable(avatar);
            } else {
                instructorProfileImage.setVisibility(View.VISIBLE);
                instructorInitialImage.setVisibility(View.GONE);
                instructorProfileImage.setImageResource(R.mipmap.default_pic);
            }
        }

        //setup visibility
        if (courseData.getIs_purchased().equals("1")) {
            userReviewsLayout.setVisibility(View.VISIBLE);
            buyButton.setText(getString(R.string.purchased));
            buyButton.setOnClickListener(null);
            topBuyButton.setVisibility(View.GONE);
            priceText.setText(getString(R.string.purchased));
        } else {
            userReviewsLayout.setVisibility(View.GONE);
            // For an unpurchased course both buttons are registered; onClick then chooses between
            // free enrolment and the buy dialog.
            buyButton.setOnClickListener(this);
            topBuyButton.setOnClickListener(this);
        }

        //related course
        if (courseData.getRelated_course() != null) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, not density-independent units.
            params.setMargins(5, 0, 5, 0);
            relatedCourseLayout.setLayoutParams(params);
            relatedTitleText.setText(getString(R.string.related_course));
            relatedTitleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (relatedCoursesLayout.getChildCount() > 0) {
                relatedCoursesLayout.removeAllViews();
            }
            int i = 0;
            for (Course cr : courseData.getRelated_course()) {
                if (i == 3)
                    break;
                relatedCoursesLayout.setOrientation(LinearLayout.VERTICAL);
                relatedCoursesLayout.addView(createRelatedCourseView(cr));
                i++;
            }

        } else {
            relatedCourseLayout.setVisibility(View.GONE);
            relatedTitleText.setVisibility(View.GONE);
        }

        //course curriculum
        if (!courseData.getCurriculam().getTitle().equals("")) {
            if (curriculumContainer.getChildCount() > 0) {
                curriculumContainer.removeAllViews();
            }

            // For a purchased course, records lock status "0" for this course id through
            // CourseLockedManager before the adapter is built.
            if (courseData.getIs_purchased().equals("1")) {
                CourseLockedManager.addCourseLockStatus(course.getId(), String.valueOf(0), activity);
            }

            // Cleared so that after any number of binds the list holds exactly one curriculum, the
            // one from the latest reply.
            if (curriculumItems.size() > 0) {
                curriculumItems.clear();
            }

            curriculumItems.add(courseData.getCurriculam());
            curriculumAdapter = new CurriculumAdapter(courseData, activity, curriculumItems);
            curriculumList.setAdapter(curriculumAdapter);
        } else {
            curriculumLayout.setVisibility(View.GONE);
        }


        // reviews
        if (courseData.getReviews() != null) {
            if (reviewsListLayout.getChildCount() > 0) {
                reviewsListLayout.removeAllViews();
            }
            for (Reviews review : courseData.getReviews()) {
                reviewsListLayout.addView(createReviewView(review));
            }
        } else {
            ratingLayout.setVisibility(View.GONE);
        }


        //review user
        if (courseData.getReview() != null) {
            reviewEditText.setVisibility(View.GONE);
            reviewControlLayout.setVisibility(View.GONE);
            optionsIcon.setVisibility(View.VISIBLE);
            reviewText.setText(courseData.getReview().getText());
            reviewText.setVisibility(View.VISIBLE);
            reviewRatingBar.setRating(Float.parseFloat(courseData.getReview().getRating()));
            reviewRatingBar.setIsIndicator(true);
            submitButton.setTag("1");
        } else {
            reviewEditText.setVisibility(View.VISIBLE);
            reviewControlLayout.setVisibility(View.VISIBLE);
            optionsIcon.setVisibility(View.INVISIBLE);
            reviewText.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.submit));
            reviewEditText.setText("");
            reviewRatingBar.setRating(Float.parseFloat("0"));
            reviewRatingBar.setIsIndicator(false);
        }

    }

    /**
     * Builds one tappable related-course row. Pricing follows bindCourseData, except that only an
     * MRP of "0" counts as free and the lower price is shown as sent, without the Free label.
     */
    public LinearLayout createRelatedCourseView(final Course course) {
        LinearLayout customLayout = (LinearLayout) View.inflate(activity, R.layout.single_row_course_hor, null);

        TextView courseNameText = customLayout.findViewById(R.id.nameTV);
        TextView coursePriceText = customLayout.findViewById(R.id.priceTV);
        TextView courseLearnerText = customLayout.findViewById(R.id.learnerTV);
        RatingBar courseRatingBar = customLayout.findViewById(R.id.ratingRB);
        TextView courseRatingText = customLayout.findViewById(R.id.ratingTV);
        ImageView courseImage = customLayout.findViewById(R.id.imageIV);

        courseNameText.setText(course.getTitle());
        if (course.getMrp().equals("0")) {
            coursePriceText.setText("Free");
        } else {
            // Same user split as in bindCourseData: a present Dams_tokken selects for_dams,
            // otherwise non_dams is used.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                if (course.getFor_dams().equals(course.getMrp())) {
                    coursePriceText.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp());
                } else {
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    coursePriceText.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp() + " " + course.getFor_dams(), TextView.BufferType.SPANNABLE);
                    Spannable spannable = (Spannable) coursePriceText.getText();
                    spannable.setSpan(STRIKE_THROUGH_SPAN, 2, new String(course.getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (course.getNon_dams().equals(course.getMrp())) {
                    coursePriceText.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp());
                } else {
                    StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                    coursePriceText.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp() + " " + course.getNon_dams(), TextView.BufferType.SPANNABLE);
                    Spannable spannable = (Spannable) coursePriceText.getText();
                    spannable.setSpan(STRIKE_THROUGH_SPAN, 2, new String(course.getMrp()).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        courseLearnerText.setText(course.getLearner() + " " + (course.getLearner().equals("1") ? " Learner" : " Learners"));
        courseRatingText.setText(course.getRating());
        courseRatingBar.setRating(Float.parseFloat(course.getRating()));
        AppUtils2.loadImage(activity, course.getCover_image(),
                activity.getResources().getDrawable(R.mipmap.courses_blue),
                courseImage);

        // The course travels in the tag so that one shared listener can serve every row.
        customLayout.setTag(course);
        customLayout.setOnClickListener(courseClickListener);
        return customLayout;
    }

    /**
     * Opens another single-course screen for the tapped row and passes the course under "Courses",
     * the key onCreate reads. "singel_course" is the frag_type value, sent exactly as written.
     */
    public View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Course course = (Course) view.getTag();
            Intent go = new Intent(activity, CourseActivity.class);
            go.putExtra("frag_type", "singel_course");
            go.putExtra("Courses", course);
            activity.startActivity(go);
        }
    };


    /**
     * Builds one review row. The rating text must parse as a float, or Float.parseFloat throws.
     */
    private LinearLayout createReviewView(Reviews review) {

        LinearLayout customLayout = (LinearLayout) View.inflate(activity, R.layout.single_row_review, null);
        TextView nameText = customLayout.findViewById(R.id.nameTV);
        RatingBar reviewratingBar = customLayout.findViewById(R.id.ratingRB);
        TextView descriptionText = customLayout.findViewById(R.id.descriptionTV);
        TextView reviewTimeText = customLayout.findViewById(R.id.timeTV);
        nameText.setText(AppUtils2.fromHtml(review.getName()));
        // creation_time must be a decimal count of milliseconds since the epoch, or Long.parseLong
        // throws.
        CharSequence relativeDate = DateUtils.getRelativeDateTimeString(activity, Long.parseLong(review.getCreation_time()), 0L, 1L, DateUtils.FORMAT_SHOW_TIME);
        reviewTimeText.setText(relativeDate);
        reviewratingBar.setRating(Float.parseFloat(review.getRating()));
        descriptionText.setText(review.getText());
        return customLayout;
    }

    /**
     * Builds a standalone curriculum card. It holds the title, a vertical list backed by a new
     * CurriculumAdapter over the single curriculum, and the file entries grouped by their getFile
     * value. The new adapter also replaces the curriculumAdapter field.
     */
    private LinearLayout buildCurriculumView() {
        Curriculam curriculum = courseData.getCurriculam();
        LinearLayout customLayout = (LinearLayout) View.inflate(activity, R.layout.single_row_curriculum, null);
        NonScrollRecyclerView curriculumrecycler = customLayout.findViewById(R.id.curriculumExpListLL);
        curriculumrecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        TextView curriculumNameText = customLayout.findViewById(R.id.curriculumTextTV);
        curriculumNameText.setText(AppUtils2.fromHtml(curriculum.getTitle()));
        //filetypes
        ArrayList<String> filetypes = new ArrayList<>();
        ArrayList<File_Meta_Type> filetype_metalist = new ArrayList<>();
        ArrayList<Curriculam.File_meta> filemetalist = new ArrayList<>();
        // The adapter gets a one-item list holding just this course's curriculum.
        ArrayList<Curriculam> cum = new ArrayList<>();
        cum.add(courseData.getCurriculam());

        // Groups the entries by file type in first-seen order, so filetypes[i] names the group
        // held at filetype_metalist[i]. For example, files pdf, video, pdf give filetypes [pdf,
        // video], and the first and third entries fall into the pdf group.
        for (Curriculam.File_meta e : curriculum.getFile_meta()) {
            if (filetype_metalist.size() == 0) {
                File_Meta_Type file_meta_type = new File_Meta_Type();
                file_meta_type.setFiletype(e.getFile());
                file_meta_type.addFileMetaType(e);
                filetype_metalist.add(file_meta_type);
                filetypes.add(file_meta_type.getFiletype());
            } else if (filetype_metalist.size() > 0) {
                // indexOf is valid as an index into filetype_metalist because both lists are
                // always appended together.
                if (filetypes.contains(e.getFile())) {
                    filetype_metalist.get(filetypes.indexOf(e.getFile())).addFileMetaType(e);
                } else {
                    File_Meta_Type file_meta_type = new File_Meta_Type();
                    file_meta_type.setFiletype(e.getFile());
                    file_meta_type.addFileMetaType(e);
                    filetype_metalist.add(file_meta_type);
                    filetypes.add(file_meta_type.getFiletype());
                }
            }

        }

        // Flattens the groups in order, so the example above yields the first entry, then the
        // third, then the second.
        for (int i = 0; i < filetypes.size(); i++) {
            for (int j = 0; j < filetype_metalist.get(i).getFileMetaArrayList().size(); j++) {
                filemetalist.add(filetype_metalist.get(i).getFileMetaArrayList().get(j));
            }
        }


        curriculumAdapter = new CurriculumAdapter(courseData, activity, cum);
        curriculumrecycler.setAdapter(curriculumAdapter);
        new GroupAdapter(filetypes, getContext());
        return customLayout;
    }

    /**
     * Shows a title-less dialog with the quiz's basic info; tapping outside closes it. Its start
     * button opens QuizActivity with the quiz under "test_series" and then dismisses the dialog.
     */
    private void showQuizInfoDialog(final QuizModel quiz) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);

        final Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(dialogView);
        mDialog.show();

        // The views are filled after show(). That works because they belong to dialogView, which
        // is already set as the dialog's content.
        Quiz_Basic_Info basicInfo = quiz.getBasic_info();

        TextView quizNameText = dialogView.findViewById(R.id.quizTitleTV);
        TextView correctMarksText = dialogView.findViewById(R.id.marksCorrectValueTV);
        TextView wrongMarksText = dialogView.findViewById(R.id.marksWrongValueTV);
        TextView totalMarksText = dialogView.findViewById(R.id.marksTextValueTV);
        TextView numQuesText = dialogView.findViewById(R.id.numQuesValueTV);
        TextView quizTimeText = dialogView.findViewById(R.id.quizTimeValueTV);
        Button startQuizBtn = dialogView.findViewById(R.id.startQuizBtn);
        quizNameText.setText(basicInfo.getTest_series_name());
        correctMarksText.setText(basicInfo.getMarks_per_question());
        wrongMarksText.setText(basicInfo.getNegative_marking());
        numQuesText.setText(basicInfo.getTotal_questions());
        totalMarksText.setText(basicInfo.getTotal_marks());
        quizTimeText.setText(basicInfo.getTime_in_mins());

        startQuizBtn.setTag(quiz);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(activity, QuizActivity.class);
                go.putExtra("frag_type", "test_series");
                go.putExtra("test_series", quiz);
                activity.startActivity(go);
                mDialog.dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The banner and buy cases are reached only after
        // bindCourseData has registered those views, which happens once courseData is set.
        switch (v.getId()) {

            case R.id.bannerimageIV:

                AppUtils2.playVideo(activity,courseData.getCover_video(),"stream");

                break;

            // Swaps in the mock-test purchase screen for this course inside fragment_container;
            // the back-stack entry lets Back return to this screen.
            case R.id.mock_test_BTN_get:

                Curriculam curriculum = null;
                ArrayList<Curriculam> mTitlelist = new ArrayList<>();

                if (courseData.getCurriculam() != null)
                    curriculum = courseData.getCurriculam();
                if (curriculum != null)
                    mTitlelist.add(curriculum);
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, BuyMockTestFragment.newInstance(course)).addToBackStack(null).commit();
                break;
            // These cases open CourseActivity, whose frag_type extra picks the screen. The
            // instructor, description, curriculum and review screens receive courseData under
            // "course_des"; the FAQ screen receives the Course under "Courses".
            case R.id.viewProfileBtn:
                Intent go_instructor = new Intent(activity, CourseActivity.class);
                go_instructor.putExtra("frag_type", "instructor");
                go_instructor.putExtra("course_des", courseData);
                startActivity(go_instructor);
                break;
            case R.id.readMoreBtn:
                Intent go_course_des = new Intent(activity, CourseActivity.class);
                go_course_des.putExtra("frag_type", "course_des");
                go_course_des.putExtra("course_des", courseData);
                startActivity(go_course_des);
                break;
            case R.id.faqbtn:
                Intent go_faq = new Intent(activity, CourseActivity.class);
                go_faq.putExtra("frag_type", "faq");
                go_faq.putExtra("Courses", course);
                startActivity(go_faq);
                break;

            // Tag "0" means there is no saved review, so cancel just clears the form. Otherwise it
            // discards the edits and restores the saved review read-only.
            case R.id.btn_cancel:
                if (submitButton.getTag().equals("0")) {
                    reviewEditText.setText("");
                    reviewRatingBar.setRating(0);
                    reviewRatingBar.setIsIndicator(false);
                } else {
                    reviewEditText.setVisibility(View.GONE);
                    reviewControlLayout.setVisibility(View.GONE);
                    optionsIcon.setVisibility(View.VISIBLE);
                    reviewText.setText(courseData.getReview().getText());
                    reviewText.setVisibility(View.VISIBLE);
                    reviewRatingBar.setRating(Float.parseFloat(courseData.getReview().getRating()));
                    reviewRatingBar.setIsIndicator(true);
                }
                break;
            case R.id.btn_submit:

                // Tag "0" sends a new review and any other tag edits the saved one. Both need
                // non-blank text after trimming and a non-zero rating. So "  " with four stars, or
                // text with zero stars, only shows the toast.
                if (submitButton.getTag().equals("0")) {

                    if (!TextUtils.isEmpty(reviewEditText.getText().toString().trim()) && reviewRatingBar.getRating() != 0) {
                        reviewContent = reviewEditText.getText().toString();
                        ratingValue = reviewRatingBar.getRating();
                        callApi("https://app.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course",
                                "", true, false, false);
                    } else {
                        Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!TextUtils.isEmpty(reviewEditText.getText().toString().trim()) && reviewRatingBar.getRating() != 0) {
                        reviewContent = reviewEditText.getText().toString();
                        ratingValue = reviewRatingBar.getRating();
                        callApi("https://app.example/index.php/data_model/courses/course_rating_reviews/edit_review_to_course",
                                "", true, false, false);
                    } else {
                        Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.optionTV:
                showReviewMenu(optionsIcon);
                break;
            case R.id.buyBtn:
            case R.id.topBuyBtn:
                // A purchased course leads to My Courses. A course that is free by the same
                // three-price test as bindCourseData is enrolled through the free-transaction
                // request. Any other course opens a dialog showing the MRP, whose buy-now link
                // starts the invoice screen.
                if (courseData.getIs_purchased().equals("1")) {
                    Intent go_my_course = new Intent(activity, CourseActivity.class);
                    go_my_course.putExtra("frag_type", "My Courses");
                    startActivity(go_my_course);
                } else if (courseData.getMrp().equals("0") || courseData.getNon_dams().equals("0")
                        || courseData.getFor_dams().equals("0")) {
                    callApi("https://app.example/index.php/data_model/payment/free_transaction", "", true, false, false);
                } else {
                    // The dialog is built fresh on each tap, and only its price text and buy-now
                    // link are wired up.
                    final View view = getLayoutInflater().inflate(R.layout.ibt_buy_now_dialog, null);
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(view);

                    TextView tv_buy_now = view.findViewById(R.id.ibt_buy_dialog_tv_buy_now);
                    TextView tv_price = view.findViewById(R.id.ibt_dialog_price);
                    tv_price.setText(getResources().getString(R.string.rs) + " " + courseData.getMrp());
                    tv_buy_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent go = new Intent(activity, CourseActivity.class);
                            go.putExtra("frag_type", "course_invoice");
                            go.putExtra("emi_type", "emi_full");
                            go.putExtra("course_des", courseData);
                            // The invoice bills its "single_study" list: this course at the price
                            // shown to the user.
                            String price = TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())
                                    ? courseData.getNon_dams() : courseData.getFor_dams();
                            ArrayList<SinglestudyModel> study = new ArrayList<>();
                            study.add(new SinglestudyModel(new Basic(courseData.getDesc_header_image(), courseData.getId(),
                                    courseData.getTitle(), price, courseData.getDesc_header_image(), "", "", "0", "", "",
                                    courseData.getMrp(), courseData.getDescription(), "", "", "0", "", "")));
                            go.putExtra("single_study", study);
                            startActivity(go);
                        }
                    });
                    dialog.show();
                }
                break;

            case R.id.seeAllCurriculumBtn:
                Intent go_curriculum = new Intent(activity, CourseActivity.class);
                go_curriculum.putExtra("frag_type", "curriculum");
                go_curriculum.putExtra("course_des", courseData);
                startActivity(go_curriculum);
                break;

            case R.id.seeAllReviewsBtn:
                Intent go_review = new Intent(activity, CourseActivity.class);
                go_review.putExtra("frag_type", " Reviews");
                go_review.putExtra("course_des", courseData);
                startActivity(go_review);
                break;

            //Expand or collapse the curriculum list
            case R.id.view_package_iv:
                if (isdisplayed) {
                    curriculumList.setVisibility(View.GONE);
                    seeAllCurriculumButton.setVisibility(View.GONE);
                    packageToggleIcon.setRotation(180);
                    isdisplayed = false;
                } else {
                    curriculumList.setVisibility(View.VISIBLE);
                    seeAllCurriculumButton.setVisibility(View.VISIBLE);
                    packageToggleIcon.setRotation(360);
                    isdisplayed = true;
                }
                break;

        }
    }

    /**
     * Turns the read-only review back into a form prefilled with the saved text and rating. Submit
     * keeps its tag, so the next submit edits the saved review.
     */
    public void showEditReview() {
        reviewEditText.setVisibility(View.VISIBLE);
        reviewControlLayout.setVisibility(View.VISIBLE);
        optionsIcon.setVisibility(View.INVISIBLE);
        reviewText.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.submit));
        reviewEditText.setText(courseData.getReview().getText());
        reviewRatingBar.setRating(Float.parseFloat(courseData.getReview().getRating()));
        reviewRatingBar.setIsIndicator(false);
    }

    /**
     * Pops up the edit and delete menu, anchored to v and themed with MyDialog. Edit switches to
     * the form; delete asks for confirmation first, and cancelling does nothing.
     */
    public void showReviewMenu(View v) {

        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.editIM:
                        showEditReview();
                        return true;
                    case R.id.deleteIM:
                        DialogUtils.showConfirmDialog(activity, activity.getResources().getString(com.razorpay.R.string.app_name),
                                activity.getResources().getString(R.string.deleteReviews),
                                activity.getResources().getString(R.string.delete),
                                activity.getResources().getString(R.string.cancel),
                                true, new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        deleteReview();
                                    }
                                }, new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onCancel() {
                                    }
                                });

                        // Returning true marks the item as handled; any other id returns false.
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.inflate(R.menu.comment_menu);
        popup.getMenu();
        popup.show();
    }

    /**
     * Sets submit's tag to "0" before sending, because the no-review branch of bindCourseData
     * leaves the tag unchanged. Without this, a later submit would still send an edit for the
     * deleted review.
     */
    public void deleteReview() {
        submitButton.setTag("0");
        callApi("https://app.example/index.php/data_model/courses/course_rating_reviews/delete_review_from_course",
                "", true, false, false);
    }

    /**
     * Builds the Retrofit call for a request key. The info call uses the id of the Course from the
     * arguments. The add and edit calls read the rating bar and text box at this moment, with the
     * rating as a float string such as "4.0". Delete needs only the user and course ids, and
     * unknown keys give null.
     */
    @Override
    public Call<String> createCall(String apiType, String offset, APIInterface apiInterface) {
        switch (apiType) {
            case "https://app.example/index.php/data_model/courses/course/get_single_course_info_raw":
                return apiInterface.singleCourseInfoRaw(course.getId());
            case "https://app.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course":
                return apiInterface.addReviewCourse(AppPreferences.getInstance().getUser().getId(), courseData.getId(),
                        String.valueOf(reviewRatingBar.getRating()), reviewEditText.getText().toString());
            case "https://app.example/index.php/data_model/courses/course_rating_reviews/edit_review_to_course":
                return apiInterface.editUserCourseReviews(AppPreferences.getInstance().getUser().getId(), courseData.getId(),
                        String.valueOf(reviewRatingBar.getRating()), reviewEditText.getText().toString());

            case "https://app.example/index.php/data_model/courses/course_rating_reviews/delete_review_from_course":
                return apiInterface.deleteUserCourseReviews(AppPreferences.getInstance().getUser().getId(), courseData.getId());
            case "https://app.example/index.php/data_model/payment/free_transaction":
                // The free transaction sends the course id as Gson JSON, encrypted by CryptoUtils,
                // as its only payload.
                FreeCourseOnePOJO freeCourseOnePOJO = new FreeCourseOnePOJO(courseData.getId());
                Gson parser = new Gson();
                String jsonpObject = parser.toJson(freeCourseOnePOJO);
                String encryptedData = CryptoUtils.encrypt(jsonpObject);
                return apiInterface.makeFreeCourseTransaction(encryptedData);
            default:
                return null;
        }
    }

    /**
     * Handles a parsed reply for the key that produced it. A true status on any request is first
     * reported through AppUtils2.reportApiStatus.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String apiType, String offset, final boolean IsPullToRefresh) throws JSONException {
        Gson parser = new Gson();
        if (jsonObject.optBoolean("status"))
            AppUtils2.reportApiStatus(apiType, activity, 0, 0);
        switch (apiType) {
            case "https://app.example/index.php/data_model/courses/course/get_single_course_info_raw":
                // optString turns a boolean true into "true", so both a boolean status and a text
                // status pass this check.
                if (jsonObject.optString("status").equals("true")) {
                    if (errorText.getVisibility() == View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }
                    // getJSONObject throws JSONException when "data" is missing; this method
                    // passes that exception on to its caller.
                    courseData = parser.fromJson(jsonObject.getJSONObject("data").toString(), SingleCourseData.class);

                    bindCourseData();

                    // Prefers the title from the arguments and falls back to the fetched one; the
                    // cast requires the host to be a CourseActivity.
                    if (activity != null) {
                        ((CourseActivity) activity).setToolbarTitle(
                                !TextUtils.isEmpty(course.getTitle())
                                        ? course.getTitle() : courseData.getTitle());
                    }
                } else {
                    // Keeps the content hidden while the error dialog is shown.
                    mainLayout.setVisibility(View.GONE);
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }

                break;
            case "https://app.example/index.php/data_model/courses/course_rating_reviews/add_review_to_course":
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // A successful change refetches the course, so the user's review, the counts
                    // and the rating are shown as the server now has them.
                    callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw",
                            "", true, false, false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;
            case "https://app.example/index.php/data_model/courses/course_rating_reviews/edit_review_to_course":
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw",
                            "", true, false, false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }

                break;
            case "https://app.example/index.php/data_model/courses/course_rating_reviews/delete_review_from_course":
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    callApi("https://app.example/index.php/data_model/courses/course/get_single_course_info_raw",
                            "", true, false, false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case "https://app.example/index.php/data_model/payment/free_transaction":
                if (jsonObject.optString("status").equals("true")) {
                    // This flag makes onResume refetch when the user comes back, so the course
                    // then shows as purchased.
                    AppPreferences.getInstance().setBoolean("is_payment_done", true);
                    Intent go_my_course = new Intent(activity, CourseActivity.class);
                    go_my_course.putExtra("frag_type", "My Courses");
                    startActivity(go_my_course);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

        }
    }

    /**
     * Failure path for any request. Only a failed info request puts the text on screen. The
     * internet-error message and any text containing "Something went wrong" are each reported with
     * their own status codes.
     */
    @Override
    public void showErrorMessage(String jsonString, String apiType, String offset) {
        switch (apiType) {
            case "https://app.example/index.php/data_model/courses/course/get_single_course_info_raw":
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(jsonString);
                break;
        }
        if (jsonString.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(apiType, activity, 1, 1);
        }
        if (jsonString.contains("Something went wrong")) {
            AppUtils2.reportApiStatus(apiType, activity, 1, 2);
        }
    }
}
