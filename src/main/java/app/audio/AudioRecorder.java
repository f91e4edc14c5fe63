package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import app.anim.AppUtils;

/**
 * Records microphone audio to a file under the app cache directory and can play back any file
 * path.
 */
public class AudioRecorder {

    public final MediaRecorder recorder;
    public final String filePath;
    public Context context;

    public AudioRecorder(Context context, String outputFile) {
        this.recorder = new MediaRecorder();
        this.context = context;
        this.filePath = resolvePath(outputFile);
    }

    /**
     * Always places the file under the cache directory, even when the path starts with "/". A name
     * without a dot gets ".3gp": "clip" becomes "<cache>/clip.3gp", while "a/b.wav" becomes
     * "<cache>/a/b.wav".
     */
    private String resolvePath(String path) {
        String result = path.startsWith("/") ?
                path :
                AppUtils.concat("/", path);
        return context.getCacheDir().getAbsolutePath() + (result.contains(".") ? result : AppUtils.concat(result, ".3gp"));
    }

    public void stopRecording() throws IOException {
        // stop recording and free up resources
        try {
            recorder.stop();
            recorder.release();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void startRecording() throws IOException {
        // make sure the directory we plan to store the recording in exists
        File directory = new File(filePath).getParentFile();
        // Fails before the recorder is configured if the parent directory cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Path to file could not be created.");
        }

        // MediaRecorder requires this order: source, then format, then encoder and output file,
        // then prepare, then start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        // The value is in milliseconds, so recording ends after one second.
        recorder.setMaxDuration(1000);
        recorder.prepare();
        recorder.start();
    }

    public void playFile(String path) throws IOException {
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.setDataSource(path);
        mPlayer.prepare();
        mPlayer.start();
        float fVolume = 10;
        mPlayer.setVolume(fVolume, fVolume);

    }
}
