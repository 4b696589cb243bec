/*
 * Reports connectivity, either as a direct check or by running a callback for an activity.
 */
package com.amazon.music.curate.provider

import android.app.Activity

interface NetworkProvider {
    fun isConnected(): Boolean
    fun ifConnected(activity: Activity, callback: () -> Unit)
}
