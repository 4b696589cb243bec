package com.amazon.mp3.catalog.fragment.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amazon.music.platform.data.Listener
import com.amazon.music.platform.data.NetworkInfo

/**
 * Also receives NetworkInfo updates as a listener, feeding the connection LiveData.
 */
interface NetworkStateProvider : Listener<NetworkInfo> {
    /** Monitor network connectivity changes
     * True value indicates Internet Access.
     * False value indicates no Internet Access.
     */
    fun getHasConnectionLiveData(): MutableLiveData<Boolean>
}
