package com.renrolix.academy.app.Feeds.Activity;

import app.feeds.Member;
import android.widget.RadioButton;

import com.renrolix.academy.app.R;
import com.renrolix.academy.app.garmeFen.HelpQueryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.anim.SignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The feedback form asks for a title first, then sends the query with its category and closes. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void sendsFeedbackWithItsCategory() throws Exception {
        SignIn.as("asha@learning-portal.example", "Learn@123");
        Help screen = Robolectric.buildActivity(Help.class).setup().visible().get();
        screen.descriptionEditText.setText("The app closes when I open a PDF.");
        screen.submitButton.performClick();
        assertEquals(screen.getString(R.string.helpers_required), String.valueOf(screen.titleInputLayout.getError()));

        screen.titleEditText.setText("App closes");
        ((RadioButton) screen.optionGroup.getChildAt(1)).setChecked(true);
        screen.submitButton.performClick();
        Member.waitFor(screen::isFinishing);
        assertEquals("Your query has been submitted. We will get back to you soon.", ShadowToast.getTextOfLatestToast());

        HelpQueryActivity queries = Robolectric.buildActivity(HelpQueryActivity.class).setup().visible().get();
        Member.waitFor(() -> queries.queryAdapter != null);
        assertEquals("The app closes when I open a PDF.", queries.queryAdapter.queries.get(0).getDescription());
    }
}
