package com.amazon.avod.metrics.aloysius;

import com.amazon.avod.media.events.MediaEventReporter;

/**
 * Reports the life of a user download (queued, started, updated, stopped, completed, errored, deleted) to
 * the Aloysius media event service.
 */
public abstract class AloysiusDownloadEventReporter implements MediaEventReporter {
    /**
     * What happened to the download.
     */
    public enum Action {
        /**
         * One value for each step of a download's life. reportDownloadEvent takes exactly one per
         * call.
         */
        Queue,
        Start,
        Update,
        Stop,
        Complete,
        Error,
        Delete
    }

    /** Prepares the reporter before the first event. */
    public abstract void initialize();

    /**
     * @param action what happened to the download
     * @param acquired how much of the download has been acquired
     * @param consumptionId the consumption id of the download session
     */
    public abstract void reportDownloadEvent(Action action, int acquired, String consumptionId);

    /** Releases what the reporter holds; no events are reported after this. */
    public abstract void terminate();
}
