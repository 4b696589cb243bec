/*
 * Shows every notification as a long text toast: the style "COLORED" uses the caller's context,
 * and any other style, including null, uses the application context given at construction.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.widget.Toast

import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.music.skyfire.ui.providers.NotificationProvider

class DMSFNotificationProvider(private val applicationContext: Context) : NotificationProvider {

    override fun showNotification(context: Context, message: String?, style: String?) {
        if (style != "COLORED") {
            BauhausToastUtils.showTextToast(applicationContext, message, Toast.LENGTH_LONG)
        } else {
            BauhausToastUtils.showTextToast(context, message, Toast.LENGTH_LONG)
        }
    }
}
