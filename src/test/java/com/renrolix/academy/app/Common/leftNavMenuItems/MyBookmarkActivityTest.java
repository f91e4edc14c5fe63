package com.renrolix.academy.app.Common.leftNavMenuItems;

import app.anim.SignIn;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyBookmarkActivityTest {

    @Test
    public void theLeftMenuOpensTheBookmarksByKind() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        Intent bookmarks = DoseSession.openFromLeftMenu("My Bookmarks");
        MyBookmarkActivity screen = Robolectric.buildActivity(MyBookmarkActivity.class, bookmarks).setup().get();
        assertEquals(5, screen.tabLayout.getTabCount());
        assertEquals("Quiz", screen.tabLayout.getTabAt(1).getText().toString());
    }
}
