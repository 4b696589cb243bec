/*
 * Binds a MultiToggleViewModel onto a MultiToggleView by building one BaseButton per
 * ToggleButtonModel through ToggleButtonBinder, wiring its click, marking the default active
 * button and spacing it. bind calls setButtons, which resets currentActive from the model before
 * any button is created, because createBaseButton reads it to pick the initially active button.
 * All click listeners share currentActive: a click animates from the old index to the clicked one,
 * then records it. Buttons reach the view only when the model supplies a non-empty list.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.amazon.music.views.library.models.MultiToggleViewModel
import com.amazon.music.views.library.models.ToggleButtonModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.views.MultiToggleView
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import kotlin.reflect.KClass

class MultiToggleViewBinder(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val buttonBinder: ToggleButtonBinder,
    private val onValueChangedListener: MultiToggleView.OnValueChangedListener?,
) : UniversalBinder<MultiToggleView, MultiToggleViewModel> {

    /**
     * Index of the active button, shared by every click listener of the most recently bound view
     * and overwritten on each bind.
     */
    private var currentActive: Int = 0

    override fun getModelClass(): KClass<MultiToggleViewModel> =
        MultiToggleViewModel::class

    override fun createView(context: Context) = MultiToggleView(context, styleSheet)

    override fun bind(view: MultiToggleView, model: MultiToggleViewModel) {
        setButtons(view, model)
    }

    private fun createBaseButton(
        view: MultiToggleView,
        model: ToggleButtonModel,
        index: Int,
        lastIndex: Int
    ): BaseButton = buttonBinder.createView(context).run {
        buttonBinder.bind(this, model)
        setOnClickListener(view, this, index)
        if (currentActive == index) { // Set initially active button
            buttonBinder.handleStateChange(this, true)
        }
        setupButtonMargins(this, model, index, lastIndex)
        this
    }


    private fun setOnClickListener(
        view: MultiToggleView,
        baseButton: BaseButton,
        index: Int
    ) {
        // Clicking the already active button skips the animation, and the assignment below leaves
        // currentActive unchanged.
        val onClickListener = View.OnClickListener {
            // Animate from the previously active button to the clicked one
            if (currentActive != index) {
                view.playAnimation(index, currentActive, buttonBinder)
            }
            // Update current active button
            currentActive = index
        }
        buttonBinder.setOnClickListener(baseButton, onClickListener)
    }

    private fun setOnValueChangedListener(
        view: MultiToggleView,
        toggleOnValueChangeListener: MultiToggleView.OnValueChangedListener
    ) {
        view.setOnValueChangedListener(toggleOnValueChangeListener)
    }

    private fun setButtons(view: MultiToggleView, model: MultiToggleViewModel) {

        // Set icon and button sizes in multi-toggle view
        view.setButtonSize(model.iconSizeKey, model.buttonSizeKey)

        var buttonList: List<BaseButton> = listOf()
        onValueChangedListener?.let {
            setOnValueChangedListener(view, it)
        }
        // Set the default active button
        currentActive = model.defaultActiveButton

        model.buttons?.let { it ->
            buttonList = it.mapIndexed { index, toggleButtonModel ->
                createBaseButton(view, toggleButtonModel, index, it.size - 1)
            }
        }
        if (buttonList.isNotEmpty()) {
            view.addButtons(buttonList, model.layoutWidth)
        }
    }

    private fun setupButtonMargins(
        view: BaseButton,
        model: ToggleButtonModel,
        index: Int,
        lastIndex: Int
    ) {
        // Buttons with null text get MICRO spacing, others NANO; a missing spacer falls back to 0,
        // and the same value pads all four sides.
        val spacerInPixels =
            if (model.text == null) SpacerKey.MICRO else SpacerKey.NANO
        val spacerDimension = styleSheet.getSpacerInPixels(spacerInPixels) ?: 0
        view.setPadding(spacerDimension, spacerDimension, spacerDimension, spacerDimension)

        // The first button gets only a right margin, the last only a left margin, and middle ones
        // both, so outer edges stay flush and neighbours sit two spacers apart, e.g. a spacer of 4
        // gives gaps of 8.
        when (index) {
            0 -> view.setMargins(0, 0, spacerDimension, 0)
            lastIndex -> view.setMargins(spacerDimension, 0, 0, 0)
            else -> {
                view.setMargins(spacerDimension, 0, spacerDimension, 0)
            }
        }
    }

    /**
     * Passes WRAP_CONTENT for width and height along with the given margins.
     */
    private fun View.setMargins(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        LayoutParamUtils.setLayoutMargins(
            this,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            leftMargin = left,
            topMargin = top,
            rightMargin = right,
            bottomMargin = bottom
        )
    }
}
