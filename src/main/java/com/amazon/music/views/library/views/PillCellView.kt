/*
 * Wraps a BaseButton styled by the style sheet in a FrameLayout so that it acts as one pill in a
 * navigator. Construction inflates the layout, gives the cell a fixed id and applies the large
 * glass button style. setIcon later swaps in the icon-sized variant. Clicks on the inner button
 * are forwarded to the cell itself.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import com.amazon.music.views.library.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton

class PillCellView(
    context: Context,
    val styleSheet: StyleSheet?
) :
    FrameLayout(context) {

    private val baseButton: BaseButton by lazy { findViewById<BaseButton>(R.id.pill_button) }

    init {
        inflate(context, R.layout.dmmviewlibrary_pill_navigator_layout, this)
        // Every PillCellView gets this same id, so a lookup by it in a hierarchy with several
        // pills returns only the first match.
        id = R.id.nav_button
        initStyle()
    }

    private fun initStyle() {
        styleSheet?.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.GLASS)?.applyStyle(baseButton)

        baseButton.button.run {
            maxLines = 1
            visibility = View.VISIBLE
        }

        // Forwards the inner button's click to the cell's own performClick, so click listeners set
        // on the PillCellView fire.
        baseButton.setOnClickListener {
            performClick()
        }
    }

    private fun updateStyle(buttonSize: ButtonSizeKey, buttonStyle: ButtonStyleKey){
        styleSheet?.getButtonBuilder(buttonSize, buttonStyle)?.applyStyle(baseButton)
    }

    fun setIcon(image: Drawable) {
        baseButton.setIcon(image)
        // Restyles after the icon is set so the button takes the icon-sized variant; with a null
        // style sheet the icon shows without this restyle.
        updateStyle(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)
    }

    fun setMargins(
        height: Int,
        width: Int,
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ) {
        // The utility takes width before height, the reverse of this method's parameter order.
        LayoutParamUtils.setLayoutMargins(
            this,
            width,
            height,
            left = left, top = top, right = right, bottom = bottom
        )
    }

    fun setText(title: String) {
        baseButton.setText(title)
    }
}
