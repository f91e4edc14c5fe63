package app.login.ui;

import android.content.Intent;

import com.renrolix.academy.app.Login.Activity.LoginCatActivity;
import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.anim.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageFragmentTest {

    static LoginCatActivity open(String fragType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCatActivity.class).putExtra("frag_type", fragType);
        return Robolectric.buildActivity(LoginCatActivity.class, intent).setup().get();
    }

    @Test
    public void theIntroLeadsToTheLanguageChoiceWhichTheSignInScreenIsShownIn() throws Exception {
        LoginCatActivity intro = open("intro");
        intro.findViewById(R.id.tv_skip).performClick();
        LoginCatActivity choice = Accounts.next(intro, LoginCatActivity.class);
        ChooseLanguageFragment language = (ChooseLanguageFragment) choice.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        language.continueButton.performClick();
        assertNull(shadowOf(choice).peekNextStartedActivity());

        language.hindiLayout.performClick();
        language.continueButton.performClick();
        assertEquals(2, AppPreferences.getInstance().getInt("language"));
        assertEquals("hi", AppPreferences.getInstance().getString("app_lang"));
        SignInActivity signIn = Accounts.next(choice, SignInActivity.class);
        assertEquals("hi", signIn.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
