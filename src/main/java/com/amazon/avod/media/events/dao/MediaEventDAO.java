package com.amazon.avod.media.events.dao;

import java.util.List;

/**
 * Interface for accessing the stored media event records (the persistent media event queue).
 */
public interface MediaEventDAO {

    /**
     * Sets the application instance id on every stored record that has none yet.
     *
     * @return the records that were updated, carrying the new id.
     */
    List<MediaEventRecord> backfillAppInstanceId(String appInstanceId);

    /**
     * Removes every record.
     *
     * @return the number of records removed.
     */
    int clear();

    /**
     * Counts the stored records, looking at no more than {@code upperBound} of them.
     *
     * @param getAllAppInstanceIds whether to count records that have no application instance id as well.
     */
    long fastGetDBSize(long upperBound, boolean getAllAppInstanceIds);

    /**
     * @return the highest sequence number stored, so that a new session can continue after it.
     */
    long getLatestId();

    /**
     * @return the records that already carry an application instance id.
     */
    List<MediaEventRecord> getNonNullAppInstanceId();

    /**
     * @return at most {@code maxRequestableEventCount} records, oldest first.
     */
    List<MediaEventRecord> getOldestEvents(long maxRequestableEventCount);

    /**
     * Stores a record.
     *
     * @return the stored record.
     */
    MediaEventRecord insert(MediaEventRecord mediaEventRecord);

    /**
     * Removes the records of the given application instance with the given sequence numbers.
     *
     * @return the number of records removed.
     */
    int remove(String appInstanceId, List<Long> sequenceIds);
}
