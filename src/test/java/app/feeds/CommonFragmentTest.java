package app.feeds;

import app.course.examprep.Screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.anim.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentTest {

    static CommonFragment open(Intent intent) {
        PostActivity screen = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        return (CommonFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static Intent screen(String fragType) {
        return new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("frag_type", fragType);
    }

    static org.json.JSONObject stored(CommonFragment fragment) throws Exception {
        return Member.post("data_model/user/post_comment/get_single_comment_data", "comment_id=" + fragment.comments.get(0).getId());
    }

    @Test
    public void commentOnAPostReplyToItThenEditAndDeleteIt() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        String id = Member.post("data_model/user/post_text/add_post", "text=Mnemonics+for+the+cranial+nerves%3F&type=text&file=[]").getJSONObject("data").getString("id");
        Member.post("data_model/user/post_comment/add_comment", "post_id=" + id + "&comment=Oh+Oh+Oh+To+Touch");
        Member.join();
        CommonFragment post = open(screen("comment").putExtra("post_id", id));
        Member.waitFor(() -> post.commentAdapter != null);
        int comments = post.comments.size();

        post.postCommentButton.performClick();
        assertEquals(comments, post.comments.size());
        post.commentEditText.setText("Tennis table works for me too");
        post.postCommentButton.performClick();
        Member.waitFor(() -> post.comments.size() == comments + 1);
        assertEquals("Tennis table works for me too", stored(post).getJSONObject("data").getString("comment"));

        Member.layout(post.commentRecycler);
        // Reply shows on another member's comment only.
        Screens.tap(post.commentRecycler, post.getString(R.string.post_reply));
        CommonFragment thread = open(shadowOf(post.getActivity()).getNextStartedActivity());
        thread.commentEditText.setText("Thanks, trying it tonight");
        thread.postCommentButton.performClick();
        Member.waitFor(() -> thread.commentAdapter != null && thread.comments.size() == 1);
        assertEquals("Thanks, trying it tonight", stored(thread).getJSONObject("data").getString("comment"));

        RecyclerView.ViewHolder mine = post.commentRecycler.findViewHolderForAdapterPosition(0);
        mine.itemView.findViewById(R.id.moreoptionIV).performClick();
        Member.choose("Edit");
        ((EditText) mine.itemView.findViewById(R.id.writecommentET)).setText("Tennis table works, thanks Dr. Ravi");
        mine.itemView.findViewById(R.id.postcommentIBtn).performClick();
        Member.waitFor(() -> post.writeCommentLayout.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Tennis table works, thanks Dr. Ravi", stored(post).getJSONObject("data").getString("comment"));
        String edited = post.comments.get(0).getId();

        Member.layout(post.commentRecycler);
        post.commentRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.moreoptionIV).performClick();
        Member.choose(post.getString(R.string.delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> post.comments.size() == comments);
        assertFalse(Member.post("data_model/user/post_comment/get_single_comment_data", "comment_id=" + edited).getBoolean("status"));
    }

    @Test
    public void notificationsOpenTheirPageAndAreAllMarkedRead() throws Exception {
        Member.join();
        CommonFragment none = open(screen("notification"));
        Member.waitFor(() -> none.outerErrorTextView.getVisibility() == android.view.View.VISIBLE);
        ((PostActivity) none.getActivity()).notificationText.performClick();
        assertEquals("No notification to read!", ShadowToast.getTextOfLatestToast());

        Member.signIn("asha@learning-portal.example", "Learn@123");
        AppPreferences.getInstance().setInt("notification_count", 2);
        CommonFragment list = open(screen("notification"));
        Member.waitFor(() -> list.notificationAdapter != null);
        Member.layout(list.outerRecycler);
        for (int i = 1; i < list.notifications.size(); i++) {
            assertTrue(Long.parseLong(list.notifications.get(i - 1).getCreation_time()) >= Long.parseLong(list.notifications.get(i).getCreation_time()));
        }
        int plan = 0;
        while (list.notifications.get(plan).getMessages().length() <= 100) plan++;
        TextView longText = list.outerRecycler.getChildAt(plan).findViewById(R.id.descriptionTV);
        assertTrue(longText.getText().toString().endsWith("Read More"));
        ((Spanned) longText.getText()).getSpans(0, longText.length(), ClickableSpan.class)[0].onClick(longText);
        assertTrue(longText.getText().toString().startsWith(list.notifications.get(plan).getMessages()));
        assertTrue(longText.getText().toString().endsWith("Read Less"));
        int url = 0;
        while (!"URL".equals(list.notifications.get(url).getExtra().getType())) url++;
        TextView linked = list.outerRecycler.getChildAt(url).findViewById(R.id.descriptionTV);
        Screens.tap(list.outerRecycler.getChildAt(url), linked.getText().toString());
        Intent page = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals("https://www.learning-portal.example/help/feed", page.getStringExtra("url"));

        Screens.tap(list.getActivity().getWindow().getDecorView(), list.getString(R.string.feeds_mark_all_read));
        Member.waitFor(() -> AppPreferences.getInstance().getInt("notification_count") == 0);
        JSONArray stored = Member.post("data_model/notification_genrator/activity_logger/get_user_activities", "").getJSONArray("data");
        for (int i = 0; i < stored.length(); i++) {
            assertEquals(1, stored.getJSONObject(i).getInt("view_state"));
        }
    }
}
