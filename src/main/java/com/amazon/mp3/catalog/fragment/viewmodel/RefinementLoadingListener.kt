package com.amazon.mp3.catalog.fragment.viewmodel

/**
 * Told by [RefinableViewModel] when a refinement refetch starts (true) and ends (false), so the
 * page can show or hide its refinement pill loading view.
 */
interface RefinementLoadingListener {
    /**
     * Defaults to true, so a call without argument shows the loading view.
     */
    fun displayRefinementLoading(displayLoading: Boolean = true)
}
