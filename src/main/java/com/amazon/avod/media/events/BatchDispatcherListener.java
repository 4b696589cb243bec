package com.amazon.avod.media.events;

import com.google.common.base.Preconditions;

import java.util.Set;

/**
 * BatchDispatcherListener initializes a set of {@link MediaEventProducer}s and triggers them
 * when a new media event batch is created.
 * 
 */
public class BatchDispatcherListener implements BatchDispatcher {

    /**
     * Must not be null; the set is stored as given rather than copied, so later changes to it
     * change which producers are called.
     */
    private final Set<MediaEventProducer> mMediaEventProducers;

    public BatchDispatcherListener(final Set<MediaEventProducer> mediaEventProducers) {
        mMediaEventProducers = Preconditions.checkNotNull(mediaEventProducers, "mediaEventProducers");
    }

    /**
     * Calls the initialize method on the set of {@link MediaEventProducer} object in this BatchDispatcherListener.
     */
    @Override
    public void initialize() {
        // Producers are visited in the set's iteration order, which this class does not fix; an
        // exception from one producer stops the loop, and the producers after it are skipped.
        for (MediaEventProducer mediaEventProducer : mMediaEventProducers) {
            mediaEventProducer.initialize();
        }
    }
    /**
     * Called when a new batch has been created.
     * <p>
     * This method calls the {@link MediaEventProducer#produce()} method on the set of {@link MediaEventProducer} object in
     * this BatchDispatcherListener.
     */
    @Override
    public void onNewBatchCreated() {
        for (MediaEventProducer mediaEventProducer : mMediaEventProducers) {
            mediaEventProducer.produce();
        }
    }


}
