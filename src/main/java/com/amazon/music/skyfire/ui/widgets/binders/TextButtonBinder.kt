/*
 * Binds a TextButtonElement to a BaseButton. It turns the element's icon and style into size and
 * style keys, gets a button builder for them from the style sheet, and applies text, tag, id,
 * icons, active state and click dispatch to the view. Both keys are binder fields, so each bind
 * starts from the keys the previous bind left. A remote icon is loaded with Picasso into a Target
 * kept on the button's tag, and any earlier Target found there is cancelled first. The companion
 * function lays a button out as a widget from the style sheet's grid.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.TextButtonElement
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.setActiveIcon
import com.amazon.music.skyfire.ui.ktx.setIcon
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.utils.ScreenUtils
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import kotlin.math.roundToInt

class TextButtonBinder : ElementBinder<TextButtonElement, BaseButton>() {

    var buttonSizeKey: ButtonSizeKey = ButtonSizeKey.MEDIUM
    var buttonStyleKey: ButtonStyleKey = ButtonStyleKey.SOLID


    /**
     * With an icon, MEDIUM becomes MEDIUM_WITH_ICON and LARGE becomes LARGE_WITH_ICON, and any
     * other key is left as it is.
     */
    private fun checkForIcon(element: TextButtonElement) {
        val hasIcon = element.icon() != null || element.iconResources() != null
        if (!hasIcon) {
            buttonSizeKey = when (buttonSizeKey) {
                ButtonSizeKey.MEDIUM_WITH_ICON -> ButtonSizeKey.MEDIUM
                ButtonSizeKey.LARGE_WITH_ICON -> ButtonSizeKey.LARGE
                else -> buttonSizeKey
            }
            return
        }
        // The key is stored on the binder, so a WITH_ICON size is set back to its plain size when a
        // later element has no icon.
        buttonSizeKey = if (buttonSizeKey == ButtonSizeKey.MEDIUM) {
            ButtonSizeKey.MEDIUM_WITH_ICON
        } else if (buttonSizeKey == ButtonSizeKey.LARGE) {
            ButtonSizeKey.LARGE_WITH_ICON
        } else {
            return
        }
    }

    /**
     * Only a non-null style changes the key, so an element without a style keeps the previous
     * bind's style key. A style value outside the three listed maps to SOLID.
     */
    private fun checkForStyle(element: TextButtonElement) {
        if (element.style() != null) {
            buttonStyleKey = when (element.style()) {
                TextButtonElement.Style.GLASS -> ButtonStyleKey.GLASS
                TextButtonElement.Style.SOLID -> ButtonStyleKey.SOLID
                TextButtonElement.Style.OUTLINE -> ButtonStyleKey.OUTLINE
                else -> ButtonStyleKey.SOLID
            }
        }
    }

    override fun bind(element: TextButtonElement, view: BaseButton) {
        checkForIcon(element)
        checkForStyle(element)
        // The builder may be null, and then no text, active text or style is applied, while the
        // later steps still run.
        val builder = styleSheet.getButtonBuilder(buttonSizeKey, buttonStyleKey)
        builder?.withText(element.text())
        element.activeText()?.let { activeText ->
            builder?.withActiveText(activeText)
        }
        builder?.applyStyle(view)
        view.tag = element.widgetId()

        view.button.setOnClickListener {
            dispatcherContext?.let { context ->
                context.dispatch(element.onItemSelected())
            }
        }

        Constants.idMap[element.resourceId()]?.let {
            view.id = it
        }

        element.iconResources()?.let {
            view.setIcon(it.image())
            view.setActiveIcon(it.activeImage())
        }
        (view.button.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
        element.icon()?.let { icon ->
            val bitmapView = object : Target {
                override fun onBitmapLoaded(bmp: Bitmap?, lf: Picasso.LoadedFrom?) {
                    // The drawable is set through post, so the change runs on the button's message
                    // queue.
                    view.button.post {
                        view.button.icon = BitmapDrawable(view.context.resources, bmp)
                    }
                }

                override fun onBitmapFailed(e: Exception, d: Drawable?) {}

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            // Keep a strong reference to the target while the image loads
            view.button.tag = bitmapView
            Picasso.get()
                .load(icon)
                .into(bitmapView)
        }

        // Active state comes from the element only when it toggles; otherwise the button is shown
        // inactive.
        view.setActive(if (element.shouldToggle()) element.isActive() else false)
        view.visibility = View.VISIBLE
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): BaseButton {
        return BaseButton(context)
    }

    companion object {
        /**
         *  Applies grid padding to the view and caps its width in landscape or on large screens.
         */
        @JvmStatic
        fun styleTextButtonAsWidget(view: BaseButton, styleSheet: StyleSheet?) {
            if (styleSheet == null) {
                return
            }
            styleSheet.getGridSize(view.context)?.let { gridSize ->
                val margin = gridSize.marginSpace + gridSize.columnSpace
                view.setPadding(margin, view.paddingTop, margin, view.paddingBottom)
                // In portrait, do not set widget width if screen is small
                if (ScreenUtils.isLandscape(view.context) ||
                    styleSheet.getWidthScreenSizeKey(view.context) >= ScreenSizeKey.LARGE) {
                    // The width is the dimension resource plus the padding on both sides. For
                    // example, a 300 dimension with margin 24 gives 348.
                    val widgetWidth = view.context.resources
                        .getDimension(R.dimen.text_button_widget_max_width) + (margin * 2)
                    view.maxWidth = widgetWidth.roundToInt()
                }
            }
        }

    }
}
