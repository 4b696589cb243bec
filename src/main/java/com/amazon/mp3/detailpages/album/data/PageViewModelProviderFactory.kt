/*
 * Creates the page view model for a catalog page, scoped to the given fragment. A feature flag,
 * read on each call, picks the factory: an album-specific one that also receives the album ASIN,
 * or the general brush factory. Both get the same uri, page token and fixed arguments.
 */
package com.amazon.mp3.detailpages.album.data

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.catalog.fragment.viewmodel.AlbumBrushViewModelFactory
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModel
import com.amazon.mp3.catalog.fragment.viewmodel.BrushViewModelFactory
import com.amazon.mp3.catalog.fragment.viewmodel.PageViewModelProvider
import com.amazon.mp3.featuregate.Feature

class PageViewModelProviderFactory {
    companion object {
        @JvmStatic
        fun getCatalogPageViewModelProvider(
            fragment: Fragment,
            application: Application,
            uri: String,
            nextPageToken: String?,
            albumAsin: String?,
        ): PageViewModelProvider {
            val brushViewModelFactory = if (Feature.update_purchased_track_asin_substitution.isEnabled()) {
                AlbumBrushViewModelFactory(
                    application,
                    uri,
                    nextPageToken,
                    false,
                    true,
                    null as String?,
                    albumAsin = albumAsin,
                )
            } else {
                BrushViewModelFactory(
                    application,
                    uri,
                    nextPageToken,
                    false,
                    true,
                    null as String?,
                )
            }
            // ViewModelProviders returns any BrushViewModel already held for this fragment, and in
            // that case the new factory and a changed uri are not used.
            return ViewModelProviders.of(fragment, brushViewModelFactory)[BrushViewModel::class.java]
        }
    }
}
