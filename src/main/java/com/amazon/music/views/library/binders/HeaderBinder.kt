/*
 * HeaderBinder turns a HeaderModel into a HeaderView. createView builds the view, and bind first
 * sets paddings from the style sheet, then fills in each text field that is not null, then builds
 * up to two rows of action buttons. Each button is created and bound through the ButtonBinder.
 * Each button then observes its model's changedObservable with lifecycleOwner, so later button
 * state changes reach the same view.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.HeaderModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.HeaderView
import com.amazon.ui.foundations.styles.GridSize
import com.amazon.ui.foundations.views.BaseButton
import kotlin.reflect.KClass

/**
 * Binder for HeaderModel to HeaderView.
 */
class HeaderBinder(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val buttonBinder: ButtonBinder,
    private val lifecycleOwner: LifecycleOwner
) : UniversalBinder<HeaderView, HeaderModel> {

    /**
     * Create new BaseButton from ButtonModel.
     * @param model the model to create the button from
     * @return a new BaseButton with the provided model
     */
    private fun createBaseButton(model: ButtonModel): BaseButton {
        val button = buttonBinder.createView(context)
        buttonBinder.bind(button, model)
        // Each change the model emits is passed, together with this button, to
        // buttonBinder.handleStateChange, with lifecycleOwner as the observer's owner.
        observeModelChanges(model, button)
        return button
    }

    private fun observeModelChanges(model: ButtonModel, view: BaseButton) {
        model.changedObservable.observe(lifecycleOwner) {
            buttonBinder.handleStateChange(view, model, it)
        }
    }

    private fun setLayout(view: HeaderView, model: HeaderModel) {
        // Start and end padding are the grid's margin plus its column space, and a missing grid
        // size counts as 0. For example, a margin of 16 and a column space of 8 give 24 on each
        // side.
        val startPadding: Int =
            (styleSheet.getGridSize(context)?.marginSpace ?: 0) + (styleSheet.getGridSize(context)?.columnSpace
                ?: 0)

        val spacerMicro: Int = styleSheet.getSpacerInPixels(SpacerKey.MICRO) ?: 0
        val spacerLarge: Int = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
        val spacerEpic: Int = styleSheet.getSpacerInPixels(SpacerKey.EPIC) ?: 0
        val imageSpacer = spacerEpic * 2

        // A header with an image gets twice the epic spacer on top instead of the large spacer.
        // For example, an epic spacer of 48 gives a top padding of 96.
        val topPadding = if (model.imageUrl == null) spacerLarge else imageSpacer
        val bottomPadding = spacerLarge
        view.setPadding(startPadding, topPadding, startPadding, bottomPadding)

        if (model.labelText != null) {
            view.setLabelPadding(0, 0, 0, spacerMicro)
        }

        // Each text line gets a micro gap below it only when some later line is present, so the
        // last visible line has no trailing gap. For example, with only a header and a tertiary
        // text, the header gets the micro gap.
        if (model.headerText != null) {
            view.setHeaderTextPadding(
                0, 0, 0,
                if (model.primaryText != null || model.secondaryText != null || model.tertiaryText != null)
                    spacerMicro
                else 0
            )
        }

        if (model.primaryText != null) {
            view.setPrimaryTextPadding(
                0, 0, 0,
                if (model.secondaryText != null || model.tertiaryText != null)
                    spacerMicro
                else 0
            )
        }

        if (model.secondaryText != null) {
            view.setSecondaryTextPadding(
                0, 0, 0,
                if (model.tertiaryText != null) spacerMicro else 0
            )
        }
    }

    override fun bind(view: HeaderView, model: HeaderModel) {
        // Paddings are set before the texts are filled in.
        setLayout(view, model)

        if (model.labelText != null) {
            view.setLabel(model.labelText, model.labelFontStyle)
        }

        if (model.headerText != null) {
            view.setHeadline(model.headerText, model.headerFontStyle)
        }

        if (model.primaryText != null) {
            view.setPrimaryText(model.primaryText)
        }

        if (model.secondaryText != null) {
            view.setSecondaryText(model.secondaryText)
        }

        if (model.tertiaryText != null) {
            view.setTertiaryText(model.tertiaryText)
        }

        // Only the first two rows are shown, and any further rows in actionButtonRows are ignored.
        if (!model.actionButtonRows.isNullOrEmpty()) {
            val firstRow: List<BaseButton> = model.actionButtonRows[0].map(::createBaseButton)
            view.addButtonRow1(firstRow)

            if (model.actionButtonRows.size > 1) {
                val secondRow: List<BaseButton> =
                    model.actionButtonRows[1].mapNotNull { createBaseButton(it) }
                view.addButtonRow2(secondRow)
            }
        }
    }

    override fun createView(context: Context): HeaderView {
        return HeaderView(context, styleSheet)
    }

    override fun getModelClass(): KClass<HeaderModel> {
        return HeaderModel::class
    }


}
