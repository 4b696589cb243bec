/*
 * Groups DbFilters so several column conditions are added or withdrawn together, each in array
 * order against the same source.
 */
package com.amazon.mp3.library.refinement.filter.database

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.datasource.DatabaseSource
import com.amazon.mp3.library.refinement.filter.Filter

/**
 * [DbFilters] is a grouping of a set of [DbFilter]s.
 */
internal class DbFilters<R: Refinable>(vararg filters: DbFilter<R>): Filter<R, Array<DbFilter<R>>, DatabaseSource<R>> {
    override val value: Array<DbFilter<R>> = arrayOf(*filters)

    override fun apply(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        value.forEach {
            it.apply(dataSource)
        }

        // Each DbFilter's returned source is discarded; the caller gets back the argument it
        // passed in.
        return dataSource;
    }

    override fun remove(dataSource: DatabaseSource<R>): DatabaseSource<R> {
        value.forEach {
            it.remove(dataSource)
        }

        return dataSource
    }
}
