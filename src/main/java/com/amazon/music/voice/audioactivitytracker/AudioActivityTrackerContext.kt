/*
 * Builds the AudioActivityTracker context payload. A Builder collects optional idle times and a
 * content channel, and getPayload turns them into a JSON object with content and dialog sections.
 * Each section is present only when its idle time was set.
 */
package com.amazon.music.voice.audioactivitytracker

import com.amazon.alexa.voice.core.processor.superbowl.Context

import org.json.JSONObject

class AudioActivityTrackerContext(private val builder: Builder) : Context(builder) {
    override fun getPayload(): JSONObject {
        return JSONObject().apply {
            getContentChannelObject()?.let {
                put("content", it)
            }
            getDialogChannelObject()?.let {
                put("dialog", it)
            }
        }
    }

    private fun getDialogChannelObject(): JSONObject? {
        val dialogChannelObject = JSONObject().apply {
            // This return exits getDialogChannelObject, so without a dialog idle time the whole
            // dialog section is dropped instead of being sent as an empty object.
            val idleTimeOfDialogInMilliSeconds = builder.dialogChannelIdleTime ?: return null
            put("idleTimeInMilliseconds", idleTimeOfDialogInMilliSeconds)
            put("interface", "SpeechSynthesizer")
        }
        return dialogChannelObject
    }

    private fun getContentChannelObject(): JSONObject? {
        val contentChannelObject = JSONObject().apply {
            builder.contentChannel?.let {
                put("interface", it.name)
            }

            builder.contentChannelIdleTime?.let {
                put("idleTimeInMilliseconds", it)
            } ?: return null
        }
        return contentChannelObject
    }

    companion object {}

    enum class ContentChannel {
        ExternalMediaPlayer,
        AudioPlayer
    }

    class Builder : Context.Builder<AudioActivityTrackerContext>("AudioActivityTracker", "ActivityState") {
        var contentChannel: ContentChannel? = null
        var contentChannelIdleTime: Long? = null
        var dialogChannelIdleTime: Long? = null
            private set

        fun withDialogChannelIdleTime(idleTime: Long?) : Builder {
            dialogChannelIdleTime = idleTime
            return this
        }

        fun withContentChannel(
            contentChannel: ContentChannel?,
            idleTime: Long?
        ): Builder {
            // A null idle time leaves both fields untouched, so a channel is recorded only
            // together with its idle time.
            idleTime?.let {
                this.contentChannelIdleTime = it
                this.contentChannel = contentChannel
            }
            return this
        }

        fun build(): AudioActivityTrackerContext {
            return AudioActivityTrackerContext(this)
        }
    }
}
