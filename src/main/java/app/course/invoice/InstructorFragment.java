/*
 * Shows an instructor's profile for a course and lets the signed-in user add, edit or delete their
 * own review of that instructor. onCreate reads the course data from the arguments, and
 * onViewCreated binds the views and then requests the profile through callApi. createCall turns
 * each endpoint string passed to callApi into a request, and onResponseParsed handles the reply
 * for that same string. A successful profile reply stores the parsed Instructor and
 * showInstructorProfile redraws the screen from it, while successful add, edit and delete replies
 * each fetch the profile again. The submit button's tag is shared state that onClick reads to
 * choose between adding and editing, and to decide what cancel does.
 */
package app.course.invoice;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.Instructor;
import com.renrolix.academy.app.Model.Courses.Reviews;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.ui.helpers.BaseNetworkFragment;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;

/**
 * Acts as the click listener for the option icon, the submit, cancel and see-all buttons, which
 * bindViews registers; course rows use the separate courseClickListener instead.
 */
public class InstructorFragment extends BaseNetworkFragment implements View.OnClickListener {

    public String fragType = "";
    public LinearLayout mainParentLayout, courseInstructorLayout, singleCourseRatingLayout, reviewsListLayout, reviewControlLayout;
    public CardView aboutCard;
    public TextView
            instructorNameView,
            coursesCountView,
            instructorDescView,
            ratingCountView,
            studentsCountView,
            aboutView,
            courseRatingView,
            reviewRatingView,
            courseByInstructorView,
            instructorTextView,
            reviewTextView,
            profileNameView;
    public ImageView profilePicImage,optionImage,profilePicTextImage,userProfilePicImage,userProfilePicTextImage;
    public Button viewProfileButton,seeAllReviewsButton,submitButton,cancelButton;
    /**
     * Stays null until the first successful profile reply. Everything that reads it
     * (showInstructorProfile, prepareEditReview, the cancel branch in onClick and the add, edit
     * and delete requests in createCall) depends on that reply having arrived.
     */
    public Instructor instructor;
    public Activity activity;
    public RatingBar reviewsRatingBar;
    public AppCompatRatingBar userRatingBar;
    public EditText reviewEditText;
    public RelativeLayout userReviewsLayout;
    /**
     * Filled from the "course_des" argument in onCreate. Its instructor id drives the profile
     * request, its purchase flag decides whether the review area is shown, and it is passed on
     * when opening all reviews.
     */
    public SingleCourseData courseData;
    /**
     * reviewText and ratingV are recorded on submit, but createCall reads the edit text and rating
     * bar directly when it builds the add or edit request.
     */
    public String reviewText = "";
    public float ratingV;

    /**
     * Redraws the whole screen from instructor. It runs after every profile fetch, including the
     * re-fetch after each add, edit or delete, so each list is emptied before it is refilled. The
     * views must already be bound.
     */
    private void showInstructorProfile()
    {
        if(mainParentLayout.getVisibility()==View.GONE)
            mainParentLayout.setVisibility(View.VISIBLE);

        studentsCountView.setText(instructor.getStudents());
        coursesCountView.setText(instructor.getCourses());
        // A rating of "4.5" is shown as "4.5/5.0".
        ratingCountView.setText(instructor.getRating()+"/5.0");

        instructorNameView.setText(instructor.getName());
        // This part fills the signed-in user's own name and avatar for the write-review area, not
        // the instructor's.
        profileNameView.setText(AppUtils2.formatName(AppPreferences.getInstance().getUser().getName()));

        // Avatar choice: a non-empty picture URL is loaded with default_pic as the placeholder.
        // Otherwise a letter avatar is built from the name and id, and if that returns null the
        // default picture is shown. In every branch exactly one of the two image views stays
        // visible.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
            userProfilePicImage.setVisibility(View.VISIBLE);
            userProfilePicTextImage.setVisibility(View.GONE);
            AppUtils2.loadImage(profilePicImage.getContext(), AppPreferences.getInstance().getUser().getProfile_picture(), activity.getResources().getDrawable(R.mipmap.default_pic), userProfilePicImage);

        } else {
            TextDrawable letterAvatar = AppUtils2.createLetterAvatar(AppPreferences.getInstance().getUser().getName(), activity, AppPreferences.getInstance().getUser().getId());
            if (letterAvatar != null) {
                userProfilePicImage.setVisibility(View.GONE);
                userProfilePicTextImage.setVisibility(View.VISIBLE);
                userProfilePicTextImage.setImageDrawable(letterAvatar);

            } else {
                userProfilePicImage.setVisibility(View.VISIBLE);
                userProfilePicTextImage.setVisibility(View.GONE);
                userProfilePicImage.setImageResource(R.mipmap.default_pic);

            }
        }

