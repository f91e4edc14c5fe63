package com.renrolix.academy.app.Login.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import app.anim.AppPreferences;
import app.anim.AppUtils2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the launcher does once its licence check has answered (the tests begin behind that check):
 * a learner who is signed in, registered and has exams goes home; anyone else to the language
 * choice that leads to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenRoutingTest {

    private static Intent routeAfterTheLicence() {
        Context context = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        splash.new LicenseResultListener().allow(0);
        shadowOf(Looper.getMainLooper()).idle();
        splash.startNextActivity();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aSignedInRegisteredLearnerGoesHomeAndOthersToTheLanguageChoice() {
        Intent first = routeAfterTheLicence();
        assertEquals(LoginCatActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("changelanguage", first.getStringExtra("frag_type"));

        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
        AppPreferences.getInstance().setBoolean("is_user_reg_done", true);
        AppUtils2.getPrefs(RuntimeEnvironment.getApplication()).put("category", new LinkedHashMap<>());
        Intent home = routeAfterTheLicence();
        assertEquals(FeedsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Feeds", home.getStringExtra("type"));
    }
}
