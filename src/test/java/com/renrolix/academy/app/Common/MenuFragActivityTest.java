package com.renrolix.academy.app.Common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.course.examprep.Screens;
import app.nordenix.article.NordeNixFragment;

import static app.course.examprep.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragActivityTest {

    /** What a banner or a dose tile sends. */
    static Intent banner(String typeLink, String label) {
        return new Intent(RuntimeEnvironment.getApplication(), MenuFragActivity.class).putExtra("title", "Daily Dose").putExtra("id", "2")
                .putExtra("typeLink", typeLink).putExtra("linkLavel", label).putExtra("type", "banner");
    }

    @Test
    public void aBannerOpensItsDoseAndAnUnknownLinkNothing() throws Exception {
        Screens.learner();
        MenuFragActivity page = open(MenuFragActivity.class, banner("3", "0"));
        assertEquals("Daily Dose", ((TextView) page.findViewById(R.id.toolbartitleTV)).getText().toString());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_menu_item) instanceof NordeNixFragment);

        assertNull(open(MenuFragActivity.class, banner("9", "0")).getSupportFragmentManager().findFragmentById(R.id.fragment_menu_item));
    }

    @Test
    public void aWebPageAndAPdfLinkInIt() {
        WebFragActivity page = open(WebFragActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebFragActivity.class)
                .putExtra("title", "Privacy").putExtra("url", "https://api.learning-portal.example/index.php/web_panel/home/privacy_app"));
        assertEquals("Privacy", ((TextView) page.findViewById(R.id.toolbartitleTV)).getText().toString());
        assertEquals("https://api.learning-portal.example/index.php/web_panel/home/privacy_app", shadowOf(page.myWebView).getLastLoadedUrl());

        shadowOf(page.myWebView).getWebChromeClient().onProgressChanged(page.myWebView, 100);
        page.new PageWebViewClient().shouldOverrideUrlLoading(page.myWebView, "https://api.learning-portal.example/pdf/801.pdf");
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // the PDF goes to another app and no page loads here, so the loading frame stays hidden
        assertEquals(View.GONE, page.webframe.getVisibility());
        // with no PDF viewer on the device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.new PageWebViewClient().shouldOverrideUrlLoading(page.myWebView, "https://api.learning-portal.example/pdf/802.pdf");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("No Application available to view PDF", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void studyZoneFromTheMenu() throws Exception {
        Screens.learner();
        com.renrolix.academy.app.Feeds.Activity.FeedsActivity home = open(com.renrolix.academy.app.Feeds.Activity.FeedsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renrolix.academy.app.Feeds.Activity.FeedsActivity.class).putExtra("type", "Feeds"));
        Screens.tap(Screens.shown(Screens.view(home, R.id.leftNavRV), "Study Zone"), "Study Zone");
        Screens.next(StudyZoneDetailActivity.class);
    }
}
