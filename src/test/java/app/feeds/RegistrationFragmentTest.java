package app.feeds;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.login.ui.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    @Test
    public void theProfileFormKeepsANewNameStreamSubStreamSpecialisationInterestAndPicture() throws Exception {
        Member.join();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "registration").putExtra("type", "PROFILE");
        PostActivity screen = Robolectric.buildActivity(PostActivity.class, intent).setup().visible().get();
        RegistrationFragment form = (RegistrationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> form.streamSpinner.getCount() > 1);
        form.nextButton.performClick();
        assertEquals(screen.getString(R.string.please_select_the_stream), ShadowToast.getTextOfLatestToast());

        form.streamSpinner.setSelection(1);
        Member.waitFor(() -> "1".equals(form.registration.getMaster_id()));
        form.substreamTextView.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SubStreamFragment);
        SubStreamFragment subStreams = (SubStreamFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        subStreams.subStreamsContainer.getChildAt(0).performClick();
        subStreams.nextButton.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == form && form.isResumed());

        form.specialisationTextView.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SpecializationFragment);
        SpecializationFragment specialisation = (SpecializationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        specialisation.otherEdit.setText("Cardiology");
        specialisation.nextButton.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == form && form.isResumed());

        form.courseTextView.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CoursesInterestedFragment);
        CoursesInterestedFragment interests = (CoursesInterestedFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> interests.checkBoxes != null && !interests.checkBoxes.isEmpty());
        interests.checkBoxes.get(0).setChecked(true);
        interests.nextButton.performClick();
        Member.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == form && form.isResumed());

        File picture = new File(screen.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.onImageSelected(picture.getPath());
        Member.waitFor(() -> form.profilePicture != null && form.profilePicture.startsWith("https://s3."));
        form.nameEditText.setText("Renamed Member");
        form.nextButton.performClick();

        Member.waitFor(screen::isFinishing);
        JSONObject me = Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data");
        assertEquals("Renamed Member", me.getString("name"));
        assertTrue(me.getString("profile_picture").startsWith("https://s3."));
        JSONObject registration = me.getJSONObject("user_registration_info");
        assertEquals("Medical", registration.getString("master_id_name"));
        assertEquals("NEET PG", registration.getString("master_id_level_one_name"));
        assertEquals("Cardiology", registration.getString("optional_text"));
        assertEquals("PG entrance", registration.getString("interested_course_text"));
    }

    @Test
    public void aNewMobileNumberIsTakenWithTheOtpTypedInTheDialog() throws Exception {
        Member.join();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", "registration").putExtra("type", "PROFILE");
        PostActivity screen = Robolectric.buildActivity(PostActivity.class, intent).setup().visible().get();
        RegistrationFragment form = (RegistrationFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        form.phoneEditText.performClick();
        Dialog askMobile = ShadowDialog.getLatestDialog();
        String number = "2015" + String.format("%06d", System.nanoTime() % 1_000_000L);
        ((EditText) askMobile.findViewById(R.id.mobileET)).setText(number);
        askMobile.findViewById(R.id.verifyBtn).performClick();
        Member.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pin_hidden_edittext) != null);

        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText(Accounts.lastOtp(number));
        otp.findViewById(R.id.verifyBtn).performClick();
        Member.waitFor(() -> number.equals(form.user.getMobile()));
        assertEquals(number, Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data").getString("mobile"));
    }
}
