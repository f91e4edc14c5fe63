package app.audio;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recordsIntoTheCacheAndANameWithoutAnExtensionGets3gp() throws Exception {
        AudioRecorder probe = new AudioRecorder(context, "temp.mp3");
        assertEquals(context.getCacheDir() + "/temp.mp3", probe.filePath);

        AudioRecorder clip = new AudioRecorder(context, "lectures/clip");
        clip.startRecording();
        assertEquals(context.getCacheDir() + "/lectures/clip.3gp", clip.filePath);
        assertTrue(new File(context.getCacheDir(), "lectures").isDirectory());
        assertEquals(clip.filePath, shadowOf(clip.recorder).getOutputPath());
        clip.stopRecording();
    }
}
