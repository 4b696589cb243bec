/*
 * Builds the PlayerEvent of the ExternalMediaPlayer namespace for one EMPEvent within a playback
 * session. The Builder records the event's wire name, the session id, a fixed player id and an
 * optional skill token. build() hands the builder to the event, whose getPayload reads those
 * fields into JSON on every call.
 */
package com.amazon.music.voice.emp.events

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent
import com.amazon.music.voice.emp.playbackstatecontext.EMPPlaybackStateContext
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Class representing a player event
 */

internal class EMPPlayerEvent(private val builder: Builder) : SuperbowlEvent(builder) {
    internal class Builder(event: EMPEvent, val sessionId: String) :
            SuperbowlEvent.Builder<EMPPlayerEvent>(
                    "ExternalMediaPlayer",
                    "PlayerEvent"
            ) {
        var skillToken: String? = null
        /**
         * This is the wire name, so TRACK_CHANGED is sent as "TrackChanged" rather than as the
         * constant name.
         */
        val eventName: String = event.eventName
        val playerID = "AmazonMusic"
        override fun build(): EMPPlayerEvent {
            return EMPPlayerEvent(this)
        }

        fun withSkillToken(skillToken: String?): Builder {
            this.skillToken = skillToken
            return this
        }
    }

    override fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("eventName", builder.eventName)
        payload.put("playbackSessionId", builder.sessionId)
        payload.put("playerId", builder.playerID)
        // The skill token key is written only when a token was set.
        builder.skillToken?.let { payload.put("skillToken", it) }
        return payload
    }

    override fun toString(): String {
        return (EMPPlaybackStateContext::class.java.simpleName
                + "{namespace='" + namespace + '\''
                + ", name='" + name + '\''
                + ", messageId='" + messageId + '\''
                + ", dialogRequestId='" + dialogRequestId + '\''
                + '}')
    }

    companion object {
        @Suppress("unused")
        private val TAG = EMPPlayerEvent::class.java.simpleName
        private val Log: Logger = LoggerFactory.getLogger(TAG)
    }
}
