package com.welmelix.widevinelibrary;

import app.feeds.Member;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.renrolix.academy.app.video.VideoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A protected DASH stream of the stand-in file host downloaded for offline play: its best tracks
 * chosen, every segment fetched, a part left by an earlier try resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class WelmelixDownloadTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final WelmelixDownloadTask.WelmelixDownloadEventListener listener = new WelmelixDownloadTask.WelmelixDownloadEventListener() {
        @Override
        public void onProgressUpdate(String contentName, int totalCount, int currentCount, int percent) {
            events.add(currentCount + "/" + totalCount + ":" + percent);
        }

        @Override
        public void onProgressUpdate(String contentName, long downloadedBytes, long totalBytes, int percent, int totalCount, int currentCount) {
            events.add(currentCount + "/" + totalCount + ":" + percent);
        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute() {
            events.add("done");
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onNetworkError(NetworkConnectedException e) {
            events.add("network error");
        }

        @Override
        public void onWelmelixDownloadError(WelmelixDownloadException e) {
            events.add("error");
        }
    };

    /** The bytes that the file host's placeholder for video 702 (840 s, 1 KiB a second) has at these offsets, past its header. */
    private static byte[] video702(int from, int to) {
        byte[] bytes = new byte[to - from];
        for (int i = from; i < to; i++) {
            bytes[i - from] = (byte) (i * 31 + "702".hashCode());
        }
        return bytes;
    }

    @Test
    public void theBestTracksAreDownloadedSegmentBySegmentResumingALeftPart() throws Exception {
        Uri stream = Uri.parse("https://cdn.example/dash/702/stream.mpd");
        MpdTrackSelector selector = new MpdTrackSelector(context);
        assertTrue(selector.parseMpd(stream));
        assertEquals(2, selector.getNumberOfVideoRepresentation(0, 0));
        selector.selectBestQuality();
        String trimmed = selector.writeModifiedMpd();

        File part = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lesson702/v2.mp4");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), video702(0, 5000));

        WelmelixDownloadTask task = new WelmelixDownloadTask(context, stream, "lesson702", listener, new Handler(Looper.getMainLooper()), null);
        task.setModifiedMpdPath(trimmed);
        task.execute();
        Member.waitFor(() -> events.contains("done"));
        // the audio track's four segments, then the chosen video track's file
        assertEquals(List.of("1/2:25", "1/2:50", "1/2:75", "1/2:100"), events.subList(0, 4));
        assertEquals("2/2:100", events.get(events.size() - 2));

        File saved = new File(context.getExternalFilesDir(null), "lesson702");
        assertArrayEquals(video702(44, 840 * 1024), Arrays.copyOfRange(Files.readAllBytes(new File(saved, "v2.mp4").toPath()), 44, 840 * 1024));
        assertEquals(840 * 1024 / 4, new File(saved, "seg-a1-4.m4s").length());
        assertFalse(new File(saved, "v1.mp4").exists());
        assertFalse(new String(Files.readAllBytes(new File(saved, "stream.mpd").toPath())).contains("\"v1\""));
        assertTrue(task.isDownloadCompleted());
        assertEquals(new File(saved, "stream.mpd").getPath(), task.getLocalUri(stream, "lesson702").getPath());

        // a stream that the host doesn't have leaves nothing to play
        events.clear();
        WelmelixDownloadTask missing = new WelmelixDownloadTask(context, Uri.parse("https://cdn.example/dash/799/stream.mpd"), "lesson799",
                listener, new Handler(Looper.getMainLooper()), null);
        missing.execute();
        Member.waitFor(() -> events.contains("done"));
        assertFalse(missing.isDownloadCompleted());
        assertEquals(Arrays.asList("done"), events);
    }
}
