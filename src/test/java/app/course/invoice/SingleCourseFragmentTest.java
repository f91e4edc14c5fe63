package app.course.invoice;

import app.feeds.Member;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.course.examprep.BuyMockTestFragment;
import app.course.examprep.Screens;
import app.storage.OfflineDownloadManager;

import static app.course.examprep.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleCourseFragmentTest {

    static CourseActivity course(String id) throws Exception {
        Course course = new Course();
        course.setId(id);
        CourseActivity activity = CourseListFragmentTest.open(CourseListFragmentTest.list("singel_course").putExtra("Courses", course));
        Member.waitFor(() -> ((TextView) activity.findViewById(R.id.nameTV)).length() > 0);
        return activity;
    }

    static String text(CourseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCoursePriceCurriculumRelatedCoursesAndReviews() throws Exception {
        Learner.signUp();
        CourseActivity page = course("501");
        assertEquals("NEET PG Complete Anatomy", text(page, R.id.nameTV));
        assertEquals(page.getString(R.string.rs) + " 4999 4499", text(page, R.id.priceTV));
        assertEquals("Dr. Ravi Kumar", text(page, R.id.instructornameTV));
        RecyclerView curriculum = page.findViewById(R.id.curriculumExpListLL);
        assertEquals(1, curriculum.getAdapter().getItemCount());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.coursesoptionLL)).getChildCount());
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.reviewsListLL)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.userReviewsLL).getVisibility());

        page.findViewById(R.id.faqbtn).performClick();
        RecyclerView faq = CourseListFragmentTest.shown(CourseListFragmentTest.open(shadowOf(page).getNextStartedActivity()));
        assertEquals(2, faq.getAdapter().getItemCount());
        assertEquals("Can I watch the videos offline?", CourseListFragmentTest.text(faq, 0, R.id.titleTV));

        tap(page.findViewById(R.id.seeAllCurriculumBtn), "See all");
        CourseActivity curriculumPage = CourseListFragmentTest.open(shadowOf(page).getNextStartedActivity());
        RecyclerView all = curriculumPage.findViewById(R.id.curriculumExpListLL);
        Member.waitFor(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getItemCount());
        // the free video downloaded, then the course's downloads deleted
        Screens.shown(all).findViewById(R.id.downloadIV).performClick();
        Member.waitFor(() -> OfflineDownloadManager.isFileAvailable("501", curriculumPage));
        ((CurriculumFragment) curriculumPage.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> !OfflineDownloadManager.isFileAvailable("501", curriculumPage));

        page.findViewById(R.id.buyBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ibt_buy_dialog_tv_buy_now).performClick();
        CourseActivity invoice = CourseListFragmentTest.open(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.rs) + " 4499.0", CourseInvoiceFragmentTest.total(invoice));
    }

    @Test
    public void enrolsInAFreeCourseThenReviewsIt() throws Exception {
        Learner.signUp();
        CourseActivity page = course("502");
        assertEquals("Add to my Course", text(page, R.id.buyBtn));
        page.findViewById(R.id.buyBtn).performClick();
        Member.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("My Courses", shadowOf(page).getNextStartedActivity().getStringExtra("frag_type"));

        page.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onResume();
        Member.waitFor(() -> page.findViewById(R.id.userReviewsLL).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter text to post review", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.writereviewET)).setText("Short and useful");
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        page.findViewById(R.id.btn_submit).performClick();
        Member.waitFor(() -> text(page, R.id.reviewTextTV).equals("Short and useful"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.optionTV).getVisibility());
        LinearLayout latest = page.findViewById(R.id.reviewsListLL);
        assertEquals("Short and useful", ((TextView) latest.getChildAt(0).findViewById(R.id.descriptionTV)).getText().toString());

        ((SingleCourseFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteReview();
        Member.waitFor(() -> page.findViewById(R.id.reviewTextTV).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.writereviewET).getVisibility());
    }

    @Test
    public void mockTestsFromTheCoursePageLeadToBuyingIt() throws Exception {
        Learner.signUp();
        CourseActivity page = course("501");

        page.findViewById(R.id.mock_test_BTN_get).performClick();
        Member.waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BuyMockTestFragment
                && ((BuyMockTestFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).singleCourseData != null);
        BuyMockTestFragment mockTests = (BuyMockTestFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("NEET PG Complete Anatomy", mockTests.singleCourseData.getTitle());
        page.findViewById(R.id.mock_test_BTN_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ibt_buy_dialog_tv_buy_now).performClick();
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals("singel_course", buy.getStringExtra("frag_type"));
        assertEquals("501", ((Course) buy.getSerializableExtra("Courses")).getId());
    }
}
