/*
 * Binds an icon-and-link row. bind first pads the view from the style sheet's grid, then fills the
 * icon and link text from the model, then sets a click that passes the link target and action type
 * to onClickLink, and finally reports the view through onViewed. Each model field is applied only
 * when it is non-null, so a null field leaves whatever a reused view already shows.
 */
package com.amazon.music.alps.liveevent.binder

import android.content.Context
import com.amazon.music.alps.liveevent.ktx.setImageUrl
import com.amazon.music.alps.liveevent.view.IconLinkItemView
import com.amazon.music.alps.liveevent.viewmodel.IconLinkItemViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.binders.UniversalBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import kotlin.reflect.KClass

class IconLinkItemBinder(
    private val styleSheet: StyleSheet,
    private val onClickLink: (String, ActionType) -> Unit,
    private val onViewed: (linkTarget: String?, actionType: ActionType) -> Unit = { _: String?, _: ActionType -> }
) : UniversalBinder<IconLinkItemView, IconLinkItemViewModel> {

    private fun bindStyle(view: IconLinkItemView) {
        // If the style sheet has no grid size for this context, the padding is left untouched.
        styleSheet.getGridSize(view.context)?.let {
            // Each side gets half the column gap, so two neighbouring items add up to one full
            // gap; e.g. a columnSpace of 16 gives 8 on each side, and 15 gives 7 by integer
            // division.
            val horizontalPadding = it.columnSpace / 2

            // The micro spacer is negated into a negative bottom padding; with no micro spacer
            // defined, the bottom padding is 0.
            val bottomPadding = styleSheet.getSpacerInPixels(SpacerKey.MICRO)?.let { micro -> -micro } ?: 0

            view.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                bottomPadding
            )
        }
    }

    private fun bindText(view: IconLinkItemView, model: IconLinkItemViewModel) {
        model.iconUrl?.let {
            view.icon.setImageUrl(it)
        }
        model.linkText?.let {
            view.link.text = it
        }
        model.linkTarget?.let { link ->
            view.setOnClickListener { onClickLink(link, model.actionType) }
        }
    }

    override fun bind(view: IconLinkItemView, model: IconLinkItemViewModel) {
        bindStyle(view)
        bindText(view, model)
        // This fires on every bind, including rebinds of the same view, and the link target passed
        // may be null.
        onViewed(model.linkTarget, model.actionType)
    }

    override fun createView(context: Context) = IconLinkItemView(context)

    override fun getModelClass(): KClass<IconLinkItemViewModel> = IconLinkItemViewModel::class
}
