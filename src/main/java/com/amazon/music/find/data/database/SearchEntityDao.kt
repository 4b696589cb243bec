/*
 * Room DAO for search_entity_table, which records entities the user opened. Reads find a row by
 * entityId together with entityIdType. The update method decides whether a visit replaces the row,
 * keeps the original search timestamp, or is ignored. The two recent queries return rows ordered
 * by timestamp, while lastAccessTime is set separately.
 */
package com.amazon.music.find.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.amazon.music.find.data.database.entities.SearchEntityData
import com.amazon.music.find.model.EntityIdType

@Dao
interface SearchEntityDao {

    @Query(
        "SELECT * FROM search_entity_table WHERE entityId = :entityId AND entityIdType = :entityIdType"
    )
    /**
     * Returns null when no row has that id and type.
     */
    fun getSearchEntity(entityId: String, entityIdType: EntityIdType): SearchEntityData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun put(searchEntityData: SearchEntityData?)

    /**
     * Example: the incoming row has didNavigateFromSearch false, and the stored row has it true
     * with timestamp 100. A row is put with true and timestamp 100, so its place among search
     * recents does not change. If the stored row is missing or its flag is false, nothing is
     * written.
     */
    fun update(searchEntityData: SearchEntityData) {
        if (searchEntityData.didNavigateFromSearch) {
            put(searchEntityData)
        } else {
            val dbItem: SearchEntityData? =
                getSearchEntity(searchEntityData.entityId, searchEntityData.entityIdType)
            if (dbItem?.didNavigateFromSearch == true) {
                // in case a non-search (like a library navigation) is updating a search navigation
                // (like in "Following" tab of bottom page) use the time of the original
                // search navigation to make sure it "floats" at the top of the recent list
                val timestamp = dbItem.timestamp
                put(
                    SearchEntityData(
                        searchEntityData,
                        true,
                        timestamp
                    )
                )
            }
        }
    }

    @Query(
        "SELECT * FROM search_entity_table " +
            "WHERE didNavigateFromSearch = 1 " +
            "ORDER BY timestamp DESC LIMIT :count"
    )
    fun getRecentSearchEntitiesFromSearch(count: Int): List<SearchEntityData>

    /**
     * Sets the flag on every row. Passing false empties getRecentSearchEntitiesFromSearch without
     * deleting any rows.
     */
    @Query("UPDATE search_entity_table SET didNavigateFromSearch = :to")
    fun resetNavigationFromSearch(to: Boolean)

    @Query(
        "UPDATE search_entity_table " +
            "SET lastAccessTime = :timestamp " +
            "WHERE entityId = :entityId AND entityIdType = :entityIdType"
    )
    fun updateSearchEntityLastAccessTime(entityId: String?, entityIdType: EntityIdType?, timestamp: Long)

    /**
     * Matches contentUrl against entityId for any entityIdType.
     */
    @Query(
        "UPDATE search_entity_table " +
            "SET lastAccessTime = :timestamp " +
            "WHERE entityId = :contentUrl"
    )
    fun updateSearchEntityLastAccessTime(contentUrl: String?, timestamp: Long)

    @Query("SELECT * FROM search_entity_table " +
            "ORDER BY timestamp DESC LIMIT :count")
    fun getRecentSearchEntities(
    count: Int,
    lastModifiedAt: Long,
    ): List<SearchEntityData>
}
