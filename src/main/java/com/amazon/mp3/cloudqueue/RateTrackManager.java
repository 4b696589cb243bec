package com.amazon.mp3.cloudqueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.Validate;

/**
 * Manager of rate track on cloud queue.
 */
public class RateTrackManager {
    // Single thread service
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    // Valid cloud queue service
    private final CloudQueueService cloudQueueService;

    /**
     * The service is stored as given; no null check is made here.
     */
    public RateTrackManager(CloudQueueService service) {
        cloudQueueService = service;
    }

    /**
     * Rate track.
     *
     * @param trackId                    Track to rate.
     * @param queueId                    The current queue id on which track is selected.
     * @param rating                     Rating.
     * @param millisecondsPlayedBeforeRating Amount of track played before rating.
     */
    public void rateTrack(String trackId, String queueId, Rating rating, int millisecondsPlayedBeforeRating) {
        // Checked on the caller's thread so bad input fails immediately instead of being lost
        // inside the background task.
        Validate.notNull(trackId, "trackItem can't be null");
        Validate.notNull(rating, "rating can't be null");
        Validate.isTrue(millisecondsPlayedBeforeRating >= 0, "millisecondsPlayedBeforeRating can't be negative");

        RateTrackWorker worker = new RateTrackWorker(cloudQueueService, trackId, queueId, rating, millisecondsPlayedBeforeRating);
        // One worker thread runs ratings one at a time in submission order; the result and any
        // exception are not observed.
        executorService.submit(worker);
    }
}
