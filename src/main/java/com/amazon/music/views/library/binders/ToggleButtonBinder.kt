/*
 * Binds a ToggleButtonModel onto a BaseButton. bind styles the button first and then sets its id
 * and tag. Styling uses an icon builder when the model has no text and a borderless button builder
 * otherwise. It sets a solid style as the active style, adds the icon drawable and text when
 * present, and applies the result to the view. Active state and clicks are set separately through
 * handleStateChange and setOnClickListener.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.amazon.music.views.library.models.ToggleButtonModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class ToggleButtonBinder(private val context: Context, private val styleSheet: StyleSheet) : UniversalBinder<BaseButton, ToggleButtonModel> {

    /**
     * Both keys are overwritten on every bind, so one binder shared by many buttons holds only the
     * last bound model's keys.
     */
    private lateinit var defaultIconSizeKey: IconSizeKey
    private lateinit var defaultButtonSizeKey: ButtonSizeKey

    private fun setupStyle(view: BaseButton, model: ToggleButtonModel) {
        defaultIconSizeKey = model.iconSizeKey
        defaultButtonSizeKey = model.buttonSizeKey
        view.button.isSingleLine = true

        // A null text means an icon-only button built with the SOLID icon style. Any text, even
        // empty, takes the BORDERLESS button builder.
        val buttonBuilder = when {
            model.text == null -> styleSheet.getIconBuilder(defaultIconSizeKey, IconStyleKey.SOLID)
            else -> styleSheet.getButtonBuilder(defaultButtonSizeKey, ButtonStyleKey.BORDERLESS)
        }

        // If the style sheet returns no builder, no style, icon or text is applied, though the max
        // width below still is. The label lets the nested run reach the builder.
        buttonBuilder?.run button@{
            val defaultStyle = when {
                // Throws if the style sheet has no SOLID style for the chosen kind.
                model.text == null -> styleSheet.getIconStyle(IconStyleKey.SOLID)!!
                else -> styleSheet.getButtonStyle(ButtonStyleKey.SOLID)!!
            }
            defaultStyle.let(this::withActiveStyle)

            // A resource id that yields no drawable is skipped silently.
            model.iconId?.run {
                AppCompatResources.getDrawable(context, this)?.run(this@button::withIcon)
            }
            model.text?.let(this::withText)
            view.run(this::applyStyle)
        }

        // Without a max width in the model, the view keeps whatever max width it already had.
        model.maxButtonWidth?.run(view::setMaxWidth)
    }

    override fun bind(view: BaseButton, model: ToggleButtonModel) {

        setupStyle(view, model)
        setupButtonIdAndTag(view, model)
    }

    override fun getModelClass() = ToggleButtonModel::class

    override fun createView(context: Context): BaseButton = BaseButton(context)

    private fun setupButtonIdAndTag(view: BaseButton, model: ToggleButtonModel) {
        // The id changes only when the model has one, while the tag is always replaced, even with
        // null.
        model.buttonId?.run(view::setId)
        view.tag = model.buttonTag
    }

    /**
     * Sets only the active flag and does not restyle the button.
     */
    fun handleStateChange(view: BaseButton, state: Boolean) {
        view.isActive = state
    }

    fun setOnClickListener(view: BaseButton, listener: View.OnClickListener) {
        view.setOnClickListener(listener)
    }
}
