/*
 * Context menu provider for prime playlist pages. It swaps in a
 * PrimePlaylistTrackContextMenuProvider for track menus and looks up tracks with the library
 * factory's lookup that also covers prime playlist tracks. The track menu is built once, on first
 * use, from the constructor arguments, including headerCount.
 */
package com.amazon.mp3.providers

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.BaseActivity
import com.amazon.mp3.card.prime.ContextMenuSupportingFragment
import com.amazon.mp3.fragment.contextmenu.AbstractPlaylistContextMenuListener
import com.amazon.mp3.fragment.contextmenu.AbstractTrackContextMenuListener
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistTrackContextMenuProvider
import com.amazon.mp3.fragment.contextmenu.TrackContextMenuProvider
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.TrackMetadata

class PrimePlaylistContextMenuProvider(
    private val activity: BaseActivity,
    fragment: ContextMenuSupportingFragment,
    pageType: PageType,
    startFromBrowsePrime: Boolean,
    trackContextMenuListener: AbstractTrackContextMenuListener?,
    playlistContextMenuListener: AbstractPlaylistContextMenuListener?,
    headerCount: Int = 0
) : LibraryContextMenuProvider(activity, fragment, pageType, trackContextMenuListener, playlistContextMenuListener) {
    /**
     * The listener cast is checked only when the lazy value is first read. At that point a
     * non-null listener that is not a TrackContextMenuProviderListener throws ClassCastException.
     */
    private val trackMenuLazy = lazy {
        PrimePlaylistTrackContextMenuProvider(
            activity,
            headerCount,
            startFromBrowsePrime,
            trackContextMenuListener as TrackContextMenuProvider.TrackContextMenuProviderListener?
        )
    }

    override val trackMenuProvider: TrackContextMenuProvider get() {
        return trackMenuLazy.value
    }

    override fun getMusicTrack(trackMetadata: TrackMetadata): MusicTrack? {
        // Copies the row's parent eligibilities onto the found track; an unknown URI gives null.
        return AmazonApplication.getLibraryItemFactory().getTrackIncludingPrimePlaylistTrack(trackMetadata.uri)?.apply {
            setParentEligibilities(trackMetadata.parentEligibilities)
        }
    }
}
