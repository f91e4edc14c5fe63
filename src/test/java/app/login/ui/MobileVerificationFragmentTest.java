package app.login.ui;

import android.content.Intent;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileVerificationFragmentTest {

    @Test
    public void aNewMobileNumberIsKeptOnceItsOtpIsEnteredAndAWrongOtpIsRefused() throws Exception {
        Member.join();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCatActivity.class)
                .putExtra("frag_type", "mobileverification").putExtra("type", 0);
        LoginCatActivity screen = Robolectric.buildActivity(LoginCatActivity.class, intent).setup().get();
        MobileVerificationFragment mobile = (MobileVerificationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String number = "2015" + String.format("%06d", System.nanoTime() % 1_000_000L);
        mobile.mobileEditText.setText(number);
        mobile.verifyButton.performClick();

        LoginCatActivity otpScreen = Accounts.next(screen, LoginCatActivity.class);
        OtpVerificationFragment otp = (OtpVerificationFragment) otpScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        String code = Accounts.lastOtp(number);
        otp.mPinHiddenEditText.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10_000));
        otp.verifyButton.performClick();
        Member.waitFor(() -> "The OTP is wrong or has expired.".equals(Accounts.dialogMessage()));
        otp.mresendotpTV.performClick();
        Member.waitFor(() -> ("An OTP has been sent to " + number + ".").equals(Accounts.dialogMessage()));
        code = Accounts.lastOtp(number);

        otp.mPinHiddenEditText.setText(code);
        otp.verifyButton.performClick();
        Member.waitFor(() -> shadowOf(otpScreen).peekNextStartedActivity() != null);
        assertEquals(FeedsActivity.class.getName(), shadowOf(otpScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(number, Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data").getString("mobile"));
    }
}
