/*
 * Groups into one value the Android context, lifecycle owner, style sheet, image loader, deeplink
 * manager, two adapter providers and a set of click, playback, sharing, following, download and
 * tracking hooks for a views layer. The class has no methods and no logic. Each of its 32
 * properties is a read-only val set once by the primary constructor, so any holder reads a fixed
 * set of collaborators for the instance's lifetime. Nothing here orders calls or keeps mutable
 * state; all behavior comes from the objects passed in.
 */
package com.amazon.mp3.providers

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.amazon.music.deeplink.DeeplinksManager
import com.amazon.music.find.providers.SpellCorrectionListenerClickProvider
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.uicontentview.ContentViewedListener
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.CachedArtworkProvider
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.CustomerProfileClickListener
import com.amazon.music.views.library.providers.EndlessScrollDataProvider
import com.amazon.music.views.library.providers.EntityTrackingIntentServiceProvider
import com.amazon.music.views.library.providers.FeaturedPlayMusicProvider
import com.amazon.music.views.library.providers.FollowProvider
import com.amazon.music.views.library.providers.ItemOrdinalProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.PlaybackProvider
import com.amazon.music.views.library.providers.RefinementClickListenerProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.SeeMoreProvider
import com.amazon.music.views.library.providers.ShareProfileProvider
import com.amazon.music.views.library.providers.ShareProvider
import com.amazon.music.views.library.providers.StateChangeProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.recyclerview.BaseViewModelAdapterProvider
import com.amazon.music.views.library.recyclerview.OnItemClickListener
import com.amazon.music.views.library.styles.StyleSheet

/**
 * Twelve parameters are non-null and every caller must supply them; the other twenty are nullable,
 * so code reading those has to handle null, for example with a safe call. It is a plain class, not
 * a data class, so there is no copy, and equality is by identity; changing one dependency means
 * building a new instance with all 32 arguments. adapterProvider and headerAdapterProvider share a
 * type, so swapping them in a positional call still compiles.
 */
class ViewsConfiguration(
        val context: Context,
        val lifecycleOwner: LifecycleOwner,
        val styleSheet: StyleSheet,
        val imageLoader: ImageLoader,
        val contentEligibilityProvider: ContentEligibilityProvider?,
        val rowButtonOnClickProvider: RowButtonOnClickProvider?,
        val contextMenuProvider: MetadataContextMenuProvider?,
        val deepLinksManager: DeeplinksManager,
        val contentMetadataOnClickListener: ContentMetadataOnClickListener,
        val contentEnabilityProvider: ContentEnabilityProvider?,
        val adapterProvider: BaseViewModelAdapterProvider,
        val headerAdapterProvider: BaseViewModelAdapterProvider,
        val seeMoreProvider: SeeMoreProvider?,
        val brushUriClickListenerProvider: BrushUriClickListenerProvider,
        val brushEndlessScrollDataProvider: EndlessScrollDataProvider?,
        val artworkProvider: CachedArtworkProvider?,
        val shareProfileProvider: ShareProfileProvider,
        val customerProfileClickListener: CustomerProfileClickListener,
        val contentViewedListener: ContentViewedListener,
        val featuredPlayMusicProvider: FeaturedPlayMusicProvider?,
        val genreClickHandler: GenreClickHandler?,
        val artistClickHandler: ArtistClickHandler?,
        val playbackProvider: PlaybackProvider?,
        val shareProvider: ShareProvider?,
        val followProvider: FollowProvider?,
        val spellCorrectionListenerClickProvider: SpellCorrectionListenerClickProvider?,
        val stateChangeProvider: StateChangeProvider?,
        val refinementClickListenerProvider: RefinementClickListenerProvider?,
        val itemOrdinalProvider: ItemOrdinalProvider?,
        val trackDownloadButtonProvider: TrackDownloadButtonProvider?,
        val entityTrackingIntentServiceProvider: EntityTrackingIntentServiceProvider?,
        val itemClickListener: OnItemClickListener?
)
