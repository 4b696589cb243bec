/*
 * Binds a featured banner element to its view. It sets the barker's content description, loads the
 * image through Picasso, wires a click that dispatches the element's selection actions, and emits
 * the element's onViewed actions. The view is hidden while the image loads and is shown only after
 * a bitmap arrives. A failed load leaves it hidden.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.FeaturedBannerElement

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.FeaturedBannerView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * A binder which asynchronously binds and loads images
 * to a skyfire ui featured banner view
 */
class FeaturedBannerBinder : ElementBinder<FeaturedBannerElement, FeaturedBannerView>() {

    private fun bindImage(view: FeaturedBannerView, url: String) {
        // Saving reference to target prevents Picasso GC
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                view.setImage(bitmap)
                view.visibility = View.VISIBLE
                // The tag is cleared only after a successful load. From then on the view itself no
                // longer holds the target.
                view.tag = null
            }
            override fun onPrepareLoad(drawable: Drawable?) {}
            // On failure nothing is done, so the view stays GONE and its tag still holds the
            // target.
            override fun onBitmapFailed(error: Exception?, drawable: Drawable?) {}
        }
        view.tag = target
        view.visibility = View.GONE
        Picasso.get().load(url).into(target)
    }

    override fun bind(element: FeaturedBannerElement, view: FeaturedBannerView) {
        view.barker.contentDescription = element.imageDescription()

        if (element.image().isNotEmpty()) {
            bindImage(view, element.image())
        }

        val clickListener = element.onItemSelected()
        // The listener below is always set, but the view is clickable only when the action list is
        // non-empty. The listener reads onItemSelected() again at click time and does nothing
        // while dispatcherContext is null.
        view.isClickable = clickListener.isNotEmpty()
        view.setOnClickListener {
            dispatcherContext?.let { dispatchContext ->
                dispatchContext.dispatch(element.onItemSelected())
            }
        }

        // Trigger onViewed
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup)
            = FeaturedBannerView(context, styleSheet)

}