        // The suffix is singular only when the count string is exactly "1". Any other value,
        // including "0", gets "Reviews".
        AppUtils.setTextWithSuffix(new StringBuilder().append(instructor.getReview()).append(" "), instructor.getReview().equals("1") ? " Review" : " Reviews", reviewRatingView);
        courseRatingView.setText(instructor.getRating());
        // The rating must be a numeric string such as "4.2", or parseFloat throws
        // NumberFormatException.
        reviewsRatingBar.setRating(Float.parseFloat(String.valueOf(instructor.getRating())));

        // Clearing first keeps the course rows from piling up each time the profile is re-fetched.
        if (courseInstructorLayout.getChildCount() > 0)
            courseInstructorLayout.removeAllViews();

        // only the first three courses are listed
        int noOfcourses = 0;
        if(instructor.getCourse_list().size()>0)
        {
            for (Course courses : instructor.getCourse_list()) {
                // With five courses, rows are added for the first three, and the loop breaks when
                // the counter reaches 3.
                if (noOfcourses == 3)
                    break;
                courseInstructorLayout.addView(createCourseRow(courses));
                ++noOfcourses;
            }
        }

        // The card is only ever made visible here. Once shown, it stays visible even if a later
        // fetch has empty about text.
        if (!TextUtils.isEmpty(instructor.getAbout())) {
            aboutView.setText(instructor.getAbout());
            aboutCard.setVisibility(View.VISIBLE);
        }

        courseByInstructorView.setText(AppUtils.newBuilder("Courses by ").append(instructor.getName()).toString());

        if (!TextUtils.isEmpty(instructor.getProfile_pic())) {
            profilePicImage.setVisibility(View.VISIBLE);
            profilePicTextImage.setVisibility(View.GONE);
            AppUtils2.loadImage(profilePicImage.getContext(), instructor.getProfile_pic(), activity.getResources().getDrawable(R.mipmap.default_pic), profilePicImage);

        } else {
            TextDrawable letterAvatar = AppUtils2.createLetterAvatar(instructor.getName(), activity, instructor.getId());
            if (letterAvatar != null) {
                profilePicImage.setVisibility(View.GONE);
                profilePicTextImage.setVisibility(View.VISIBLE);
                profilePicTextImage.setImageDrawable(letterAvatar);

            } else {
                profilePicImage.setVisibility(View.VISIBLE);
                profilePicTextImage.setVisibility(View.GONE);
                profilePicImage.setImageResource(R.mipmap.default_pic);

            }
        }

        // The review area is offered only when the course's purchase flag is exactly "1".
        if (courseData.getIs_purchased().equals("1"))
            userReviewsLayout.setVisibility(View.VISIBLE);
        else
            userReviewsLayout.setVisibility(View.GONE);

        // A null review list hides the whole rating section. An empty list keeps the section
        // visible with no rows, and a non-empty one is rebuilt from scratch.
        if (instructor.getReviews()!=null)
        {
            if (reviewsListLayout.getChildCount() > 0)
                reviewsListLayout.removeAllViews();

            for (Reviews reviews : instructor.getReviews())
                reviewsListLayout.addView(createReviewRow(reviews));
        }
        else
            singleCourseRatingLayout.setVisibility(View.GONE);

