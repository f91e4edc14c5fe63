package app.login.ui;

import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @Test
    public void aForgottenPasswordIsReplacedThroughAnOtpSentToTheEmail() throws Exception {
        User member = Member.join();
        AppPreferences.getInstance().remove("user_logged_in");
        AppPreferences.getInstance().remove("jwt");
        SignInActivity signIn = LoginFragmentTest.signIn();
        LoginFragmentTest.login(signIn).forgotPasswordText.performClick();

        LoginCatActivity forgot = Accounts.next(signIn, LoginCatActivity.class);
        ForgetPasswordFragment request = (ForgetPasswordFragment) forgot.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        request.loginEditText.setText(member.getEmail());
        forgot.findViewById(R.id.verifyBtn).performClick();

        LoginCatActivity otpScreen = Accounts.next(forgot, LoginCatActivity.class);
        OtpVerificationFragment otp = (OtpVerificationFragment) otpScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        otp.mPinHiddenEditText.setText(Accounts.lastOtp(member.getEmail()));
        otp.verifyButton.performClick();

        LoginCatActivity passwordScreen = Accounts.next(otpScreen, LoginCatActivity.class);
        ChangePasswordFragment password = (ChangePasswordFragment) passwordScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        password.newPasswordField.setText("Fresh@2024");
        password.retypePasswordField.setText("Fresh@2025");
        password.submitButton.performClick();
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());

        password.retypePasswordField.setText("Fresh@2024");
        password.submitButton.performClick();
        Member.waitFor(() -> shadowOf(passwordScreen).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(passwordScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your password has been changed. Please sign in with the new password.", ShadowToast.getTextOfLatestToast());
        assertEquals(member.getId(), Member.signIn(member.getEmail(), "Fresh@2024").getId());
    }
}
