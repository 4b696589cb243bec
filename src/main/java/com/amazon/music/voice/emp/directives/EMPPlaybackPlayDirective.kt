/*
 * Models the ExternalMediaPlayer Play directive and its construction from JSON. The Factory reads
 * each field from the directive's "payload" object into a Builder, then builds the directive. The
 * Builder composes the playback context token from the raw token plus the index and offset already
 * set, so those two must be supplied first. The plugin later reads the Builder's public fields
 * directly off the built directive.
 */
package com.amazon.music.voice.emp.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONException
import org.json.JSONObject

class EMPPlaybackPlayDirective(
    val builder: Builder
) : SuperbowlDirective(builder) {

    class Factory : DirectiveBaseFactory<EMPPlaybackPlayDirective?>() {
        @Throws(JSONException::class)
        override fun create(`object`: JSONObject?, contentProvider: ContentProvider?): EMPPlaybackPlayDirective {
            return Builder()
                .playerId(`object`.getPlayerId())
                .index(`object`.getIndex())
                .playbackSessionId(`object`.getPlaybackSessionId())
                .offsetInMilliseconds(`object`.getOffsetInMilliseconds())
                .playbackContextToken(`object`.getPlaybackContextToken())
                .skillToken(`object`.getSkillToken())
                .dialogRequestId(getDialogRequestId(`object`))
                .messageId(getMessageId(`object`))
                .build()
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getIndex(): Long {
            var index: Long? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    index = payload.getLong("index")
                }
            }
            if (index == null) {
                // This is a plain Exception rather than a JSONException. Callers catching only
                // JSONException will not catch it.
                throw Exception("Unable to parse Index")
            }
            return index
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getOffsetInMilliseconds(): Long {
            var offset: Long? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    offset = payload.getLong("offsetInMilliseconds")
                }
            }
            if (offset == null) {
                throw Exception("Unable to parse OffsetInMilliseconds")
            }
            return offset
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getPlaybackContextToken(): String {
            var token: String? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    token = payload.getString("playbackContextToken")
                }
            }
            if (token == null) {
                throw Exception("Unable to parse PlaybackContextToken")
            }
            return token
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getPlaybackSessionId(): String {
            var id: String? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    id = payload.getString("playbackSessionId")
                }
            }
            if (id == null) {
                throw Exception("Unable to parse PlaybackSessionId")
            }
            return id
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getPlayerId(): String {
            var id: String? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    id = payload.getString("playerId")
                }
            }
            if (id == null) {
                throw Exception("Unable to parse PlayerID")
            }
            return id
        }

        @Throws(JSONException::class)
        private fun JSONObject?.getSkillToken(): String {
            var token: String? = null
            if (this != null) {
                val payload = this.getJSONObject("payload")
                if (payload != null) {
                    token = payload.getString("skillToken")
                }
            }
            if (token == null) {
                throw Exception("Unable to parse skillToken")
            }
            return token
        }
    }

    /**
     * Fluent setters return this, so calls can be chained. The playbackSessionId, skillToken and
     * playbackContextToken fields are read by the plugin after build.
     */
    class Builder : SuperbowlDirective.Builder<EMPPlaybackPlayDirective>(DIRECTIVE_NAMESPACE, DIRECTIVE_NAME) {
        /**
         * lateinit: reading this before playerId() is called throws
         * UninitializedPropertyAccessException.
         */
        lateinit var playerId: String

        /**
         * Read only by playbackContextToken, and only at the moment that method is called.
         */
        private var index: Long? = null

        private var offsetInMilliseconds: Long? = null

        /**
         * Only the fluent setter can assign this. The plugin treats null as an unsupported action.
         */
        var playbackSessionId: String? = null
            private set

        /**
         * Holds the composed "alexa:/" token, not the raw value passed in. Reading it before
         * playbackContextToken() is called throws.
         */
        lateinit var playbackContextToken: String

        var skillToken: String? = null
            private set

        fun playerId(id: String): Builder {
            this.playerId = id
            return this
        }

        fun index(index: Long): Builder {
            this.index = index
            return this
        }

        fun offsetInMilliseconds(offset: Long): Builder {
            this.offsetInMilliseconds = offset
            return this
        }

        fun playbackSessionId(sessionId: String): Builder {
            this.playbackSessionId = sessionId
            return this
        }

        /**
         * With index 3 and offset 500, token "x" becomes
         * "alexa:/x?index=3&offsetInMilliseconds=500"; the first part uses "?" and any later part "&".
         */
        fun playbackContextToken(token: String): Builder {
            // With neither index nor offset set, token "x" stays "alexa:/x". With only offset 500,
            // it becomes "alexa:/x?offsetInMilliseconds=500".
            var contextToken = "alexa:/$token"

            index?.let {
                contextToken = "$contextToken?index=$it"
            }

            contextToken = offsetInMilliseconds?.let {
                "$contextToken${if (index != null) "&" else "?"}offsetInMilliseconds=$it"
            } ?: contextToken

            // Calling this again recomposes the value from the new raw token instead of appending
            // to the previous one.
            this.playbackContextToken = contextToken
            return this
        }

        fun skillToken(token: String): Builder {
            this.skillToken = token
            return this
        }

        override fun build(): EMPPlaybackPlayDirective {
            // No validation happens here. Unset lateinit fields fail only when they are later
            // read.
            return EMPPlaybackPlayDirective(this)
        }
    }

    companion object {
        /**
         * Passed to the base Builder as the directive's namespace and name.
         */
        const val DIRECTIVE_NAMESPACE: String = "ExternalMediaPlayer"
        const val DIRECTIVE_NAME: String = "Play"
    }
}
