/*
 * Runs the callback only when some internet connection exists; otherwise it shows the network
 * error dialog and drops the callback. isConnected makes the same check without needing an
 * activity.
 */
package com.amazon.mp3.curate.provider

import android.app.Activity
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.music.curate.provider.NetworkProvider

class CurateNetworkProvider : NetworkProvider {

    override fun ifConnected(activity: Activity, callback: () -> Unit) {
        if (ConnectivityUtil.hasAnyInternetConnection(activity)) {
            callback()
        } else {
            NetworkErrorDialogHandler(activity).showNetworkErrorDialog()
        }
    }

    override fun isConnected() = ConnectivityUtil.hasAnyInternetConnection()
}
