/*
 * Callbacks from ExoPlayerManager: a new playlist index, and an end of playback.
 */
package d.i.a.a.v.player;

public interface PlaylistListener {
    void onIndexChanged(Integer index);
    void onPlaylistEnded();
}
