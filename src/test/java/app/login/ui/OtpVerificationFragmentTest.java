package app.login.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void aLearnerRegisteredOnceTheOtpIsVerifiedGoesOnToChooseExams() throws Exception {
        long n = System.nanoTime() % 1_000_000_000L;
        String mobile = "7" + String.format("%09d", n);
        User user = User.newInstance();
        user.setName("Uma");
        user.setEmail("uma" + n + "@mail.example");
        user.setPassword("Uma@1234");
        user.setMobile(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCatActivity.class)
                .putExtra("frag_type", "otpverification").putExtra("type", 1).putExtra("isphone", true);
        LoginCatActivity screen = Robolectric.buildActivity(LoginCatActivity.class, intent).setup().get();
        OtpVerificationFragment otp = (OtpVerificationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        otp.mresendotpTV.performClick();
        Member.waitFor(() -> ("An OTP has been sent to " + mobile + ".").equals(Accounts.dialogMessage()));
        otp.mPinHiddenEditText.setText(Accounts.lastOtp(mobile));
        otp.verifyButton.performClick();

        Member.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ChooseCoursesActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mobile, Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data").getString("mobile"));
    }
}
