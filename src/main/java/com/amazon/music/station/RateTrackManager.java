/*
 * Records a rating on the track item at once, then sends it to the station service on a single
 * background thread, so rating requests go out one at a time in submission order.
 */
package com.amazon.music.station;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;

/**
 * Manages rating tracks.
 */
public final class RateTrackManager {

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final StationService stationService;

    public RateTrackManager(final StationService stationService) {
        this.stationService = stationService;
    }

    public void rateTrack(final SynchronizedTrackItem trackItem,
                          final Rating rating,
                          final int millisecondsPlayedBeforeRating) {
        Validate.notNull(trackItem, "trackItem can't be null");
        Validate.notNull(rating, "rating can't be null");
        // Zero is allowed, for a rating given before any playback.
        Validate.isTrue(millisecondsPlayedBeforeRating >= 0, "millisecondsPlayedBeforeRating can't be negative");

        // The worker sends whatever changeTrackRating returns, not the rating argument itself.
        Rating trackItemNewRating = trackItem.changeTrackRating(rating);

        final RateTrackWorker rateTrackTask = new RateTrackWorker(stationService, trackItem, trackItemNewRating, millisecondsPlayedBeforeRating);
        // Returns immediately; the Future is discarded, so the caller never learns whether the
        // request succeeded.
        executorService.submit(rateTrackTask);
    }
}
