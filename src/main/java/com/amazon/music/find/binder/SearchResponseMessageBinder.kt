/*
 * Fills a SearchResponseMessageView from a SearchResponseMessage, showing either a no-result
 * message or a message with spell corrections and a link. createView builds each view with the
 * binder's style sheet, and getModelClass reports which model type this binder handles.
 */
package com.amazon.music.find.binder

import android.content.Context
import com.amazon.music.find.model.SearchResponseMessage
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.find.view.SearchResponseMessageView
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.styles.StyleSheet
import kotlin.reflect.KClass

/**
 * Binder that binds the [SearchResponseMessage] to [SearchResponseMessageView]
 */
internal class SearchResponseMessageBinder(private val styleSheet: StyleSheet,
    private val spellCorrectionListenerClickProvider: SpellCorrectionListenerClickProvider?
): UniversalBinder<SearchResponseMessageView, SearchResponseMessage> {
    override fun bind(view: SearchResponseMessageView, model: SearchResponseMessage) {
        // A no-result model takes this branch whatever its spell corrections hold.
        if (model.noResultFound) {
            view.showNoResultFoundMessage(model.primaryMessage, model.secondaryMessage, model.primaryMessageFontStyle,
                model.secondaryMessageFontStyle, model.spacerBetweenMessages, model.shouldCenterMessage)
        } else {
            // If either spellCorrections or secondaryLinkText is null, bind makes no call on the
            // view at all.
            if (model.spellCorrections != null && model.secondaryLinkText != null) {
                // The click provider is passed as is, so it may be null here.
                view.showSearchResponseMessage(model.spellCorrections, model.secondaryLinkText,
                    spellCorrectionListenerClickProvider, model.primaryMessage, model.secondaryMessage,
                    model.primaryMessageFontStyle, model.secondaryMessageFontStyle,
                    model.spacerBetweenMessages, model.shouldCenterMessage)
            }
        }
    }

    override fun createView(context: Context): SearchResponseMessageView = SearchResponseMessageView(context, styleSheet)

    override fun getModelClass(): KClass<SearchResponseMessage> = SearchResponseMessage::class
}
