package app.course.invoice;

import app.feeds.Member;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.R;

import app.course.adapter.ReviewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseReviewsFragmentTest {

    /** The learner buys course 501 (at the server) and gets its page's data. */
    static SingleCourseData bought501() throws Exception {
        String pre = Member.post("data_model/payment/initialize_transaction", "course_id=501&course_price=4499&coupon_applied=0&pay_via=3")
                .getJSONObject("data").getString("pre_transaction_id");
        Member.post("data_model/payment/complete_transaction", "transaction_status=1&post_transaction_id=pay_r1&pre_transaction_id=" + pre);
        return course501();
    }

    /** Course 501's page data, as the signed-in member gets it. */
    static SingleCourseData course501() throws Exception {
        return new Gson().fromJson(Member.post("data_model/courses/course/get_single_course_info_raw", "course_id=501")
                .getJSONObject("data").toString(), SingleCourseData.class);
    }

    /** Lays the list out 600 pixels high and scrolls it to its end, as a thumb does. */
    static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 5000);
    }

    @Test
    public void pagesThroughTheReviewsAndAMemberWhoHasNotBoughtTheCourseAddsOne() throws Exception {
        // nine more members review the course, so that its reviews fill three pages
        for (int i = 0; i < 9; i++) {
            Learner.signUp();
            Member.post("data_model/courses/course_rating_reviews/add_review_to_course", "course_fk_id=501&rating=4&text=Good+revision+" + i);
        }
        Learner.signUp();
        SingleCourseData course = course501();
        RecyclerView instructor = CourseListFragmentTest.open(CourseListFragmentTest.list(" Instr_Reviews").putExtra("course_des", course)).findViewById(R.id.reviewsListRV);
        Member.waitFor(() -> instructor.getAdapter() != null);
        assertTrue(((ReviewAdapter) instructor.getAdapter()).reviews.stream().anyMatch(r -> r.getText().equals("Explains every structure with a clinical note.")));

        CourseActivity reviews = CourseListFragmentTest.open(CourseListFragmentTest.list(" Reviews").putExtra("course_des", course));
        RecyclerView list = reviews.findViewById(R.id.reviewsListRV);
        Member.waitFor(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        Member.waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        Member.waitFor(() -> list.getAdapter().getItemCount() > 20);
        // at its end the list asks for a page more, and there is none
        scrollToEnd(list);

        reviews.findViewById(R.id.postreviewIBtn).performClick();
        assertEquals("Please enter text to post review", ShadowToast.getTextOfLatestToast());
        ((EditText) reviews.findViewById(R.id.writereviewET)).setText("Worth every minute");
        reviews.findViewById(R.id.postreviewIBtn).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(reviews.getString(R.string.rate_course), ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> "Thank you for your review.".equals(ShadowToast.getTextOfLatestToast()));
        Member.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Worth every minute", ((ReviewAdapter) list.getAdapter()).reviews.get(0).getText());
        assertEquals(5, Float.parseFloat(((ReviewAdapter) list.getAdapter()).reviews.get(0).getRating()), 0);
        // the list, back at its first page, pages on again
        scrollToEnd(list);
        Member.waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aCourseWithoutReviewsSaysSo() throws Exception {
        Learner.signUp();
        SingleCourseData course = new Gson().fromJson(Member.post("data_model/courses/course/get_single_course_info_raw", "course_id=504")
                .getJSONObject("data").toString(), SingleCourseData.class);
        CourseActivity reviews = CourseListFragmentTest.open(CourseListFragmentTest.list(" Reviews").putExtra("course_des", course));
        TextView error = reviews.findViewById(R.id.errorTV);
        Member.waitFor(() -> "No reviews yet.".equals(error.getText().toString()) && error.getVisibility() == View.VISIBLE);
    }
}
