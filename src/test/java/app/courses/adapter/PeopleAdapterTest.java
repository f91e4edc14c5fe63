package app.courses.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.Feeds.Activity.IBTFollowers;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feeds.CommonFragment;
import app.feeds.FeedsFragment;
import app.feeds.HomeFragment;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleAdapterTest {

    static View row(RecyclerView list, String userId) {
        Member.layout(list);
        PeopleAdapter adapter = (PeopleAdapter) list.getAdapter();
        for (int i = 0; i < adapter.people.size(); i++) {
            if (userId.equals(adapter.people.get(i).getUser_id())) {
                list.scrollToPosition(i);
                Member.layout(list);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no user " + userId);
    }

    static boolean follows(String userId) throws Exception {
        return Member.post("data_model/user/user_follow/following_list", "").toString().contains("\"user_id\":\"" + userId + "\"");
    }

    @Test
    public void followAnExpertFromTheFeedCardAndUnfollowInTheFullList() throws Exception {
        Member.join();
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        Member.layout(feed.feedRecyclerView);
        View card = feed.feedRecyclerView.findViewHolderForAdapterPosition(1).itemView;

        row(card.findViewById(R.id.peopleRV), "2").findViewById(R.id.followBtn).performClick();
        Member.waitFor(() -> ((PeopleAdapter) ((RecyclerView) card.findViewById(R.id.peopleRV)).getAdapter()).people.stream()
                .anyMatch(p -> "2".equals(p.getUser_id()) && p.isWatcher_following()));
        assertTrue(follows("2"));

        card.findViewById(R.id.peopleknownViewAll).performClick();
        PostActivity all = Robolectric.buildActivity(PostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        CommonFragment experts = (CommonFragment) all.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("list_expert_view_all", experts.fragType);
        View ravi = row(experts.outerRecycler, "2");
        assertEquals(all.getString(R.string.following), ((android.widget.Button) ravi.findViewById(R.id.followBtn)).getText().toString());
        ravi.findViewById(R.id.followBtn).performClick();
        Member.waitFor(() -> experts.peopleAdapter.people.stream().anyMatch(p -> "2".equals(p.getUser_id()) && !p.isWatcher_following()));
        assertFalse(follows("2"));
    }

    @Test
    public void theLikesCountOpensWhoLikedThePost() throws Exception {
        Member.signIn("karan@learning-portal.example", "Karan@123");
        String post = Member.post("data_model/user/post_text/add_post", "text=Flashcards+for+the+coagulation+cascade&type=text&file=[]").getJSONObject("data").getString("id");
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Member.post("data_model/user/post_like/like_post", "post_id=" + post);
        Member.join();
        Member.post("data_model/user/post_like/like_post", "post_id=" + post);

        PostActivity likes = Robolectric.buildActivity(PostActivity.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostActivity.class)
                .putExtra("frag_type", "like_list").putExtra("post_id", post)).setup().get();
        CommonFragment list = (CommonFragment) likes.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Member.waitFor(() -> list.peopleAdapter != null);
        assertEquals(2, list.peopleAdapter.getItemCount());
        assertEquals("Asha Verma", list.peopleAdapter.people.get(0).getName());
        assertEquals(likes.getString(R.string.follow), ((android.widget.Button) row(list.outerRecycler, "1").findViewById(R.id.followBtn)).getText().toString());
    }

    @Test
    public void aFollowerInSomeonesFollowersListIsFollowedAndUnfollowedFromIt() throws Exception {
        String followed = Member.join().getId();
        String other = Member.join().getId();
        Member.post("data_model/user/user_follow/follow_user", "user_id=" + followed);
        Member.join();
        IBTFollowers followers = Robolectric.buildActivity(IBTFollowers.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), IBTFollowers.class)
                .putExtra("AdapterType", 1).putExtra("user_id", followed)).setup().get();
        Member.waitFor(() -> followers.people.size() == 1);
        assertEquals(other, followers.people.get(0).getViewable_user().getId());
        Member.layout(followers.listView);
        android.widget.Button follow = followers.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBtn);

        follow.performClick();
        Member.waitFor(() -> follow.isEnabled() && followers.getString(R.string.following).equals(follow.getText().toString()));
        assertTrue(follows(other));
        follow.performClick();
        Member.waitFor(() -> follow.isEnabled() && followers.getString(R.string.follow).equals(follow.getText().toString()));
        assertFalse(follows(other));
    }

    @Test
    public void twoFollowersTappedBeforeEitherReplyAreBothFollowed() throws Exception {
        String followed = Member.join().getId();
        String[] others = new String[2];
        for (int i = 0; i < 2; i++) {
            others[i] = Member.join().getId();
            Member.post("data_model/user/user_follow/follow_user", "user_id=" + followed);
        }
        Member.join();
        IBTFollowers followers = Robolectric.buildActivity(IBTFollowers.class, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), IBTFollowers.class)
                .putExtra("AdapterType", 1).putExtra("user_id", followed)).setup().get();
        Member.waitFor(() -> followers.people.size() == 2);
        Member.layout(followers.listView);
        android.widget.Button first = followers.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBtn);
        android.widget.Button second = followers.listView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.followBtn);

        first.performClick();
        second.performClick();
        Member.waitFor(() -> first.isEnabled() && second.isEnabled());
        assertTrue(follows(others[0]) && follows(others[1]));
        assertEquals(followers.getString(R.string.following), first.getText().toString());
        assertEquals(followers.getString(R.string.following), second.getText().toString());
        assertTrue(followers.people.get(0).isWatcher_following() && followers.people.get(1).isWatcher_following());
    }
}
