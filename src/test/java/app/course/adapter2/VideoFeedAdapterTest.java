package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.StreamPlayerActivity;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedAdapterTest {

    @Test
    public void aProtectedVideoPlaysTheLinkThatItsTokenDecryptsAndNotOnceItsTimeIsUsedUp() throws Exception {
        VideoSession.signIn();
        Video video = VideoSession.video("703");
        video.file_type = "3";
        video.remaining_time = "";
        assertNotEquals(video.getURL(), video.getFile_url());
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFeedAdapter adapter = new VideoFeedAdapter(course, new ArrayList<>(List.of(video)), null);
        VideoFeedAdapter.VideoViewHolder row = (VideoFeedAdapter.VideoViewHolder) adapter.onCreateViewHolder(new FrameLayout(course), 0);
        row.bindClickListeners(video, false, "video");

        row.downloadIcon.performClick();
        VideoSession.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent player = shadowOf(course).getNextStartedActivity();
        assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getURL(), player.getStringExtra("url"));

        video.remaining_time = "0";
        row.downloadIcon.performClick();
        assertEquals(course.getString(com.renrolix.academy.app.R.string.video_time_exhausted), ShadowToast.getTextOfLatestToast());
    }
}
