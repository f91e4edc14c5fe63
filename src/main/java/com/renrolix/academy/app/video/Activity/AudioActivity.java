/*
 * Plays one audio track named by the launching intent's "audio_link" extra, with play, pause,
 * five-second skips and a seek bar. onCreate binds the views, registers this activity as their
 * click listener, builds the MediaPlayer and disables pause until the first play. Pressing play
 * starts the player, fixes the seek bar maximum to the duration and starts UpdateSongTime, which
 * every 100 ms copies the playback position into startTime, the elapsed label and the seek bar.
 * The skip buttons read startTime, so their bounds follow the last tick; onDestroy stops the tick
 * before releasing the player.
 */
package com.renrolix.academy.app.video.Activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

public class AudioActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "AudioActivity";
    public TextView titleText, tv_start_time, tv_end_time, tv_audio_name;
    public SeekBar seekbar;
    public ImageView ivLogo;
    public ImageView backward;
    public ImageView pause;
    public ImageView play;
    public ImageView forward;
    public ImageView ivBack;

    /**
     * Playback position and track duration in milliseconds; startTime is refreshed by
     * UpdateSongTime and by the skip buttons, and finalTime is set on each play.
     */
    public long startTime = 0;
    public long finalTime = 0;
    public Handler myHandler = new Handler();
    /**
     * Skip step in milliseconds for the forward and backward buttons.
     */
    public int forwardTime = 5000;
    public int backwardTime = 5000;
    public MediaPlayer mediaPlayer;
    /**
     * Becomes 1 after the first play, so the seek bar maximum is assigned only once per activity.
     */
    public int maxSet = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        initViews();

        initIntentData();
        setSeekbarListener();
        seekbar.setProgress(0);
        // Pause stays disabled until play is pressed; the play branch enables it and disables
        // play.
        pause.setEnabled(false);
    }

    private void setSeekbarListener() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean formUser) {
                // The seek bar maximum equals the duration, so progress reaching finalTime marks
                // the end of the track, and the pause click swaps the icons back to play.
                if (i == finalTime) {
                    pause.performClick();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Moves playback to where the user released the thumb; the catch covers a
                    // player that was never created or was already released.
                    mediaPlayer.seekTo(seekBar.getProgress());
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        });
    }


    public Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                // If the player is null the exception is thrown before postDelayed, so the loop
                // ends without rescheduling.
                startTime = mediaPlayer.getCurrentPosition();
                tv_start_time.setText(formatTime(startTime));
                seekbar.setProgress((int) startTime);
                // Reposts itself, refreshing about ten times a second.
                myHandler.postDelayed(this, 100);

            } catch (NullPointerException npe) {
            } catch (Exception e) {
            }
        }
    };


    private void initIntentData() {
        if (getIntent() != null) {
            tv_audio_name.setText(getIntent().getStringExtra("title"));
            // MediaPlayer.create returns null when the source cannot be prepared; the play branch
            // checks for that and shows a toast.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(getIntent().getStringExtra("audio_link")));
        }
    }

    /**
     * Formats milliseconds as mm:ss with zero padding, adding an hours field only when it is
     * nonzero. Example: 3725000 gives hours 1, remainder 125000, minutes 2, remainder 5000,
     * seconds 5, so "1:02:05"; 65000 gives "01:05".
     */
    public String formatTime(long millis) {
        int hours = (int) (millis / (3600 * 1000));
        long remaining = millis % (3600 * 1000);
        int minutes = (int) remaining / (60 * 1000);
        remaining = remaining % (60 * 1000);
        int seconds = (int) (remaining / 1000);


        String text = "";
        text += (hours > 0 ? hours + ":" : "");

        text += (minutes < 10 ? "0" + minutes : "" + minutes);

        text += ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
        return text;
    }

    private void initViews() {
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        forward = (ImageView) findViewById(R.id.forward);
        pause = (ImageView) findViewById(R.id.pause);
        play = (ImageView) findViewById(R.id.play);
        backward = (ImageView) findViewById(R.id.backward);
        ivBack = (ImageView) findViewById(R.id.ivback);
        titleText = (TextView) findViewById(R.id.title);
        seekbar = (SeekBar) findViewById(R.id.seekBar);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_audio_name = (TextView) findViewById(R.id.tv_audio_name);
        titleText.setText("Audio");

        setClickListeners(forward, pause, play, backward, ivBack);
    }


    private void releasePlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick first keeps UpdateSongTime from reading the player after it is
        // released.
        myHandler.removeCallbacks(UpdateSongTime);
        releasePlayer();

    }

    @Override
    public void onClick(View view) {
        // Exceptions raised by the branches are caught and printed rather than thrown out of the
        // click handler.
        try {
            switch (view.getId()) {
                case R.id.ivback:
                    finish();
                    break;
                case R.id.pause:
                    pause.setVisibility(View.GONE);
                    play.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    pause.setEnabled(false);
                    play.setEnabled(true);
                    break;
                case R.id.play:
                    if (mediaPlayer == null) {
                        Toast.makeText(getApplicationContext(), "Cannot play audio", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Animation animation = AnimationUtils.loadAnimation(AudioActivity.this, R.anim.rotation);
                    ivLogo.startAnimation(animation);
                    play.setVisibility(View.GONE);
                    pause.setVisibility(View.VISIBLE);
                    mediaPlayer.start();
                    startTime = mediaPlayer.getCurrentPosition();
                    finalTime = mediaPlayer.getDuration();

                    // The duration does not change for the loaded track, so setting the maximum
                    // once is enough.
                    if (maxSet == 0) {
                        seekbar.setMax((int) finalTime);
                        maxSet = 1;
                    }


                    tv_start_time.setText(formatTime(startTime));
                    tv_end_time.setText(formatTime(finalTime));
                    seekbar.setProgress((int) startTime);
                    myHandler.postDelayed(UpdateSongTime, 100);
                    pause.setEnabled(true);
                    play.setEnabled(false);

                    break;

                case R.id.forward:
                    // Forward is allowed only if the jump stays within the duration. Example:
                    // startTime 12000 with finalTime 15000 gives 17000, which is over, so a toast
                    // is shown instead.
                    if ((int) startTime + forwardTime <= finalTime) {
                        startTime = startTime + forwardTime;
                        mediaPlayer.seekTo((int) startTime);
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot jump forward", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.backward:
                    // The test is strictly greater than zero: at startTime 5000 the result 0 is
                    // refused, as is 4000 giving -1000.
                    if (((int) startTime - backwardTime) > 0) {
                        startTime = startTime - backwardTime;
                        mediaPlayer.seekTo((int) startTime);
                    } else {
                        Toast.makeText(getApplicationContext(), "Cannot jump backward", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this activity as the click listener of each view; onClick tells them apart by id.
     */
    private void setClickListeners(View... views) {
        for (View view :
                views) {
            view.setOnClickListener(this);
        }
    }

}
