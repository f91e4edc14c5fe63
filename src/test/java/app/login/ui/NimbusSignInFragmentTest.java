package app.login.ui;

import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.feeds.CourseSelectionFragment;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NimbusSignInFragmentTest {

    @Test
    public void aPartnerIdSignsInAndAnUnknownOneIsRefused() throws Exception {
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).remove("category");
        SignInActivity screen = LoginFragmentTest.signIn();
        LoginFragmentTest.login(screen).nimbusIcon.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof NimbusSignInFragment);
        NimbusSignInFragment partner = (NimbusSignInFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout);

        partner.nimbusId.setText("NIM0000");
        partner.submitButton.performClick();
        Member.waitFor(() -> "User authentication failed: this partner id is not registered.".equals(ShadowToast.getTextOfLatestToast()));

        partner.nimbusId.setText("NIM1001");
        partner.submitButton.performClick();
        ChooseCoursesActivity exams = Accounts.next(screen, ChooseCoursesActivity.class);
        assertTrue(exams.getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL) instanceof CourseSelectionFragment);
        assertEquals("asha@learning-portal.example", AppPreferences.getInstance().getUser().getEmail());
    }
}
