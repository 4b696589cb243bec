/*
 * Adds or withdraws one Arg under one column in the selection map of a DatabaseSource's query,
 * passing updateQuery a function from the old DatabaseQuery to a modified copy. Args under one
 * column are joined with AND by selectionString.
 */
package com.amazon.mp3.library.refinement.filter.database

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.filter.Filter
import com.amazon.mp3.library.refinement.query.DatabaseQuery
import com.amazon.mp3.library.refinement.query.arg.Arg

/**
 * [DbFilter] is used to initiate the appropriate update query to filter the database source.
 */
internal class DbFilter<R: Refinable>(val columnName: String, override val value: Arg) :
    Filter<R, Arg, DatabaseSource<R>> {

    override fun apply(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        return dataSource.updateQuery { oldQuery: DatabaseQuery<R> ->
            val selection: Set<Arg> = oldQuery.selection[columnName]?.plus(value) ?: linkedSetOf(value)

            oldQuery.copy(selection = oldQuery.selection + Pair(columnName, selection))
        }
    }

    override fun remove(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        return dataSource.updateQuery { oldQuery: DatabaseQuery<R> ->
            var newQuery = oldQuery
            oldQuery.selection[columnName]?.let {
                val selection = it - value

                newQuery = when {
                    // Drops the column once its last Arg is gone; a column never present leaves
                    // the query unchanged.
                    selection.isEmpty() -> oldQuery.copy(
                        selection = oldQuery.selection - columnName
                    )
                    else -> oldQuery.copy(
                        selection = oldQuery.selection + Pair(columnName, selection)
                    )
                }
            }

            newQuery
        }
    }
}
