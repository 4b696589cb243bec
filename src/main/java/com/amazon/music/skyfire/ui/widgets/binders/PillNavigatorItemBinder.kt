/*
 * Binds a pill navigator item element onto a PillCellView. It sets the text and makes the cell
 * clickable, so a tap dispatches the element's onItemSelected methods under ownerId. It then loads
 * the element's optional image through Picasso. The view's tag holds the Picasso Target in use,
 * and each bind first cancels that request so a recycled cell cannot receive an icon meant for an
 * earlier item. The loaded bitmap is applied later, on the view's own message queue.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.amazon.music.views.library.views.PillCellView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class PillNavigatorItemBinder : ItemElementBinder<PillNavigatorWidgetItemElement, PillCellView>() {

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(PillNavigatorItemBinder::class.java.simpleName)
    }

    override fun bind(element: PillNavigatorWidgetItemElement, view: PillCellView) {
        // Delegates to the three-argument overload with a width of -1.
        bind(element, view, -1)
    }

    override fun bind(element: PillNavigatorWidgetItemElement, view: PillCellView, width: Int) {
        // Text
        val primaryText = element.primaryText()
        view.setText(primaryText)
        view.isClickable = true
        view.setOnClickListener {
            methodsDispatcher.dispatchMethods(ownerId, element.onItemSelected())
        }

        // Image
        (view.tag as? Target)?.let { Picasso.get().cancelRequest(it) }
        // Runs only when the element has an image URL; without one, the previous request is still
        // cancelled but setIcon is not called, so the cell keeps its current icon.
        element.image()?.let { imageUrl ->
            val bitmapTarget = object : Target {

                // Load failures and the placeholder stage are ignored, so the cell keeps whatever
                // icon it already shows.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {}

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    bitmap?.let { resizedBitmap ->
                        view.post {
                            try {
                                view.context?.let {
                                    view.setIcon(BitmapDrawable(it.resources, resizedBitmap))
                                }
                            } catch (ex: Exception) {
                                // Any exception from building or setting the icon is logged rather
                                // than thrown, so a bad bitmap does not crash the posted runnable.
                                logger.error("Unable to set pill cell view icon")
                            }
                        }
                    }
                }
            }
            // Kept in the tag so the next bind of this same view can find and cancel this request.
            view.tag = bitmapTarget
            Picasso.get().load(imageUrl).into(bitmapTarget)
        }
    }

    override fun createView(parent: ViewGroup): PillCellView {
        return PillCellView(context, styleSheet)
    }
}
