/*
 * Builds the data for the recents page's smart playlist tiles. For each playlist id and media
 * source in a fixed table, it resolves the smart playlist content URI, gathers track info and asks
 * the smart-playlist image loader for the artwork URI, then packs all of it into a
 * RecentsPlaylistData. The table is filled once in init and read only by
 * fetchRecentsPlaylistsData, which calls retrieveSmartPlaylistData once per entry.
 */
package com.amazon.mp3.recents

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.cache.image.ImageMetadata
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.recents.data.RecentsPlaylistData
import com.amazon.mp3.task.JobContext

class RecentsSmartPlaylistsProvider(
    private val artworkSize: Int
) {

    // smart playlist id -> media source the playlist is read from
    private val mPlaylistIdToSourceMap: HashMap<Long, String> = HashMap()

    /**
     * These are the same three ids that RecentsUtil maps to titles. Map keys are unique, so each
     * id yields exactly one playlist entry.
     */
    init {
        mPlaylistIdToSourceMap[3L] = "cirrus"
        mPlaylistIdToSourceMap[1L] = "cirrus"
        mPlaylistIdToSourceMap[2L] = "cirrus-local"
    }

    private fun retrieveSmartPlaylistData(playlistId: Long, source: String): RecentsPlaylistData {
        val playlistUri = MediaProvider.SmartPlaylists.getContentUri(source, playlistId)
        val mediaSource = CirrusMediaSource.match(playlistUri)
        val playlistTrackInfo = PlaylistUtil.createPlaylistInfo(AmazonApplication.getContext(), playlistUri, mediaSource)
        val jobContext: JobContext<ImageMetadata> = JobContext(
            ImageMetadata(
                ImageLoaderFactory.ItemType.PLAYLIST_SMART,
                source,
                artworkSize,
                playlistId.toString()
            )
        )

        val imageLoader = ImageLoaderFactory.getInstance().getImageLoader(ImageLoaderFactory.ItemType.PLAYLIST_SMART)

        // The artwork URI is read from the metadata of the job context the loader returns; the
        // request carries the artworkSize given to the constructor.
        val image: JobContext<ImageMetadata> = imageLoader.getImage(jobContext)
        val uri = image.metadata.uri

        return RecentsPlaylistData(
            playlistId,
            playlistUri,
            playlistTrackInfo,
            uri
        )
    }


    fun fetchRecentsPlaylistsData(): List<RecentsPlaylistData> {
        val playlistsData: MutableList<RecentsPlaylistData> = mutableListOf()
        // HashMap does not keep insertion order, so the list follows the map's iteration order
        // rather than the order used in init.
        mPlaylistIdToSourceMap.forEach { playlistEntry ->
            playlistsData.add(retrieveSmartPlaylistData(playlistEntry.key, playlistEntry.value))
        }

        return playlistsData
    }
}
