package com.amazon.music.metrics.service;

import com.amazon.music.metrics.service.worker.EventWorker;

/**
 * Used to execute the worker passed in on a background thread
 */
public interface MetricsWorkerConductor {

    /**
     * Execute the given worker on a background thread using the provided
     * strategy
     *
     * @param worker
     *      the worker to execute
     */
    public void execute(final EventWorker worker);

    /**
     * Called by the conductor when all workers are complete
     */
    public void onAllWorkersComplete();

}
