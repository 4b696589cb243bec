package com.amazon.mp3.library.refinement.sort

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.DatabaseSource

/**
 * This sort object represent a sort to be applied in the database. Each applied sort adds its column to the
 * query's sort columns, so multiple sorts sort by multiple columns.
 */
class DbSort<R : Refinable>(val columnName: String, override val sortOrder: SortOrder = SortOrder.ASCENDING):
    Sort<R, DatabaseSource<R>> {
    override fun apply(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        // Adding a pair whose column is already present replaces its order but keeps its earlier
        // position, so the sort priority is unchanged.
        dataSource.updateQuery { it.copy(sortColumn = it.sortColumn + (columnName to sortOrder)) }
        return dataSource
    }

    override fun remove(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        // Removes only this column's entry whatever its order; other sort columns keep their
        // relative positions.
        dataSource.updateQuery { it.copy(sortColumn = it.sortColumn - columnName) }
        return dataSource
    }
}
