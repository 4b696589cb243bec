/*
 * Binds a plain icon button element onto a BaseButton. It applies the icon style chosen by
 * iconSizeKey and iconStyleKey, wires taps to dispatch onItemSelected, and sets static icons,
 * accessibility text and a mapped view id. It then loads a remote icon with Picasso and sets the
 * active state. The outer view's tag holds the widget id while the inner button's tag holds the
 * Picasso Target, so the two uses do not overwrite each other. Set the two key fields before bind,
 * since bind reads them first.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.PlainIconButtonElement
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.amazon.music.skyfire.ui.Constants
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.ktx.setActiveIcon
import com.amazon.music.skyfire.ui.ktx.setIcon
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Renders a view binding data from a PlainIconButtonElement
 */
internal class PlainIconButtonBinder : ElementBinder<PlainIconButtonElement, BaseButton>() {

    /**
     * Defaults used to look up the icon builder; change them before bind for a different size or
     * style.
     */
    var iconSizeKey = IconSizeKey.MEDIUM
    var iconStyleKey = IconStyleKey.GLASS

    override fun bind(element: PlainIconButtonElement, view: BaseButton) {
        // If the style sheet has no builder for this size and style pair, no style is applied.
        styleSheet.getIconBuilder(iconSizeKey, iconStyleKey)?.applyStyle(view)
        view.tag = element.widgetId()

        view.button.setOnClickListener {
            // With no dispatcher context set at tap time, the tap does nothing.
            dispatcherContext?.let {
                it.dispatch(element.onItemSelected())
            }
        }

        element.iconResources()?.let {
            view.setIcon(it.image())
            view.setActiveIcon(it.activeImage())
        }

        view.button.contentDescription = element.iconDescription()
        // Only resource ids found in Constants.idMap change the view id; any other id leaves the
        // view's existing id in place.
        Constants.idMap[element.resourceId()]?.let {
            view.id = it
        }

        (view.button.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
        element.icon()?.let { url ->
            val bitmapTarget = object : Target {
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // The drawable is built with the outer view's resources and set after posting
                    // to the button's queue.
                    view.button.post {
                        view.button.setIcon(BitmapDrawable(view.context.resources, bitmap))
                    }
                }

            }
            view.button.tag = bitmapTarget
            Picasso.get().load(url).into(bitmapTarget)
        }

        // Toggle buttons mirror the element's active flag; non-toggle buttons are always reset to
        // inactive, so a recycled view cannot keep an earlier active state.
        if (element.shouldToggle()) {
            view.setActive(element.isActive())
        } else {
            view.setActive(false)
        }

        // Send impression metric if in the correct context
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup): BaseButton {
        return BaseButton(context)
    }
}
