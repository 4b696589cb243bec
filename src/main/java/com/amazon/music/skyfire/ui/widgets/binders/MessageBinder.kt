/*
 * Fills a MessageView with a styled headline and sub-message plus a freshly attached row of button
 * elements, after matching its horizontal padding to the grid. The element's onViewed methods are
 * dispatched at the end of every bind.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.MessageElement

import android.view.ViewGroup

import com.amazon.music.skyfire.ui.ktx.applyFontStyle
import com.amazon.music.skyfire.ui.widgets.views.MessageView
import com.amazon.music.views.library.styles.keys.FontStyleKey

class MessageBinder :
        ElementBinder<MessageElement, MessageView>() {

    override fun bind(element: MessageElement, view: MessageView) {
        val context = view.context
        // Horizontal padding is margin space plus column space on each side, vertical padding is
        // kept; with no grid size the padding is left as it was.
        styleSheet.getGridSize(context)?.let {
            view.setPadding(
                    it.marginSpace + it.columnSpace,
                    view.paddingTop,
                    it.marginSpace + it.columnSpace,
                    view.paddingBottom
            )
        }

        view.message.applyFontStyle(styleSheet, FontStyleKey.HEADLINE_4)
        view.message.text = element.message()

        view.subMessage.applyFontStyle(styleSheet, FontStyleKey.PRIMARY)
        view.subMessage.text = element.subMessage()

        // Clearing first stops a rebound view from piling up buttons from earlier elements.
        view.buttons.removeAllViews()
        element.buttons().forEach {
            bindingProvider.attachView(it, view.buttons)
        }

        methodsDispatcher.dispatchMethods(ownerId, element.onViewed())
    }

    override fun createView(parent: ViewGroup): MessageView = MessageView(context)
}
