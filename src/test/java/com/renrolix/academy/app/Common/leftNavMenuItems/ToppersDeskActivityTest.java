package com.renrolix.academy.app.Common.leftNavMenuItems;

import app.anim.SignIn;
import app.feeds.Member;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adapter.ToppersDeskAdapter;
import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ToppersDeskActivityTest {

    @Test
    public void theLeftMenuOpensTheToppersDeskWhichFiltersAndOpensAnArticle() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        Intent desk = DoseSession.openFromLeftMenu("Toppers Desk");
        ToppersDeskActivity screen = Robolectric.buildActivity(ToppersDeskActivity.class, desk).setup().get();
        Member.waitFor(() -> screen.topperRecycler.getChildCount() == 3);
        ToppersDeskAdapter list = (ToppersDeskAdapter) screen.topperRecycler.getAdapter();
        assertEquals("How I revised anatomy in 30 days", list.filteredList.get(0).getTitle());

        list.filter("2", screen.topperRecycler, screen.noDataText);
        assertEquals(1, list.getItemCount());
        list.filter("", screen.topperRecycler, screen.noDataText);
        Member.waitFor(() -> screen.topperRecycler.getChildCount() == 3);

        screen.topperRecycler.getChildAt(1).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.topperRecycler.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        TDeskDetailActivity page = Robolectric.buildActivity(TDeskDetailActivity.class, detail).setup().get();
        assertEquals("By Dr. Priya Nair, AIR 12", page.byText.getText().toString());
        assertEquals("I drew every plexus once a day and taught it aloud to a friend.", page.detailText.getText().toString().trim());
    }
}
