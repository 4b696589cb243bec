/*
 * Binds a featured card element the same way the banner is bound, with two additions. Each image
 * passes through an overlay transformation and then a gradient transformation before it reaches
 * the target. The nested item is also bound into the card's horizontal tile through
 * bindingProvider. The card stays GONE until a bitmap loads, and also stays GONE when the image
 * URL is empty. The click and onViewed handling match the banner.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.FeaturedCardElement

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.amazon.music.skyfire.ui.R
import com.amazon.music.skyfire.ui.ktx.dispatch
import com.amazon.music.skyfire.ui.transformations.GradientTransformation
import com.amazon.music.skyfire.ui.transformations.OverlayTransformation
import com.amazon.music.skyfire.ui.utils.OnViewedTrigger
import com.amazon.music.skyfire.ui.widgets.views.FeaturedCardView
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * A binder which asynchronously binds and loads images
 * to a skyfire ui featured card view with a horizontal
 * item tile.
 */
class FeaturedCardBinder : ElementBinder<FeaturedCardElement, FeaturedCardView>() {

    private fun bindImage(view: FeaturedCardView, url: String) {
        // Saving reference to target prevents Picasso GC
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                view.setImage(bitmap)
                view.visibility = View.VISIBLE
                // The tag is cleared only on success. After a failure the card stays GONE and the
                // target stays on the tag.
                view.tag = null
            }
            override fun onPrepareLoad(drawable: Drawable?) {}
            override fun onBitmapFailed(error: Exception?, drawable: Drawable?) {}
        }
        view.tag = target
        view.visibility = View.GONE

        // The gradient runs from the secondary_glass_3 colour to the secondary colour. Its
        // orientation comes from the stylesheet's width screen-size key: a key at or above LARGE
        // gives 3, and a smaller key gives 0.
        val gradientTransform = GradientTransformation(
                startColor = ContextCompat.getColor(context, R.color.secondary_glass_3),
                endColor = ContextCompat.getColor(context, R.color.secondary),
                orientation = if (styleSheet.getWidthScreenSizeKey(context) >= ScreenSizeKey.LARGE) {
                    3
                } else {
                    0
                }
        )
        val overLayTransform = OverlayTransformation(ContextCompat.getColor(context, R.color.secondary_glass_4))
        // Picasso applies transformations in the order they are added. So the overlay colour is
        // drawn first and the gradient is applied to that result.
        Picasso.get().load(url).transform(overLayTransform).transform(gradientTransform).into(target)
    }

    override fun bind(element: FeaturedCardElement, view: FeaturedCardView) {
        view.barker.contentDescription = element.imageDescription()

        // An empty image URL is not loaded; the card stays hidden as on a failed load.
        if (element.image().isNotEmpty()) {
            bindImage(view, element.image())
        } else {
            view.visibility = View.GONE
        }


        val clickListener = element.onItemSelected()
        // The view is clickable only when there are selection actions. The listener dispatches the
        // current onItemSelected() and skips it while dispatcherContext is null.
        view.isClickable = clickListener.isNotEmpty()
        view.setOnClickListener {
            dispatcherContext?.let { dispatchContext ->
                dispatchContext.dispatch(element.onItemSelected())
            }
        }

        // Bind the horizontal tile to the view
        bindingProvider.bind(element.item(), view.horizontalTile)

        // Trigger onViewed
        OnViewedTrigger.emitOnViewed(dispatcherContext, element.onViewed())
    }

    override fun createView(parent: ViewGroup)
            = FeaturedCardView(context, styleSheet)

}
