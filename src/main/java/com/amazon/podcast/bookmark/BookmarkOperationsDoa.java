/*
 * Room queries over bookmark_operations: insert with replacement on a duplicate operationId, list
 * rows not yet flagged processed, and flag or delete rows by a list of operationIds.
 */
package com.amazon.podcast.bookmark;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * @see BookmarkOperations
 */
@Dao
public interface BookmarkOperationsDoa {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final BookmarkOperations operations);

    @Query("SELECT * FROM bookmark_operations WHERE isProcessed == 0")
    List<BookmarkOperations> getUnProcessed();

    @Query("DELETE FROM bookmark_operations WHERE operationId IN (:operationIds)")
    void deleteIds(final List<String> operationIds);

    /**
     * Flagged rows drop out of getUnProcessed but stay stored until deleteIds removes them.
     */
    @Query("UPDATE bookmark_operations SET isProcessed = 1 WHERE operationId IN (:operationIds)")
    void updateToProcessing(final List<String> operationIds);
}
