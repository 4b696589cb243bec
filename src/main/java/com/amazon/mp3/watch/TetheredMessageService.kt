/*
 * Receives Wear OS messages and forwards only those on the "/wearos" path to WatchSessionService
 * as a started service, with the payload, sending node and request id as extras; other paths go to
 * the default handling.
 */
package com.amazon.mp3.watch

import android.content.Intent
import com.amazon.mp3.service.ServiceUtil
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService

class TetheredMessageService : WearableListenerService() {
    override fun onMessageReceived(messageEvent: MessageEvent) {
        if (messageEvent.path != "/wearos") {
            super.onMessageReceived(messageEvent)
            return
        }

        applicationContext.run {
            Intent(this, WatchSessionService::class.java).apply {
                // Kotlin's String(ByteArray) decodes the payload bytes as UTF-8.
                putExtra("message", String(messageEvent.data))
                putExtra("nodeId", messageEvent.sourceNodeId)
                putExtra("requestId", messageEvent.requestId)
            }.also {
                ServiceUtil.startService(this, it)
            }
        }
    }
}
