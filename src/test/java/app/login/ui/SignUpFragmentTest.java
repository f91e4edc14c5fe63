package app.login.ui;

import android.content.Intent;

import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.anim.AppPreferences;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpFragmentTest {

    @Test
    public void aNewLearnerSignsUpWithTheOtpSentToTheMobileAndGoesOnToTheExamChoice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("type", "SIGNUP").putExtra("social_type", "2");
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        SignUpFragment signUp = (SignUpFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        String n = String.format("%09d", System.nanoTime() % 1_000_000_000L);
        String mobile = "7" + n;
        signUp.nameField.setText("Kiran Rao");
        signUp.emailField.setText("kiran" + n + "@mail.example");
        signUp.mobileField.setText(mobile);
        signUp.passwordField.setText("Kiran@123");
        signUp.confirmPasswordField.setText("Kiran@124");
        signUp.spinner.setSelection(3);
        signUp.termsCheckBox.setChecked(true);
        signUp.signupButton.performClick();
        assertNotNull(signUp.confirmPasswordField.getError());

        signUp.confirmPasswordField.setText("Kiran@123");
        signUp.signupButton.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof OtpVerificationFragment);
        OtpVerificationFragment otp = (OtpVerificationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
        otp.mPinHiddenEditText.setText(Accounts.lastOtp(mobile));
        otp.verifyButton.performClick();

        Member.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ChooseCoursesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertEquals(mobile, AppPreferences.getInstance().getUser().getMobile());
        assertEquals("Kiran Rao", Member.signIn("kiran" + n + "@mail.example", "Kiran@123").getName());
    }
}
