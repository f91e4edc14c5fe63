package app.course.examprep;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.google.gson.Gson;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.anim.AppPreferences;

import static app.course.examprep.Screens.course;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleStudyFragmentTest {

    @Test
    public void coursePageShowsTilesOverviewInBothLanguagesAndShares() throws Exception {
        Screens.learner();
        CourseActivity activity = open(CourseActivity.class, course("single_study").putExtra("course_id_main", "501").putExtra("course_parent_id", ""));
        RecyclerView list = shown(activity.findViewById(R.id.studyCourseRV));
        assertEquals("₹ 4499 /-", ((TextView) activity.findViewById(R.id.priceTV)).getText().toString());
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
        RecyclerView tiles = shown(list.getChildAt(0).findViewById(R.id.tileRv));
        assertEquals(List.of("Overview", "Videos", "Tests", "Notes"), texts(tiles));

        RecyclerView overview = shown(list.getChildAt(1).findViewById(R.id.overviewRV));
        List<String> shown = texts(overview);
        assertTrue(shown.toString(), shown.contains("About this course") && shown.contains("Thorax") && shown.contains("Can I watch the videos offline?"));
        tap(overview, "Hindi");
        assertTrue(texts(shown(overview)).contains("इस कोर्स के बारे में"));

        overview.getChildAt(0).findViewById(R.id.share_app).performClick();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("NEET PG Complete Anatomy"));
    }

    @Test
    public void aFreeCourseIsAddedToMyCoursesAndAGuestIsAskedToSignIn() throws Exception {
        Screens.learner();
        CourseActivity free = open(CourseActivity.class, course("single_study").putExtra("course_id_main", "502").putExtra("course_parent_id", ""));
        shown(free.findViewById(R.id.studyCourseRV));
        TextView enrol = free.findViewById(R.id.buyNowBtn);
        assertEquals(free.getString(R.string.add_my_courses), enrol.getText().toString());
        enrol.performClick();
        assertEquals("My Courses", Screens.next(CourseActivity.class).frag_type);

        AppPreferences.getInstance().setUser(new Gson().fromJson("{\"id\":\"0\",\"social_type\":\"0\"}", User.class));
        CourseActivity guest = open(CourseActivity.class, course("single_study").putExtra("course_id_main", "501").putExtra("course_parent_id", ""));
        shown(guest.findViewById(R.id.studyCourseRV));
        guest.findViewById(R.id.buyNowBtn).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(guest.getString(R.string.guest_login_toast)));
    }
}
