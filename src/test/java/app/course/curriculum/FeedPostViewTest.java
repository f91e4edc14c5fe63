package app.course.curriculum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivityTest;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.courses.adapter.FeedsAdapter;
import app.feeds.FeedsFragment;
import app.feeds.HomeFragment;
import app.course.examprep.Screens;
import app.feeds.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedPostViewTest {

    /** The card of the post in the home feed, laid out. */
    public static FeedPostView card(FeedsFragment feed, String postId) {
        Member.layout(feed.feedRecyclerView);
        for (int i = 0; i < feed.feedAdapter.posts.size(); i++) {
            if (postId.equals(feed.feedAdapter.posts.get(i).getId())) {
                feed.feedRecyclerView.scrollToPosition(i);
                Member.layout(feed.feedRecyclerView);
                RecyclerView.ViewHolder holder = feed.feedRecyclerView.findViewHolderForAdapterPosition(i);
                return ((FeedsAdapter.FeedHolder) holder).helper;
            }
        }
        throw new AssertionError("no post " + postId);
    }

    static JSONObject post(String id) throws Exception {
        return Member.post("data_model/fanwall/fan_wall/get_single_post_data_for_user", "post_id=" + id);
    }

    @Test
    public void likeAnswerSaveAndShareFromTheFeedCard() throws Exception {
        Member.signIn("ravi@learning-portal.example", "Expert@123");
        String quiz = Member.post("data_model/user/post_mcq/add_mcq", "question=Which+nerve+supplies+the+deltoid%3F&answer_one=Axillary&answer_two=Radial&right_answer=answer_one&file=[]")
                .getJSONObject("data").getString("id");
        Member.join();
        String mine = Member.post("data_model/user/post_mcq/add_mcq", "question=Which+bone+is+the+longest%3F&answer_one=Femur&answer_two=Tibia&right_answer=answer_one&file=[]")
                .getJSONObject("data").getString("id");
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);
        int likes = post(quiz).getJSONObject("data").getInt("likes");

        card(feed, quiz).LikeClickRL.performClick();
        Member.waitFor(() -> card(feed, quiz).LikeClickRL.isEnabled());
        assertTrue(post(quiz).getJSONObject("data").getBoolean("liked"));
        assertEquals(likes + 1, post(quiz).getJSONObject("data").getInt("likes"));

        card(feed, quiz).LinearLayoutList.get(0).performClick();
        Member.waitFor(() -> "1".equals(card(feed, quiz).CurrentFeed.getPost_data().getAnswer_given_by_user()));
        assertEquals("1", post(quiz).getJSONObject("data").getJSONObject("post_data").getString("answer_given_by_user"));
        card(feed, mine).LinearLayoutList.get(1).performClick();
        assertEquals("User cannot attempt his own MCQ", ShadowToast.getTextOfLatestToast());
        assertEquals("", post(mine).getJSONObject("data").getJSONObject("post_data").getString("answer_given_by_user"));

        card(feed, quiz).optionTV.performClick();
        Member.choose(home.getString(R.string.savetomynotes));
        Member.waitFor(() -> card(feed, quiz).CurrentFeed.is_bookmarked());
        assertTrue(post(quiz).getJSONObject("data").getBoolean("is_bookmarked"));
        card(feed, quiz).optionTV.performClick();
        Member.choose(home.getString(R.string.unsavednotes));
        Member.waitFor(() -> !card(feed, quiz).CurrentFeed.is_bookmarked());
        assertFalse(post(quiz).getJSONObject("data").getBoolean("is_bookmarked"));

        card(feed, quiz).ShareClickRL.performClick();
        Member.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("postId%3D" + quiz));

        // a post with its data and a picture but no post type
        PostResponse untyped = new Gson().fromJson(post(quiz).getJSONObject("data").toString(), PostResponse.class);
        untyped.post_type = null;
        PostFile picture = new PostFile();
        picture.file_type = "image";
        picture.link = "https://cdn.example/img/EF5350.png";
        untyped.post_data.post_file = new ArrayList<>(List.of(picture));
        FeedPostView view = card(feed, quiz);
        view.bindPost(untyped, 1);
        assertEquals(View.VISIBLE, view.view_pagerRL.getVisibility());
    }

    @Test
    public void reportWithAReasonAndDeleteOwnPostThroughTheMenu() throws Exception {
        Member.signIn("karan@learning-portal.example", "Karan@123");
        String copied = Member.post("data_model/user/post_text/add_post", "text=Ten+tricks+to+pass+every+exam&type=text&file=[]").getJSONObject("data").getString("id");
        Member.join();
        String mine = Member.post("data_model/user/post_text/add_post", "text=Anyone+up+for+a+mock+test+tonight&type=text&file=[]").getJSONObject("data").getString("id");
        FeedsActivity home = FeedsActivityTest.home();
        FeedsFragment feed = (FeedsFragment) HomeFragment.fragments.get(0);

        card(feed, copied).optionTV.performClick();
        Member.choose("Report");
        Member.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.reasonListReport) != null);
        Dialog report = ShadowDialog.getLatestDialog();
        Screens.tap(report.getWindow().getDecorView(), home.getString(R.string.post_report));
        assertEquals(home.getString(R.string.report_post_msg), ShadowToast.getTextOfLatestToast());
        RecyclerView reasons = report.findViewById(R.id.reasonListReport);
        Member.layout(reasons);
        reasons.getChildAt(1).findViewById(R.id.radioOption).performClick();
        ((EditText) report.findViewById(R.id.writefeedbackET)).setText("It is copied from a book.");
        Screens.tap(report.getWindow().getDecorView(), home.getString(R.string.post_report));
        Member.waitFor(() -> "Thank you. We will look into this post.".equals(ShadowToast.getTextOfLatestToast()));

        card(feed, mine).optionTV.performClick();
        Member.choose(home.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> !FeedsActivityTest.postIds(feed).contains(mine));
        assertFalse(post(mine).getBoolean("status"));
    }
}
