package com.amazon.music.metrics.service.worker;

/**
 * Background worker execution strategy for event handling
 */
public abstract class EventWorker implements Runnable {
}
