package com.renrolix.academy.app.Feeds.Activity;

import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Response.PostResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.anim.AppPreferences;
import app.feeds.FeedsFragment;
import app.feeds.HomeFragment;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {

    /** Home opened as the launcher's next step does, once its feed page has the server's posts. */
    public static FeedsActivity home() throws Exception {
        HomeFragment.viewPager = null;
        HomeFragment.fragments = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("type", "Feeds");
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class, intent).setup().get();
        Member.waitFor(() -> HomeFragment.viewPager != null && HomeFragment.viewPager.getAdapter() != null
                && HomeFragment.fragments.get(0) instanceof FeedsFragment && ((FeedsFragment) HomeFragment.fragments.get(0)).feedAdapter.getItemCount() > 1);
        return home;
    }

    public static List<String> postIds(FeedsFragment feed) {
        List<String> ids = new ArrayList<>();
        for (PostResponse post : feed.feedAdapter.posts) {
            if (!"00".equals(post.getId())) ids.add(post.getId());
        }
        return ids;
    }

    @Test
    public void homeShowsTheMenusTabsAndTheExamsFeed() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        FeedsActivity home = home();

        assertEquals(2, HomeFragment.viewPager.getAdapter().getCount());
        assertEquals("Feeds", HomeFragment.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Daily Dose", HomeFragment.viewPager.getAdapter().getPageTitle(1));
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        assertEquals("user_post_type_lets_talk", feed.feedAdapter.posts.get(0).getPost_type());
        // Posts of the member's exam only, quizzes among them, newest first (other tests may have added some).
        List<String> ids = postIds(feed);
        ids.retainAll(List.of("906", "905", "904", "903", "902", "901", "872"));
        assertEquals(List.of("906", "904", "903", "901", "872"), ids);

        // A push message re-reads the stored count.
        AppPreferences.getInstance().setInt("notification_count", 0);
        home.sendBroadcast(new Intent(Intent.ACTION_MAIN));
        Member.waitFor(() -> home.notifyCountText.getVisibility() == View.GONE);
    }

    @Test
    public void theBellCountsTheUnreadNotifications() throws Exception {
        User me = Member.join();
        Member.signIn("karan@learning-portal.example", "Karan@123");
        Member.post("data_model/user/user_follow/follow_user", "user_id=" + me.getId());
        Member.signIn(me.getEmail(), "Pass@123");
        FeedsActivity home = home();
        Member.waitFor(() -> home.notifyCountText.getVisibility() == View.VISIBLE);
        assertEquals("1", home.notifyCountText.getText().toString());
        assertEquals(1, AppPreferences.getInstance().getInt("notification_count"));
        home.notificationBell.performClick();
        assertEquals("notification", shadowOf(home).getNextStartedActivity().getStringExtra("frag_type"));
    }
}
