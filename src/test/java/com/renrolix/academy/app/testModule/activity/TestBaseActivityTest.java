package com.renrolix.academy.app.testModule.activity;

import app.feeds.Member;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.MyProfile.MyNotes;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.course.curriculum.FeedPostView;
import app.course.invoice.QuizResultFragment;
import app.course.examprep.Screens;
import app.courses.adapter.FeedsAdapter;
import app.database.TestSeriesDatabase;
import app.network.endpoints.ApiUrls;
import app.test.solution.QuestionFragment;
import app.test.solution.TestQuestionFragment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestBaseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a test's start does: fetch the test, keep its JSON, open the test screen with it. */
    private TestBaseActivity open(String id) throws Exception {
        return open(intentFor(id));
    }

    private Intent intentFor(String id) throws Exception {
        JsonObject body = MakeMyExam.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES(AppUtils.getUserId(), id).execute().body();
        new TestSeriesDatabase(context).insertData(Integer.parseInt(id), "1", body.toString());
        return new Intent(context, TestBaseActivity.class).putExtra("status", false).putExtra("testseriesid", id)
                .putExtra("test_series", new Gson().fromJson(body.toString(), TestseriesBase.class));
    }

    /** A saved quiz post (Profile, saved posts) as the app lists it: its button opens the test, or its result once handed in. */
    private static Intent startSavedQuiz(String postId) throws Exception {
        MyNotes saved = Robolectric.buildActivity(MyNotes.class).setup().get();
        Member.waitFor(() -> saved.feedAdapter != null && saved.posts.stream().anyMatch(post -> postId.equals(post.getId())));
        Screens.shown(saved.feedRecyclerView);
        FeedPostView row = ((FeedsAdapter.FeedHolder) saved.feedRecyclerView.findViewHolderForAdapterPosition(0)).helper;
        row.startQuizBtn.performClick();
        Member.waitFor(() -> shadowOf(saved).peekNextStartedActivity() != null);
        return shadowOf(saved).getNextStartedActivity();
    }

    private static TestBaseActivity open(Intent intent) {
        TestBaseActivity activity = Robolectric.buildActivity(TestBaseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Sends the app's calls to base, as when the network or the server fails; null sends them to the server again. */
    private static void apiAt(String base) {
        ReflectionHelpers.setStaticField(MakeMyExam.class, "retrofit", base == null ? null : new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build());
    }

    @After
    public void sendToTheServerAgain() {
        apiAt(null);
    }

    private static void tap(TestBaseActivity test, int question, int option) {
        ((TestQuestionFragment) test.mFragmentList.get(question)).optionViews.get(option - 1).performClick();
    }

    @Test
    public void answersPausesResumesAndSubmitsATest() throws Exception {
        User learner = Screens.learner();
        MakeMyExam.createService(APIInterface.class).addBookmark(learner.getId(), "871", "1").execute();
        ActivityController<TestBaseActivity> run = Robolectric.buildActivity(TestBaseActivity.class, startSavedQuiz("871")).setup();
        TestBaseActivity test = run.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upper limb mock test", test.testSeriesNameView.getText().toString());
        assertEquals("Question 1/3", test.tvQuestionnumber.getText().toString());
        assertEquals("Part A: nerves", test.textSpinner.getText().toString());
        assertEquals(View.GONE, test.dropdownPopup.getContentView().findViewById(R.id.partCTV).getVisibility());
        test.dropdownPopup.getContentView().findViewById(R.id.partBTV).performClick();
        assertEquals("Part B starts at its first question", 2, test.viewPagerTest.getCurrentItem());
        test.onPositionChanged(0);

        tap(test, 0, 2);
        tap(test, 0, 2);
        assertEquals("a second tap takes the answer back", 0, test.questionBankList.get(0).getAnswerPosttion());
        tap(test, 0, 2);
        test.btnNext.performClick();
        tap(test, 1, 1);
        TestQuestionFragment page = (TestQuestionFragment) test.mFragmentList.get(1);
        page.markForReview.performClick();
        page.tvReportError.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals(context.getString(R.string.helpers_required), ((EditText) report.findViewById(R.id.feedbackET)).getError().toString());
        ((EditText) report.findViewById(R.id.feedbackET)).setText("Two options are the same.");
        apiAt(ApiUrls.indexPhpUrl + "missing/");
        report.findViewById(R.id.btn_submit).performClick();
        Member.waitFor(() -> !page.progressDialog.isShowing());
        apiAt(null);
        report.findViewById(R.id.btn_submit).performClick();
        Member.waitFor(() -> !report.isShowing());
        assertEquals("Your query has been submitted. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
        page.checkBoxGuess.performClick();
        apiAt("https://127.0.0.1:1/");
        test.imgPause.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> "Please check your internet connection....".equals(ShadowToast.getTextOfLatestToast()));
        apiAt(null);
        String left = test.tvTime.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("a pause that failed leaves the clock running", left, test.tvTime.getText().toString());
        test.imgPause.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        run.pause();
        Member.waitFor(test::isFinishing);
        assertNull("leaving the app while the pause is sent opens no result", shadowOf(test).getNextStartedActivity());
        assertEquals(1, new TestSeriesDatabase(context).queryById(601).getCount());

        TestBaseActivity resumed = open(startSavedQuiz("871"));
        assertEquals(2, resumed.questionBankList.get(0).getAnswerPosttion());
        assertEquals(1, resumed.questionBankList.get(1).getAnswerPosttion());
        assertTrue(resumed.questionBankList.get(1).isMarkForReview());
        CheckBox guess = ((TestQuestionFragment) resumed.mFragmentList.get(1)).checkBoxGuess;
        assertTrue("the guess is kept", guess.getVisibility() == View.VISIBLE && guess.isChecked());
        assertEquals("opens where it was paused", 1, resumed.viewPagerTest.getCurrentItem());
        resumed.btnClear.performClick();
        assertEquals(0, resumed.questionBankList.get(1).getAnswerPosttion());
        resumed.btnNext.performClick();
        tap(resumed, 2, 1);
        resumed.btn_finish.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("2", ((android.widget.TextView) summary.findViewById(R.id.answeredTV)).getText().toString());
        ((Button) summary.findViewById(R.id.btn_submit)).performClick();
        Member.waitFor(resumed::isFinishing);

        Intent result = shadowOf(resumed).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("resultscreen", result.getStringExtra("frag_type"));
        JSONObject score = Member.post("data_model/courses/test_series/get_test_series_basic_result", "test_segment_id=" + result.getStringExtra("status")).getJSONObject("data");
        assertEquals("1 right (Q1), 1 wrong (Q3), Q2 cleared", "1/1/1", score.getString("correct_count") + "/" + score.getString("incorrect_count") + "/" + score.getString("non_attempt"));
        assertEquals("the kept copy goes once submitted", 0, new TestSeriesDatabase(context).queryById(601).getCount());
        Intent handedIn = startSavedQuiz("871");
        assertEquals("RESULT_BASIC", handedIn.getStringExtra("frag_type"));
        assertEquals("the post opens this attempt's result", result.getStringExtra("status"), handedIn.getStringExtra("status"));
    }

    @Test
    public void aTestWhoseResultComesLaterSaysWhenItWillBeOut() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("TEST_TYPE", "");
        TestBaseActivity test = open("603");
        tap(test, 0, 3);
        test.btn_submit.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit)).performClick();
        Member.waitFor(test::isFinishing);
        Intent awaited = shadowOf(test).getNextStartedActivity();
        assertEquals("resultawait", awaited.getStringExtra("frag_type"));
        assertTrue("a day on", Long.parseLong(awaited.getStringExtra("date")) * 1000L - System.currentTimeMillis() > Duration.ofHours(23).toMillis());
        QuizActivity screen = Robolectric.buildActivity(QuizActivity.class, awaited).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        QuizResultFragment result = (QuizResultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(result.resultText.getText().toString().startsWith("Your result will be out on "));
    }

    @Test
    public void aDailyTestIsHandedInAtOnceAndLeavesNoLoaderUp() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("TEST_TYPE", "");
        TestBaseActivity test = open("603");
        test.isDaily = true;
        tap(test, 0, 3);
        Member.post("data_model/user/user_profile/user_logout", "");
        test.btn_submit.performClick();
        Member.waitFor(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("a refused submit keeps the answers open", test.isFinishing());
        Screens.learner();
        test.btn_submit.performClick();
        Member.waitFor(test::isFinishing);
        assertEquals("resultawait", shadowOf(test).getNextStartedActivity().getStringExtra("frag_type"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void aQuestionBankJudgesEachTapAndIsHandedInWhenTimeRunsOut() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
        TestBaseActivity paused = open("602");
        ((QuestionFragment) paused.mFragmentList.get(0)).checkBoxGuess.performClick();
        paused.imgPause.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(paused::isFinishing);
        TestBaseActivity bank = open("602");
        QuestionFragment first = (QuestionFragment) bank.mFragmentList.get(0);
        assertTrue("the guess is kept", first.checkBoxGuess.getVisibility() == View.VISIBLE && first.checkBoxGuess.isChecked());
        first.tvReportError.performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.feedbackET)).setText("The figure is missing.");
        apiAt(ApiUrls.indexPhpUrl + "missing/");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Member.waitFor(() -> !first.progressDialog.isShowing());
        apiAt(null);
        first.optionViews.get(0).performClick();
        assertEquals(R.drawable.bg_mcq_wrong_answer, shadowOf(first.optionBackgrounds.get(0).getBackground()).getCreatedFromResId());
        assertTrue("the right option is shown", first.optionViews.get(1).isSelected());
        assertFalse("a tap is final", first.optionViews.get(1).isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("00:00:00", bank.tvTime.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(bank::isFinishing);
        Intent result = shadowOf(bank).getNextStartedActivity();
        assertEquals("RESULT_BASIC", result.getStringExtra("frag_type"));
        assertEquals("Cardiac cycle quiz", ((ResultTestSeries) result.getSerializableExtra("resultscreen")).test_series_name);
        JSONObject score = Member.post("data_model/courses/test_series/get_test_series_basic_result", "test_segment_id=" + result.getStringExtra("status")).getJSONObject("data");
        assertEquals("0/1", score.getString("correct_count") + "/" + score.getString("incorrect_count"));
    }

    @Test
    public void theBookmarkIconFollowsTheTestsSettingAndItsAnswerOutlastsTheScreen() throws Exception {
        Screens.learner();
        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
        ActivityController<TestBaseActivity> bank = Robolectric.buildActivity(TestBaseActivity.class, intentFor("602")).setup();
        ((QuestionFragment) bank.get().mFragmentList.get(0)).imgBookmark.performClick();
        bank.pause().stop().destroy();
        Member.waitFor(() -> "1".equals(bank.get().questionBankList.get(0).getIsBookmarked()));

        AppPreferences.getInstance().setString("TEST_TYPE", "");
        Intent hidden = intentFor("603");
        ((TestseriesBase) hidden.getSerializableExtra("test_series")).getData().getBasicInfo().display_bookmark = "0";
        assertEquals(View.GONE, ((TestQuestionFragment) open(hidden).mFragmentList.get(0)).imgBookmark.getVisibility());
        ActivityController<TestBaseActivity> test = Robolectric.buildActivity(TestBaseActivity.class, intentFor("603")).setup();
        ((TestQuestionFragment) test.get().mFragmentList.get(0)).imgBookmark.performClick();
        test.pause().stop().destroy();
        Member.waitFor(() -> "1".equals(test.get().questionBankList.get(0).getIsBookmarked()));
    }

    @Test
    public void aQuestionWithTwoRightOptionsTakesEachOfThem() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        AppPreferences.getInstance().setString("TEST_TYPE", "qbank");
        TestBaseActivity bank = open("602");
        bank.questionBankList.get(0).answer = "2,3";
        QuestionFragment first = (QuestionFragment) bank.mFragmentList.get(0);
        first.optionViews.get(2).performClick();
        first.optionViews.get(1).performClick();
        first.optionViews.get(0).performClick();
        for (int option = 1; option <= 2; option++) {
            assertTrue(first.optionViews.get(option).isSelected());
            assertNull("no wrong-answer styling", first.optionBackgrounds.get(option).getBackground());
        }
        assertEquals(R.drawable.bg_mcq_wrong_answer, shadowOf(first.optionBackgrounds.get(0).getBackground()).getCreatedFromResId());

        AppPreferences.getInstance().setString("TEST_TYPE", "");
        TestBaseActivity test = open("603");
        test.questionBankList.get(0).answer = "2,3";
        tap(test, 0, 3);
        TestQuestionFragment page = (TestQuestionFragment) test.mFragmentList.get(0);
        assertTrue(page.optionViews.get(2).isSelected());
        assertNull("no wrong-answer styling", page.optionBackgrounds.get(2).getBackground());
        assertTrue(test.questionBankList.get(0).isIsanswerRight());
    }
}
