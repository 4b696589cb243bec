/*
 * Shows a message to the user; both the message and the style may be null.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

interface NotificationProvider {
    fun showNotification(context: Context, message: String?, style: String?)
}
