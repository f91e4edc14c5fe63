package app.course.examprep;

import app.feeds.Member;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static app.course.examprep.Screens.next;
import static app.course.examprep.Screens.onScreen;
import static app.course.examprep.Screens.open;
import static app.course.examprep.Screens.shown;
import static app.course.examprep.Screens.tap;
import static app.course.examprep.Screens.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PracticeFragmentTest {

    @Test
    public void testsTabThenCoursesTabCategoriesViewAllAndACourse() throws Exception {
        Screens.learner();
        // a learner who has seen the home tour: its pulsing overlay would go on drawing into the next test
        RuntimeEnvironment.getApplication().getSharedPreferences("app_tour_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("HOME_TOUR_FIRST_TIME", false).commit();
        FeedsActivity home = open(FeedsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("type", "Feeds"));
        // the bottom bar's Tests opens the test series lists
        tap(shown(home.findViewById(R.id.bottomNavRV), "Tests"), "Tests");
        Member.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PracticeFragment
                && "OnlineCourses".equals(((PracticeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mFragType));
        assertEquals("Test series", ((PracticeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).tabLayout.getTabAt(0).getText().toString());
        tap(shown(home.findViewById(R.id.bottomNavRV), "Courses"), "Courses");
        Member.waitFor(() -> "Courses".equals(((PracticeFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).mFragType));

        RecyclerView categories = shown(Screens.<RecyclerView>view(home, R.id.fragment_practice_child_RV2), "NEET PG");
        tap(shown(Screens.<RecyclerView>view(home, R.id.fragment_practice_child_RV1), "NEET PG Complete Anatomy"), "NEET PG Complete Anatomy");
        assertEquals("501", next(CourseActivity.class).courseIdMain);
        ((SearchView) home.findViewById(R.id.searchSV)).setQuery("astronomy", true);
        // the search's answer among the open dialogs: a loader that another screen opens later is the latest one
        Dialog[] notFound = new Dialog[1];
        Member.waitFor(() -> (notFound[0] = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.isShowing()
                && texts(dialog.getWindow().getDecorView()).contains("Course not found.")).findFirst().orElse(null)) != null);
        notFound[0].dismiss();
        ((SearchView) home.findViewById(R.id.searchSV)).setQuery("Anatomy", true);
        onScreen(Screens.<RecyclerView>view(home, R.id.ibt_daily_dose_RV), "NEET PG Complete Anatomy");
        assertEquals("Anatomy", ((TextView) home.findViewById(R.id.tv_search_title)).getText().toString());
        // closing the search (its X clears the text, then closes) goes back to the courses
        SearchView search = home.findViewById(R.id.searchSV);
        search.setIconified(false);
        search.findViewById(R.id.search_close_btn).performClick();
        search.findViewById(R.id.search_close_btn).performClick();
        Member.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PracticeFragment);
        tap(shown(categories, "View all"), "View all");
        Member.waitFor(() -> !texts(home.getWindow().getDecorView()).contains("View all"));
        tap(onScreen(home.getWindow().getDecorView(), "NEET PG Complete Anatomy"), "NEET PG Complete Anatomy");
        CourseActivity course = next(CourseActivity.class);
        assertEquals("single_study", course.frag_type);
        assertEquals("501", course.courseIdMain);
    }
}
