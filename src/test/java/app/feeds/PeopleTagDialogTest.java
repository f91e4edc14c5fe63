package app.feeds;

import android.view.View;
import android.widget.TextView;

import com.renrolix.academy.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PeopleTagDialogTest {

    static PeopleTagDialog openDialog(CommonFragment post, PeopleTagDialog before) throws Exception {
        post.addUserTagLayout.performClick();
        Member.waitFor(() -> post.getParentFragmentManager().findFragmentByTag("dialog") instanceof PeopleTagDialog
                && post.getParentFragmentManager().findFragmentByTag("dialog") != before
                && ((PeopleTagDialog) post.getParentFragmentManager().findFragmentByTag("dialog")).errorText != null);
        PeopleTagDialog dialog = (PeopleTagDialog) post.getParentFragmentManager().findFragmentByTag("dialog");
        Member.waitFor(() -> !dialog.people.isEmpty() || dialog.errorText.getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void aFollowedPersonTaggedInACommentIsToldAndCannotBeTaggedTwice() throws Exception {
        Member.join();
        Member.post("data_model/user/user_follow/follow_user", "user_id=2");
        String id = Member.post("data_model/user/post_text/add_post", "text=Who+explains+the+brachial+plexus+best%3F&type=text&file=[]").getJSONObject("data").getString("id");
        CommonFragment post = CommonFragmentTest.open(CommonFragmentTest.screen("comment").putExtra("post_id", id));
        Member.waitFor(() -> post.feedPostView != null);

        PeopleTagDialog dialog = openDialog(post, null);
        Member.layout(dialog.peopleRecycler);
        dialog.peopleRecycler.getChildAt(0).performClick();
        assertEquals("Dr. Ravi Kumar", ((TextView) post.taggedPeopleFlow.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
        assertEquals(post.getString(R.string.no_people_to_tag), openDialog(post, dialog).errorText.getText().toString());

        post.commentEditText.setText("Dr. Ravi, please have a look");
        post.postCommentButton.performClick();
        Member.waitFor(() -> post.comments.size() == 1);
        JSONObject comment = Member.post("data_model/user/post_comment/get_single_comment_data", "comment_id=" + post.comments.get(0).getId()).getJSONObject("data");
        assertEquals("2", comment.getJSONArray("tagged_people").getJSONObject(0).getString("id"));
        Member.signIn("ravi@learning-portal.example", "Expert@123");
        assertEquals(true, Member.post("data_model/notification_genrator/activity_logger/get_user_activities", "").toString().contains("tagged you in a comment"));
    }
}
