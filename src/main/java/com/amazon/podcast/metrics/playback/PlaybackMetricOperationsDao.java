/*
 * Declares the Room operations on pending playback metric rows: upsert one row, list rows whose
 * processed flag is 0, flag rows as processed by id, and delete rows by id.
 */
package com.amazon.podcast.metrics.playback;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PlaybackMetricOperationsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PlaybackMetricOperations playbackMetricOperations);

    @Query("SELECT * FROM playback_metric_operations WHERE processed == 0")
    List<PlaybackMetricOperations> getUnProcessed();

    /**
     * Flagged rows stay in the table until deleteIds removes them; ids with no stored row are
     * ignored.
     */
    @Query("UPDATE playback_metric_operations SET processed = 1 WHERE operationId IN (:operationIds)")
    void updateToProcessing(List<String> operationIds);

    @Query("DELETE FROM playback_metric_operations WHERE operationId IN (:operationIds)")
    void deleteIds(List<String> operationIds);
}
