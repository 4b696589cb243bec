package com.amazon.music.voice.playbackstate.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONObject

/**
 * The Directive to setSeekPosition
 */
class GUIPlaybackSetSeekPositionDirective(private val builder: Builder) : SuperbowlDirective(builder) {
    /**
     * Absolute position in milliseconds, copied once from the builder when the directive is made.
     */
    val position: Long = builder.position

    class Builder : SuperbowlDirective.Builder<GUIPlaybackSetSeekPositionDirective>(
            "Alexa.SeekController",
            "SetSeekPosition"
    ) {
        /**
         * Stays 0 when seekPosition is never called, so a directive built by hand without it seeks
         * to the start.
         */
        var position: Long = 0
            private set

        fun seekPosition(position: Long): Builder {
            this.position = position
            return this
        }

        override fun build(): GUIPlaybackSetSeekPositionDirective {
            return GUIPlaybackSetSeekPositionDirective(this)
        }
    }

    class Factory : DirectiveBaseFactory<GUIPlaybackSetSeekPositionDirective>() {
        /**
         * Retrieves the seek position from a given JSON object.
         *
         * @param json The JSON object containing the 'positionMilliseconds' in the 'payload' object.
         * @return A Long representing the seek position in milliseconds.
         * @throws Exception If the JSON object is null or the position cannot be read.
         */
        private fun getSeekPosition(json: JSONObject?): Long {
            // With org.json, a missing "payload" object or "positionMilliseconds" field makes
            // getJSONObject or getLong throw JSONException; the safe calls only yield null when
            // json itself is null.
            val seekPos = json
                    ?.getJSONObject("payload")
                    ?.getLong("positionMilliseconds")

            return when (seekPos) {
                // A null json ends in this exception instead of a directive with a default
                // position of 0.
                null -> throw Exception("Unable to parse positionInMilliSeconds for GUIPlaybackSetSeekPositionDirective")
                else ->  seekPos
            }
        }
        /**
         * Creates a new instance of [GUIPlaybackSetSeekPositionDirective].
         *
         * @param json The JSON object containing the necessary data to create the directive.
         * @param contentProvider The content provider for the directive.
         * @return A new instance of [GUIPlaybackSetSeekPositionDirective].
         */
        override fun create(json: JSONObject?, contentProvider: ContentProvider?): GUIPlaybackSetSeekPositionDirective {

            // The position is read first, so bad JSON fails before any id is copied and no
            // directive is built.
            return Builder()
                    .seekPosition(getSeekPosition(json))
                    .messageId(getMessageId(json))
                    .dialogRequestId(getDialogRequestId(json))
                    .build()
        }
    }

    companion object
}
