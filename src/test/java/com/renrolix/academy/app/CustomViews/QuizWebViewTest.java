package com.renrolix.academy.app.CustomViews;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.anim.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test screens' extras pick the server's test web page, which gets the user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizWebViewTest {
    private static final String PAGES = "https://api.learning-portal.example/index.php/data_model/courses/test_web/";

    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowWebView open(Intent intent) {
        return shadowOf(Robolectric.buildActivity(QuizWebView.class, intent).setup().get().webView);
    }

    @Test
    public void opensTheTestPageAResultQuestionOrASubjectiveResult() {
        AppPreferences.getInstance().setString("jwt", "token-of-asha");
        ShadowWebView test = open(new Intent(context, QuizWebView.class).putExtra("quiz_status", "601").putExtra("test_state", "1")
                .putExtra("status", false).putExtra("id", 2).putExtra("is_reattempt", true));
        assertEquals(PAGES + "quiz?test_series_id=601&lang=2&is_reattempt=true", test.getLastLoadedUrl());
        assertEquals("token-of-asha", test.getLastAdditionalHttpHeaders().get("Jwt"));

        ShadowWebView question = open(new Intent(context, QuizWebView.class).putExtra("report_id", "7").putExtra("q_id", "2"));
        assertEquals(PAGES + "result?report_id=7&q_id=2", question.getLastLoadedUrl());

        ShadowWebView subjective = open(new Intent(context, QuizWebView.class).putExtra("subjectiveid", "12"));
        assertEquals(PAGES + "subjective_result?report_id=12", subjective.getLastLoadedUrl());
    }
}