        // If the user has already reviewed the instructor, the review is shown read-only with the
        // options icon for edit and delete. Otherwise a blank, editable rating bar and text box
        // are shown.
        if (instructor.getUser_given_review()!=null) {
            reviewEditText.setVisibility(View.GONE);
            reviewControlLayout.setVisibility(View.GONE);
            optionImage.setVisibility(View.VISIBLE);
            reviewTextView.setText(instructor.getUser_given_review().getText());
            reviewTextView.setVisibility(View.VISIBLE);
            userRatingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
            userRatingBar.setIsIndicator(true);
            // tag "1" marks an existing review, so submitting edits it
            submitButton.setTag("1");
        } else {
            reviewEditText.setVisibility(View.VISIBLE);
            reviewControlLayout.setVisibility(View.VISIBLE);
            optionImage.setVisibility(View.INVISIBLE);
            reviewTextView.setVisibility(View.GONE);
            // Resetting the text and rating matters because this also runs right after a delete,
            // when the editor may still hold the old review.
            submitButton.setText(getString(R.string.submit));
            reviewEditText.setText("");
            userRatingBar.setRating(Float.parseFloat("0"));
            userRatingBar.setIsIndicator(false);

        }
    }


    /**
     * Puts the course under the "course_des" key that onCreate reads back. Argument bundles are
     * kept when the platform re-creates the fragment.
     */
    public static InstructorFragment newInstance(SingleCourseData courseData) {
        InstructorFragment instructorFragment = new InstructorFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_des", courseData);
        instructorFragment.setArguments(args);
        return instructorFragment;
    }

    /**
     * Looks up every view and must run before any response handler touches them. It also hides the
     * view-profile button and the instructor label for this screen, and registers this fragment as
     * the click listener.
     */
    private void bindViews(View view) {
        instructorNameView = view.findViewById(R.id.instructornameTV);
        coursesCountView = view.findViewById(R.id.coursescountTV);
        instructorDescView = view.findViewById(R.id.instructorDesTV);
        ratingCountView = view.findViewById(R.id.ratingcountTV);
        studentsCountView = view.findViewById(R.id.studentsCountTV);
        viewProfileButton = view.findViewById(R.id.viewProfileBtn);
        courseInstructorLayout = view.findViewById(R.id.courseInstrLL);
        aboutView = view.findViewById(R.id.aboutTV);
        aboutCard = view.findViewById(R.id.aboutCard);
        courseRatingView = view.findViewById(R.id.ratingcourseTV);
        reviewRatingView = view.findViewById(R.id.reviewratingTV);
        reviewsRatingBar = view.findViewById(R.id.reviewsratingRB);
        courseByInstructorView = view.findViewById(R.id.courseByInstrTV);
        profilePicImage = view.findViewById(R.id.profilepicIV);
        instructorTextView = view.findViewById(R.id.instructorTV);
        userReviewsLayout = view.findViewById(R.id.userReviewsLL);
        singleCourseRatingLayout = view.findViewById(R.id.singleCourseRatingLL);
        reviewsListLayout = view.findViewById(R.id.reviewsListLL);
        reviewEditText = view.findViewById(R.id.writereviewET);
        submitButton = view.findViewById(R.id.btn_submit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        userRatingBar = view.findViewById(R.id.ratingBar);
        reviewTextView = view.findViewById(R.id.reviewTextTV);
        optionImage = view.findViewById(R.id.optionTV);
        userProfilePicImage = view.findViewById(R.id.userprofilepicIV);
        userProfilePicTextImage = view.findViewById(R.id.userprofilepicIVText);
        profileNameView = view.findViewById(R.id.profileName);
        seeAllReviewsButton = view.findViewById(R.id.seeAllReviewsBtn);
        mainParentLayout = view.findViewById(R.id.mainParentLL);
        reviewControlLayout = view.findViewById(R.id.btnControlReview);
        profilePicTextImage = view.findViewById(R.id.profilepicIVText);

        // A short trace: if the layout shows the button, it is hidden here; if it is already
        // hidden, nothing changes.
        if(viewProfileButton.getVisibility()==View.VISIBLE)
            viewProfileButton.setVisibility(View.GONE);

        instructorTextView.setVisibility(View.GONE);

        optionImage.setOnClickListener(this);
        seeAllReviewsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Turns the read-only review back into the editor, prefilled with the existing text and
     * rating. The submit tag is left as it is, so submit goes to the edit endpoint. The menu that
     * leads here is reachable only when the user already has a review, so getUser_given_review is
     * non-null.
     */
    public void prepareEditReview() {
        reviewEditText.setVisibility(View.VISIBLE);
        reviewControlLayout.setVisibility(View.VISIBLE);
        optionImage.setVisibility(View.INVISIBLE);
        reviewTextView.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.submit));
        reviewEditText.setText(instructor.getUser_given_review().getText());
        userRatingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
        userRatingBar.setIsIndicator(false);
    }


    /**
     * Builds a popup menu anchored to the given view. Delete asks for confirmation first, while
     * edit switches to the editor at once. The listener returns true for the two handled items and
     * false for any other.
     */
    public void showCommentMenu(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.deleteIM:
                        // Only the confirm callback acts: it calls deleteReview. Cancel just
                        // closes the dialog.
                        DialogUtils.showConfirmDialog(activity, activity.getResources().getString(com.razorpay.R.string.app_name), activity.getResources().getString(R.string.deleteReviews),
                                activity.getResources().getString(R.string.delete),
                                activity.getResources().getString(R.string.cancel),
                                true,
                                new DialogUtils.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        deleteReview();
                                    }
                                },
                                new DialogUtils.CancelCallback() {
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        return true;
                    case R.id.editIM:
                        prepareEditReview();
                        return true;
                }
                return false;
            }
        });

        popup.inflate(R.menu.comment_menu);

        popup.getMenu();

        popup.show();

    }

    /**
     * Routes clicks from the four controls registered in bindViews.
     */
    @Override
    public void onClick(View v) {

        switch(v.getId())
        {
            case R.id.optionTV:
                showCommentMenu(optionImage);
                break;
            case R.id.btn_cancel:
                // With tag "0", cancel only clears the editor. Otherwise it returns to the
                // read-only view, using the user's review of the instructor.
                if(submitButton.getTag().equals("0")) {
                    reviewEditText.setText("");
                    userRatingBar.setRating(0);
                    userRatingBar.setIsIndicator(false);
                }
                else {
                    reviewEditText.setVisibility(View.GONE);
                    reviewControlLayout.setVisibility(View.GONE);
                    optionImage.setVisibility(View.VISIBLE);
                    reviewTextView.setText(instructor.getUser_given_review().getText());
                    reviewTextView.setVisibility(View.VISIBLE);
                    userRatingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
                    userRatingBar.setIsIndicator(true);
                }
                break;
            case R.id.btn_submit:
                // Tag "0" means there is no review on the server, so a new one is posted. Any
                // other tag posts an edit. Both paths need non-empty text and a non-zero rating;
                // if either is missing, the same toast is shown and no request is sent.
                if(submitButton.getTag().equals("0")) {
                    if (!TextUtils.isEmpty(reviewEditText.getText().toString()) && userRatingBar.getRating() != 0) {
                        reviewText = reviewEditText.getText().toString();
                        ratingV = userRatingBar.getRating();
                        callApi(addReviewCourse, "", true,false,false);
                    } else Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (!TextUtils.isEmpty(reviewEditText.getText().toString()) && userRatingBar.getRating() != 0) {
                        reviewText = reviewEditText.getText().toString();
                        ratingV = userRatingBar.getRating();
                        callApi(editReview, "", true,false,false);
                    } else Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                }
                break;

            // Opens the full review list in CourseActivity and passes the course data along. The
            // "frag_type" value, leading space included, must match what that activity expects.
            case R.id.seeAllReviewsBtn:
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", " Instr_Reviews");
                intent.putExtra("course_des", courseData);
                startActivity(intent);
                break;
        }
    }

    /**
     * The platform needs a public no-argument constructor to re-create the fragment, which is why
     * data travels through newInstance arguments.
     */
    public InstructorFragment() {

    }

    /**
     * Reads the arguments and caches the host activity. That activity is used for dialogs, toasts,
     * intents and row inflation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instructor, container, false);
    }

    /**
     * Views are bound before the profile request starts, because the response handler writes
     * straight into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        callApi(getInstructorData,"",true,false,false);
    }


    /**
     * The tag is set to "0" before the request is sent, so afterwards submit posts a new review
     * and cancel only clears the editor. It changes even if the delete then fails.
     */
    public void deleteReview()
    {
        submitButton.setTag("0");
        callApi(deleteInstructorReviews,"",true,false,false);
    }

    /**
     * Builds one tappable course row. Price rules: an MRP of "0" shows "Free". Otherwise the price
     * is the for_dams value when the user's Dams_tokken is non-empty, and the non_dams value when
     * it is not. If that price equals the MRP, only one price is shown. If not, both are shown
     * with the MRP struck through, for example MRP "500" and price "400" give "<rs> 500 400" with
     * the span over "500".
     */
    private LinearLayout createCourseRow(Course course) {
        LinearLayout v = (LinearLayout) View.inflate(activity, R.layout.single_row_course_hor, null);

        TextView nameTV = (TextView) v.findViewById(R.id.nameTV);
        TextView priceTV = (TextView) v.findViewById(R.id.priceTV);
        TextView learnerTV = (TextView) v.findViewById(R.id.learnerTV);
        TextView ratingTV = (TextView) v.findViewById(R.id.ratingTV);
        RatingBar ratingRB = (RatingBar) v.findViewById(R.id.ratingRB);
        ImageView imageIV = (ImageView) v.findViewById(R.id.imageIV);

        nameTV.setText(course.getTitle());

        if (course.getMrp().equals("0"))
            priceTV.setText("Free");
        else if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
            if (course.getFor_dams().equals(course.getMrp()))
                priceTV.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp());
            else {
                // strike through the original price
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                priceTV.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp() + " " + course.getFor_dams(), TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) priceTV.getText();
                AppUtils.applySpan(new String(course.getMrp()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (course.getNon_dams().equals(course.getMrp()))
                priceTV.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp());
            else {
                // strike through the original price
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                priceTV.setText(activity.getResources().getString(R.string.rs) + " " + course.getMrp() + " " + course.getNon_dams(), TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) priceTV.getText();
                AppUtils.applySpan(new String(course.getMrp()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A learner count of "1" gives "1" + " " + " Learner" = "1  Learner", with two spaces. Any
        // other count uses "Learners".
        learnerTV.setText(course.getLearner() + " " + (course.getLearner().equals("1") ? " Learner" : " Learners"));
        ratingTV.setText(course.getRating());
        ratingRB.setRating(Float.parseFloat(course.getRating()));
        AppUtils2.loadImage(activity,course.getCover_image(),activity.getResources().getDrawable(R.mipmap.default_profile_img),imageIV);
        // The Course is stored as the row's tag so that the single shared courseClickListener can
        // tell which course was tapped.
        v.setTag(course);
        v.setOnClickListener(courseClickListener);
        return v;
    }

    /**
     * Opens the tapped course in CourseActivity. The "singel_course" type string must be kept as
     * spelled, since the receiving screen keys on it.
     */
    public View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Course course = (Course) v.getTag();
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "singel_course");
            intent.putExtra("Courses", course);
            startActivity(intent);
        }
    };


    /**
     * Builds one read-only review row. creation_time must be a numeric string; DateUtils reads it
     * as epoch milliseconds and formats it relative to now, including the time of day.
     */
    private LinearLayout createReviewRow(Reviews reviewsModel) {
        LinearLayout v = (LinearLayout) View.inflate(activity, R.layout.single_row_review, null);

        TextView nameTV = (TextView) v.findViewById(R.id.nameTV);
        RatingBar ratingRB = (RatingBar) v.findViewById(R.id.ratingRB);
        TextView descriptionTV = (TextView) v.findViewById(R.id.descriptionTV);
        TextView timeTV = (TextView) v.findViewById(R.id.timeTV);

        nameTV.setText(AppUtils2.formatName(reviewsModel.getName()));
        timeTV.setText(DateUtils.getRelativeDateTimeString(activity, Long.parseLong(reviewsModel.getCreation_time()), 0, 1, DateUtils.FORMAT_SHOW_TIME));
        ratingRB.setRating(Float.parseFloat(reviewsModel.getRating()));
        descriptionTV.setText(reviewsModel.getText());

        return v;

    }
    /**
     * These strings are both the URLs passed to callApi and the case labels in createCall and
     * onResponseParsed. The switch only compiles because they are final with constant
     * initializers, and each new endpoint needs a matching case in both methods.
     */
    private final String
            getInstructorData = "https://api.example/index.php/data_model/courses/Instructor/get_instructor_profile",
            addReviewCourse = "https://api.example/index.php/data_model/courses/course_instructor_reviews/add_review_to_instructor",
            editReview = "https://api.example/index.php/data_model/courses/course_instructor_reviews/edit_review_to_instructor",
            deleteInstructorReviews = "https://api.example/index.php/data_model/courses/course_instructor_reviews/delete_review_from_instructor";


    /**
     * Maps an endpoint string to a request. The add and edit requests read the rating bar and the
     * edit text at this moment, and all three review requests need instructor to be loaded. An
     * unmatched endpoint returns null.
     */
    @Override
    public Call<String> createCall(String endPoint, String tag, APIInterface apiInterface) {
        Call<String> call = null;
        switch (endPoint)
        {
            case getInstructorData:
                call = apiInterface.getInstructorData(AppUtils.getUserId(),courseData.getInstructor_data().getId());
                break;

            case addReviewCourse:
                // The rating is sent as the float's string form, so 4 stars become "4.0".
                call = apiInterface.addInstructorReviewCourse(AppUtils.getUserId(),instructor.getId(),String.valueOf(userRatingBar.getRating()),reviewEditText.getText().toString());
                break;

            case editReview:
                call = apiInterface.editUserInstructorReview(AppUtils.getUserId(),instructor.getId(),String.valueOf(userRatingBar.getRating()),reviewEditText.getText().toString());
                break;

            case deleteInstructorReviews:
                call = apiInterface.deleteUserInstructorReviews(AppUtils.getUserId(),instructor.getId());
                break;

        }
        return call;
    }

    /**
     * Handles each reply by endpoint. The status check here is separate from the per-endpoint
     * checks below, and a true status is reported with codes 0 and 0. On a failed status, each
     * endpoint shows the server's auth code and message in an error dialog.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String endPoint, String tag, boolean status) throws JSONException {
        Gson jsonParser = new Gson();

        if(jsonObject.optBoolean("status"))
            AppUtils2.reportApiStatus(endPoint, activity,0,0);

        switch (endPoint)
        {
            case getInstructorData:
                if (jsonObject.optString("status").equals("true")) {
                    // The parsed instructor replaces the previous one before the redraw, so the
                    // redraw always uses the latest server data.
                    instructor = AppUtils.parseObject(jsonObject,"data",jsonParser,Instructor.class);
                    showInstructorProfile();
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case addReviewCourse:
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // Raises the shared " Reviews" flag (the key includes the leading space) after
                    // a change. The profile is then re-fetched so the review list and the user's
                    // own review match the server.
                    AppPreferences.getInstance().setBoolean(" Reviews", true);
                    callApi(getInstructorData, "", true,false,false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case editReview:
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    AppPreferences.getInstance().setBoolean(" Reviews", true);
                    callApi(getInstructorData, "", true,false,false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                break;

            case deleteInstructorReviews:
                if (jsonObject.optString("status").equals("true")) {
                    Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // The re-fetch after a delete finds no user review, so showInstructorProfile
                    // shows the blank editor, which matches the "0" tag set in deleteReview.
                    AppPreferences.getInstance().setBoolean(" Reviews", true);

                    callApi(getInstructorData, "", true,false,false);
                } else {
                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                    break;
        }
    }

    /**
     * Only reports errors and shows nothing to the user. The internet-error message is reported
     * with 1 and 1, and any text containing "Something went wrong" with 1 and 2. The two checks
     * are independent, so a message matching both is reported twice, and other errors are not
     * reported.
     */
    @Override
    public void showErrorMessage(String error, String endPoint, String tag) {
        if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
            AppUtils2.reportApiStatus(endPoint, activity,1,1);
        }
        if(error.contains("Something went wrong")){
            AppUtils2.reportApiStatus(endPoint, activity,1,2);
        }
    }
}
