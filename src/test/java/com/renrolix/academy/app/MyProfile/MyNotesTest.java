package com.renrolix.academy.app.MyProfile;

import app.anim.SignIn;
import app.course.examprep.Screens;
import app.feeds.Member;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.nordenix.DoseSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyNotesTest {

    private static List<String> ids(MyNotes screen) {
        List<String> ids = new ArrayList<>();
        for (PostResponse post : screen.posts) {
            ids.add(post.getId());
        }
        return ids;
    }

    @Test
    public void theProfileOpensTheSavedPostsWhichFilterByKindAndTellOfAKindWithNone() throws Exception {
        String userId = SignIn.as("asha@learning-portal.example", "Learn@123").getId();
        APIInterface api = MakeMyExam.createService(APIInterface.class);
        api.removeBookmark(userId, "875", "1").execute();
        for (String post : new String[]{"904", "906"}) {
            api.addBookmark(userId, post, "1").execute();
        }
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("id", userId).putExtra("PROFILE", true)).setup().get();
        Screens.tap(profile.getWindow().getDecorView(), profile.getString(R.string.profile_my_notes));
        Intent saved = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyNotes.class.getName(), saved.getComponent().getClassName());

        MyNotes screen = Robolectric.buildActivity(MyNotes.class, saved).setup().get();
        Member.waitFor(() -> ids(screen).contains("904") && ids(screen).contains("906"));
        assertEquals(screen.posts.size(), screen.feedRecyclerView.getAdapter().getItemCount());

        String kind = screen.getResources().getStringArray(R.array.postTypeArray)[1];
        screen.onMenuItemClick(new PopupMenu(screen, screen.subtitleText).getMenu().add(kind));
        Member.waitFor(() -> !ids(screen).contains("904"));
        assertTrue(ids(screen).contains("906"));
        assertEquals(screen.getString(R.string.mcq), screen.subtitleText.getText().toString());

        // nothing of this kind is saved
        screen.onMenuItemClick(new PopupMenu(screen, screen.subtitleText).getMenu().add(screen.getString(R.string.concepts)));
        Member.waitFor(() -> screen.errorText.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.you_have_not_saved_anything), screen.errorText.getText().toString());
    }
}
