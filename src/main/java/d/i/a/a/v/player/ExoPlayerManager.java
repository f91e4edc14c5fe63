/*
 * Wraps one ExoPlayer and its PlayerView for playing progressive media from URLs, and shows a
 * loading dialog while the player buffers. getInstance and getAdsInstance each build a separate
 * instance on first request and reuse it afterwards. playMedia records the URL, clears mediaReady,
 * and prepares and starts the player. The event listener installed by the constructor then reacts
 * to state changes: at each end of media it either advances through the playlist given to
 * startPlaylist or pauses and reports the end. On errors it replays the current URL only if that
 * media had become ready. fetchPlaylist reads a playlist as lines of text from a URL.
 */
package d.i.a.a.v.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import app.course.curriculum.LoadingDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class ExoPlayerManager {

    public DefaultDataSourceFactory dataSourceFactory;
    /**
     * Static, so both instances pass this same meter to their data source factories as the
     * transfer listener.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    public LoadingDialog progressDialog;
    public String mediaUrl = "";

    public static ExoPlayerManager mInstance = null;
    /**
     * Kept apart from mInstance, so ad playback gets its own player, view, dialog and playlist
     * state.
     */
    public static ExoPlayerManager mAdsInstance = null;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public String TAG = "Exoplayer";
    public ArrayList<String> playlist = null;
    /**
     * Position in playlist of the item now playing; startPlaylist sets it and the ended handler
     * increments it.
     */
    public Integer playlistIndex = 0;
    public PlaylistListener listener;
    // Whether the media last given to playMedia has been ready to play.
    public boolean mediaReady = false;


    /**
     * The Context is used only on the first call, which builds the instance; later calls return
     * that instance unchanged.
     */
    public static ExoPlayerManager getAdsInstance(Context ctx) {
        if (mAdsInstance == null) {
            mAdsInstance = new ExoPlayerManager(ctx);
        }
        return mAdsInstance;
    }

    public static ExoPlayerManager getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ExoPlayerManager(ctx);
        }
        return mInstance;
    }

    public void setMediaUrl(String url){
        this.mediaUrl = url;
    }

    public void togglePlayPause(){
        // An empty mediaUrl means no media has been set, so nothing is toggled.
        if(!"".equals(mediaUrl)){
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public void setListener(PlaylistListener pListener){
        this.listener = pListener;
    }

    public PlayerView getPlayerView(){
        return playerView;
    }


    public ExoPlayerManager(Context context) {

        // The dialog is shown at construction and stays until the player reports ready, idle or
        // ended.
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(true);

        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        player = new SimpleExoPlayer.Builder(context)
                .setTrackSelector(trackSelector)
                .build();

        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(player);

        // mediaUrl still holds its initial field value here.
        Uri mp3Uri = Uri.parse(mediaUrl);
        // Built once here and reused by every playMedia call.
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exoplayer2example"), BANDWIDTH_METER);

        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp3Uri);
        // Prepared before any media is chosen; playMedia prepares again with each new source.
        player.prepare(mediaSource);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Buffering shows the dialog and every other state hides it; only READY sets
                // mediaReady, which onPlayerError checks.
                if(playbackState==Player.STATE_READY){
                    mediaReady = true;
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }else if(playbackState==Player.STATE_IDLE){
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }else if(playbackState==Player.STATE_BUFFERING){
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                }else if(playbackState==Player.STATE_ENDED) {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                // check if this is the end of a playlist
                if(playbackState==Player.STATE_ENDED && playlist != null && playlistIndex + 1 < playlist.size()) {
                    playlistIndex++;
                    if (listener != null) listener.onIndexChanged(playlistIndex);
                    playMedia(playlist.get(playlistIndex));
                    // Returning here keeps onPlaylistEnded from firing while the playlist still
                    // has items.
                    return;
                } else if(playbackState==Player.STATE_ENDED && playlist != null && playlistIndex + 1 == playlist.size()) {
                    // playlist ended
                    player.setPlayWhenReady(false);
                }

                // Fires when the playlist ends and on every end with no playlist.
                if(playbackState == Player.STATE_ENDED && listener != null) {
                    listener.onPlaylistEnded();
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // retry with the media that failed
                player.stop();
                // A failure after the media was ready prepares the current URL again and resumes
                // playback; one that fails before it is ever ready, as a missing file or an
                // unreadable format does, is not prepared again. Before a URL is given there is
                // nothing to retry.
                if (!"".equals(mediaUrl) && mediaReady) {
                    // playMedia clears mediaReady, so if this retry fails before becoming ready
                    // again, no further retry follows.
                    playMedia(mediaUrl);
                }
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }
        });
    }

    public void playMedia(String mediaUrl){
        // Recorded so onPlayerError can replay the same URL.
        this.mediaUrl = mediaUrl;
        // Cleared so an error before this media becomes ready is not retried.
        mediaReady = false;

        Uri mp4VideoUri =Uri.parse(mediaUrl);


        MediaSource audioSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);
        // Replaces whatever source was prepared before; setPlayWhenReady(true) starts playback
        // once enough is buffered.
        player.prepare(audioSource);
        player.setPlayWhenReady(true);
    }

    public void setVolume (float level){
        player.setVolume(level);
    }

    /**
     * pPlaylist must be non-null and pIndex a valid index, or get throws; pListener replaces any
     * listener given through setListener.
     */
    public void startPlaylist(ArrayList<String> pPlaylist, Integer pIndex, PlaylistListener pListener){
        playlist = pPlaylist;
        playlistIndex = pIndex;
        listener = pListener;
        playMedia(playlist.get(playlistIndex));
    }

    public void setPaused (boolean paused){
        player.setPlayWhenReady(!paused);
    }

    public void stop2 (){
        // Leaves mediaUrl, playlist and playlistIndex as they are.
        player.stop();
    }

    public Boolean getPlayWhenReady(){
        return player.getPlayWhenReady();
    }

    /**
     * Returns null for a null URL or for any failure while opening or reading; otherwise it
     * returns one entry per line, in order, with empty lines included. The read blocks the calling
     * thread. The local list hides the field of the same name, which stays unchanged.
     */
    public ArrayList<String> fetchPlaylist(String URL){
        if(URL == null) return null;

        ArrayList<String> playlist = new ArrayList<>();
        String inputLine;
        try {
            URL url = new URL(URL);
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

            try {
                while ((inputLine = in.readLine()) != null) {
                    playlist.add(inputLine);
                }
            } finally {
                // Closes the stream even when a read throws; that exception then reaches the catch
                // below.
                in.close();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        return playlist;
    }
}
