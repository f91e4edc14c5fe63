package com.renrolix.academy.app.Feeds.Activity;

import app.feeds.Member;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.renrolix.academy.app.Login.Activity.SplashScreen;
import com.renrolix.academy.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.SignIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The switches show and change the user's settings on the server; a new language reloads the user's exams and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    @After
    public void keepTheLanguage() {
        AppPreferences.getInstance().remove("app_lang");
    }

    private static AppSettingsActivity open() {
        return Robolectric.buildActivity(AppSettingsActivity.class).setup().visible().get();
    }

    @Test
    public void changesTheSettingsAndTheLanguage() throws Exception {
        SignIn.as("karan@learning-portal.example", "Karan@123");
        AppPreferences.getInstance().setString("app_lang", "en");
        AppSettingsActivity screen = open();
        Member.waitFor(() -> !screen.networkCall.loadingDialog.isShowing());
        boolean notifications = screen.notificationSwitch.isChecked();
        boolean tagging = screen.taggingSwitch.isChecked();

        screen.notificationSwitch.setChecked(!notifications);
        Member.waitFor(() -> "Your notification settings have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        screen.taggingSwitch.setChecked(!tagging);
        Member.waitFor(() -> !screen.networkCall.loadingDialog.isShowing());

        AppSettingsActivity again = open();
        Member.waitFor(() -> !again.networkCall.loadingDialog.isShowing());
        assertEquals(!notifications, again.notificationSwitch.isChecked());
        assertEquals(!tagging, again.taggingSwitch.isChecked());

        ConnectivityManager network = (ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        again.taggingSwitch.setChecked(tagging);
        assertEquals(again.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);

        again.changeLangText.performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        ListView rows = ((androidx.appcompat.app.AlertDialog) languages).getListView();
        shadowOf(rows).performItemClick(1);
        Member.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent restart = shadowOf(again).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertEquals("hi", AppPreferences.getInstance().getString("app_lang"));
        assertEquals(1, ((Map<?, ?>) AppUtils2.getPrefs(again).getObject("category")).size());
    }
}
