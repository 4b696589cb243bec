/*
 * Builds the image loading, click, metrics and binder objects that render the Recents page, once
 * per factory, then attaches an adapter built from them to a RecyclerView. Vertical tiles are
 * nested inside a shoveler binder and horizontal tiles inside a section binder. Both container
 * binders share one adapter provider, artwork frame binder and content view manager.
 */
package com.amazon.mp3.recents.view

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.amazon.mp3.catalog.fragment.DefaultMetadataClickListener
import com.amazon.mp3.fragment.navigation.NavigationProvider
import com.amazon.mp3.providers.CatalogEnabilityProvider
import com.amazon.mp3.providers.DefaultCachedArtworkProvider
import com.amazon.mp3.recents.click.RecentsClickListenerFactory
import com.amazon.mp3.recents.metrics.RecentsPlaylistsMetricsLogger
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.picassoimageloader.PicassoImageLoader
import com.amazon.music.uicontentview.ContentViewManager
import com.amazon.music.views.library.binders.ArtworkFrameBinder
import com.amazon.music.views.library.binders.HorizontalTileBinder
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.binders.SectionBinder
import com.amazon.music.views.library.binders.ShovelerBinder
import com.amazon.music.views.library.binders.VerticalTileBinder
import com.amazon.music.views.library.deeplinks.DeeplinkClickListenerFactory
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.squareup.picasso.Picasso

class RecentsViewFactory(
    fragment: Fragment,
    styleSheet: StyleSheet,
    navigationProvider: NavigationProvider,
    contextMenuProvider: MetadataContextMenuProvider
) {
    // Adapter Binders
    private val shovelerBinder: ShovelerBinder
    /**
     * Together with shovelerBinder, these are the only binders passed to the adapter.
     */
    private val sectionBinder: SectionBinder

    // Adapter and Adapter Providers
    private val adapterProvider: BaseViewModelAdapterProvider

    init {
        // Providers
        val context: Context = fragment.context!!
        // One loader is shared through imageBinder by every binder below.
        val imageLoader = PicassoImageLoader.builder(context, Picasso.get()).withTag(context).build()
        val imageBinder = ImageBinder(context, styleSheet, imageLoader)
        val artworkProvider = DefaultCachedArtworkProvider(fragment.activity)
        // The subscription is read once here, so tiles bound later see the value from when this
        // factory was built.
        val currentSubscription = UserSubscriptionUtil.getUserSubscription()
        val contentEnabilityProvider: ContentEnabilityProvider = CatalogEnabilityProvider()
        val contentViewManager = ContentViewManager()

        //Factories
        val deeplinkClickListenerFactory = DeeplinkClickListenerFactory(
            context,
            DeeplinksManager.get(context),
            DefaultMetadataClickListener(
                fragment,
                PageType.RECENTLY_PLAYED_SONGS
            )
        )

        // Horizontal tiles use this Recents-specific factory, which receives the metrics logger
        // along with navigation.
        val recentsClickListenerFactory = RecentsClickListenerFactory(
            context, navigationProvider,
            RecentsPlaylistsMetricsLogger(context)
        )

        // Adapter Provider
        adapterProvider = BaseViewModelAdapterProvider(fragment)
        // One artwork frame binder is shared by the tile binders and the container binders.
        val artworkFrameBinder = ArtworkFrameBinder(context, styleSheet, imageBinder, artworkProvider)
        // Binders
        val verticalTileBinder = VerticalTileBinder(
            styleSheet,
            currentSubscription,
            artworkFrameBinder,
            contextMenuProvider,
            deeplinkClickListenerFactory,
            contentEnabilityProvider,
            imageBinder
        )

        // The two null arguments leave those collaborators unset; the click listener factory and
        // enabled state are passed by name.
        val horizontalTileBinder = HorizontalTileBinder(
            styleSheet,
            currentSubscription,
            null,
            artworkFrameBinder,
            null,
            clickListenerFactory = recentsClickListenerFactory,
            contentEnabilityProvider = contentEnabilityProvider
        )

        // The shoveler renders its items with the vertical tile binder only.
        shovelerBinder = ShovelerBinder(
            context,
            styleSheet,
            null,
            adapterProvider,
            contentViewManager,
            artworkFrameBinder,
            binders = *arrayOf(verticalTileBinder)
        )

        // The section renders its items with the horizontal tile binder only, and receives the
        // same contentViewManager instance as the shoveler.
        sectionBinder = SectionBinder(
            context,
            styleSheet,
            null,
            adapterProvider = adapterProvider,
            contentViewedListener = contentViewManager,
            artworkFrameBinder = artworkFrameBinder,
            binders = *arrayOf(horizontalTileBinder)
        )

    }

    /**
     * Replaces any adapter already on the RecyclerView with a new one built from the given models
     * and the two container binders, so calling it again discards the previous adapter.
     */
    fun createRecentsView(baseViewModels: List<BaseViewModel>, recyclerView: RecyclerView) {
        recyclerView.adapter = adapterProvider.getAdapter(baseViewModels, shovelerBinder, sectionBinder)
    }
}
