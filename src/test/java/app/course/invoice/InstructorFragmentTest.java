package app.course.invoice;

import app.feeds.Member;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InstructorFragmentTest {

    @Test
    public void showsTheInstructorAndTheLearnersOwnReview() throws Exception {
        Learner.signUp();
        CourseActivity page = CourseListFragmentTest.open(CourseListFragmentTest.list("instructor").putExtra("course_des", CourseReviewsFragmentTest.bought501()));
        TextView name = page.findViewById(R.id.instructornameTV);
        Member.waitFor(() -> name.length() > 0);
        assertEquals("Dr. Ravi Kumar", name.getText().toString());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.courseInstrLL)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.userReviewsLL).getVisibility());

        ((EditText) page.findViewById(R.id.writereviewET)).setText("Clear teacher");
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(5);
        page.findViewById(R.id.btn_submit).performClick();
        TextView own = page.findViewById(R.id.reviewTextTV);
        Member.waitFor(() -> own.getText().toString().equals("Clear teacher"));

        InstructorFragment fragment = (InstructorFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.prepareEditReview();
        ((EditText) page.findViewById(R.id.writereviewET)).setText("");
        page.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter text to post review", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.btn_cancel).performClick();
        assertEquals("cancel shows the review of the instructor again", "Clear teacher", own.getText().toString());
    }
}
