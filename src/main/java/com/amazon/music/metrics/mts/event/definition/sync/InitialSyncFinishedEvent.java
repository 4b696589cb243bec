/*
 * Initial-sync completion event; the base validates the elapsed milliseconds, converts them to
 * seconds, and may throw CirrusInvalidDataException.
 */
package com.amazon.music.metrics.mts.event.definition.sync;

import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;

public class InitialSyncFinishedEvent extends SyncEvent {

    public InitialSyncFinishedEvent(long elapsedMilliseconds) throws CirrusInvalidDataException {
        super("initialSyncCompleted", elapsedMilliseconds);
    }
}
