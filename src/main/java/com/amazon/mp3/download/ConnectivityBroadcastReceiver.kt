/*
 * Waits for a usable network: register() listens for connectivity broadcasts, and each broadcast
 * asks MusicDownloader whether the connection suits the isUserInitialized flag. On the first
 * suitable connection, the receiver unregisters itself and then runs the callback.
 */
package com.amazon.mp3.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.Log

/**
 * Broadcast receiver that listens for connectivity changes and invokes a callback once a suitable
 * connection is available.
 */
class ConnectivityBroadcastReceiver(
    private val isUserInitialized : Boolean,
    private val onConnectivityAvailable : () -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context : Context, intent: Intent) {
        Log.debug(TAG, "Broadcast Received. Intent = $intent")
        val musicDownloader : MusicDownloader = MusicDownloader.getInstance(context)
        if (musicDownloader.hasSuitableConnection(isUserInitialized)) {
            Log.debug(TAG, "Connectivity Available")
            // Unregistering before the callback keeps later broadcasts from running it again.
            unregister()
            onConnectivityAvailable()
        }
    }

    fun register() {
        val context = AmazonApplication.getContext()
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    fun unregister() {
        Log.debug(TAG, "Unregistering Connectivity Broadcast Receiver")
        try {
            val context = AmazonApplication.getContext()
            context.unregisterReceiver(this)
        } catch (exception: IllegalArgumentException) {
            Log.error(TAG, "Connectivity Broadcast-Receiver is not registered")
        }
    }

    companion object {
        private val TAG = ConnectivityBroadcastReceiver::class.java.simpleName
    }
}
