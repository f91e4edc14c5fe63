package com.renrolix.academy.app.Courses.Activity;

import app.feeds.Member;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.anim.AppPreferences;
import app.course.examprep.Screens;
import app.course.invoice.QuizFragment;
import app.course.invoice.QuizResultFragment;
import app.course.invoice.TestSeriesSolutionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static <T> T shown(QuizActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The course page's curriculum: a free test's start button shows the quiz's details, whose start opens the quiz. */
    private Intent startFromCourse(String courseId) throws Exception {
        Course course = new Course();
        course.setId(courseId);
        CourseActivity page = Robolectric.buildActivity(CourseActivity.class, new Intent(context, CourseActivity.class)
                .putExtra("frag_type", "singel_course").putExtra("Courses", course)).setup().get();
        RecyclerView units = Screens.shown(Screens.view(page, R.id.curriculumExpListLL));
        RecyclerView files = Screens.shown(units.getChildAt(0).findViewById(R.id.curriculumExpListLL));
        files.getChildAt(0).findViewById(R.id.deleteIV).performClick();
        Member.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.startQuizBtn) != null);
        assertEquals("Cardiac cycle quiz", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.quizTitleTV)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.startQuizBtn).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aQuizIsAnsweredPausedResumedSubmittedAndScored() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
        Intent start = startFromCourse("502");
        QuizActivity first = Robolectric.buildActivity(QuizActivity.class, start).setup().get();
        QuizFragment page = shown(first);
        assertEquals("Cardiac cycle quiz", first.toolbarTitle.getText().toString());
        assertEquals("1/2", page.questionCountView.getText().toString());
        page.optionViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("2/2", page.questionCountView.getText().toString());
        // the next, unanswered question takes taps again
        assertEquals(View.GONE, page.clickBlockLayout.getVisibility());
        first.onQuestionClick(0);
        assertEquals("1/2", page.questionCountView.getText().toString());
        first.showQuestion(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.showPauseOrQuitDialog(true);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        QuizActivity resumed = Robolectric.buildActivity(QuizActivity.class, startFromCourse("502")).setup().get();
        QuizFragment again = shown(resumed);
        assertEquals("2/2", again.questionCountView.getText().toString());
        again.optionViews.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Member.waitFor(() -> shadowOf(resumed).peekNextStartedActivity() != null);
        Intent result = shadowOf(resumed).getNextStartedActivity();
        assertEquals("resultscreen", result.getStringExtra("frag_type"));
        String timeSpent = Member.post("data_model/courses/test_series/get_test_series_basic_result", "test_segment_id=" + result.getStringExtra("status")).getJSONObject("data").getString("time_spent");
        assertTrue("the time before the pause counts: " + timeSpent, Integer.parseInt(timeSpent) >= 11);

        QuizActivity solutions = Robolectric.buildActivity(QuizActivity.class, result).setup().get();
        TestSeriesSolutionFragment list = shown(solutions);
        Member.waitFor(() -> list.questionList.size() == 2);
        assertEquals("1/2", list.questionCountText.getText().toString());

        Intent basic = new Intent(context, QuizActivity.class).putExtra("frag_type", "RESULT_BASIC").putExtra("status", result.getStringExtra("status"));
        QuizActivity score = Robolectric.buildActivity(QuizActivity.class, basic).setup().get();
        QuizResultFragment summary = shown(score);
        Member.waitFor(() -> summary.resultText.getText().toString().contains("Correct: 1"));
        summary.solutionsButton.performClick();
        assertEquals(result.getStringExtra("status"), shadowOf(score).getNextStartedActivity().getStringExtra("status"));

        QuizResultFragment missing = shown(Robolectric.buildActivity(QuizActivity.class, new Intent(basic).putExtra("status", "0")).setup().get());
        Member.waitFor(() -> "No such result.".equals(missing.resultText.getText().toString()));
    }
}
