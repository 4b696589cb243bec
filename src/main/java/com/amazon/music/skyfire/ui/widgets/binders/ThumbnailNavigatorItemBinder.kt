/*
 * Binds one thumbnail navigator item into a ThumbnailCellView. It sets the title, dispatches the
 * item's onItemSelected methods on click, and loads the item's image as the cell background
 * through a shared Picasso-backed loader. The view's tag holds the URI requested most recently,
 * and the load callback compares against it. As a result, a cell recycled for another item ignores
 * a bitmap that arrives late.
 */
package com.amazon.music.skyfire.ui.widgets.binders

import Touch.WidgetsInterface.v1_0.ThumbnailNavigatorItemElement

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup

import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.views.library.views.ThumbnailCellView
import com.squareup.picasso.Picasso

class ThumbnailNavigatorItemBinder : ItemElementBinder<ThumbnailNavigatorItemElement, ThumbnailCellView>(){
    /**
     * Created lazily once per binder and tagged with the context, so every item bound here shares
     * one loader.
     */
    private val picassoImageLoader by lazy {
        PicassoImageLoader.builder(context, Picasso.get())
            .withTag(context)
            .build()
    }
    override fun bind(
        element: ThumbnailNavigatorItemElement,
        view: ThumbnailCellView,
        gridLayoutWidthSpec: Int
    ) {
        view.setTitle(element.primaryText())
        view.setClickable(true)
        view.setOnClickListener {
            methodsDispatcher.dispatchMethods(
                ownerId,
                element.onItemSelected()
            )
        }

        val imageUri = element.image()
        // Set before the load starts so the callback's check compares against this bind's URI; a
        // null or blank URI also overwrites an older tag, which makes any pending callback drop
        // its bitmap.
        view.tag = imageUri
        if (!imageUri.isNullOrBlank()) {
            picassoImageLoader.loadImage(imageUri, object : ImageLoader.ImageLoaderCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    // post queues the update on the view's message queue, and the tag is
                    // re-checked only when it runs.
                    view.post {
                        if (bitmap != null && view.tag == imageUri) {
                            view.setBackgroundImage(bitmap)
                        }
                    }
                }

                override fun onPrepareLoad(drawable: Drawable?) {

                }
            })
        } else {
            // No image: drop any background image a recycled cell still shows.
            view.background = null
        }
    }

    override fun createView(parent: ViewGroup): ThumbnailCellView {
        return ThumbnailCellView(context, styleSheet)
    }

    override fun bind(element: ThumbnailNavigatorItemElement, view: ThumbnailCellView) {
        // Delegates to the three-argument bind with a width spec of -1.
        bind(element, view, -1)
    }
}
