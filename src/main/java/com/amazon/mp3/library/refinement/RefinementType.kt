/*
 * A refinement that can be applied to or removed from a data source, returning the resulting
 * source.
 */
package com.amazon.mp3.library.refinement

import com.amazon.mp3.library.refinement.datasource.RefinableDataSource

interface RefinementType<R: Refinable, T: RefinableDataSource<R, *>> {
    fun apply(dataSource: T): T

    fun remove(dataSource: T): T
}
