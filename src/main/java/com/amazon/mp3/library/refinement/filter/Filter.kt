package com.amazon.mp3.library.refinement.filter

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.RefinementType
import com.amazon.mp3.library.refinement.datasource.RefinableDataSource

/**
 * [Filter] is used to define a reusable instructions to refine a data source.
 */
interface Filter<R: Refinable, V, T: RefinableDataSource<R, *>>: RefinementType<R, T> {
    val value: V
}
