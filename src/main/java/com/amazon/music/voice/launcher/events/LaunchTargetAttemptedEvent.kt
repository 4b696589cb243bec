/*
 * Builds the launcher event reporting that a launch target was attempted, sent under the launcher
 * interface namespace with the name "Response". Callers fill a Builder with the request token,
 * target, outcome and optional reasons, then call build(). The event keeps that builder, and
 * getPayload() later reads its fields to write the token, type, target token and outcome name as
 * JSON.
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

internal class LaunchTargetAttemptedEvent(builder: Builder) : SuperbowlEvent(builder) {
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
            // The "reasons" key is left out when reasons is empty. For reasons [A, B], the payload
            // holds "reasons": ["A"], taken in the collection's iteration order.
            payload.put("reasons",
                    JSONArray(mutableListOf(builder.reasons.first().toString())))
        return payload
    }

    class Builder(val token: String,
                  val eventTarget: EventTarget,
                  val outcome: LaunchOutcome,
                  val reasons: Collection<LaunchReason> = emptyList(),
                  private val messageId: String? = null)
        : SuperbowlEvent.Builder<LaunchTargetAttemptedEvent>(NAMESPACE, "Response") {
        val eventType = EventType.LAUNCH_TARGET_ATTEMPTED

        override fun build(): LaunchTargetAttemptedEvent {
            // A message id is passed to the base builder only when one was given. A null leaves
            // the base builder's own value untouched.
            messageId?.let { messageId(it) }
            return LaunchTargetAttemptedEvent(this)
        }
    }

    companion object {
        private val NAMESPACE = CapabilityRegistry.Interface.LAUNCHER.interfaceName
    }

    init {
        this.builder = builder
    }
}
