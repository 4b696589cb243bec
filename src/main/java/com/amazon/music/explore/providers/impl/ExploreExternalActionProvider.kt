/*
 * Handles four Explore-specific action names and passes every other name to the default provider.
 * The four actions set now-playing intro metadata, preload the playback loading image, and open
 * live event or merch detail screens. Each handled action reads its inputs from the string args
 * map and returns true.
 */
package com.amazon.music.explore.providers.impl

import android.content.Context
import android.view.View
import com.amazon.music.explore.fragment.PlaybackFragment
import com.amazon.music.explore.picasso.BlurTransformation
import com.amazon.music.skyfire.ui.providers.DownloadProvider
import com.amazon.music.skyfire.ui.providers.LibraryProvider
import com.amazon.music.skyfire.ui.providers.NavigationProvider
import com.amazon.music.skyfire.ui.providers.NotificationProvider
import com.amazon.music.skyfire.ui.providers.PlaybackProvider
import com.amazon.music.skyfire.ui.providers.SharingProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultExternalActionProvider
import com.squareup.picasso.Picasso

class ExploreExternalActionProvider(
        libraryProvider: LibraryProvider,
        navigationProvider: NavigationProvider,
        notificationProvider: NotificationProvider,
        playbackProvider: PlaybackProvider,
        sharingProvider: SharingProvider,
        downloadProvider: DownloadProvider
) : DefaultExternalActionProvider(
        libraryProvider,
        navigationProvider,
        notificationProvider,
        playbackProvider,
        sharingProvider,
        downloadProvider
) {
    /**
     * Every branch returns. Unmatched names reach the superclass with the same context, name, args
     * and view.
     */
    override fun handleAction(context: Context, name: String, args: Map<String, String>, view: View?): Boolean {
        when(name) {
            "SET_NOW_PLAYING_INTRO_METADATA" -> {
                // The playback provider takes four non-null values, so a missing key throws.
                val title = args["TITLE"]
                val primarySubtitle = args["PRIMARY_SUBTITLE"]
                val secondarySubtitle = args["SECONDARY_SUBTITLE"]
                val artworkUrl = args["ARTWORK_URL"]
                playbackProvider.setNowPlayingScreenMetadata(title!!, primarySubtitle!!, secondarySubtitle!!, artworkUrl!!)
                return true
            }

            "SET_PLAYBACK_VIEW_LOADING_IMAGE" -> {
                // A missing IMAGE_URL yields null, which is passed unchanged to both Picasso and
                // the fragment.
                val lowResArtwork = args["IMAGE_URL"]
                // Pre-fetch a blurred copy of the loading image
                Picasso.get().load(lowResArtwork).transform(BlurTransformation(context, 25f)).fetch()
                // The fragment gets the raw URL, not the blurred result. The fetch above only
                // loads the blurred variant into Picasso's cache.
                PlaybackFragment.setLoadingImage(lowResArtwork)
                return true
            }

            "OPEN_LIVE_EVENT_DETAIL" -> {
                // If EVENT_ID is absent, error throws IllegalStateException with this message, so
                // navigation is not called.
                navigationProvider.openLiveEventDetail(args["EVENT_ID"] ?: error("Missing event ID"))
                return true
            }

            "OPEN_MERCH_DETAIL" -> {
                // ARTIST_ASIN is checked before ASIN, so when both are missing the thrown message
                // names the artist ASIN.
                navigationProvider.openMerchDetail(
                        args["ARTIST_ASIN"] ?: error("Missing Artist ASIN"),
                        args["ASIN"] ?: error("Missing Merch ASIN")
                )
                return true
            }

            else -> return super.handleAction(context, name, args, view)
        }
    }
}
