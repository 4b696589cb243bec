package com.amazon.mp3.util

import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.enums.UpsellTypeEnum
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator
import com.amazon.mp3.cloudqueue.QueueEntityCapabilityTranslator.QueueEntityCapability
import com.amazon.mp3.cloudqueue.sequencer.QueueEntityCapabilityQueryable
import com.amazon.mp3.inappmessaging.DynamicMessagingManager
import com.amazon.mp3.prime.upsell.nightwing.UpsellManager
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes
import com.amazon.music.inappmessaging.external.model.Trigger
import com.amazon.music.media.playback.MediaItem
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import kotlin.jvm.JvmStatic

object DynamicUpsellTranslator {
    private val TAG = DynamicUpsellTranslator::class.java.simpleName

    /**
     * Converts backend [QueueEntityCapability] to equivalent [UpsellReason]
     */
    @JvmStatic
    internal fun getUpsellReason(capability: QueueEntityCapability?): UpsellReason {
        // Scrubbing in either direction collapses to one reason, TRACK_SEEK; null and any other
        // capability fall to OTHER with an error log.
        return when(capability) {
            QueueEntityCapability.SCRUB_FORWARD,
            QueueEntityCapability.SCRUB_BACKWARD -> UpsellReason.TRACK_SEEK
            QueueEntityCapability.PREVIOUS -> UpsellReason.TRACK_PREVIOUS
            QueueEntityCapability.NEXT -> UpsellReason.TRACK_NEXT
            else -> {
                Log.error(TAG, "getUpsellReason:: Unhandled capability. Add additional logic for $capability. Defaulting to OTHER")
                UpsellReason.OTHER
            }
        }
    }

    /**
     * Converts [UpsellReason] to IMS [Trigger]
     */
    @JvmStatic
    fun getUpsellTrigger(upsellReason: UpsellReason?): Trigger? {
        // Never returns null in practice: every unmatched reason, including null, becomes
        // FEATURE_UNAVAILABLE.
        return when (upsellReason) {
            // Skip limit unique trigger
            UpsellReason.TRACK_SKIP_LIMIT -> Trigger.SKIP_LIMIT_REACHED
            // Trigger persistent message if the reason is Persistent Upsell
            UpsellReason.PERSISTENT_UPSELL -> Trigger.PERSISTENT_UPSELL
            UpsellReason.TRACK_PREVIOUS,
            UpsellReason.TRACK_NEXT,
            UpsellReason.AD_SKIP,
            UpsellReason.TRACK_SEEK,
            UpsellReason.DOWNLOAD_CONTENT,
            UpsellReason.ADD_TO_PLAY_QUEUE,
            UpsellReason.ADD_TO_LIBRARY,
            UpsellReason.SHUFFLE_ALL,
            UpsellReason.PLAY,
            UpsellReason.OTHER -> Trigger.FEATURE_UNAVAILABLE
            else -> {
                Log.error(TAG, "Unhandled NativeUpsellReason. " +
                        "Add additional logic for $upsellReason. Defaulting to Trigger.FEATURE_UNAVAILABLE")
                Trigger.FEATURE_UNAVAILABLE
            }
        }
    }

    /**
     * Converts [UpsellTypeEnum] to IMS [Trigger]
     * This uses the backend provided [UpsellTypeEnum] to determine which IMS [Trigger] to send
     */
    @JvmStatic
    internal fun getUpsellTrigger(upsellType: UpsellTypeEnum?): Trigger? {
        // Unlike the UpsellReason overload, unmapped or null types give null, which callers treat
        // as "no IMS trigger".
        return when (upsellType) {
            UpsellTypeEnum.FEATURE_UNAVAILABLE -> Trigger.FEATURE_UNAVAILABLE
            else -> {
                Log.error(TAG, "Unhandled UpsellTypeEnum. Add additional logic for $upsellType. Returning null")
                null
            }
        }
    }

    /**
     * This will attempt to show the capability upsell for target [QueueEntityCapability]
     * retrieved from the [QueueEntityCapabilityTranslator]
     *
     * Attempts to first show IMS upsell
     * If IMS isn't supported, then this falls back to previous upsell flow
     */
    @JvmStatic
    fun showBlockingCapabilityUpsell(fragmentActivity: FragmentActivity?, mediaItem: MediaItem?, capability: QueueEntityCapability) {
        val upsellAsin = UpsellUtil.getAsinFromMediaItem(mediaItem)
        val upsellReason = getUpsellReason(capability)
        val primeSourceEntity = UpsellSourceEntity.TRACK

        // Get UpsellTypeEnum from backend if mediaItem supports QueueEntityCapabilityQueryable
        if (mediaItem is QueueEntityCapabilityQueryable) {
            // Backend type for this capability decides the path; a null type means no upsell is
            // shown at all, not even the native one.
            val upsellType = QueueEntityCapabilityTranslator.getUpsellTypeFromCapability(mediaItem, capability)

            // If the upsell type isn't found, don't trigger an upsell
            if (upsellType == null) {
                return
            }

            // If upsell type is available and the IMS is supported and can be mapped to an IMS trigger, trigger IMS
            val imsTrigger = getUpsellTrigger(upsellType)
            // Only FEATURE_UNAVAILABLE maps to a trigger here; any other backend type skips IMS
            // and falls through to the native blocking upsell below.
            if (imsTrigger != null) {
                // When IMS is unsupported, the warning is logged and the native upsell still runs,
                // so the user always sees some upsell once a type was found.
                if (DynamicMessagingManager.isDynamicMessagingSupported()) {
                    // Lazy load upsellInformation to avoid creating it in the case that DynamicMessaging isn't enabled
                    val upsellInformation = UpsellUtil.getUpsellInformation(upsellAsin, upsellReason, primeSourceEntity)
                    // Gather the dynamic messaging metrics and emit the eligibility check requested metric
                    val metricsAttributes = DynamicMessageMetricsAttributes(PageType.NOW_PLAYING.metricValue, upsellReason.value)
                    // The eligibility metric is emitted before the request, so every IMS attempt
                    // is counted even if no message is then shown.
                    UpsellUtil.emitEligibilityCheckRequestedMetric(upsellInformation)
                    UpsellManager.getInstance().showDynamicMessageOneClick(fragmentActivity, imsTrigger, metricsAttributes)
                    // Returning here keeps the native upsell from also appearing on top of the IMS
                    // message.
                    return
                }
                // The upsell type maps to an IMS trigger but the IMS is disabled, fall back to native
                Log.warning(TAG, "showBlockingCapabilityUpsell:: Shouldn't get here. Falling back to hard-coded capability upsell")
            }
        }
        // Reached for items that are not QueueEntityCapabilityQueryable, or when no IMS trigger or
        // IMS support exists.
        UpsellUtil.showBlockingUpsell(fragmentActivity, upsellAsin, upsellReason, primeSourceEntity)
    }
}
