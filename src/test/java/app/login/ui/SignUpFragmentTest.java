package app.login.ui;

import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.feeds.CourseSelectionFragment;
import app.feeds.ExamSubCategoryFragment;
import app.feeds.FollowExpertFragment;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    @Test
    public void aNewLearnerSignsUpWithTheOtpSentToTheMobileChoosesExamsFollowsTheExpertsAndGoesHome() throws Exception {
        // the exams to choose from come with the sign-up, not from an earlier test
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).remove("category");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("type", "SIGNUP").putExtra("social_type", "2");
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, intent).setup().visible().get();
        SignUpFragment signUp = (SignUpFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        // the back icon opens the intro
        View back = signUp.getView().findViewById(R.id.ibt_toolbar_back);
        assertTrue(back.isShown());
        back.performClick();
        Intent intro = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginCatActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("intro", intro.getStringExtra("frag_type"));

        String n = String.format("%09d", System.nanoTime() % 1_000_000_000L);
        String mobile = "7" + n;
        signUp.nameField.setText("Kiran Rao");
        signUp.emailField.setText("kiran" + n + "@mail.example");
        signUp.mobileField.setText(mobile);
        signUp.passwordField.setText("Kiran@123");
        signUp.confirmPasswordField.setText("Kiran@124");
        signUp.spinner.setSelection(3);
        signUp.genderSpinner.setSelection(2);
        signUp.ageField.setText("24");
        signUp.termsCheckBox.setChecked(true);
        signUp.signupButton.performClick();
        assertNotNull(signUp.confirmPasswordField.getError());

        signUp.confirmPasswordField.setText("Kiran@123");
        signUp.signupButton.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof OtpVerificationFragment);
        OtpVerificationFragment otp = (OtpVerificationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        otp.mPinHiddenEditText.setText(Accounts.lastOtp(mobile));
        otp.verifyButton.performClick();

        ChooseCoursesActivity exams = Accounts.next(screen, ChooseCoursesActivity.class);
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertEquals(mobile, AppPreferences.getInstance().getUser().getMobile());

        // the exam choice: a stream's exams, one checked, then Next saves them
        CourseSelectionFragment streams = (CourseSelectionFragment) exams.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        Member.layout(streams.courseRecyclerView);
        streams.courseRecyclerView.getChildAt(0).findViewById(R.id.examsCategoryMainLL).performClick();
        Member.waitFor(() -> exams.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL) instanceof ExamSubCategoryFragment);
        ExamSubCategoryFragment examList = (ExamSubCategoryFragment) exams.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        examList.examsContainer.getChildAt(0).findViewById(R.id.sub_cat_cb).performClick();
        examList.doneButton.performClick();
        Member.waitFor(() -> exams.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL) instanceof CourseSelectionFragment);
        streams.nextButton.performClick();

        // then the experts: Finish before following them is refused; once all are followed, home
        PostActivity follow = Accounts.next(exams, PostActivity.class);
        FollowExpertFragment experts = (FollowExpertFragment) follow.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> experts.expertAdapter != null);
        experts.finishButtonLayout.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please follow atleast"));
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_reg_done"));
        Member.layout(experts.expertRecyclerView);
        for (int i = 0; i < experts.experts.size(); i++) {
            experts.expertRecyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.followBtn).performClick();
            int followed = i + 1;
            Member.waitFor(() -> follow.expertFollowing == followed);
        }
        experts.finishButtonLayout.performClick();
        assertEquals(FeedsActivity.class.getName(), shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_reg_done"));
        assertEquals("Kiran Rao", Member.signIn("kiran" + n + "@mail.example", "Kiran@123").getName());
        // the gender and age entered on the form are the ones the account keeps
        assertEquals("Female", AppPreferences.getInstance().getUser().getGender());
        assertEquals("24", AppPreferences.getInstance().getUser().getAge());
    }
}
