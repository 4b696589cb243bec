/*
 * Binds an artwork frame model to its view: style first, then one image source, then sash, play
 * icon, play state and content description. The image source is the first match among cached
 * artwork, URL, drawable and resource, and cached artwork is tried only for enabled content.
 * handleStateChange refreshes just the play state for payload 1, without touching the image.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.models.ArtworkFrameModel
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.ArtworkFrameView

import kotlin.reflect.KClass

class ArtworkFrameBinder(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val imageBinder: ImageBinder,
    private val cachedArtworkProvider: CachedArtworkProvider? = null,
    private val contentEnabilityProvider: ContentEnabilityProvider? = null
) :
    BaseStateChangeBinder<ArtworkFrameView, ArtworkFrameModel> {

    override fun bind(view: ArtworkFrameView, model: ArtworkFrameModel) {
        view.initStyle(styleSheet, model.playIconStyleKey)
        // Defaults to enabled when there is no metadata or no provider, so only a provider answer
        // can disable.
        val isEnabled =
            model.metadata == null || contentEnabilityProvider == null || contentEnabilityProvider.shouldEnableContent(
                model.metadata
            )
        model.run {
            // Branches are tried in order. Example: with no URL, and metadata and provider present
            // but content disabled, the cache is skipped and the drawable, then the resource, is
            // tried; with neither set, no image call is made.
            when {
                // The cached load is posted to the image view's queue, so it runs later on the UI
                // thread rather than inside bind.
                isEnabled && imageUrl == null && cachedArtworkProvider != null && metadata != null -> view.artworkImageView.image.post(
                    Runnable {
                        cachedArtworkProvider.loadCachedArtwork(
                            view.artworkImageView.image,
                            metadata
                        )
                    }
                )

                imageUrl != null -> imageBinder.bind(
                    view.artworkImageView.image,
                    imageUrl,
                    contentType
                )

                imageDrawable != null -> view.setArtworkImageDrawable(imageDrawable)

                resourceId != null -> view.setArtworkImageResource(resourceId, true)
            }

            // A null sash makes no call, so any sash already on the view is left as it is.
            sashImageResource?.let { view.setSash(it) }
            view.setPlayIcon(playIconType)
            view.setPlayState(playState)
            view.artworkImageView.contentDescription = imageDescription
        }
    }

    override fun getModelClass(): KClass<ArtworkFrameModel> =
        ArtworkFrameModel::class

    override fun createView(context: Context): ArtworkFrameView {
        return ArtworkFrameView(context)
    }

    override fun handleStateChange(
        view: ArtworkFrameView, model: ArtworkFrameModel, payload: Any
    ) {
        // Non-Int payloads and Int values other than 1 are ignored.
        if (payload is Int) {
            when (payload) {
                // Payload 1 refreshes the play state
                1 -> view.setPlayState(model.playState)
            }
        }
    }
}
