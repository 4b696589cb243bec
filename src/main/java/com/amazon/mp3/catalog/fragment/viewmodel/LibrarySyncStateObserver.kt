package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amazon.mp3.fragment.viewmodel.LibrarySyncStateUpdater
import com.amazon.mp3.platform.providers.LibrarySyncStateProvider

/**
 * Both getters expose mutable LiveData, so observers can also post values.
 */
interface LibrarySyncStateObserver {
    /**
     * Notify library sync state transitions to ui.
     */
    fun getLibrarySyncStateLiveData(): MutableLiveData<LibrarySyncStateProvider.LibrarySyncState>

    /**
     * Notify registered observers about library sync events.
     */
    fun getLibrarySyncEventLiveData(): MutableLiveData<LibrarySyncStateUpdater.LibrarySyncEvent>
}
