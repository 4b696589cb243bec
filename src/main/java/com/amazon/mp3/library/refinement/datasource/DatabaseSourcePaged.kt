package com.amazon.mp3.library.refinement.datasource

import android.content.Context
import android.database.Cursor
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.library.refinement.query.arg.ListArg

/**
 * A subclass of [DatabaseSource] which can query subsets of its associated results.
 *
 * Care should be taken to not use sort/filter values that might result in an extremely large data
 * set.
 *
 * The [contextRef] can be a Service or Activity [Context], and can be released when the data
 * source no longer has a use.
 *
 * @param query a [DatabaseQuery] for the object type to be returned
 * @param converter a function for converting a query Cursor to a list of objects
 * @param context an Activity or Service context
 * @param idColumnName a column name for the object being returned, used when paging
 */
open class DatabaseSourcePaged<R: Refinable>(
    query: DatabaseQuery<R>,
    converter: (Cursor) -> List<R>,
    context: Context,
    private val secondarySort: String?,
    private val idColumnName: String
) : DatabaseSource<R>(query, converter, context) {

    private var currentCursor: Cursor? = null

    private var pagedQuery: DatabaseQuery<R> = originalQuery.copy()

    // Start from the original query and open the ID cursor right away.
    init {
        // Holds the same lock that query, updateQuery and count use, so none of them can read
        // currentCursor before the first lookup.
        synchronized(this) {
            currentQuery = originalQuery.copy()
            lookupIds()
        }
    }

    @Synchronized
    override fun query(): List<R> {
        updateQueryIds()
        // count() reads the ID cursor opened by lookupIds, so an empty or missing cursor gives an
        // empty list without querying.
        return if (count() == 0) {
            listOf()
        } else {
            internalQuery(currentQuery, secondarySort)
        }
    }

    @Synchronized
    fun query(pageIndex: Int, pageSize: Int): List<R> {
        if (pageSize <= 0) {
            return query()
        }
        // Page 2 with size 25 reads cursor positions 50 to 74. Positions past the end are skipped,
        // so the last page can be short or empty.
        val pageQueryIds = getQueryIds(pageIndex, pageSize)
        val idArgs = mapOf(idColumnName to setOf(ListArg(pageQueryIds)))
        // The page is fetched by ID from the original query, while the sort column is taken from
        // the current query.
        pagedQuery = originalQuery.copy(
            selection = idArgs,
            sortColumn = currentQuery.sortColumn //sort/distinct from current
        )
        return internalQuery(pagedQuery, secondarySort)
    }

    @Synchronized
    override fun resetQuery() {
        currentQuery = originalQuery.copy()
        lookupIds()
    }

    @Synchronized
    override fun updateQuery(block: (DatabaseQuery<R>) -> DatabaseQuery<R>): DatabaseSourcePaged<R> {
        currentQuery = block(currentQuery)
        lookupIds()
        return this
    }

    // Reads the IDs of one page from the current cursor.
    private fun getQueryIds(pageIndex: Int, pageSize: Int): List<String> {
        val ids = mutableListOf<String>()
        currentCursor?.let { cursor ->
            for (i in 0 until pageSize) {
                if (cursor.moveToPosition(pageIndex * pageSize + i)) {
                    // Assumes idColumnName is in the projection. The IDs are passed as strings to
                    // become selection arguments.
                    val index = cursor.getColumnIndex(idColumnName)
                    ids.add(cursor.getLong(index).toString())
                }
            }
        }
        return ids
    }

    // Updates the set of local query IDs each time the query or sort changes.
    @Synchronized
    private fun lookupIds() {
        // Closes the previous cursor before replacing it so it is not leaked. A blank idColumnName
        // leaves no cursor, so count() returns 0.
        currentCursor?.close()
        currentCursor = null
        if (idColumnName.isBlank()) {
            return
        }
        currentCursor = contextRef.get()?.contentResolver?.query(
            currentQuery.uri,
            currentQuery.projection,
            currentQuery.selectionString(),
            currentQuery.selectionArgs(),
            sortOrderString(secondarySort)
        )
    }

    /**
     * Reads every row of the ID cursor, so the cost grows with the size of the result.
     */
    private fun getAllIds() = getQueryIds(0, count())

    // Update paged query with all ID values, or reset
    private fun updateQueryIds() {
        if (count() == 0) {
            currentQuery.copy()
            lookupIds()
            return
        }
        pagedQuery = originalQuery.copy(
            selection = mapOf(
                idColumnName to linkedSetOf(ListArg(getAllIds()))
            )
        )
    }

    /**
     * Should be called when the source is no longer used, so that the ID cursor is released.
     */
    fun close() {
        currentCursor?.close()
        currentCursor = null
    }

    @Synchronized
    override fun count(): Int {
        return currentCursor?.count ?: 0
    }
}
