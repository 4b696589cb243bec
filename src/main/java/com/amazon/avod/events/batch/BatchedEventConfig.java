package com.amazon.avod.events.batch;

/**
 * Configuration for {@link BatchedEvent}s
 */
public interface BatchedEventConfig {

    /**
     * @return The maximum data size, in kilobytes, of a single {@link BatchedEvent}.
     */
    float getMaxBatchDataSizeKb();

    /**
     * @return The maximum number of child events that can be batched within a single {@link BatchedEvent}.
     */
    int getMaxBatchChildCount();

}
