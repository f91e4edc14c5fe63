package com.renrolix.academy.app.Practice;

import app.feeds.Member;
import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.course.invoice.QuizResultFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestFeedBackActivityTest {

    @Test
    public void aScoredTestTakesADifficultyRating() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        String id = Member.post("data_model/courses/test_series/save_test", "test_series_id=603&state=1&question_dump=[]")
                .getJSONObject("data").getString("id");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuizResultFragment result = QuizResultFragment.newInstance("RESULT_BASIC", id, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();
        Member.waitFor(() -> result.feedbackButton.isShown());
        result.feedbackButton.performClick();
        Intent rate = shadowOf(host).getNextStartedActivity();

        TestFeedBackActivity feedback = Robolectric.buildActivity(TestFeedBackActivity.class, rate).setup().get();
        android.widget.RatingBar stars = feedback.findViewById(com.renrolix.academy.app.R.id.rating_dif);
        stars.setRating(4);
        assertEquals(4f, stars.getRating(), 0f);
        MenuItem up = new RoboMenuItem(android.R.id.home);
        feedback.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, up);
        assertTrue(feedback.isFinishing());
    }
}
