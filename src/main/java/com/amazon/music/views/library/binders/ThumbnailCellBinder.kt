/*
 * Binds thumbnail cells: it sets the optional title, wires a click target or clears clickability,
 * sets the width and starts an asynchronous background image load. The view's tag holds the image
 * URL from the latest bind, and the load callback compares against it so that a late bitmap for an
 * earlier model is dropped. The one-argument bind delegates with width -1. A null URL also sets a
 * null tag, so any pending callback from an earlier bind no longer matches.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.models.ThumbnailCellModel
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ThumbnailCellView
import kotlin.reflect.KClass

class ThumbnailCellBinder internal constructor(private val styleSheet: StyleSheet, private val imageLoader: ImageLoader, private val brushUriClickListenerProvider: BrushUriClickListenerProvider) : UniversalBinder<ThumbnailCellView, ThumbnailCellModel> {

    override fun getModelClass(): KClass<ThumbnailCellModel> {
        return ThumbnailCellModel::class
    }

    override fun createView(context: Context): ThumbnailCellView {
        return ThumbnailCellView(context, styleSheet)
    }

    override fun bind(view: ThumbnailCellView, model: ThumbnailCellModel) {
        // The universal binder path passes -1 as the width.
        bind(view, model, -1)
    }

    fun bind(view: ThumbnailCellView, model: ThumbnailCellModel, width: Int) {
        // A null title leaves whatever title the view already had.
        model.text?.let {
            view.setTitle(it)
        }
        val backgroundImageUrl = model.backgroundImageUrl
        // The tag is set before the load starts so the callback can tell whether the cell still
        // wants this URL.
        view.setTag(backgroundImageUrl)
        // With no target, the clickable state and listener from an earlier bind are cleared.
        model.target?.let { target ->
            view.isClickable = true
            view.setOnClickListener {
                // A null viewReferenceId is passed as an empty string.
                brushUriClickListenerProvider.onClick(target, model.viewReferenceId.orEmpty())
            }
        } ?: run {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        view.updateWidth(width)
        // No load is requested when the model has no background image URL.
        if (backgroundImageUrl != null) {
            imageLoader.loadImage(backgroundImageUrl, object : ImageLoader.ImageLoaderCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // Skip if the view has been rebound to another image meanwhile.
                    if (backgroundImageUrl == view.getTag() && bitmap != null) {
                        view.setBackgroundImage(bitmap)
                    }
                }

                // Placeholder drawables are ignored.
                override fun onPrepareLoad(drawable: Drawable?) {}
            })
        }
    }
}
