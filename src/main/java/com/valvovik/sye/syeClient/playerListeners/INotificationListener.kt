/*
 * One callback receives each in-stream notification, with its type, payload and presentation time.
 */
package com.valvovik.sye.syeClient.playerListeners

import com.valvovik.sye.syeClient.notification.ISyeNotificationMessage

/** In-stream notification messages. */
interface INotificationListener {
    fun onNotificationMessage(notificationMessage: ISyeNotificationMessage)
}
