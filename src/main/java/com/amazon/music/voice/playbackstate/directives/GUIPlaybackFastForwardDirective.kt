/*
 * Defines the directive for the "FastForward" command in the "Alexa.PlaybackController" namespace,
 * which carries no fields of its own. Its Factory creates one from incoming JSON by copying only
 * the message id and dialog request id through the Builder, so anything else in the directive's
 * payload is ignored.
 */
package com.amazon.music.voice.playbackstate.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONObject

/**
 * Content directive for fast-forwarding currently playing content.
 */
class GUIPlaybackFastForwardDirective(private val builder: Builder) : SuperbowlDirective(builder) {
    class Builder : SuperbowlDirective.Builder<GUIPlaybackFastForwardDirective>("Alexa.PlaybackController", "FastForward") {
        public override fun build(): GUIPlaybackFastForwardDirective = GUIPlaybackFastForwardDirective(this)
    }

    class Factory : DirectiveBaseFactory<GUIPlaybackFastForwardDirective>() {
        override fun create(json: JSONObject?, contentProvider: ContentProvider?): GUIPlaybackFastForwardDirective =
                Builder()
                        .messageId(getMessageId(json))
                        .dialogRequestId(getDialogRequestId(json))
                        .build()
    }

    companion object
}
