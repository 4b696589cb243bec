/*
 * Sends one track rating to the station service. It builds the request from the track id, the
 * rating's enum name, the milliseconds played and the current time. Volley failures are swallowed.
 */
package com.amazon.music.station;

import com.amazon.musicplayqueueservice.client.common.RateEntityRequest;
import com.android.volley.VolleyError;

/**
 * Asynchronous worker responsible for rating a track for a given station.
 */
final class RateTrackWorker implements Runnable {

    private final StationService stationService;
    private final SynchronizedTrackItem trackItem;
    private final Rating rating;
    private final int millisecondsPlayedBeforeRating;

    RateTrackWorker(final StationService stationService,
                    final SynchronizedTrackItem trackItem,
                    final Rating rating,
                    final int millisecondsPlayedBeforeRating) {
        this.stationService = stationService;
        this.trackItem = trackItem;
        this.rating = rating;
        this.millisecondsPlayedBeforeRating = millisecondsPlayedBeforeRating;
    }

    @Override
    public void run() {
        try {
            RateEntityRequest rateEntityRequest = new RateEntityRequest();
            rateEntityRequest.setIdentifier(trackItem.getTrackId());
            // The enum constant's name is sent, e.g. THUMBS_DOWN becomes "THUMBS_DOWN".
            rateEntityRequest.setRating(rating.name());
            rateEntityRequest.setDurationPlayedInMilliseconds(millisecondsPlayedBeforeRating);
            // Stamped when the worker runs, in epoch milliseconds, so a backlog in the executor
            // shifts it past the moment of rating.
            rateEntityRequest.setUtcTimeStamp(System.currentTimeMillis());
            // Only VolleyError is caught; a runtime exception escapes run() and is kept in the
            // discarded Future by the executor.
            stationService.rateEntity(rateEntityRequest);
        } catch (VolleyError error) {
            // Ignore exceptions for rating tracks. Non-critical.
        }
    }
}
