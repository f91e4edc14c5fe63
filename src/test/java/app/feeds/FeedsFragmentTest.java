package app.feeds;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsFragmentTest {

    @Test
    public void aLongFeedComesInPagesWithTheCardsBetweenPosts() throws Exception {
        Member.join();
        for (int i = 1; i <= 21; i++) {
            Member.post("data_model/user/post_text/add_post", "text=Revision+note+" + i + "&type=text&file=[]");
        }
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        assertEquals("user_post_type_expert_people", feed.feedAdapter.posts.get(1).getPost_type());
        assertEquals("user_post_type_people", feed.feedAdapter.posts.get(9).getPost_type());
        List<String> firstPage = FeedsActivityTest.postIds(feed);
        assertEquals(20, firstPage.size());

        // Scrolling down the list asks for the next page once the end comes near.
        Member.waitFor(() -> {
            feed.feedRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            feed.feedRecyclerView.layout(0, 0, 1080, 1920);
            feed.feedRecyclerView.scrollBy(0, 1500);
            return FeedsActivityTest.postIds(feed).size() > 20;
        });
        List<String> ids = FeedsActivityTest.postIds(feed);
        assertEquals(firstPage, ids.subList(0, 20));
        for (int i = 1; i < ids.size(); i++) {
            assertTrue(ids + "", Long.parseLong(ids.get(i)) < Long.parseLong(ids.get(i - 1)));
        }

        // A refresh after paging starts again from the newest post.
        String fresh = Member.post("data_model/user/post_text/add_post", "text=Revision+note+22&type=text&file=[]").getJSONObject("data").getString("id");
        home.refreshIcon.performClick();
        Member.waitFor(() -> FeedsActivityTest.postIds(feed).indexOf(fresh) == 0);
        ids = FeedsActivityTest.postIds(feed);
        assertEquals(firstPage.subList(0, 19), ids.subList(1, 20));
        for (int i = 1; i < ids.size(); i++) {
            assertTrue(ids + "", Long.parseLong(ids.get(i)) < Long.parseLong(ids.get(i - 1)));
        }
    }

    @Test
    public void followingFilterShowsFollowedPeopleOnlyAndAnUnmatchedSearchShowsTheError() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);

        // The banners above the posts: the first opens its web page.
        Member.waitFor(() -> feed.bannerSlider.getVisibility() == View.VISIBLE);
        Member.layout(feed.bannerSlider);
        ((ViewGroup) feed.bannerSlider.getChildAt(0)).getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("Welcome to the learning portal", page.getStringExtra("title"));
        assertEquals("https://api.learning-portal.example/index.php/web_panel/home/privacy_app", page.getStringExtra("url"));

        feed.onMenuItemClick(new PopupMenu(home, feed.getView()).getMenu().add(home.getString(R.string.my_following)));
        Member.waitFor(() -> FeedsActivityTest.postIds(feed).equals(List.of("908", "907", "906", "903", "872", "871")));
        assertEquals(home.getString(R.string.my_following), home.subtitleText.getText().toString());

        home.runSearch("zebra crossing");
        Member.waitFor(() -> home.errorLayout.getVisibility() == View.VISIBLE);
    }
}
