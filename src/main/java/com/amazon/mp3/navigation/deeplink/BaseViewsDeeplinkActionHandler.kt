/*
 * Reads a deep link action, and for albums an optional track ASIN, from a view's argument Bundle
 * and carries it out for an album or a playlist. Playback goes through AlbumPlaybackHelper or the
 * given PlaylistPlaybackAction. Sharing resolves a library item through the library item factory
 * and passes it to ShareDeeplinkActionUtil. Once an action has been acted on, both extras are
 * removed from the bundle, so the same action does not run again when those arguments are read
 * later. If no action extra is stored, nothing happens and the bundle is left unchanged.
 */
package com.amazon.mp3.navigation.deeplink

import android.content.Context
import android.os.Bundle

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.detailpages.playlist.actions.PlaylistPlaybackAction
import com.amazon.mp3.external.api.uri.QuerySongByAsin
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.navigation.playback.AlbumPlaybackHelper
import com.amazon.music.destination.parser.Action
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata

/**
 * Performs the deep link actions (playback and share) stored in a view's arguments.
 */
object BaseViewsDeeplinkActionHandler {
    /** Handle the deep link action for an album. */
    fun handleAlbumDeeplinkAction(context: Context, metadata: AlbumMetadata, bundle: Bundle) {
        // Returning here skips clearDeeplinkExtras, so a bundle with only a track ASIN keeps that
        // extra.
        val deeplinkAction = bundle.getSerializable("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION") ?: return
        // When present, playback starts at this track, or sharing targets this track instead of
        // the album.
        val deeplinkTrackAsin = bundle.getString("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN")

        val albumPlaybackHelper = AlbumPlaybackHelper(context)
        // PLAY passes false as the third play argument, while every action other than PLAY and
        // SHARE falls through to the last branch, which passes true.
        if (deeplinkAction == Action.PLAY) {
            if (deeplinkTrackAsin != null) {
                albumPlaybackHelper.play(null, metadata.asin, false, deeplinkTrackAsin)
            } else {
                albumPlaybackHelper.play(null, metadata.asin, false)
            }
        } else if (deeplinkAction == Action.SHARE) {
            val factory = AmazonApplication.getLibraryItemFactory()
            if (deeplinkTrackAsin != null) {
                // The ASIN is first mapped to a collection URI, then to a track; if no track
                // resolves, nothing is shared, but the extras are still cleared below.
                val musicTrack: MusicTrack? = factory.getTrack(QuerySongByAsin(context).findCollectionUriByAsin(deeplinkTrackAsin))
                if (musicTrack != null) {
                    ShareDeeplinkActionUtil.shareTrackItem(context, musicTrack)
                }
            } else {
                // Without a track ASIN, the album itself is looked up by the view's metadata URI.
                val album = factory.getAlbum(metadata.uri)
                if (album != null) {
                    ShareDeeplinkActionUtil.shareAlbumItem(context, album)
                }
            }
        } else {
            // Fallback for any other stored action, including PLAYFULL.
            if (deeplinkTrackAsin != null) {
                albumPlaybackHelper.play(null, metadata.asin, true, deeplinkTrackAsin)
            } else {
                albumPlaybackHelper.play(null, metadata.asin, true)
            }
        }

        // Clear the extras that have been handled.
        clearDeeplinkExtras(bundle)
    }

    /** Handle the deep link action for a playlist. */
    fun handlePlaylistDeeplinkAction(metadata: PlaylistMetadata, bundle: Bundle,
                                     playlistPlaybackAction: PlaylistPlaybackAction, startPosition: Int?,
                                     trackAsin: String?, isCustomerSelectedEntity: Boolean,
                                     context: Context) {
        // Unlike the album handler, the track ASIN comes from the trackAsin parameter, not from
        // the bundle.
        val deeplinkAction = bundle.getSerializable("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION") ?: return
        if (deeplinkAction == Action.PLAY) {
            // PLAY and PLAYFULL differ only in the sixth argument (false here, true for PLAYFULL);
            // both pass trackAsin.
            playlistPlaybackAction.startPlayback(metadata as ContentMetadata, false, startPosition, null,
                    isCustomerSelectedEntity, false, null, trackAsin, null)
        } else if (deeplinkAction == Action.SHARE) {
            val factory = AmazonApplication.getLibraryItemFactory()
            if (trackAsin != null) {
                val musicTrack: MusicTrack? = factory.getTrack(QuerySongByAsin(context).findCollectionUriByAsin(trackAsin))
                if (musicTrack != null) {
                    ShareDeeplinkActionUtil.shareTrackItem(context, musicTrack)
                }
            } else {
                // Shares the catalog playlist found by the metadata URI; a null lookup shares
                // nothing.
                val playlist = factory.getCatalogPlaylist(metadata.uri)
                if (playlist != null) {
                    ShareDeeplinkActionUtil.sharePlaylistItem(context, playlist)
                }
            }
        } else if (deeplinkAction == Action.PLAYFULL) {
            playlistPlaybackAction.startPlayback(metadata as ContentMetadata, false, startPosition, null,
                    isCustomerSelectedEntity, true, null, trackAsin, null)
        } else {
            // Any other action passes null in place of trackAsin, so the given track is ignored.
            playlistPlaybackAction.startPlayback(metadata as ContentMetadata, false, startPosition, null,
                    isCustomerSelectedEntity, true, null, null, null)
        }

        // Clear the extras that have been handled.
        clearDeeplinkExtras(bundle)
    }

    /**
     * Removing a key that is absent leaves the Bundle unchanged, so this is safe to call after
     * either handler.
     */
    private fun clearDeeplinkExtras(bundle: Bundle) {
        bundle.remove("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION")
        bundle.remove("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_TRACK_ASIN")
    }
}
