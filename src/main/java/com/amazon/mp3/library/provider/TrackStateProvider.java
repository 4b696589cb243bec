package com.amazon.mp3.library.provider;

import com.amazon.mp3.prime.browse.metadata.PrimeTrack;

/**
 * Track-level state provider that also tracks whether a track is being added to the library and
 * its download progress.
 */
public interface TrackStateProvider extends StateProvider<PrimeTrack> {
    /**
     * Whether or not the track is currently being added to library.
     * @param track Track in question.
     * @return True if currently being added, False otherwise.
     */
    boolean isAddingToLibrary(PrimeTrack track);

    /**
     * Marks whether the track is being added to library.
     * @param track Track in question.
     * @param adding Whether the track is being added.
     */
    void setAddingToLibrary(PrimeTrack track, boolean adding);

    /**
     * Monitor Download progress of a Track.
     * @param track A specific track.
     */
    void monitorDownloadProgress(PrimeTrack track);

}
