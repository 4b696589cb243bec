package com.amazon.mp3.library.service.sync.blacklist.dao;

import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.amazon.mp3.library.service.sync.blacklist.entity.LocalUri;

import java.util.List;

/**
 * DAO interface for blacklist table
 */
@androidx.room.Dao
public interface BlacklistDao {
    /**
     * Get all content of the blacklist table
     *
     * @return blacklist content
     */
    @Query("SELECT * FROM local_uris")
    List<LocalUri> getAllLocalUris();

    /**
     * Insert uri to the blacklist table
     *
     * @param localUri local uri
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocalUri localUri);
}
