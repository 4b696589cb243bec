package com.amazon.avod.events.batch;

import com.google.common.base.Preconditions;

/**
 * Helper for {@link BatchedEvent}s, configured by a {@link BatchedEventConfig}.
 */
public class BatchedEventHelper {

    private final BatchedEventConfig mBatchedEventConfig;

    public BatchedEventHelper(final BatchedEventConfig config) {
        // A null config fails here with a NullPointerException rather than later when a limit is
        // read.
        mBatchedEventConfig = Preconditions.checkNotNull(config);
    }

}
