/*
 * Binds a ButtonNavigatorModel to a BaseButton that navigates to a target URI when tapped. It
 * applies the model's size and style keys and symmetric side margins, then sets the text, the
 * click handler and the enabled flag.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.ViewGroup
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.ui.foundations.views.BaseButton
import kotlin.reflect.KClass

class ButtonNavigatorBinder(
    private val styleSheet: StyleSheet,
    private val brushUriClickListenerProvider: BrushUriClickListenerProvider
) :
    UniversalBinder<BaseButton, ButtonNavigatorModel> {
    override fun getModelClass(): KClass<ButtonNavigatorModel> {
        return ButtonNavigatorModel::class
    }

    override fun createView(context: Context): BaseButton {
        return BaseButton(context)
    }

    override fun bind(view: BaseButton, model: ButtonNavigatorModel) {
        // When the style sheet returns no builder for the model's keys, the safe calls skip
        // styling entirely.
        styleSheet.getButtonBuilder(model.buttonSizeKey, model.buttonStyleKey)?.withWidth(-1)?.applyStyle(view)

        // The side margin comes from the model's spacer key, or 0 without one. Only left and right
        // are set, and top and bottom are forced to 0.
        val marginSize = model.sideMarginSpacer?.let { styleSheet.getSpacerInPixels(it) } ?: 0
        // Margins apply only when the view already has MarginLayoutParams. Reassigning them makes
        // the view pick up the change.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        params?.setMargins(marginSize, 0, marginSize, 0)
        params?.let { view.layoutParams = it }

        // A null text leaves whatever text the view already shows.
        model.text?.let { view.text = it }

        // Without a target the listener is cleared, so a reused view does not keep navigating to a
        // previous model's target.
        model.target?.let { target ->
            view.isClickable = true
            view.setOnClickListener {
                brushUriClickListenerProvider.onClick(
                    target,
                    model.viewReferenceId.orEmpty(), model.targetType
                )
            }
        } ?: view.setOnClickListener(null)

        view.isEnabled = model.isEnabled
    }
}
