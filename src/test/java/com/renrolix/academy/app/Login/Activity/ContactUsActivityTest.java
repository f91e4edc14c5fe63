package com.renrolix.academy.app.Login.Activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page switches language, shows each centre's address on its own lines, and a contact row offers its numbers to dial. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void switchesLanguageAndDialsAChosenNumber() {
        ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().visible().get();
        screen.hindiButton.performClick();
        assertEquals(screen.getString(R.string.c_contact_us_renrolix_content_hindi), screen.contactHeader.getText().toString());
        screen.englishButton.performClick();
        assertEquals(screen.getString(R.string.c_contact_us_renrolix_content), screen.contactHeader.getText().toString());
        assertEquals("Delhi Center\n" + screen.getString(R.string.c_address_delhi) + "\n\nPrayagraj Center\n" + screen.getString(R.string.c_address_prayag)
                + "\n\nJaipur Center\n" + screen.getString(R.string.c_address_jaipur), screen.addressText.getText().toString());

        screen.coursePurchaseText.performClick();
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, numbers.getListView().getAdapter().getCount());
        shadowOf(numbers).clickOnItem(1);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(screen.getString(R.string.c_course_details_purchase_num_two), dial.getDataString());
    }
}
