package com.renrolix.academy.app.testModule.activity;

import app.feeds.Member;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.testModule.modle.ViewSolutionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.anim.AppPreferences;
import app.course.examprep.Screens;
import app.course.invoice.QuizResultFragment;
import app.test.solution.ViewSolutionFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewSolutionActivityTest {
    private static int drawnFrom(android.view.View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsEachAnswerAgainstTheRightOneAndBookmarksAQuestion() throws Exception {
        Screens.learner();
        String id = Member.post("data_model/courses/test_series/save_test", "test_series_id=603&state=1&time_spent=60&question_dump="
                + "[{\"question_id\":\"31\",\"answer\":\"3\"},{\"question_id\":\"32\",\"answer\":\"1\"}]").getJSONObject("data").getString("id");
        AppPreferences.getInstance().setString("TEST_TYPE", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuizResultFragment result = QuizResultFragment.newInstance("RESULT_BASIC", id, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();
        Member.waitFor(() -> result.solutionsButton.isShown());
        result.solutionsButton.performClick();
        ViewSolutionActivity solutions = Robolectric.buildActivity(ViewSolutionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Member.waitFor(() -> solutions.viewSolutionData != null);
        assertEquals("Question 1/2", solutions.questionNumber.getText().toString());

        ViewSolutionFragment right = (ViewSolutionFragment) solutions.mFragmentList.get(0);
        assertEquals(R.drawable.bg_mcq_selected, drawnFrom(right.optionBackgroundViews.get(2)));
        solutions.btnNext.performClick();
        ViewSolutionFragment wrong = (ViewSolutionFragment) solutions.mFragmentList.get(1);
        assertEquals(R.drawable.bg_mcq_wrong_answer, drawnFrom(wrong.optionBackgroundViews.get(0)));
        assertEquals(R.drawable.bg_mcq_selected, drawnFrom(wrong.optionBackgroundViews.get(1)));

        wrong.bookmarkIcon.performClick();
        Member.waitFor(() -> "1".equals(wrong.variableResult.getIs_bookmark()));
        assertEquals("1", Member.post("data_model/courses/test_series/get_test_series_basic_result", "test_segment_id=" + id)
                .getJSONObject("data").getString("bookmark_count"));
        wrong.bookmarkIcon.performClick();
        Member.waitFor(() -> "0".equals(wrong.variableResult.getIs_bookmark()));

        // a question as a server sends it with neither an explanation nor a bookmark flag
        ViewSolutionData data = solutions.viewSolutionData;
        data.getResult().get(0).description = null;
        data.getResult().get(0).is_bookmark = null;
        ViewSolutionFragment page = ViewSolutionFragment.newInstance(0, data);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        assertEquals(View.GONE, page.explanationLayout.getVisibility());
        page.bookmarkIcon.performClick();
        Member.waitFor(() -> "1".equals(page.variableResult.getIs_bookmark()));
    }
}
