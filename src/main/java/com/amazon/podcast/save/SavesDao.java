/*
 * Room DAO for the saves table. insert replaces any conflicting row, each id lookup returns a
 * single row or its LiveData, and both list queries filter by the saved flag with the newest
 * updatedTime first.
 */
package com.amazon.podcast.save;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Data Access Object for {@link Save}
 */
@Dao
public interface SavesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Save save);

    @Query("SELECT * FROM saves WHERE id = :id")
    Save get(String id);

    @Query("SELECT * FROM saves WHERE id = :id")
    LiveData<Save> getLiveData(String id);

    /**
     * Callers in this document always pass true, so unsaved rows never reach the lists.
     */
    @Query("SELECT * FROM saves WHERE saved = :saved ORDER BY updatedTime DESC")
    List<Save> getAll(final boolean saved);

    @Query("SELECT * FROM saves WHERE saved = :saved ORDER BY updatedTime DESC")
    LiveData<List<Save>> getAllLiveData(final boolean saved);
}
