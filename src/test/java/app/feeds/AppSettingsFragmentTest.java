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

import java.io.File;

import app.storage.OfflineDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

        // a course video kept on the device is removed with the videos from feeds
        OfflineDownloadManager.getInstance().enqueue(home, "701", "https://cdn.example/video/701.mp4", "701.mp4", "Feeds", "701");
        File saved = new File(home.getFilesDir(), "701.mp4");
        Member.waitFor(saved::exists);
        Screens.tap(offline.getWindow().getDecorView(), "Videos From Feeds");
        Screens.tap(offline.getWindow().getDecorView(), offline.getContext().getString(R.string.clear));
        assertEquals("Selected Media Removed from device", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        assertEquals(0, OfflineDownloadManager.getOfflineData(home).size());
        assertFalse(offline.isShowing());
    }
}
