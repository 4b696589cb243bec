package com.amazon.mp3.fragment.viewmodel

/**
 * Callback interface through which view models report events to their host.
 */
interface ViewModelCallbacks {
    /**
     * callerId and actionId are plain ints whose meaning is agreed between each view model and its
     * host.
     */
    fun onEventOccurred(callerId: Int, actionId: Int, viewModelInstance: BaseViewModel)
}
