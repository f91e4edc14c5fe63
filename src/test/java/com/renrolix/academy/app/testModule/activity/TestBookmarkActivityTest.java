package com.renrolix.academy.app.testModule.activity;

import app.feeds.Member;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.course.examprep.Screens;
import app.course.invoice.QuizResultFragment;
import app.test.solution.QuestionBookmarkFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestBookmarkActivityTest {

    @Test
    public void aResultOffersItsBookmarkedQuestionsAndTheirBookmarksComeOff() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("TEST_TYPE", "");
        Member.post("data_model/courses/test_series/bookmark_question", "question_id=21&type=1");
        Member.post("data_model/courses/test_series/bookmark_question", "question_id=22&type=1");
        String id = Member.post("data_model/courses/test_series/save_test", "test_series_id=602&state=1&question_dump=[]")
                .getJSONObject("data").getString("id");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuizResultFragment result = QuizResultFragment.newInstance("RESULT_BASIC", id, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();
        Member.waitFor(() -> result.bookmarksButton.isShown());
        assertEquals("Bookmarked questions (2)", result.bookmarksButton.getText().toString());
        result.bookmarksButton.performClick();
        Member.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent pages = shadowOf(host).getNextStartedActivity();
        assertEquals(TestBookmarkActivity.class.getName(), pages.getComponent().getClassName());

        TestBookmarkActivity bookmarks = Robolectric.buildActivity(TestBookmarkActivity.class, pages).setup().get();
        QuestionBookmarkFragment first = (QuestionBookmarkFragment) bookmarks.mFragmentList.get(0);
        assertEquals("Q-1. The first heart sound is caused by closure of which valves?", first.questionText.getText().toString());
        QuestionBookmarkFragment second = QuestionBookmarkFragment.newInstanceForPosition(1);
        bookmarks.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        assertEquals("Q-2. Normal stroke volume at rest is about", second.questionText.getText().toString());
        first.bookmarkIcon.performClick();
        Member.waitFor(() -> "Bookmark removed.".equals(ShadowToast.getTextOfLatestToast()));
        first.bookmarkIcon.performClick();
        Member.waitFor(() -> "This question is not bookmarked.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Member.post("data_model/courses/test_series/get_test_series_basic_result", "test_segment_id=" + id)
                .getJSONObject("data").getString("bookmark_count"));

        result.bookmarksButton.performClick();
        Member.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        TestSeriesBookmarkActivity one = Robolectric.buildActivity(TestSeriesBookmarkActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Normal stroke volume at rest is about", one.questionText.getText().toString().trim());
        one.bookmarkButton.performClick();
        Member.waitFor(() -> "Bookmark removed.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
