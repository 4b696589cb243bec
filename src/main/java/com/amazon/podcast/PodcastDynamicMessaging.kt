/*
 * Shows an upsell dynamic message over the host activity. The trigger-type string picks a trigger,
 * then a contextual event and page metrics are built, and the messaging manager displays the
 * message. This happens only when the activity is a FragmentActivity; otherwise an error is logged
 * and nothing is shown.
 */
package com.amazon.podcast

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.inappmessaging.DynamicMessagingManager
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.util.Log
import com.amazon.music.inappmessaging.external.model.DynamicMessageContextualEventBuilder
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes
import com.amazon.music.inappmessaging.external.model.Trigger
import com.amazon.podcast.bootstrap.DynamicMessagingProvider

class PodcastDynamicMessaging(private val activity: Activity) : DynamicMessagingProvider {
    private val TAG = DynamicMessagingManager::class.java.simpleName

    private fun getDynamicMessageTrigger(upsellTriggerType: String) : Trigger {
        // Only the exact string "INELIGIBLE_CONTENT_REQUEST" maps to its own trigger; any other
        // value, such as "FOO", falls back to PERSISTENT_UPSELL.
        return when (upsellTriggerType) {
            "INELIGIBLE_CONTENT_REQUEST" -> Trigger.INELIGIBLE_CONTENT_REQUEST
            else -> Trigger.PERSISTENT_UPSELL
        }
    }

    override fun showDynamicMessage(upsellTriggerType: String, redirectDeeplinkUrl: String, pageType: String) {
        val dynamicMessagingManager = DynamicMessagingManager(activity)
        val trigger = getDynamicMessageTrigger(upsellTriggerType)
        val triggerEvent: DynamicMessageEvent = DynamicMessageContextualEventBuilder.builder(trigger).build()
        // The reporting reason is always persistent upsell, whichever trigger was chosen.
        val pageReporting = DynamicMessageMetricsAttributes(pageType, UpsellReason.PERSISTENT_UPSELL.getValue())
        // A local copy lets the is-check smart-cast the activity to FragmentActivity.
        val activity = activity
        if (activity is FragmentActivity) {
            dynamicMessagingManager.displayDynamicMessage(activity, triggerEvent, pageReporting).subscribe()
        } else {
            Log.error(TAG, "Activity is not FragmentActivity. DynamicMessagingManager only works with FragmentActivity. Not showing Upsell.")
        }
    }
}
