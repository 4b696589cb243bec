/*
 * Builds the PlayerError event of the ExternalMediaPlayer namespace from an EMPError and a
 * playback session id. The Builder copies the error's name, description, numeric code and fatal
 * flag when it is constructed, and it takes an optional skill token. build() wraps the builder
 * itself, so getPayload reads those builder fields into a new JSON object on each call.
 */
package com.amazon.music.voice.emp.events

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Player error event sent in the ExternalMediaPlayer namespace.
 */
internal class EMPPlayerError(private val builder: Builder) :
    SuperbowlEvent(builder) {
    override fun getPayload(): JSONObject {
        val payload = JSONObject()
        payload.put("errorName", builder.errorName)
        payload.put("code", builder.code)
        payload.put("description", builder.description)
        payload.put("fatal", builder.isFatal)
        payload.put("playerId", builder.playerId)
        // A null skill token leaves the key out of the payload instead of writing a null value.
        builder.skillToken?.let { payload.put("skillToken", it) }
        payload.put("playbackSessionId", builder.sessionId)
        return payload
    }

    override fun toString(): String {
        return (TAG + "{namespace='" + this.namespace + '\''
                + ", name='" + this.name + '\''
                + ", messageId='" + this.messageId + '\''
                + ", dialogRequestId='" + this.dialogRequestId + '\''
                + '}')
    }

    internal class Builder(error: EMPError, val sessionId: String) :
        SuperbowlEvent.Builder<EMPPlayerError>(
            "ExternalMediaPlayer", "PlayerError") {
        var skillToken: String? = null
        /**
         * This is the enum constant name, such as UNKNOWN_ERROR, while the code and description
         * come from EMPError's properties (3100 for that constant).
         */
        val errorName: String = error.name
        val description: String = error.description
        val code: Long = error.errorCode
        val isFatal = error.isFatal
        val playerId: String = "AmazonMusic"

        override fun build(): EMPPlayerError {
            return EMPPlayerError(this)
        }

        fun withSkillToken(skillToken: String?): Builder {
            this.skillToken = skillToken
            return this
        }
    }

    companion object {
        private val TAG = EMPPlayerError::class.java.simpleName
        private val Log: Logger = LoggerFactory.getLogger(TAG)
    }
}
