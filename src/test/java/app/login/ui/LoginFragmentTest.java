package app.login.ui;

import android.app.Activity;
import android.content.Intent;

import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** The sign-in screen as the launcher opens it. */
    static SignInActivity signIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("type", "signin").putExtra("openwith", "user").putExtra("social_type", "2");
        return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    static LoginFragment login(SignInActivity screen) {
        return (LoginFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);
    }

    @Test
    public void aWrongPasswordIsToldAndTheRightOneSignsInAndOpensTheExamChoice() throws Exception {
        AppPreferences.getInstance().setBoolean("is_user_logged_in", false);
        SignInActivity screen = signIn();
        LoginFragment login = login(screen);
        login.emailEditText.setText("asha@learning-portal.example");
        login.passwordEditText.setText("Learn@12");
        login.loginButton.performClick();
        Member.waitFor(() -> "User authentication failed: the e-mail or password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("User authentication failed: the e-mail or password is wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));

        login.passwordEditText.setText("Learn@123");
        login.loginButton.performClick();
        ChooseCoursesActivity exams = Accounts.next(screen, ChooseCoursesActivity.class);
        assertEquals("course_selection", exams.fragType);
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertEquals("asha@learning-portal.example", AppPreferences.getInstance().getUser().getEmail());
        assertFalse(AppPreferences.getInstance().getString("jwt").isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void googleSignInAsksGoogleAndAFailedAnswerSignsNobodyIn() {
        AppPreferences.getInstance().setBoolean("is_user_logged_in", false);
        SignInActivity screen = signIn();
        login(screen).googleIcon.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(screen.RC_SIGN_IN, asked.requestCode);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
    }
}
