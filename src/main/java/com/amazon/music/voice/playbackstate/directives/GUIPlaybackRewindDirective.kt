/*
 * Defines the directive for the "Rewind" command in the "Alexa.PlaybackController" namespace. The
 * Factory reads only the message id and dialog request id from the incoming JSON and passes them
 * through the Builder, so no rewind amount or other payload value reaches the directive.
 */
package com.amazon.music.voice.playbackstate.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONObject

/**
 * Content directive for rewinding currently playing content.
 */
class GUIPlaybackRewindDirective(private val builder: Builder) : SuperbowlDirective(builder) {
    class Builder : SuperbowlDirective.Builder<GUIPlaybackRewindDirective>("Alexa.PlaybackController", "Rewind") {
        public override fun build(): GUIPlaybackRewindDirective = GUIPlaybackRewindDirective(this)
    }

    class Factory : DirectiveBaseFactory<GUIPlaybackRewindDirective>() {
        override fun create(json: JSONObject?, contentProvider: ContentProvider?): GUIPlaybackRewindDirective =
                Builder()
                        .messageId(getMessageId(json))
                        .dialogRequestId(getDialogRequestId(json))
                        .build()
    }

    companion object
}
