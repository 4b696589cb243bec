/*
 * Adapts an EmptyStateModel to an EmptyStateView: createView styles the view from the style sheet,
 * and bind sets title and message and, when the model names a button type, shows that button and
 * sends its clicks to the optional action provider.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.providers.EmptyStateActionProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.EmptyStateView
import kotlin.reflect.KClass

/**
 * Binder for the EmptyStateModel
 */
class EmptyStateBinder(private val styleSheet: StyleSheet, private val emptyStateActionProvider: EmptyStateActionProvider?) : UniversalBinder<EmptyStateView, EmptyStateModel> {
    override fun getModelClass(): KClass<EmptyStateModel> =
        EmptyStateModel::class

    override fun createView(context: Context): EmptyStateView {
        return EmptyStateView(context, styleSheet)
    }

    override fun bind(view: EmptyStateView, model: EmptyStateModel) {
        view.setTitle(model.title)
        view.setMessage(model.message)
        // Copying the button type into a local val lets the null check smart-cast it and gives the
        // click lambda a fixed value; when it is null, bind makes no button or listener calls.
        val buttonType = model.buttonType
        if (buttonType != null) {
            view.setButton(buttonType)
            view.setEmptyStateButtonClickListener {
                // With no provider, button clicks are ignored.
                if (emptyStateActionProvider != null) {
                    emptyStateActionProvider.onEmptyStateButtonClicked(buttonType)
                }
            }
        }
    }
}
