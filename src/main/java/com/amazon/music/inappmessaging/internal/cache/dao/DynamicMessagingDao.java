package com.amazon.music.inappmessaging.internal.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.inappmessaging.internal.cache.entity.DynamicMessagesPerTrigger;

import java.util.List;

/**
 * Room DAO for the dynamicMessages table, which holds one row per trigger. Its methods block, so
 * callers must keep them off the main thread.
 */
@Dao
public interface DynamicMessagingDao {
    /**
     * @param entries The entries to add to cache
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addMessages(List<DynamicMessagesPerTrigger> entries);

    /**
     * Retrieve message(s) for a trigger
     * @param trigger the trigger to look up
     * @return The cached messages for the trigger
     */
    @Query("SELECT * FROM dynamicMessages WHERE `trigger` = :trigger")
    DynamicMessagesPerTrigger getDynamicMessages(final Trigger trigger);

    /**
     * Removes all entries from dynamicMessages table
     */
    @Query("DELETE FROM dynamicMessages")
    void deleteAllEntries();
}
