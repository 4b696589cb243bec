/*
 * Builds an ImageBinder for a context and style sheet, backed by a PicassoImageLoader that loads
 * through the Picasso.get() singleton and tags requests with the context.
 */
package com.amazon.music.skyfire.ui.ktx

import android.content.Context
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.styles.StyleSheet
import com.squareup.picasso.Picasso

internal fun Picasso.createImageBinder(context: Context, styleSheet: StyleSheet): ImageBinder {
    // The loader is built first because ImageBinder takes it as its third argument; the receiver
    // Picasso instance is not read, only Picasso.get().
    val imageLoader: ImageLoader = PicassoImageLoader
            .builder(context, Picasso.get())
            .withTag(context)
            .build()
    
    return ImageBinder(
            context,
            styleSheet,
            imageLoader
    )
}
