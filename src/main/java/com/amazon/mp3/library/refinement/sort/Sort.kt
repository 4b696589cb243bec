package com.amazon.mp3.library.refinement.sort

import com.amazon.mp3.library.refinement.Refinable
import com.amazon.mp3.library.refinement.RefinementType
import com.amazon.mp3.library.refinement.datasource.RefinableDataSource

/**
 * This interface define how sort works. The basic functionality is just to apply or remove the sort to
 * the DataSource passed as parameter.
 */
interface Sort<R : Refinable, T : RefinableDataSource<R, *>>: RefinementType<R, T> {
    /** Direction the sort orders its column or values in. */
    val sortOrder: SortOrder
}
