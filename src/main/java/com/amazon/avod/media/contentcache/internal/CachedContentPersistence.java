package com.amazon.avod.media.contentcache.internal;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.media.playback.VideoSpecification;

import java.util.Date;
import java.util.List;

/**
 * Storage for cache records; every query returns WritableCacheRecord, so callers can change a
 * record and write it back with putRecord.
 */
public interface CachedContentPersistence {
    /**
     * Adds record to database.
     *
     * @param record The record to add.
     * @return true if the record was successfully added, false if there was any kind of error.
     */
    boolean putRecord(WritableCacheRecord record);

    /**
     * Batch adds records to database.
     *
     * @param records The list of records to persist.
     * @return true if the records were successfully added, false if there was any kind of error.
     */
    boolean putRecordBatch(List<WritableCacheRecord> records);

    /**
     * Gets cached content based on the specification.
     *
     * @param spec The video specification to look up.
     * @return Cached record.
     */
    WritableCacheRecord getRecordForSpec(VideoSpecification spec);

    /**
     * Gets cached content based on the specification, but does not look at startTime as part of the timestamp.
     *
     * @param spec The video specification to look up.
     * @return All records matching the specification regardless of start time.
     */
    List<WritableCacheRecord> getRecordsIgnoringStartTime(VideoSpecification spec);

    /**
     * Gets all records which were downloaded before the date passed in.
     *
     * @param date, The date to find records before.
     * @param sessionType, the type of session (ContentSessionType.PLAYBACK or ContentSessionType.DOWNLOAD_AND_KEEP_OFFLINE)
     * @return A list of records that were downloaded on or before the date specified in the sort order.
     */
    List<WritableCacheRecord> getAllRecordsOfTypeDownloadedBefore(final Date date,
            final ContentSessionType sessionType);

    /**
     * Gets all cached content
     *
     * @return a list representing all records to be cached.
     */
    List<WritableCacheRecord> getAllRecords();

    /**
     * Gets a record with the specified download state.
     *
     * @param downloadableState The download state to look for.
     * @param priorityOrder The order in which records are retrieved.
     * @return A record with the specified download state.
     */
    WritableCacheRecord getRecordByState(final Downloadable.DownloadableState downloadableState,
            final PriorityOrder priorityOrder);

    /**
     * @return true if deletion was a success.
     */
    boolean deleteRecord(WritableCacheRecord record);

    /**
     * @return how much data (kilobytes) is currently cached.
     */
    long getTotalCacheFilesizeKb();

    /**
     * @return The number of CacheRecords with the specified state.
     */
    int getNumRecordsByState(Downloadable.DownloadableState downloadableState);

    /**
     * @return The number of CacheRecords in the CacheDatabase.
     */
    int getTotalRecords();

    /**
     * Enum that represents the order of the records retrieved.
     */
    enum PriorityOrder {
        /**
         * Chooses which end of the priority ordering getRecordByState returns; MAX takes the
         * highest priority record, MIN the lowest.
         */
        MAX,
        MIN
    }
}
