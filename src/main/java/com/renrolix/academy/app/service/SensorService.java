/*
 * Runs periodic checks while the service is started: whether the microphone can be recorded,
 * whether the device's audio output can be captured, and whether mirroring is flagged. Each result
 * goes to a single static StatusListener. onStartCommand loads the stored registration response
 * and starts a 3-second timer only when recorder detection equals 1. Each tick starts a thread
 * that stops the previous tick's test recorder, runs both checks, and then, if chrome detection
 * equals 1, reads the flag that NotificationService writes. onDestroy releases the recorder, the
 * capture objects and the timers.
 */
package com.renrolix.academy.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.Visualizer;
import android.os.IBinder;

import com.renrolix.academy.app.Response.MasterRegistrationResponse;

import app.anim.AppPreferences;
import app.audio.AudioRecorder;

import app.anim.AppUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SensorService extends Service {

    /**
     * Static, so it can be set before the service exists and is shared by every instance. Timer
     * ticks do nothing while it is null.
     */
    public static StatusListener mListener;

    public MasterRegistrationResponse registrationResponse;

    public String micBusyMessage = "Mic is used by another app. Please close app first to continue.";


    public long lastCheckTime = 0;

    public Timer timer;
    public TimerTask timerTask;

    public Timer backupTimer = null;
    public Visualizer audioOutput = null;

    public AudioRecorder tempRecorder;

    public AudioTrack audioTrack = null;

    /**
     * Type codes passed as the third argument of onStatusChanged, so one callback can tell the
     * three checks apart.
     */
    public static int STATUS_PCM = 1;
    public static int STATUS_MIC = 2;
    public static int STATUS_MIRRORING = 3;

    public interface StatusListener {
        void onStatusChanged(boolean status, String message, int STATUS_TYPE);
    }

    public SensorService(Context context) {
    }

    public SensorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    public static StatusListener getListener() {
        return mListener;
    }

    public static void setListener(StatusListener listener) {
        mListener = listener;
    }


    /**
     * Releases any earlier track and visualizer first, so repeated ticks never hold more than one
     * of each. The track is sized for the visualizer's maximum capture rate as 8-bit mono, and
     * each captured waveform is written straight into it. A Visualizer on session 0 attaches to
     * the global output mix, and its constructor can throw.
     */
    private void startAudioCapture() {
        stopAudioCapture();
        int bufferSize = AudioTrack.getMinBufferSize(Visualizer.getMaxCaptureRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Visualizer.getMaxCaptureRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
        audioOutput = new Visualizer(0);
        audioOutput.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                audioTrack.write(bytes, 0, bytes.length);
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate(), true, false);
    }

    private void stopAudioCapture() {
        // Releases whichever objects exist and clears the fields afterwards.
        if (audioOutput != null) {
            audioOutput.release();
            audioOutput = null;
        }

        if (audioTrack != null) {
            // stop() is valid only on an initialized track, so an uninitialized one is only
            // released.
            if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void enableVisualizer() {
        audioOutput.setEnabled(true);
    }

    private void disableVisualizer() {
        if (audioOutput != null) audioOutput.setEnabled(false);
    }

    /**
     * Returns true only when setting up or enabling capture throws IllegalArgumentException.
     * Success, or any other exception, returns false. The visualizer is enabled and then disabled
     * at once, but the track and visualizer stay alive until the next call or onDestroy releases
     * them.
     */
    private boolean validatePcmRecording() {
        try {

            startAudioCapture();
            enableVisualizer();

            if (audioOutput != null)
                disableVisualizer();

            return false;
        } catch (Exception e) {
            AppUtils.newBuilder("validatePCMRecording:").append(e.getClass()).toString();
            e.printStackTrace();

            if (e instanceof IllegalArgumentException) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Leaves the recording running; the next timer tick or onDestroy stops it. Returns true only
     * when creating or starting the recorder throws IllegalStateException, and false on success or
     * any other exception.
     */
    private boolean validateMicAvailability() {
        try {
            tempRecorder = new AudioRecorder(this, "temp.mp3");

            tempRecorder.startRecording();
            return false;
        } catch (Exception e) {
            AppUtils.newBuilder("validateMicAvailability:").append(e.getClass()).toString();
            e.printStackTrace();

            if (e instanceof IllegalStateException) return true;
            else return false;
        }

    }

    /**
     * Cancelling the old timer first means a second call replaces the schedule instead of adding
     * another one.
     */
    public void startTimer() {
        //set a new Timer
        if (timer != null)
            timer.cancel();
        timer = new Timer();

        //initialize the TimerTask's job
        createTimerTask();

        //schedule the timer, after the first 3000ms the TimerTask will run every 3000ms
        timer.schedule(timerTask, 3000, 3000);
    }

    public void createTimerTask() {
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (getListener() != null) {

                    // Each tick runs its work on a new thread, so the Timer thread is not blocked,
                    // and a check slower than 3 seconds can overlap the next tick.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Stops the recorder started by the previous tick's mic check before a
                            // new one is created. For example, the tick at 3 s starts one, and the
                            // tick at 6 s stops it and starts the next.
                            if (tempRecorder != null)
                                try {
                                    tempRecorder.stopRecording();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }


                            // The listener is read again because it may have been cleared since
                            // the outer check. Both reports carry micBusyMessage.
                            StatusListener listener = getListener();
                            if (listener != null) {
                                listener.onStatusChanged(isMicAvailable(SensorService.this), micBusyMessage, STATUS_MIC);
                                listener.onStatusChanged(isPcmRecordable(SensorService.this), micBusyMessage, STATUS_PCM);
                            }

                            // registrationResponse is assigned in onStartCommand before the timer
                            // is started, so it is set by the time ticks run.
                            if (registrationResponse.getChrome_detection() == 1)
                                notifyMirroring(SensorService.this);


                        }
                    }.start();

                }

            }


        };
    }

    public static boolean isMicAvailable(SensorService sensorService) {
        return sensorService.validateMicAvailability();
    }

    public static boolean isPcmRecordable(SensorService sensorService) {
        return sensorService.validatePcmRecording();
    }

    public static void notifyMirroring(SensorService sensorService) {
        sensorService.notifyMirroringActive();
    }


    private void notifyMirroringActive() {
        try {
            // Reports only while the flag is true. A false flag sends nothing, so listeners never
            // receive a "mirroring stopped" event.
            if (AppPreferences.getInstance().getBoolean("is_chromcast_running") && getListener() != null) {
                getListener().onStatusChanged(true, "Mirroring is active.", STATUS_MIRRORING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        registrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();

        // Checks run only when recorder detection equals 1. START_STICKY asks the system to
        // recreate the service if it is killed.
        if (registrationResponse.getRecorder_detection() == 1)
            startTimer();

        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the recorder left running by the last mic check.
        if (tempRecorder != null)
            try {
                tempRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }

        try {
            stopAudioCapture();

            cancelTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled Timer drops its scheduled tasks. The fields are nulled so that startTimer builds
     * fresh ones.
     */
    public void cancelTimers() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (backupTimer != null) {
                backupTimer.cancel();
                backupTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
