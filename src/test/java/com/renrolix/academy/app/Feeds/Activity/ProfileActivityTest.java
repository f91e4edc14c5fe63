package com.renrolix.academy.app.Feeds.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.renrolix.academy.app.Login.Activity.SignInActivity;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.FollowResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.anim.AppPreferences;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** A profile as AppUtils2.openProfile opens it. */
    static ProfileActivity profile(String userId, boolean own) throws Exception {
        AppPreferences.getInstance().setBoolean("is_user_logged_in", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("id", userId).putExtra("PROFILE", own);
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        Member.waitFor(() -> screen.profileUser != null);
        return screen;
    }

    @Test
    public void anotherLearnersProfileIsFollowedListsItsNewFollowerAndIsUnfollowed() throws Exception {
        User me = Member.join();
        ProfileActivity ravi = profile("2", false);
        assertEquals("Dr. Ravi Kumar", ravi.profileNameView.getText().toString());
        assertEquals(ravi.getString(R.string.follow), ravi.followButton.getText().toString());
        String followers = ravi.followersCountView.getText().toString();

        ravi.followButton.performClick();
        Member.waitFor(() -> ravi.getString(R.string.following).equals(ravi.followButton.getText().toString()));
        assertEquals(String.valueOf(Integer.parseInt(followers) + 1), ravi.followersCountView.getText().toString());

        ravi.followersLayout.performClick();
        Intent list = shadowOf(ravi).getNextStartedActivity();
        assertEquals(IBTFollowers.class.getName(), list.getComponent().getClassName());
        IBTFollowers followerList = Robolectric.buildActivity(IBTFollowers.class, list).setup().get();
        Member.waitFor(() -> !followerList.people.isEmpty());
        List<String> ids = new ArrayList<>();
        for (FollowResponse follower : followerList.people) {
            ids.add(follower.getUser_id());
        }
        assertTrue(ids.contains(me.getId()));

        // opened again, the profile knows that the member follows Ravi, and unfollow turns it back
        ProfileActivity again = profile("2", false);
        assertEquals(again.getString(R.string.following), again.followButton.getText().toString());
        again.followButton.performClick();
        Member.waitFor(() -> again.getString(R.string.follow).equals(again.followButton.getText().toString()));
        assertEquals(followers, again.followersCountView.getText().toString());
    }

    @Test
    public void theOwnProfileTakesANewPictureAndLogsOut() throws Exception {
        User me = Member.join();
        ProfileActivity mine = profile(me.getId(), true);
        assertEquals(me.getEmail(), mine.emailView.getText().toString());

        File picture = new File(mine.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        mine.uploadImageView.performClick();
        mine.onImageSelected(picture.getPath());
        Member.waitFor(() -> AppPreferences.getInstance().getUser().getProfile_picture().startsWith("https://s3."));
        assertEquals(AppPreferences.getInstance().getUser().getProfile_picture(),
                Member.post("data_model/user/user_profile/user_profile_with_token", "").getJSONObject("data").getString("profile_picture"));

        String token = AppPreferences.getInstance().getString("jwt");
        mine.logoutButton.performClick();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        Dialog confirm = dialogs.get(dialogs.size() - 1);
        assertEquals(mine.getString(R.string.logout_confirmation_message), ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.findViewById(android.R.id.button1).performClick();
        Member.waitFor(mine::isFinishing);
        Intent started = shadowOf(mine).getNextStartedActivity();
        while (started.getComponent() == null) {
            started = shadowOf(mine).getNextStartedActivity();
        }
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(AppPreferences.getInstance().getBoolean("is_user_logged_in"));
        assertTrue(AppPreferences.getInstance().getString("jwt").isEmpty());
        // the server ended that session: the old token is refused
        AppPreferences.getInstance().setString("jwt", token);
        assertEquals("401", Member.post("data_model/user/user_profile/user_profile_with_token", "").getString("auth_code"));
    }
}
