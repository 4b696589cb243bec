/*
 * Builds the header view model shown above a library list, choosing the header by the runtime type
 * of a sample item: album, artist, playlist or track. Each branch creates a DefaultPageHeaderModel
 * with the same pill text and category view id, plus a category title for that type. Only the
 * playlist and track branches add action icons, and only the track header carries content metadata
 * taken from the given item. Any other item type yields null, and a null context leaves the text
 * fields null rather than failing.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context
import com.amazon.mp3.baseviews.model.configuration.TrackModelConfiguration
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.DefaultPageHeaderModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * This converter is for Tracks, Albums, Artists Playlists
 */
class LibraryListPageHeaderConverter(context: Context?) :
    SingleBaseModelConverter<AbstractItem> {

    private val context = context

    /**
     * Dispatches on the item's subclass; an AbstractItem matching none of the four branches
     * returns null, so the caller gets no header for it.
     */
    override fun convert(data: AbstractItem): BaseViewModel? {
        return when (data) {
            is Album -> convertAlbum()
            is Artist -> convertArtist()
            is Playlist -> convertPlaylist()
            is MusicTrack -> convertTrack(data)
            else -> null
        }
    }

    /**
     * The album and artist headers differ only in their category string; both have an empty icon
     * list and no metadata.
     */
    private fun convertAlbum(): BaseViewModel? =
        DefaultPageHeaderModel(
            "",
            context?.getString(R.string.dmusic_music_ingress_pill_text),
            context?.getString(R.string.dmusic_prime_search_result_albums),
            R.id.category_text,
            null,
            null,
            null,
            emptyList<PageHeaderActionIconModel>(),
            null,
            null
        )

    private fun convertArtist(): BaseViewModel? =
        DefaultPageHeaderModel(
            "",
            context?.getString(R.string.dmusic_music_ingress_pill_text),
            context?.getString(R.string.dmusic_prime_search_result_artists),
            R.id.category_text,
            null,
            null,
            null,
            emptyList<PageHeaderActionIconModel>(),
            null,
            null
        )

    private fun convertPlaylist(): BaseViewModel? =
        DefaultPageHeaderModel(
            "",
            context?.getString(R.string.dmusic_music_ingress_pill_text),
            context?.getString(R.string.dmusic_prime_search_result_playlists),
            R.id.category_text,
            null,
            null,
            null,
            generatePlaylistPageHeaderIcons(),
            null,
            null
        )

    /**
     * The track header is the only one whose metadata slot is filled, using
     * LibraryContentMetadataConverter on the track it was handed.
     */
    private fun convertTrack(data: MusicTrack): BaseViewModel? =
        DefaultPageHeaderModel(
            "",
            context?.getString(R.string.dmusic_music_ingress_pill_text),
            context?.getString(R.string.dmusic_prime_search_result_tracks),
            R.id.category_text,
            null,
            null,
            null,
            generateTracksPageHeaderIcons(),
            LibraryContentMetadataConverter.convert(data),
            null
        )

    /**
     * Returns a one-element list: an enabled ADD action labelled with the new-playlist text and
     * tied to the PlaylistName view id.
     */
    private fun generatePlaylistPageHeaderIcons(): List<PageHeaderActionIconModel> {
        val icons = ArrayList<PageHeaderActionIconModel>()
        icons.add(PageHeaderActionIconModel(
                PageHeaderActionIconModel.ActionType.ADD,
                isEnabled = true,
                largeButtonText = context?.getString(R.string.dmusic_context_see_all_new_playlist),
                viewId = R.id.PlaylistName
        ))
        return icons
    }

    private fun generateTracksPageHeaderIcons(): List<PageHeaderActionIconModel> {
        val icons = ArrayList<PageHeaderActionIconModel>()

        // Play and shuffle are added together or not at all, as decided by a new
        // TrackModelConfiguration; when it declines, the track header gets an empty icon list.
        if (TrackModelConfiguration().shouldShowLibrarySongsPageHeader()) {
            icons.add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.PLAY))
            icons.add(PageHeaderActionIconModel(PageHeaderActionIconModel.ActionType.SHUFFLE))
        }

        return icons
    }
}
