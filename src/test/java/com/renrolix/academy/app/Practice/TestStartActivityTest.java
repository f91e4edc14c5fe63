package com.renrolix.academy.app.Practice;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.course.examprep.QuizBasicInfoFragment;
import app.course.examprep.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestStartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private TestStartActivity open(String questions) {
        Quiz_Basic_Info quiz = new Gson().fromJson("{\"id\":\"601\",\"state\":\"\",\"test_series_name\":\"Upper limb mock test\",\"total_questions\":\""
                + questions + "\",\"total_marks\":\"12\",\"time_in_mins\":\"10\",\"description\":\"Three questions.\"}", Quiz_Basic_Info.class);
        TestStartActivity start = Robolectric.buildActivity(TestStartActivity.class, new Intent(context, TestStartActivity.class).putExtra("quiz", quiz)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void theInstructionsStartTheTestInTheChosenLanguage() throws Exception {
        // a course's study page: its Tests, a unit, a test's row
        Screens.learner();
        CourseActivity study = Screens.open(CourseActivity.class, Screens.course("single_study").putExtra("course_id_main", "501").putExtra("course_parent_id", ""));
        Screens.tap(Screens.shown(Screens.shown(study.findViewById(R.id.studyCourseRV)).getChildAt(0).findViewById(R.id.tileRv)), "Tests");
        Screens.tap(Screens.shown(Screens.next(CourseActivity.class).findViewById(R.id.examPrepLayerRV), "Upper limb"), "Upper limb");
        Screens.tap(Screens.shown(Screens.next(CourseActivity.class).findViewById(R.id.examPrepLayerRV), "Upper limb mock test"), "Upper limb mock test");
        TestStartActivity start = Screens.next(TestStartActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upper limb mock test", start.toolbarTitleTV.getText().toString());
        assertEquals("Hindi", start.tabLayout.getTabAt(1).getText().toString());
        start.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        QuizBasicInfoFragment hindi = (QuizBasicInfoFragment) start.mFragmentList.get(1);
        assertEquals("3", hindi.numQuestionsText.getText().toString());
        hindi.startQuizButton.performClick();
        Intent quiz = shadowOf(start).getNextStartedActivity();
        assertEquals(QuizWebView.class.getName(), quiz.getComponent().getClassName());
        assertEquals("601", quiz.getStringExtra("quiz_status"));
        assertEquals(2, quiz.getIntExtra("id", 0));
        assertTrue(start.isFinishing());

        TestStartActivity empty = open("0");
        ((QuizBasicInfoFragment) empty.mFragmentList.get(0)).startQuizButton.performClick();
        assertEquals(context.getString(R.string.noqustionmsg), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }
}
