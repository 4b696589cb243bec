/*
 * Builds a PlaylistTrackClickListener for each track row, passing along the shared page settings.
 * For suggestion rows, it swaps in a track uri built from the asin and a tracks uri derived from
 * the luid. Every other row keeps its own uri and the page's playlistUri.
 */
package com.amazon.mp3.detailpages.playlist

import android.net.Uri

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListener
import com.amazon.mp3.detailpages.album.click.CollectionTrackClickListenerFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.state.ContentPlaybackUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.TrackMetadata

/**
 * Factory for track click listeners to ensure that the correct URIs are being passed in for playlist tracks.
 *
 * For suggested tracks, the track URI is built from the track's ASIN and the playlist URI is the
 * "cirrus" tracks URI of the playlist's luid.
 */
internal class PlaylistTrackClickListenerFactory(private val suggestionsAddedObserver: Observer<String>,
                                                      activity: FragmentActivity,
                                                      collectionInfoFetcher: CollectionTrackClickListener.CollectionInformationFetcher,
                                                      playbackPageType: PlaybackPageType,
                                                      onClickCallback: ((String, String, Int) -> Unit),
                                                      private val isCatalog: Boolean,
                                                      private val playlistLuid: String,
                                                      private val playlistUri: Uri?):
        CollectionTrackClickListenerFactory(activity, collectionInfoFetcher, playbackPageType, onClickCallback) {

    /**
     * Called once per row. Each returned listener is independent, but all of them share the same
     * observer and activity.
     */
    override fun getCollectionTrackClickListenerForTrack(contentMetadata: ContentMetadata): CollectionTrackClickListener {

        // The cast throws ClassCastException for any metadata that is not TrackMetadata, so only
        // track rows may reach this factory.
        val trackMetadata = contentMetadata as TrackMetadata
        val asin = trackMetadata.asin
        var trackUri = contentMetadata.uri
        var thisPlaylistUri = playlistUri

        if (trackMetadata.isSuggestion) {
            val context = activity.applicationContext
            // A suggestion with a null asin throws here.
            trackUri = ContentPlaybackUtils.getTrackUri(trackMetadata.asin!!)
            // This tracks uri replaces playlistUri for the add-to-playlist task and for the sync
            // luid lookup.
            thisPlaylistUri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(
                    MediaProvider.UdoPlaylists.getContentUriFromLuid(context, "cirrus", playlistLuid))
        }

        // isSuggestion is passed on so that onClick chooses the add-to-playlist path for these
        // rows.
        return PlaylistTrackClickListener(suggestionsAddedObserver, activity, collectionInfoFetcher, playbackPageType, asin, trackUri,
                onClickCallback, thisPlaylistUri, isCatalog, trackMetadata.isSuggestion)
    }
}
