package com.amazon.music.curate.view

import android.widget.ImageView
import com.amazon.music.curate.data.PlaylistCollage
import com.amazon.music.msautils.MsaUrl
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import org.slf4j.LoggerFactory

/**
 * Image Loader. Used to load the playlist image.
 */
class ImageLoader {

    companion object {
        private val LOG = LoggerFactory.getLogger(ImageLoader::class.java.simpleName)

        /**
         * One retry: the size check runs at most twice before loading anyway.
         */
        const val MAX_ATTEMPTS = 1

        /**
         * Entry point: ImageLoader.loadImage(url).withSize(w, h).into(view).
         */
        fun loadImage(url: String) = Builder(url)
    }

    /**
     * Use a builder class to set extra attributes for image loading.
     * @param url image url to load
     */
    class Builder(private val url: String) {
        private var width: Int? = null
        private var height: Int? = null
        private var transformation: Transformation? = null

        /**
         * Optional width and height specified in pixels for displayed images, otherwise the image gets loaded up to
         * the size of the target image view.
         */
        fun withSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun withTransformation(transformation: Transformation): Builder {
            this.transformation = transformation
            return this
        }

        /**
         * An explicit size skips measuring; otherwise sizing waits for layout through view.post.
         */
        fun into(view: ImageView) {
            // sized ImageViews can load right away, otherwise they get
            // measured to generate the proper size
            if (width != null && height != null) {
                load(view, width!!, height!!)
            } else {
                var attempts = 0
                loadIfSized(view, attempts)
            }
        }

        /**
         * Each post runs after the next layout pass, giving an unmeasured view time to get a size.
         */
        private fun loadIfSized(view: ImageView, attempts: Int) {
            view.post {
                if (view.width > 0 && view.height > 0) {
                    load(view, view.width, view.height) // Attempt went well
                } else {
                    LOG.trace("image size is zero on attempt ${attempts + 1}, not loading url $url")
                    if (attempts < ImageLoader.MAX_ATTEMPTS) {
                        loadIfSized(view, attempts + 1)
                    } else {
                        // Retries used up: load with whatever size is present (possibly zero),
                        // which then falls back to fit() below.
                        load(view, view.width, view.height)
                    }
                }
            }
        }

        /**
         * width may be 0 here, so each branch must cope with an unsized view.
         */
        private fun load(view: ImageView, width: Int, height: Int) {
            val scaledUrl = when {
                // special handling for collage urls
                PlaylistCollage.isCollageUrl(url) -> PlaylistCollage.updateSize(url, width)
                // special handling for msa urls
                MsaUrl.isMsaUrl(url) && width > 0 -> MsaUrl.with(url).scaleToWidth(width).toUrl()
                // all other urls are loaded as they are
                else -> url
            }

            val requestCreator = Picasso.get().load(scaledUrl)
            transformation?.run { requestCreator.transform(this) }
            // Zero width cannot be used for resize, so fit() defers sizing to the target view.
            if (width > 0) requestCreator.resize(width, height) else requestCreator.fit()
            requestCreator.into(view)
        }
    }
}
