/*
 * Bundles what binders need into one value: context, lifecycle owner, style sheet, image loader
 * and adapter provider, plus optional providers for artwork, content state, context menus, row
 * buttons, clicks, SD card state and track downloads. As a data class it gets equals, hashCode,
 * copy and component functions from these constructor properties.
 */
package com.amazon.mp3.catalog.fragment.adapter

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SDCardMissingProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet

/**
 * Only rowButtonOnClickProvider is a var, so it is the one provider that can be swapped after
 * construction; each nullable provider may be absent.
 */
data class BaseViewsBinderConfiguration(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val styleSheet: StyleSheet,
    val imageLoader: ImageLoader,
    val adapterProvider: BaseViewModelAdapterProvider,
    val artworkProvider: CachedArtworkProvider?,
    val contentEnabilityProvider: ContentEnabilityProvider?,
    val contentEligibilityProvider: ContentEligibilityProvider?,
    val contextMenuProvider: MetadataContextMenuProvider?,
    var rowButtonOnClickProvider: RowButtonOnClickProvider?,
    val metadataOnClickListener: ContentMetadataOnClickListener?,
    val missingSDCardProvider: SDCardMissingProvider?,
    val trackDownloadButtonProvider: TrackDownloadButtonProvider?
)
