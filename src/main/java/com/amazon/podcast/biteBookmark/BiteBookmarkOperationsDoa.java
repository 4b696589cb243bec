/*
 * Room DAO for the operations queue: it inserts pending writes, lists the ones not yet reported,
 * flags them as reported, and deletes them by operationId.
 */
package com.amazon.podcast.biteBookmark;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BiteBookmarkOperationsDoa {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BiteBookmarkOperations bite);

    /**
     * The boolean is stored as 0 or 1, so this returns only the rows that have not yet been packed
     * into client state.
     */
    @Query("SELECT * FROM bite_bookmark_operations WHERE isProcessed == 0")
    List<BiteBookmarkOperations> getUnProcessed();

    @Query("DELETE FROM bite_bookmark_operations WHERE operationId IN (:ids)")
    void deleteIds(List<String> ids);

    /**
     * Sets only the given operationIds, so rows queued after the ids were gathered stay
     * unprocessed.
     */
    @Query("UPDATE bite_bookmark_operations SET isProcessed = 1 WHERE operationId IN (:ids)")
    void updateToProcessing(List<String> ids);
}
