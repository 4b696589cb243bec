package com.amazon.music.find.viewmodels

/**
 * Defines methods for responding to events relating to the lifecycle of the
 * view model.
 */
interface BaseViewModelLifecycle<T> {
    /**
     * Handle the event when the view resumes in focus and should be refreshed.
     */
    fun onResume()

    /**
     * Handle the event when a view refresh is requested by the user.
     */
    fun onRefresh()
}
