/*
 * Callbacks for applying a filter and for whether its request succeeded.
 */
package com.amazon.mp3.catalog.fragment.adapter

interface FilteredPageCallback {
    fun onFilterRequestApplied()
    fun onFilterResponse(successfulRequest: Boolean)
}
