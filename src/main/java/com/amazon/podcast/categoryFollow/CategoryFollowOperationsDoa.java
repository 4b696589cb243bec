/*
 * Room access to the queue of follow operations: rows are inserted, fetched while unprocessed,
 * marked processed once reported, and deleted by operation id.
 */
package com.amazon.podcast.categoryFollow;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Interface to follows category operations.
 */
@Dao
public interface CategoryFollowOperationsDoa {
    /**
     * REPLACE means inserting an operation whose operationId already exists overwrites that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryFollowOperations operations);

    @Query("DELETE FROM category_follow_operations WHERE operationId IN (:operationIds)")
    void deleteIds(List<String> operationIds);

    @Query("SELECT * FROM category_follow_operations WHERE isProcessed == 0")
    List<CategoryFollowOperations> getUnProcessed();

    @Query("UPDATE category_follow_operations SET isProcessed = 1 " +
            "WHERE operationId IN (:operationIds)")
    void updateToProcessing(List<String> operationIds);
}
