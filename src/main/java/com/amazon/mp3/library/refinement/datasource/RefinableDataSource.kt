/*
 * Common contract for refinable sources, exposing only a result count.
 */
package com.amazon.mp3.library.refinement.datasource

import com.amazon.mp3.library.refinement.Refinable

interface RefinableDataSource<R: Refinable, out Q: Any> {
    fun count(): Int
}
