/*
 * Builds the launcher event reporting that a launch target failed, sent under the launcher
 * interface namespace with the name "ErrorResponse". Unlike the attempted event, its Builder has
 * no defaults, so callers must pass reasons and a possibly null message id before calling build().
 * getPayload() reads the stored builder to write the token, type, target token, outcome name and
 * reasons.
 */
package com.amazon.music.voice.launcher.events

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent
import com.amazon.music.platform.aom.CapabilityRegistry
import com.amazon.music.platform.aom.launcher.events.EventTarget
import com.amazon.music.platform.aom.launcher.events.EventType
import com.amazon.music.platform.aom.launcher.events.LaunchOutcome
import com.amazon.music.platform.aom.launcher.events.LaunchReason
import org.json.JSONArray
import org.json.JSONObject

internal class LaunchTargetFailedEvent(builder: Builder) : SuperbowlEvent(builder) {
    private val builder: Builder
    override fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("token", builder.token)
        payload.put("type", builder.eventType.toString())
        val eventTarget = JSONObject()
        eventTarget.put("token", builder.eventTarget.token)
        payload.put("target", eventTarget)
        payload.put("outcome", builder.outcome.name)
        // Only the first reason is reported
        if (!builder.reasons.isEmpty())
            // When reasons is empty, the key is omitted. Otherwise, reasons [A, B] become
            // "reasons": ["A"].
            payload.put("reasons",
                    JSONArray(mutableListOf(builder.reasons.first().toString())))
        return payload
    }

    class Builder(val token: String,
                  val eventTarget: EventTarget,
                  val outcome: LaunchOutcome,
                  val reasons: Collection<LaunchReason>,
                  private val messageId: String?)
        : SuperbowlEvent.Builder<LaunchTargetFailedEvent>(NAMESPACE, "ErrorResponse") {
        val eventType = EventType.LAUNCH_TARGET_FAILED

        override fun build(): LaunchTargetFailedEvent {
            // A null message id skips the base builder's messageId call instead of passing null
            // through.
            messageId?.let { messageId(it) }
            return LaunchTargetFailedEvent(this)
        }
    }

    companion object {
        private val NAMESPACE = CapabilityRegistry.Interface.LAUNCHER.interfaceName
    }

    init {
        this.builder = builder
    }
}
