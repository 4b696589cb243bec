/*
 * Runs a content resolver query built from a DatabaseQuery and turns the cursor into a list with
 * the supplied converter. The construction query is kept as the original. updateQuery transforms a
 * working copy, resetQuery restores a fresh copy, and query runs whatever the working copy holds.
 */
package com.amazon.mp3.library.refinement.datasource

import android.content.Context
import android.database.Cursor
import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import java.lang.ref.WeakReference

/**
 * Data source layer for music library object refinement for local database queries.
 *
 * This stores new queries, with [updateQuery] and [resetQuery], and runs a query
 * with [query], converting it to a specific type.
 */
open class DatabaseSource<R: Refinable>(
    query: DatabaseQuery<R>,
    private val converter: (Cursor) -> List<R>,
    context: Context
) : RefinableDataSource<R, DatabaseQuery<R>> {

    protected val originalQuery = query
    /**
     * Weak reference, so the source does not keep the context alive. Once the context is cleared,
     * queries return an empty list.
     */
    protected val contextRef = WeakReference(context)

    var currentQuery: DatabaseQuery<R> = query.copy()
        protected set

    override fun count(): Int = TODO(" Not yet implemented")

    // By default, re-query on demand
    open fun query(): List<R> {
        return internalQuery(currentQuery)
    }

    @Synchronized
    internal fun internalQuery(
        query: DatabaseQuery<R>,
        secondarySort: String? = null
    ): List<R> {
        // use closes the cursor after conversion. A missing context, resolver or cursor gives an
        // empty list. The sort order always comes from currentQuery, not the passed query.
        return contextRef.get()?.contentResolver?.query(
            query.uri,
            query.projection,
            query.selectionString(),
            query.selectionArgs(),
            sortOrderString(secondarySort)
        )?.use(converter) ?: listOf()
    }

    open fun resetQuery() {
        currentQuery = originalQuery.copy()
    }

    protected fun sortOrderString(secondarySort: String?): String? {
        var order = currentQuery.sortOrderString()
        if (secondarySort != null) {
            val appendString = ", $secondarySort"
            // The secondary sort is appended only to a non-empty order that lacks it. For example,
            // "title" with "id" becomes "title, id", while a null order stays null.
            if (!order.isNullOrEmpty() && !order.contains(secondarySort)) {
                order += appendString
            }
        }
        return order
    }

    open fun updateQuery(block: (DatabaseQuery<R>) -> DatabaseQuery<R>): DatabaseSource<R> {
        currentQuery = block(currentQuery)
        return this
    }
}
