package com.amazon.podcast.metrics.ui;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Data access for queued UI metric rows: read the unprocessed rows, mark them processed by id,
 * then delete them by id once the backend resolves them.
 */
@Dao
public interface UiMetricOperationsDao {
    /**
     * A row with an existing operationId overwrites the old one, including its isProcessed value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UiMetricOperations uiMetricOperations);

    @Query("SELECT * FROM ui_metric_operations WHERE isProcessed == 0")
    List<UiMetricOperations> getUnProcessed();

    /**
     * Marked rows are no longer returned by getUnProcessed, but they stay in the table until
     * deleteIds removes them.
     */
    @Query("UPDATE ui_metric_operations SET isProcessed = 1 WHERE operationId IN (:operationIds)")
    void updateToProcessing(List<String> operationIds);

    @Query("DELETE FROM ui_metric_operations WHERE operationId IN (:operationIds)")
    void deleteIds(List<String> operationIds);
}
