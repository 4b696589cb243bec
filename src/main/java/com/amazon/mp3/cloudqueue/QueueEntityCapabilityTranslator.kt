/*
 * Turns the capabilities reported by a queue entity into playback decisions: whether an action is
 * available, which upsell type applies, and whether skipping forward is blocked by a skip limit.
 * Each method reads the entity's capabilities once and walks them with safe calls; capability
 * kinds a method does not handle are logged as errors and fall back to a default.
 */
package com.amazon.mp3.cloudqueue

import com.amazon.digitalmusicxp.enums.CompositeActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.enums.UpsellTypeEnum
import com.amazon.mp3.cloudqueue.sequencer.QueueEntityCapabilityQueryable
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ActionAvailability
import com.amazon.music.media.playback.Playback
import kotlin.jvm.JvmStatic

object QueueEntityCapabilityTranslator {
    private val TAG = QueueEntityCapabilityTranslator::class.java.simpleName

    @JvmStatic
    fun getAvailabilityFromCapability(entity: QueueEntityCapabilityQueryable, capabilityType: QueueEntityCapabilityTranslator.QueueEntityCapability): ActionAvailability {
        val queueEntityCapabilities = entity.getQueueEntityCapabilities()
        return when (capabilityType) {
            // Only LOOP_ONE and RATE are mapped here; availability depends solely on whether
            // CloudQueueDigitalXPUtil allows the matching action strategy.
            QueueEntityCapabilityTranslator.QueueEntityCapability.LOOP_ONE -> if (CloudQueueDigitalXPUtil.canPerformActionStrategy(queueEntityCapabilities?.loopOne)) ActionAvailability.AVAILABLE else ActionAvailability.UNAVAILABLE
            QueueEntityCapabilityTranslator.QueueEntityCapability.RATE -> if (CloudQueueDigitalXPUtil.canPerformActionStrategy(queueEntityCapabilities?.rate)) ActionAvailability.AVAILABLE else ActionAvailability.UNAVAILABLE
            else -> {
                // PREVIOUS, NEXT, SCRUB_FORWARD, SCRUB_BACKWARD and DISPLAYABLE all land here and
                // report UNAVAILABLE.
                Log.error(QueueEntityCapabilityTranslator.TAG, "Unhandled capability type [$capabilityType] for action availability. Defaulting to unavailable")
                ActionAvailability.UNAVAILABLE
            }
        }
    }

    @JvmStatic
    fun getUpsellTypeFromCapability(entity: QueueEntityCapabilityQueryable, capabilityType: QueueEntityCapabilityTranslator.QueueEntityCapability): UpsellTypeEnum? {
        val queueEntityCapabilities = entity.getQueueEntityCapabilities()
        // Reads the upsell type from the single action strategy only; a null at any step of the
        // chain gives null.
        return when (capabilityType) {
            QueueEntityCapabilityTranslator.QueueEntityCapability.PREVIOUS -> {
                queueEntityCapabilities?.previous?.singleActionStrategy?.upsellAction?.upsellTypeEnum
            }
            QueueEntityCapabilityTranslator.QueueEntityCapability.SCRUB_FORWARD -> {
                queueEntityCapabilities?.scrubForward?.singleActionStrategy?.upsellAction?.upsellTypeEnum
            }
            QueueEntityCapabilityTranslator.QueueEntityCapability.SCRUB_BACKWARD -> {
                queueEntityCapabilities?.scrubBackward?.singleActionStrategy?.upsellAction?.upsellTypeEnum
            }
            else -> {
                // LOOP_ONE, RATE, NEXT and DISPLAYABLE are not mapped for upsell and return null
                // after logging.
                Log.error(QueueEntityCapabilityTranslator.TAG, "Unhandled capability type [$capabilityType] for upsell unwrapping. Defaulting to null")
                null
            }
        }
    }

    fun getSkipNextAvailabilityFromCapability(entity: QueueEntityCapabilityQueryable): ActionAvailability? {
        val nextActionStrategy = entity.getQueueEntityCapabilities()?.next
        val compositeActionStrategyActionType = nextActionStrategy?.compositeActionStrategy?.actionType
        // Only the SKIP_LIMIT_IOT composite strategy is judged; any other type, or missing next
        // capabilities, returns null.
        return if (compositeActionStrategyActionType === CompositeActionStrategyActionTypeEnum.SKIP_LIMIT_IOT) {
            // With no skip limit provider the count defaults to Int.MAX_VALUE, so skipping stays
            // available; a count of 0 gives UNAVAILABLE_SKIP_LIMIT, 2 gives AVAILABLE.
            val skipsRemaining = Playback.getInstance().getPlaybackConfig().skipLimitProvider?.count ?: Int.MAX_VALUE
            if (skipsRemaining > 0) {
                ActionAvailability.AVAILABLE
            } else {
                ActionAvailability.UNAVAILABLE_SKIP_LIMIT
            }
        } else {
            null
        }
    }

    enum class QueueEntityCapability {
        PREVIOUS, NEXT, SCRUB_FORWARD, SCRUB_BACKWARD, RATE, DISPLAYABLE, LOOP_ONE
    }
}
