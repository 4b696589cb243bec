/*
 * Handles a downloaded track whose asin was replaced, using a TracksToUpdateDAO on the writable
 * CirrusDatabase. onDownloadedContentAsinChanged records the new-to-old mapping.
 * reDownloadUpdatedAsinContent then starts downloads for new asins that have a local copy. When a
 * new asin's download completes, deletePreviouslyDownloadedFile drops the mapping and deletes the
 * track stored under the old asin.
 */
package com.amazon.mp3.library.provider.source.cirrus.asinupdate

import android.content.Context
import android.util.Pair
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.local.DeleteUtil
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager

/**
 * Handles replacing a track's asin.
 */
class UpdateTracksAction(
    context: Context,
    val mDownloadManager: MusicDownloader,
    val mSourceFactory: CirrusSourceLibraryItemFactory
) {
    private val TAG = UpdateTracksAction::class.java.simpleName
    val mTracksUpdateDao: TracksToUpdateDAO
    /**
     * If we already downloaded content that is stored using oldId, delete the
     * update and remove from local storage.
     */
    fun deletePreviouslyDownloadedFile(downloadedAsin: String) {
        // Matches on the new asin; each match has its row deleted first and then its old-asin
        // track removed from storage.
        val fileAsinMappingToDelete: MutableCollection<Pair<String, String>> = ArrayList()
        for (asinUpdate in mTracksUpdateDao.getAllUpdatedAsin()) {
            if (asinUpdate.first == downloadedAsin) {
                fileAsinMappingToDelete.add(asinUpdate)
            }
        }
        for (asinUpdate in fileAsinMappingToDelete) {
            val updatedID = asinUpdate.first
            val oldID = asinUpdate.second
            mTracksUpdateDao.deleteUpdateAsin(updatedID)
            DeleteUtil.deleteTrackByAsin(oldID)
        }
    }

    /**
     * Stores the asin mapping in DB.
     *
     * @param newAsin The new asin
     * @param oldAsin The old asin.
     */
    fun onDownloadedContentAsinChanged(newAsin: String, oldAsin: String) {
        // The insert result is ignored, so a duplicate mapping is only logged by the DAO and not
        // stored.
        mTracksUpdateDao.insertForAsinSubstitution(newAsin, oldAsin)
    }

    fun reDownloadUpdatedAsinContent() {
        var updatedAsinsList = mTracksUpdateDao.getAllUpdatedAsin()
        // Mappings whose new asin has no track or no local uri are dropped from the table as well
        // as from the list.
        updatedAsinsList = updatedAsinsList.filter { asinPair ->
            val t = mSourceFactory.getTrackForAsin(asinPair.first)
            if (t == null || t.localUri == null) {
                mTracksUpdateDao.deleteUpdateAsin(asinPair.first)
            }
            t != null && t.localUri != null
        }
        // Skips the mapping whose new asin is playing now, so that track is not downloaded again.
        updatedAsinsList = updatedAsinsList.filter { it: Pair<String, String> ->
            val cur = NowPlayingManager.getInstance().currentTrack
            val playingTrackAsin = cur?.asin
            !(it.first == playingTrackAsin && cur != null)
        }
        for (asinUpdate in updatedAsinsList) {
            val asinToDownload = asinUpdate.first
            val downloadUri = mSourceFactory.getUriForAsin(asinToDownload)
            // Each remaining new asin is passed to the downloader, using the uri from the source
            // factory.
            mDownloadManager.download(downloadUri!!.toString(), downloadUri, null, false, false)
        }
    }

    init {
        mTracksUpdateDao = TracksToUpdateDAO(CirrusDatabase.getWritableDatabase(context))
    }
}
