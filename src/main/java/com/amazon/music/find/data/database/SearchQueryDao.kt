/*
 * Room DAO for search_query_table, the saved search history.
 */
package com.amazon.music.find.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.amazon.music.find.data.database.entities.SearchQueryData

/**
 * Search query DAO(Data Access Object) for [AppDatabase].
 */
@Dao
interface SearchQueryDao {
    /**
     * REPLACE overwrites a stored row that conflicts on its key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(searchQueryData: SearchQueryData?)

    @Query("DELETE FROM search_query_table")
    fun deleteAll()

    @Query(
        "SELECT * FROM search_query_table " +
            "ORDER BY timestamp DESC LIMIT :limit"
    )
    /**
     * Returns the newest rows first, at most limit of them.
     */
    fun getRecentSearchHistory(limit: Int): List<SearchQueryData>
}
