package com.renrolix.academy.app.video.Activity;

import app.feeds.Member;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.StreamPlayerActivity;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.adapter.CommentAdapter;
import app.video.decoration.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class Video_Detail_IBTTest {

    @Test
    public void detailShowsTheVideoTakesALikeAndACommentAndPlaysItsStream() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("701");
        Video_Detail_IBT screen = Robolectric.buildActivity(Video_Detail_IBT.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video).putExtra("type", "video"))
                .setup().get();
        Member.waitFor(() -> screen.videos.size() > 0);
        assertEquals(video.getVideo_title(), screen.title.getText().toString());
        assertEquals("Mediastinum made easy", screen.videos.get(0).getVideo_title());

        String likedAfterTap = video.getIs_like().equals("1") ? "0" : "1";
        assertTrue(screen.likeTV.isShown() && screen.viewTV.isShown());
        screen.likeTV.performClick();
        Member.waitFor(() -> screen.likeTV.isEnabled());
        Video liked = VideoSession.video("701");
        assertEquals(likedAfterTap, liked.getIs_like());
        assertEquals(liked.getLikes() + (liked.getLikes().equals("1") || liked.getLikes().equals("0") ? " Like" : " Likes"), screen.likeTV.getText().toString());

        screen.submit_comment.performClick();
        assertNotNull(screen.write_comment.getError());
        screen.write_comment.setText("Clear, thank you");
        screen.submit_comment.performClick();
        Member.waitFor(() -> screen.comments.size() > 0 && screen.comments.get(0).getComment().equals("Clear, thank you"));
        assertTrue(screen.commentrecylerView.isShown());
        assertEquals("Clear, thank you", Member.post("data_model/video/video_comment/get_video_comment", "video_id=701")
                .getJSONArray("data").getJSONObject(0).getString("comment"));

        screen.videoImage.performClick();
        Member.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getURL(), player.getStringExtra("url"));
    }

    @Test
    public void aChannelVideoIsDownloadedForOfflineAndTheDownloadDeleted() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("701");
        Video_Detail_IBT screen = Robolectric.buildActivity(Video_Detail_IBT.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video).putExtra("type", "video"))
                .setup().get();
        Member.waitFor(() -> screen.downloadIV.isShown());
        screen.downloadIV.performClick();
        Member.waitFor(() -> "Downloaded, available offline".equals(screen.messageTV.getText().toString()));
        assertTrue(screen.deleteIV.isShown() && !screen.downloadIV.isShown());

        screen.deleteIV.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> screen.downloadIV.isShown() && !screen.deleteIV.isShown());
    }

    @Test
    public void theWriterOfACommentEditsItAndDeletesIt() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Member.post("data_model/video/video_comment/add_comment", "video_id=702&comment=First+thought");
        // as on a fresh start: no earlier test's comment makes the screen reload its list
        VideoListFragment.sPageLoadPending = false;
        Video video = VideoSession.video("702");
        Video_Detail_IBT screen = Robolectric.buildActivity(Video_Detail_IBT.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video).putExtra("type", "video"))
                .setup().get();
        Member.waitFor(() -> screen.commentrecylerView.findViewHolderForAdapterPosition(0) != null);
        CommentAdapter.CommentViewHolder row = (CommentAdapter.CommentViewHolder) screen.commentrecylerView.findViewHolderForAdapterPosition(0);
        assertEquals("First thought", row.commentView.getText().toString());

        row.moreOptionsIcon.performClick();
        row.startEdit();
        row.writeCommentEdit.setText("Second thought");
        row.postIcon.performClick();
        Member.waitFor(() -> screen.writeCommentLL.getVisibility() == View.VISIBLE);
        assertEquals("Second thought", row.commentView.getText().toString());
        assertEquals("Second thought", Member.post("data_model/video/video_comment/get_video_comment", "video_id=702")
                .getJSONArray("data").getJSONObject(0).getString("comment"));

        String id = screen.comments.get(0).getId();
        row.moreOptionsIcon.performClick();
        row.confirmDelete();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Member.waitFor(() -> screen.comments.isEmpty() || !screen.comments.get(0).getId().equals(id));
        assertEquals(false, Member.post("data_model/video/video_comment/get_video_comment", "video_id=702").toString().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void aLikeThatTheServerAlreadyHoldsStaysShown() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Member.post("data_model/video/Video_like/like_video", "video_id=704");
        // the video as an older list had it, before the like
        Video video = VideoSession.video("704");
        video.is_like = "0";
        video.likes = "0";
        Video_Detail_IBT screen = Robolectric.buildActivity(Video_Detail_IBT.class,
                new Intent(RuntimeEnvironment.getApplication(), Video_Detail_IBT.class).putExtra("data", video).putExtra("type", "video"))
                .setup().get();
        screen.likeTV.performClick();
        Member.waitFor(() -> screen.likeTV.isEnabled());
        assertEquals("1 Like", screen.likeTV.getText().toString());
        assertEquals("1", video.getIs_like());
    }
}
