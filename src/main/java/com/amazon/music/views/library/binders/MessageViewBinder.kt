/*
 * Creates a plain MessageView and binds a model's message text to it, then applies text styling
 * from the style sheet given to the constructor, which defaults to null and is passed through as
 * is.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.MessageViewModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.MessageView
import kotlin.reflect.KClass

class MessageViewBinder(private val styleSheet: StyleSheet? = null) : UniversalBinder<MessageView, MessageViewModel> {
    override fun createView(context: Context): MessageView {
        return MessageView(context)
    }

    override fun getModelClass(): KClass<MessageViewModel> {
        return MessageViewModel::class
    }

    override fun bind(view: MessageView, model: MessageViewModel) {
        view.setMessageText(model.message)
        view.setTextStyle(styleSheet)
    }
}
