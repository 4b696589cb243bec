package com.amazon.music.casting.session;

import com.amazon.music.casting.session.things.MetadataThingShadow;
import com.amazon.music.casting.session.things.NowPlayingThingShadow;

/**
 * Receives state changes reported by the connected device's now-playing and metadata shadows.
 */
public interface CastingPlaybackCallback {

    /**
     * Called when the rating of the current track is set.
     */
    void onSetRating(NowPlayingThingShadow.State.Rating rating);

    /**
     * Called when the queue is set to shuffled mode.
     *
     * @param isShuffled true if queue is shuffled, false otherwise
     */
    void onSetShuffled(boolean isShuffled);

    /**
     * Called when the queue is set to loop mode.
     *
     * @param loopMode the loop mode that has been set
     */
    void onSetLoopMode(NowPlayingThingShadow.State.LoopMode loopMode);

    /**
     * Called when the available transport features of the playback change.
     */
    void onSetAvailableFeatures(NowPlayingThingShadow.State.Transport[] features);

    /**
     * Called when the currently reported list of loop mode of a playback is changed.
     */
    void onSetAvailableLoopModes(NowPlayingThingShadow.State.LoopMode[] loopModes);

    /**
     * Called when the volume is changed on the device.
     */
    void onVolumeUpdated(NowPlayingThingShadow.State.ReportedNode.Volume volume);

    /**
     * Called when playback for the currently active queue is set to pause mode.
     */
    void onPause();

    /**
     * Called when playback for the currently active queue is stopped.
     */
    void onStop();

    /**
     * Called when playback for the currently active queue is set to play mode.
     */
    void onPlay();

    /**
     * Called when the current playing track's metadata is updated.
     *
     * @param tracks the tracks' metadata for the currently active queue.
     */
    void onTracksMetadataUpdated(MetadataThingShadow.Track[] tracks);
}
