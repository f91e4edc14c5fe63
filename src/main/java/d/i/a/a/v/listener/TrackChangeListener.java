/*
 * Single callback taking a track index and a selected-track string.
 */
package d.i.a.a.v.listener;

public interface TrackChangeListener {
    void onTrackChanged(int trackIndex, String selectedTrack);
}
