/*
 * Room queries over library_context_mappings rows keyed by page and widget context. Mappings are
 * inserted in bulk, read for one page and widget pair, and deleted by entity, by page or all at
 * once.
 */
package com.amazon.music.curate.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.amazon.music.curate.model.LibraryContextMapping

@Dao
interface LibraryContextMappingDao {

    /**
     * A row whose key conflicts with a stored one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMappings(mappings: List<LibraryContextMapping>)

    @Query("DELETE FROM library_context_mappings WHERE entityId = :entityId")
    fun deleteByEntityId(entityId: String)

    @Query("DELETE FROM library_context_mappings WHERE pageContext = :pageContext")
    fun deleteByPageContext(pageContext: String)

    /**
     * Only rows whose widgetContext is the literal 'all' are returned, not every row of the page.
     */
    @Query("SELECT * FROM library_context_mappings WHERE pageContext = :pageContext AND widgetContext = 'all'")
    fun getMappingsByPageContext(pageContext: String): List<LibraryContextMapping>

    @Query("SELECT * FROM library_context_mappings WHERE pageContext = :pageContext AND widgetContext = :widgetContext")
    fun getMappingsByWidgetContext(pageContext: String, widgetContext: String): List<LibraryContextMapping>

    @Query("DELETE FROM library_context_mappings")
    fun deleteAll()
}
