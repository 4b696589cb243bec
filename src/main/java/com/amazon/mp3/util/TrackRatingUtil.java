package com.amazon.mp3.util;

public class TrackRatingUtil {
    /**
     * When the explicit track rating is for the case when the selected rating remains the same
     * after tapping the button, the button will be unselected. Otherwise the new selected
     * rating will be saved as the current rating of the track.
     *
     * @param currentTrackRating  track's current rating
     * @param explicitTrackRating explicit track rating which could be locale dependent after
     *                            tapping the button
     * @return the up-to-date rating if the selected rating is different from the current rating,
     * 0 otherwise.
     */
    public static int determineNewRatingForTrack(final int currentTrackRating, final int explicitTrackRating) {
        // Tapping the rating that is already selected yields 0, which clears the selection.
        return (currentTrackRating == explicitTrackRating) ? 0 : currentTrackRating;
    }
}
