/*
 * Wraps a MaterialButton, inflated from a layout into this ConstraintLayout, and keeps two sets of
 * style, icon and text: a default set and an active set. Toggling isActive sends one of the two
 * sets through updateState. updateState applies the style first and then the icon, so the icon
 * picks up that style's icon background. StyleBuilder gathers optional settings, and applyStyle
 * pushes them onto a view in a fixed order before a final updateState. Listener, enabled, id and
 * content-description calls on the outer view are forwarded to the inner button.
 */
package com.amazon.ui.foundations.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazon.ui.foundations.R
import com.amazon.ui.foundations.styles.ButtonSize
import com.amazon.ui.foundations.styles.ButtonStyle
import com.amazon.ui.foundations.styles.StatefulStyle
import com.amazon.ui.foundations.utils.ColorUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.utils.setRightIcon
import com.google.android.material.button.MaterialButton

open class BaseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The default* fields back the inactive state and the active* fields back the active state;
     * isActive chooses between them.
     */
    private var defaultIcon: Drawable? = null
    private var defaultStyle: ButtonStyle? = null
    private var defaultText: String? = null
    private var activeIcon: Drawable? = null
    private var activeStyle: ButtonStyle? = null
    private var activeText: String? = null
    /**
     * Looked up on first use; init only reads it after inflate has added the layout, so the lookup
     * finds the view.
     */
    val button: MaterialButton by lazy { findViewById<MaterialButton>(R.id.button) }
    /**
     * Declared above init because property initializers and init blocks run in declaration order,
     * and init reads this value.
     */
    private val transparent: ColorStateList = ColorUtil.getColorStateList(Color.TRANSPARENT)
    private var iconStatefulStyle: StatefulStyle? = null
    /**
     * Read only inside updateIcon, so it moves the icon to the end only on the next icon update.
     */
    private var useRightIcon = false

    init {
        inflate(context, R.layout.base_button_layout, this)
        button.iconTintMode = PorterDuff.Mode.ADD
        button.rippleColor = transparent
        button.iconTint = transparent
        button.backgroundTintList = transparent
    }

    /**
     * Builds an oval filled with the stateful background colors and layers the icon over it,
     * tinted with the default color of colorStateList through SRC_IN.
     */
    private fun getIconWithBackground(icon: Drawable?, iconStatefulStyle: StatefulStyle): Drawable {
        val roundShape = GradientDrawable()
        roundShape.shape = GradientDrawable.OVAL
        roundShape.setColor(iconStatefulStyle.backgroundColorStateList)
        icon?.setColorFilter(iconStatefulStyle.colorStateList.defaultColor, PorterDuff.Mode.SRC_IN)
        return LayerDrawable(arrayOf(roundShape, icon))
    }

    fun setIconPositionRight() {
       useRightIcon = true
    }

    /**
     * Width falls back to height, and a null textSize means icon-only. For example, with width 48
     * and iconSize 24, the icon-only branch pads 12 on each side. The corner radius defaults to
     * half the height, so a height of 40 gives 20.
     */
    private fun setButtonSize(buttonSize: ButtonSize) {
        val height = buttonSize.height
        val width = buttonSize.width ?: height
        val iconOnly = buttonSize.textSize == null
        val horizontalPadding = buttonSize.paddingHorizontal
        val verticalPadding = buttonSize.paddingVertical ?: 0
        val iconSize = buttonSize.iconSize ?: 0

        if (height != null) {
            button.height = height
        }

        if (iconOnly && width != null) {
            // Width of button in iconOnly mode is iconSize plus horizontal padding
            // compute horizontal padding according to icon size to reach full width
            val newPadding = (width - iconSize) / 2
            button.width = width
            button.setPaddingRelative(newPadding, 0, newPadding, 0)
        } else {
            setTextAttribute(buttonSize)
            // iconPaddingLeft replaces the start padding only when an icon size is also given;
            // otherwise the start and end padding are equal.
            val startPadding = if (buttonSize.iconSize != null && buttonSize.iconPaddingLeft != null) {
                buttonSize.iconPaddingLeft!!
            } else {
                horizontalPadding
            }
            button.setPaddingRelative(startPadding, verticalPadding, horizontalPadding, verticalPadding)
            button.iconPadding = buttonSize.iconPaddingRight ?: 0
        }

        // Set corner radius
        button.cornerRadius = buttonSize.cornerRadius ?: ((height?: 0) / 2)

        // Set icon size
        button.iconSize = iconSize

        // This width can be overridden later by setupWidth, which applyStyle calls after
        // setButtonSize.
        if (buttonSize.isFullWidth) {
            setupWidth(LayoutParams.MATCH_PARENT)
        }
    }


    /**
     * Only records the style as the default; nothing is drawn until updateState applies it.
     */
    private fun setButtonStyle(buttonStyle: ButtonStyle) {
        defaultStyle = buttonStyle
    }

    private fun setTextAttribute(buttonSize: ButtonSize) {
        // textSize is taken as raw pixels, and letter spacing is reset to 0.
        buttonSize.textSize?.let { button.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        button.typeface = buttonSize.textTypeface
        button.isAllCaps = buttonSize.textAllCaps ?: false
        button.letterSpacing = 0f
    }

    private fun updateButtonStyle(buttonStyle: ButtonStyle) {
        val textColor = buttonStyle.statefulStyle.colorStateList

        val iconStatefulStyle = buttonStyle.iconStatefulStyle

        button.strokeColor = buttonStyle.innerBorderColor

        button.strokeWidth = buttonStyle.innerBorderSize ?: 0

        button.setTextColor(textColor)

        // When an icon stateful style exists, the tint is cleared so it does not recolor the
        // layered oval, and the style is kept for updateIcon.
        if (iconStatefulStyle != null) {
            button.iconTint = null
            this.iconStatefulStyle = iconStatefulStyle
        } else {
            this.iconStatefulStyle = null
            button.iconTint = buttonStyle.colorStateListDrawable ?: textColor
        }

        // ADD is used when the style has no color and SRC_IN when it has one.
        if (buttonStyle.statefulStyle.color == null) {
            button.iconTintMode = PorterDuff.Mode.ADD
        } else {
            button.iconTintMode = PorterDuff.Mode.SRC_IN
        }
        button.backgroundTintList = buttonStyle.statefulStyle.backgroundColorStateList
        // The ripple changes only when a halo color is given; otherwise it keeps its previous
        // value, which starts as transparent.
        buttonStyle.statefulStyle.haloColor?.let { button.rippleColor = ColorStateList.valueOf(it) }
    }


    private fun updateIcon(icon: Drawable?) {
        button.icon = iconStatefulStyle?.let {
            getIconWithBackground(icon, it)
        } ?: icon
        if (useRightIcon)
            this.button.setRightIcon()

    }

    private fun updateText(text: String) {
        button.text = text
    }

    /**
     * Each null argument leaves that part as it is, so entering the active state without an
     * activeStyle keeps the current style.
     */
    fun updateState(buttonStyle: ButtonStyle? = null, icon: Drawable? = null, text: String? = null) {
        buttonStyle?.let { updateButtonStyle(it) }
        icon?.let { updateIcon(icon) }
        text?.let { updateText(text) }
    }

    class StyleBuilder() {
        private var builderButtonStyle: ButtonStyle? = null
        private var builderIcon: Drawable? = null
        private var builderText: String? = null
        private var builderCornerRadius: Int? = null
        private var builderButtonSize: ButtonSize? = null
        private var builderActiveStyle: ButtonStyle? = null
        private var builderActiveIcon: Drawable? = null
        private var builderActiveText: String? = null
        private var builderWidth: Int? = null
        /**
         * Starts as false, and copy and applyStyle compare it with == true.
         */
        private var builderRightIcon: Boolean? = false

        fun build(context: Context): BaseButton {
            val view = BaseButton(context)
            this.applyStyle(view)
            return view
        }

        fun withSize(size: ButtonSize): StyleBuilder {
            builderButtonSize = size
            return this
        }

        fun withStyle(style: ButtonStyle): StyleBuilder {
            builderButtonStyle = style
            return this
        }

        fun withIcon(icon: Drawable): StyleBuilder {
            builderIcon = icon
            return this
        }

        fun withText(text: String): StyleBuilder {
            builderText = text
            return this
        }

        fun withCornerRadius(radius: Int): StyleBuilder {
            builderCornerRadius = radius
            return this
        }

        fun withIconRight(): StyleBuilder {
            builderRightIcon = true
            return this
        }

        fun withActiveStyle(activeStyle: ButtonStyle): StyleBuilder {
            builderActiveStyle = activeStyle
            return this
        }

        fun withActiveIcon(activeIcon: Drawable): StyleBuilder {
            builderActiveIcon = activeIcon
            return this
        }

        fun withActiveText(activeText: String): StyleBuilder {
            builderActiveText = activeText
            return this
        }

        fun withWidth(width: Int): StyleBuilder {
            builderWidth = width
            return this
        }

        /**
         * Carries over only the values that have been set; drawables and styles are passed on by
         * reference.
         */
        fun copy(): StyleBuilder {
            val builder = StyleBuilder()
            builderButtonSize?.let {
                builder.withSize(it)
            }
            builderButtonStyle?.let {
                builder.withStyle(it)
            }
            builderIcon?.let {
                builder.withIcon(it)
            }
            builderText?.let {
                builder.withText(it)
            }
            builderCornerRadius?.let {
                builder.withCornerRadius(it)
            }
            if (builderRightIcon == true) {
                builder.withIconRight()
            }
            builderActiveStyle?.let {
                builder.withActiveStyle(it)
            }
            builderActiveIcon?.let {
                builder.withActiveIcon(it)
            }
            builderActiveText?.let {
                builder.withActiveText(it)
            }
            builderWidth?.let {
                builder.withWidth(it)
            }
            return builder
        }

        /**
         * Apply button style and configuration on the given button
         */
        fun applyStyle(view: BaseButton) {
            // Set generic button attributes
            builderButtonSize?.let {
                // Runs first, so the later corner-radius and width calls override the values it
                // derived.
                view.setButtonSize(it)
            }
            builderButtonStyle?.let {
                view.setButtonStyle(it)
            }
            builderIcon?.let {
                // This first setIcon runs before the right-icon flag and the style's icon
                // background are in place; the final updateState redraws the icon with both.
                view.setIcon(it)
            }
            builderText?.let {
                view.setText(it)
            }
            builderCornerRadius?.let {
                view.setCornerRadius(it)
            }
            if (builderRightIcon == true) {
                view.setIconPositionRight()
            }

            // Set active state attributes and conditions
            builderActiveStyle?.let {
                view.setActiveStyle(it)
            }
            builderActiveIcon?.let {
                view.setActiveIcon(it)
            }
            builderActiveText?.let {
                view.setActiveText(it)
            }
            builderWidth?.let {
                view.setupWidth(it)
            }
            // Reapplies the default style, icon and text, so the view starts in the inactive
            // state.
            view.updateState(builderButtonStyle, builderIcon, builderText)
        }
    }

    /**
     * Copies the id and content description to the inner button along with the listener, because
     * the inner button is the view that receives the clicks.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        super.setOnClickListener(listener)
        button.setOnClickListener(listener)
        button.id = this.id
        button.contentDescription = this.contentDescription
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        super.setOnTouchListener(listener)
        button.setOnTouchListener(listener)
    }

    /**
     * The JVM setter is renamed so it does not clash with setActive(Boolean). The setter replays
     * either the active set or the default set through updateState.
     */
    var isActive = false
        @JvmName("setActiveState") set(value) {
            field = value
            updateState(
                    if (value) activeStyle else defaultStyle,
                    if (value) activeIcon else defaultIcon,
                    if (value) activeText else defaultText
            )
        }

    fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * The default icon; assigning it works as setIcon.
     */
    var icon: Drawable?
        get() = defaultIcon
        /**
         * Renamed for the JVM so it does not clash with setIcon(Drawable?).
         */
        @JvmName("assignIcon") set(value) = setIcon(value)

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }

    override fun setId(id: Int) {
        super.setId(id)
        button.id = id
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        // Any exception while updating the inner button is ignored; the outer view has already
        // stored the description by then.
        try {
            button.contentDescription = contentDescription
        }
        catch(e: Exception) {

        }
    }

    /**
     * Updates the default icon and shows it right away, even while the button is active.
     */
    fun setIcon(icon: Drawable?) {
        defaultIcon = icon
        updateIcon(icon)
    }

    /**
     * The text shown; assigning it works as setText.
     */
    var text: String
        get() = button.text.toString()
        /**
         * Renamed for the JVM so it does not clash with setText(String).
         */
        @JvmName("assignText") set(value) = setText(value)

    fun setText(text: String) {
        defaultText = text
        updateText(text)
    }

    /**
     * Overrides the radius that setButtonSize derived from the height.
     */
    fun setCornerRadius(radius: Int) {
        button.cornerRadius = radius
    }

    /**
     * The three active setters only store their values; they are shown when isActive becomes true.
     */
    fun setActiveIcon(activeIcon: Drawable) {
        this.activeIcon = activeIcon
    }

    fun setActiveStyle(activeStyle: ButtonStyle) {
        this.activeStyle = activeStyle
    }

    fun setActiveText(activeText: String) {
        this.activeText = activeText
    }

    /**
     * Applies the same width, with wrap-content height, to both the inner button and this
     * container.
     */
    fun setupWidth(width: Int) {
        LayoutParamUtils.setLayoutMargins(button, width, LayoutParams.WRAP_CONTENT, true)
        LayoutParamUtils.setLayoutMargins(this, width, LayoutParams.WRAP_CONTENT, true)
    }
}
