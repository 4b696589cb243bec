/*
 * Holds a page index and page size, compared by value.
 */
package com.amazon.mp3.library.refinement.query

import com.amazon.mp3.library.refinement.Refinable

data class ListQuery<R: Refinable> (
    val pageIndex: Int,
    val pageSize: Int
)
