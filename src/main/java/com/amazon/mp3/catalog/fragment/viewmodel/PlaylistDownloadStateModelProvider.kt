/*
 * Decides a playlist's group download state. For catalog playlists (isCatalog true),
 * getInitialGroupDownloadState defers to the parent, and queryIsTrackGroupDownloaded scans the
 * playlist's track rows itself. For library playlists, the initial state checks first whether a
 * non-smart user playlist is marked downloaded. If it is, the state is reported as DOWNLOADED or
 * REDOWNLOAD and stored with setGroupDownloadState; otherwise the parent computes it.
 */
package com.amazon.mp3.catalog.fragment.viewmodel

import android.content.Context
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.models.DownloadStateModel

import io.reactivex.Single

class PlaylistDownloadStateModelProvider(context: Context, private val isCatalog: Boolean) : GroupDownloadStateModelProvider(context) {
    companion object {
        private val TAG = PlaylistDownloadStateModelProvider::class.simpleName
    }

    /**
     * Evaluated synchronously and wrapped in a Single; smart playlists always give false before
     * any downloaded lookup is made.
     */
    private fun isPlaylistUnified(originalUri: Uri?): Single<Boolean> =
            Single.just(!MediaProvider.isSmartPlaylist(originalUri) && PlaylistUtil.isUserPlaylistDownloaded(
                    PlaylistUtil.getPlaylistId(originalUri)
            ))

    override fun getInitialGroupDownloadState(originalUri: Uri?, computeGroupDownloadStateWithNonLibTracks: Boolean): Single<DownloadStateModel> {
        return if (isCatalog) {
            super.getInitialGroupDownloadState(originalUri, computeGroupDownloadStateWithNonLibTracks)
        } else {
            // Re-emits the unified check's single result so flatMap can choose between a direct
            // state and the parent's computation.
            Single.create<Boolean> { emitter ->
                isPlaylistUnified(originalUri).subscribe { isUnified ->
                    emitter.onSuccess(isUnified)
                }
            }.flatMap { isUnified ->
                if (isUnified) {
                    // A playlist marked downloaded still becomes REDOWNLOAD when
                    // isRedownloadRequired says so, and the group state is stored before the model
                    // is emitted.
                    if (isRedownloadRequired(originalUri, DownloadStateModel.DownloadState.DOWNLOADED)) {
                        setGroupDownloadState(DownloadStateModel.DownloadState.REDOWNLOAD)
                        Single.just(DownloadStateModel(DownloadStateModel.DownloadState.REDOWNLOAD, 0))
                    } else {
                        setGroupDownloadState(DownloadStateModel.DownloadState.DOWNLOADED)
                        Single.just(DownloadStateModel(DownloadStateModel.DownloadState.DOWNLOADED, 0))
                    }
                } else {
                    super.getInitialGroupDownloadState(originalUri, computeGroupDownloadStateWithNonLibTracks)
                }
            }
        }
    }

    override fun queryIsTrackGroupDownloaded(context: Context, uri: Uri?, computeGroupDownloadStateWithNonLibTracks: Boolean): Boolean {
        // A null uri is treated as not downloaded in both the catalog and library branches.
        if (uri == null) return false
        return if (isCatalog) {
            // The return inside run exits the whole method, so a null cursor never reaches the
            // try/finally.
            val cursor = MediaProvider.getInstance().query(uri, null, null, null, null) ?: run {
                Log.warning(TAG, "Failed to find PrimePlaylist in database (cursor null)")
                return false
            }
            var downloadedCount = 0
            try {
                if (!cursor.moveToFirst()) {
                    Log.warning(TAG, "Failed to find PrimePlaylist in database (cursor empty)")
                } else do {
                    // Every streamable track must be downloaded; tracks that cannot be streamed are ignored.
                    val libraryItemFactory = AmazonApplication.getLibraryItemFactory()
                    val track: MusicTrack = libraryItemFactory.getTrack(cursor).apply {
                        setParentEligibilities(libraryItemFactory.getCollectionItem(uri) as EntityEligibilitiesProvider)
                    }
                    val isDownloaded = track.downloadState == 0
                    val isStreamable = ContentAccessUtil.getCatalogContentUnavailableReason(track, ContentAccessUtil.ContentAccessOperation.STREAM) == null

                    // For example, rows [downloaded, not downloaded and unstreamable, downloaded]
                    // give a count of 2 and true. Any streamable track that is not downloaded
                    // returns false at once, and finally still closes the cursor.
                    if (!isDownloaded && isStreamable) {
                        return false
                    } else if (isDownloaded) {
                        downloadedCount++
                    }
                    cursor.moveToNext()
                } while (!cursor.isAfterLast)
                // An empty cursor, or one whose tracks are all unstreamable and none downloaded,
                // leaves the count at 0 and gives false.
                downloadedCount > 0
            } finally {
                cursor.close()
            }
        } else {
            // Non-smart library playlists always return false here.
            if (MediaProvider.isSmartPlaylist(uri)) {
                super.queryIsTrackGroupDownloaded(context, uri, computeGroupDownloadStateWithNonLibTracks)
            } else {
                false
            }
        }
    }
}
