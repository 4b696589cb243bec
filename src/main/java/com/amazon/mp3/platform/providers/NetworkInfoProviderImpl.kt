/*
 * Tracks the device's connectivity for the whole process and pushes a NetworkInfo snapshot to
 * registered listeners when it changes. At construction the instance registers as a process
 * lifecycle observer. On process start it registers itself for connectivity broadcasts, and on
 * destroy it unregisters. Each broadcast reads the connection type, roaming and Wi-Fi-only flags
 * from ConnectivityUtil. Only a reading that differs from the stored snapshot replaces it and
 * triggers a notification on a background coroutine.
 */
package com.amazon.mp3.platform.providers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.platform.data.ConnectionType
import com.amazon.music.platform.data.Listener
import com.amazon.music.platform.data.NetworkInfo
import com.amazon.music.platform.providers.NetworkInfoProvider

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class NetworkInfoProviderImpl : BroadcastReceiver(), LifecycleObserver, NetworkInfoProvider {
    /**
     * Set semantics: a listener added twice is stored once, so it gets one callback per change.
     */
    private val listenerSet = mutableSetOf<Listener<NetworkInfo>>()
    /**
     * Starts as disconnected. A first broadcast reading NoConnection, not roaming and not
     * Wi-Fi-only matches this value, so no listener fires.
     */
    private var currentNetworkInfo = NetworkInfo(
        isConnected = false,
        connectionType = ConnectionType.NoConnection,
        isWiFiOnlyDevice = false,
        isRoaming = false
    )

    init {
        // LifecycleRegistry brings a new observer up to the current state, so if the process is
        // already started, startListening runs right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @Synchronized
    override fun addNetworkChangeListener(networkChangeListener: Listener<NetworkInfo>) {
        listenerSet.add(networkChangeListener)
    }

    @Synchronized
    override fun removeNetworkChangeListener(networkChangeListener: Listener<NetworkInfo>) {
        listenerSet.remove(networkChangeListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startListening() {
        AmazonApplication.getApplication().registerReceiver(
            this,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stopListening() {
        AmazonApplication.getApplication().unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Repeated broadcasts that report the same state are dropped here without notifying
        // anyone.
        if (updateNetworkInfo(context)) callListeners()
    }

    private fun callListeners() {
        // Notification leaves the broadcast thread. Holding the instance monitor for the whole
        // loop stops the synchronized add/remove from changing listenerSet mid-iteration.
        GlobalScope.launch {
            synchronized(this@NetworkInfoProviderImpl) {
                for (listener in listenerSet) {
                    listener.onEvent(currentNetworkInfo)
                }
            }
        }
    }

    /**
     * Wi-Fi takes precedence; the cellular checks run only when Wi-Fi is not connected. For
     * example, code 4 on a non-Wi-Fi link gives DataConnection with the high-speed label, and any
     * other code gives the unknown label.
     */
    private fun getConnectionType(context: Context): ConnectionType {
        return if (ConnectivityUtil.isWifiConnected(context)) {
            ConnectionType.WiFiConnection
        } else if (ConnectivityUtil.hasAnyInternetConnection(context)) {
            // 4 and 3 are the cellular high- and low-speed connection type codes
            val nType = when (ConnectivityUtil.getConnectionType(context)) {
                4 -> "CONNECTION_TYPE_CELLULAR_HIGH_SPEED"
                3 -> "CONNECTION_TYPE_CELLULAR_LOW_SPEED"
                else -> "CONNECTION_TYPE_UNKNOWN"
            }
            ConnectionType.DataConnection(nType)
        } else ConnectionType.NoConnection
    }

    /**
     * Returns true only when the stored snapshot was replaced. For example, stored WiFi, not
     * roaming, then a reading of cellular, not roaming: the types differ, so a new snapshot is
     * built and true is returned.
     */
    private fun updateNetworkInfo(context: Context): Boolean {
        val isWiFiOnlyDevice = ConnectivityUtil.isWifiOnlyDevice(context)
        val isRoaming = ConnectivityUtil.isDataRoaming(context)
        val type = getConnectionType(context)

        // isConnected is left out of the comparison because it is derived from the
        // connection type.
        if (type == currentNetworkInfo.connectionType &&
            isRoaming == currentNetworkInfo.isRoaming &&
            isWiFiOnlyDevice == currentNetworkInfo.isWiFiOnlyDevice
        ) {
            return false
        }

        currentNetworkInfo = NetworkInfo(
            isConnected = type != ConnectionType.NoConnection,
            connectionType = type,
            isWiFiOnlyDevice = isWiFiOnlyDevice,
            isRoaming = isRoaming
        )
        Log.info(
            NetworkInfoProviderImpl::class.simpleName,
            "NetworkInfo has changed\n" + currentNetworkInfo
        )
        return true
    }
}
