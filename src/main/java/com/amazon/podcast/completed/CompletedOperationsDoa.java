package com.amazon.podcast.completed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface CompletedOperationsDoa {

    /**
     * insert a new operation entity to db.
     * if this operation id exists, the existing row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CompletedOperations operation);

    /**
     * Returns only operations not yet marked, so a row marked but never deleted is not returned
     * again.
     */
    @Query("SELECT * FROM completed_operations WHERE isProcessed == 0")
    List<CompletedOperations> getUnProcessed();

    /**
     * update the isProcessed field to true, incoming param is a list of operation ids
     */
    @Query("UPDATE completed_operations SET isProcessed = 1 WHERE operationId IN (:listOfIds)")
    void updateToProcessing(List<String> listOfIds);

    /**
     * delete the operations with the given operation ids.
     */
    @Query("DELETE FROM completed_operations WHERE operationId IN (:listOfIds)")
    void deleteIds(List<String> listOfIds);

}
