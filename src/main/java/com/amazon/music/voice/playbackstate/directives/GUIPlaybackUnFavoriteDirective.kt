/*
 * Defines the directive for the "Unfavorite" command in the "Alexa.FavoritesController" namespace,
 * the counterpart of the favorite directive. Its Factory copies only the message id and dialog
 * request id from the incoming JSON into the Builder and builds it, reading no content identifier.
 */
package com.amazon.music.voice.playbackstate.directives

import com.amazon.alexa.voice.core.processor.superbowl.ContentProvider
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlDirective
import com.amazon.alexa.voice.core.processor.superbowl.directives.DirectiveBaseFactory
import org.json.JSONObject

/**
 * Content directive for making an content un-favorite
 */
class GUIPlaybackUnFavoriteDirective(private val builder: Builder) : SuperbowlDirective(builder) {
    class Builder : SuperbowlDirective.Builder<GUIPlaybackUnFavoriteDirective>("Alexa.FavoritesController", "Unfavorite") {
        public override fun build(): GUIPlaybackUnFavoriteDirective = GUIPlaybackUnFavoriteDirective(this)
    }

    class Factory : DirectiveBaseFactory<GUIPlaybackUnFavoriteDirective>() {
        override fun create(json: JSONObject?, contentProvider: ContentProvider?): GUIPlaybackUnFavoriteDirective =
                Builder()
                        .messageId(getMessageId(json))
                        .dialogRequestId(getDialogRequestId(json))
                        .build()
    }

    companion object
}
