/*
 * Binds a PillCellModel to a clickable PillCellView. The title is set as text, or empty text when
 * it is null, and CLEAR view types get an extra margin taken from the medium spacer. A tap passes
 * the model's target, view id and target type to the click-listener provider. For CLEAR_VIEW
 * targets the tap then also empties the container held in the model's clearableContainer
 * reference. createView stores the context, but nothing here reads it.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.views.library.models.PillCellModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.models.enums.ViewType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.PillCellView

class PillCellBinder(
        private val styleSheet: StyleSheet,
        private val clickListenerProvider: BrushUriClickListenerProvider
) : UniversalBinder<PillCellView, PillCellModel> {
    override fun getModelClass() = PillCellModel::class
    private lateinit var context: Context

    private fun bindStyle(view: PillCellView, model: PillCellModel) {
        if (model.viewType == ViewType.CLEAR) {
            // Falls back to 0 when the style sheet has no MEDIUM spacer, so the margin call always
            // gets a number in its fourth slot.
            val mediumSpacing: Int = styleSheet.getSpacerInPixels(SpacerKey.MEDIUM) ?: 0
            view.setMargins(-2, -1, null, mediumSpacing, null, null)
        }
    }

    override fun bind(view: PillCellView, model: PillCellModel) {
        view.setText(model.title.orEmpty())
        bindStyle(view, model)
        view.isClickable = true
        view.setOnClickListener {
            clickListenerProvider.onClick(
                    model.target,
                    model.viewId,
                    model.targetType
            )
            // The provider is notified first, then the container is cleared. A null reference, or
            // one whose target is gone, skips the clearing.
            if (model.targetType == TargetType.CLEAR_VIEW) {
                model.clearableContainer?.get()?.clearModels()
            }
        }
    }

    override fun createView(context: Context): PillCellView {
        this.context = context
        return PillCellView(context, styleSheet)
    }
}
