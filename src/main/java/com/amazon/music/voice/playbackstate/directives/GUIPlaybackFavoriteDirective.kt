/*
 * Defines the directive for the "Favorite" command in the "Alexa.FavoritesController" namespace.
 * Its Factory builds one from incoming JSON by copying just the message id and dialog request id
 * through the Builder. Nothing identifying the content is read, so the directive names no item of
 * its own.
 */
package com.amazon.music.voice.playbackstate.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONObject

/**
 * Content directive for making an content favorite
 */
class GUIPlaybackFavoriteDirective(private val builder: Builder) : SuperbowlDirective(builder) {
    class Builder : SuperbowlDirective.Builder<GUIPlaybackFavoriteDirective>("Alexa.FavoritesController", "Favorite") {
        public override fun build(): GUIPlaybackFavoriteDirective = GUIPlaybackFavoriteDirective(this)
    }

    class Factory : DirectiveBaseFactory<GUIPlaybackFavoriteDirective>() {
        override fun create(json: JSONObject?, contentProvider: ContentProvider?): GUIPlaybackFavoriteDirective =
                Builder()
                        .messageId(getMessageId(json))
                        .dialogRequestId(getDialogRequestId(json))
                        .build()
    }

    companion object
}
