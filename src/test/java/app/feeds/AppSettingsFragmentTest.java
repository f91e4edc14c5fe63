package app.feeds;

import app.course.examprep.Screens;

import android.app.Dialog;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsFragmentTest {

    @Test
    public void theSettingsMenuPageTurnsANotificationOff() throws Exception {
        Member.join();
        FeedsActivity home = FeedsActivityTest.home();
        for (Menu menu : home.menuResponse.getData().getLeftMenu()) {
            if ("Settings".equals(menu.getName())) home.handleMenuClick(menu);
        }
        Member.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppSettingsFragment
                && ((AppSettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).settingsResponse != null);
        AppSettingsFragment settings = (AppSettingsFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(settings.likeSwitch.isChecked());

        settings.likeSwitch.setChecked(false);
        Member.waitFor(() -> "Your notification settings have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", Member.post("data_model/user/registration/user_notification_settings", "").getJSONObject("data").getString("post_like_notification"));

        // clearing offline media with nothing chosen asks for a choice
        settings.clearOfflineButton.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        Screens.tap(offline.getWindow().getDecorView(), offline.getContext().getString(R.string.clear));
        assertEquals("Please select any option to clear", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isShowing());
    }
}
