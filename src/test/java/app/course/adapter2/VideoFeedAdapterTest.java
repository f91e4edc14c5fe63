package app.course.adapter2;

import app.feeds.Member;
import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.StreamPlayerActivity;
import com.renrolix.academy.app.Model.EncryptedUrl;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.storage.OfflineDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedAdapterTest {

    @Test
    public void aProtectedVideoPlaysTheLinkThatItsTokenDecryptsAndNotOnceItsTimeIsUsedUp() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("703");
        video.file_type = "3";
        video.remaining_time = "";
        assertNotEquals(video.getURL(), video.getFile_url());
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFeedAdapter adapter = new VideoFeedAdapter(course, new ArrayList<>(List.of(video)), null);
        VideoFeedAdapter.VideoViewHolder row = (VideoFeedAdapter.VideoViewHolder) adapter.onCreateViewHolder(new FrameLayout(course), 0);
        row.bindClickListeners(video, false, "video");

        row.downloadIcon.performClick();
        Member.waitFor(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent player = shadowOf(course).getNextStartedActivity();
        assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getURL(), player.getStringExtra("url"));

        video.remaining_time = "0";
        row.downloadIcon.performClick();
        assertEquals(course.getString(com.renrolix.academy.app.R.string.video_time_exhausted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadableVideoDownloadsInTheChosenQualityAndPlaysFromTheDevice() throws Exception {
        Member.signIn("asha@learning-portal.example", "Learn@123");
        Video video = VideoSession.video("701");
        video.file_type = "3";
        video.remaining_time = "";
        video.is_Download = "0";
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        VideoFeedAdapter adapter = new VideoFeedAdapter(course, new ArrayList<>(List.of(video)), null);
        VideoFeedAdapter.VideoViewHolder row = (VideoFeedAdapter.VideoViewHolder) adapter.onCreateViewHolder(new FrameLayout(course), 0);
        row.bindClickListeners(video, false, "video");
        row.downloadButton.performClick();
        assertEquals(course.getString(R.string.invalid_video_download), ShadowToast.getTextOfLatestToast());

        video.is_Download = "1";
        video.encrypted_urls = null;
        row.downloadButton.performClick();
        assertEquals(course.getString(R.string.invalid_video_download), ShadowToast.getTextOfLatestToast());
        EncryptedUrl quality = new EncryptedUrl();
        quality.name = "360p";
        quality.size = "720 KB";
        quality.url = video.getFile_url();
        video.encrypted_urls = new ArrayList<>(List.of(quality));
        row.downloadButton.performClick();
        adapter.dialog.getListView().performItemClick(null, 0, 0);
        Member.waitFor(() -> course.getString(R.string.downloaded_offline).equals(row.messageView.getText().toString()));
        offlineData saved = OfflineDownloadManager.getOfflineData("701", "Feeds", course, "701");
        assertEquals(720 * 1024, new File(course.getFilesDir(), saved.getLink()).length());

        row.downloadIcon.performClick();
        Intent player = shadowOf(course).getNextStartedActivity();
        assertEquals(StreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(course.getFilesDir() + "/" + saved.getLink(), player.getStringExtra("url"));
    }
}
