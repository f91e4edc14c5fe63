package app.storage;

import android.content.Context;
import android.os.Looper;

import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.tonyodev.fetch.request.RequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline downloads from the stand-in server's file host, as the video screens run them: enqueue,
 * listen, then save the record on completion.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadManagerTest {
    private static final String VIDEO = "https://cdn.example/video/702.mp4";
    private static final int VIDEO_BYTES = 840 * 1024;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> statuses = new ArrayList<>();

    private final OfflineDownloadManager.DownloadListener listener = new OfflineDownloadManager.DownloadListener() {
        @Override
        public void onDownloadProgress(Integer progress, int status, long downloadId) {
            if (statuses.isEmpty() || statuses.get(statuses.size() - 1) != status) {
                statuses.add(status);
            }
        }

        @Override
        public void onFileMoved(File downloadedFile, File savedFile, String fileName) {
        }

        @Override
        public void onDownloadComplete(RequestInfo info, long downloadId, Video video) {
            OfflineDownloadManager.saveDownload(video.getId(), VIDEO, context, false, true, "Videos", info.getId(), video.getId());
        }

        @Override
        public void onCancelled() {
            statuses.add(-1);
        }
    };

    private void waitFor(int status) throws InterruptedException {
        for (int i = 0; i < 300 && !statuses.contains(status); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("status " + status + " in " + statuses, statuses.contains(status));
    }

    private static byte[] read(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    @Test
    public void downloadsResumesDeletesAndRetries() throws Exception {
        Video video = new Video();
        video.setId("702");
        // a part left by an earlier try: the download goes on from it with a Range request
        File part = new File(context.getFilesDir(), "downloads/702.mp4");
        part.getParentFile().mkdirs();
        byte[] head = new byte[4096];
        for (int i = 0; i < head.length; i++) {
            head[i] = (byte) (i * 31 + "702".hashCode());
        }
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(head);
        }
        long id = OfflineDownloadManager.getInstance().enqueue(context, "702", VIDEO, "702.mp4", "Videos", "702");
        assertNotEquals(0, id);
        OfflineDownloadManager.getInstance().addListener(id, listener, video);
        waitFor(903);

        offlineData data = OfflineDownloadManager.getOfflineData("702", "Videos", context, "702");
        assertEquals(id, data.getDownloadid());
        File saved = new File(context.getFilesDir(), data.getLink());
        assertEquals(VIDEO_BYTES, saved.length());
        byte[] bytes = read(saved);
        for (int i = 0; i < bytes.length; i += 4099) {
            assertEquals((byte) (i * 31 + "702".hashCode()), bytes[i]);
        }
        assertEquals(100, OfflineDownloadManager.getRequestManager().get(id).getProgress());
        assertTrue(OfflineDownloadManager.isFileAvailable("702", context));

        OfflineDownloadManager.deleteDownload("702", "Videos", context, "702");
        assertNull(OfflineDownloadManager.getOfflineData("702", "Videos", context, "702"));
        assertFalse(saved.exists());

        // a link to no file fails, and a retry asks again
        statuses.clear();
        id = OfflineDownloadManager.getInstance().enqueue(context, "799", "https://cdn.example/video/799.mp4", "799.mp4", "Feeds", "799", true);
        OfflineDownloadManager.getInstance().addListener(id, listener);
        waitFor(904);
        assertEquals(904, OfflineDownloadManager.getRequestManager().get(id).getStatus());
        assertFalse(new File(context.getFilesDir(), "799.mp4").exists());

        statuses.clear();
        OfflineDownloadManager.getRequestManager().retry(id);
        // a failed download lets its listeners go, so the screen that retries listens again
        OfflineDownloadManager.getInstance().addListener(id, listener);
        waitFor(904);
        assertEquals(0, OfflineDownloadManager.getInstance().enqueue(context, "7", "", "7.mp4", "Feeds", "7"));
    }
}
