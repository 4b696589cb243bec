/*
 * Incremental-sync completion event; the shared base checks the elapsed time and throws
 * CirrusInvalidDataException when it is out of range.
 */
package com.amazon.music.metrics.mts.event.definition.sync;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;

public class IncrementalSyncFinishedEvent extends SyncEvent {

    public IncrementalSyncFinishedEvent(long elapsedMilliseconds) throws CirrusInvalidDataException {
        super("incrementalSyncCompleted", elapsedMilliseconds);
    }
}
