package app.login.ui;

import android.app.Dialog;
import android.widget.EditText;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.anim.AppPreferences;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtpVerificationFragmentTest {

    @Test
    public void aLearnerWithoutAMobileNumberIsAskedForOneOnSignInAndVerifiesIt() throws Exception {
        long n = System.nanoTime() % 1_000_000_000L;
        String email = "nomobile" + n + "@mail.example";
        Member.post("data_model/user/registration", "name=Lata&email=" + email + "&password=Lata%40123");
        SignInActivity screen = LoginFragmentTest.signIn();
        LoginFragment login = LoginFragmentTest.login(screen);
        login.emailEditText.setText(email);
        login.passwordEditText.setText("Lata@123");
        login.loginButton.performClick();
        Member.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mobileET) != null);

        Dialog askMobile = ShadowDialog.getLatestDialog();
        String mobile = "6" + String.format("%09d", n);
        ((EditText) askMobile.findViewById(R.id.mobileET)).setText(mobile);
        askMobile.findViewById(R.id.verifyBtn).performClick();
        LoginCatActivity otpScreen = Accounts.next(screen, LoginCatActivity.class);
        OtpVerificationFragment otp = (OtpVerificationFragment) otpScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        otp.mPinHiddenEditText.setText(Accounts.lastOtp(mobile));
        otp.verifyButton.performClick();

        Member.waitFor(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        assertEquals(FeedsActivity.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertEquals(mobile, Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data").getString("mobile"));
    }
}
