package app.feeds;

import android.view.View;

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
    }

    @Test
    public void followingFilterShowsFollowedPeopleOnlyAndAnUnmatchedSearchShowsTheError() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);

        feed.onMenuItemClick(new PopupMenu(home, feed.getView()).getMenu().add(home.getString(R.string.my_following)));
        Member.waitFor(() -> FeedsActivityTest.postIds(feed).equals(List.of("906", "903")));
        assertEquals(home.getString(R.string.my_following), home.subtitleText.getText().toString());

        home.runSearch("zebra crossing");
        Member.waitFor(() -> home.errorLayout.getVisibility() == View.VISIBLE);
    }
}
