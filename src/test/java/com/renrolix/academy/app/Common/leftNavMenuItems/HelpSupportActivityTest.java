package com.renrolix.academy.app.Common.leftNavMenuItems;

import app.feeds.Member;
import com.renrolix.academy.app.garmeFen.HelpQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.anim.SignIn;

import static org.junit.Assert.assertEquals;

/** A query of a chosen type goes to the server; without a type it is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpSupportActivityTest {

    @Test
    public void submitsAQueryOfTheChosenType() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        HelpSupportActivity screen = Robolectric.buildActivity(HelpSupportActivity.class).setup().visible().get();
        screen.titleEditText.setText("Certificate");
        screen.commentEditText.setText("Where do I download my course certificate?");

        screen.submitButton.performClick();
        assertEquals("Please select Type.", ShadowToast.getTextOfLatestToast());

        screen.feedTypeSpinner.setSelection(3);
        screen.submitButton.performClick();
        Member.waitFor(() -> screen.commentEditText.getText().length() == 0);
        assertEquals("Your query has been submitted. We will get back to you soon.", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.titleEditText.getText().toString());
        assertEquals(0, screen.feedTypeSpinner.getSelectedItemPosition());

        // the new query heads the user's list
        HelpQueryActivity queries = Robolectric.buildActivity(HelpQueryActivity.class).setup().visible().get();
        Member.waitFor(() -> queries.queryAdapter != null);
        assertEquals("Where do I download my course certificate?", queries.queryAdapter.queries.get(0).getDescription());
    }
}
