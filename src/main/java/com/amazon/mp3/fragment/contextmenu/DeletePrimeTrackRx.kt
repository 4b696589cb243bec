/*
 * Builds a lazy Single that removes the downloaded state of a Prime library track, and does
 * nothing until it is subscribed to, then runs on the RxJava io scheduler. The steps run in order:
 * cancel any download still in progress, mark the track as not downloaded in the Cirrus database,
 * copy it as a catalog track and update playlists, notify observers of the Cirrus media source,
 * then queue the asin for removal from the cloud. A blank or null asin short-circuits with false.
 */
package com.amazon.mp3.fragment.contextmenu

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.prime.cta.AddRemovePrimeManager
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.PrimeContentUtil
import com.amazon.mp3.util.StringUtil

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class DeletePrimeTrackRx {

    private val TAG = DeletePrimeTrackRx::class.java.simpleName

    /**
     * The caller has to subscribe for any of this to happen; results arrive on an io thread unless
     * the caller adds observeOn.
     */
    fun deleteTrack(context: Context, asin: String) : Single<Boolean> {
        return Single.create<Boolean> {  emitter ->
                // Can't operate if the asin is invalid
                if (StringUtil.isNullOrWhiteSpaces(asin)) {
                    emitter.onSuccess(false)
                    return@create
                }

                // Cancel the download if it's in progress
                MusicDownloader.getInstance(context).cancel(asin)

                // The PrimeContentUtil helpers take a list of asins, so the single asin is wrapped
                // in a one-element list.
                val removeTrackArray: MutableList<String> = ArrayList()
                removeTrackArray.add(asin)
                val writableDatabase: SQLiteDatabase = CirrusDatabase.getWritableDatabase(context)
                val updateDownloadedAttributeResult: Int = PrimeContentUtil.markPrimeLibraryTracksAsNotDownloaded(writableDatabase, removeTrackArray)
                if (updateDownloadedAttributeResult == 0) {
                    Log.error(TAG, "Unable to update track %s for deletion", asin)
                    emitter.onSuccess(false)
                }

                // Runs after the track is marked not downloaded, on the same writable database.
                PrimeContentUtil.copyAsCatalogTrackAndUpdatePlaylist(writableDatabase, removeTrackArray)

                // We have marked tracks as not downloaded. Notify the Cirrus media source.
                context.contentResolver.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)

                // Send the track to the remove queue
                AddRemovePrimeManager.getInstance(context).queueTrackToRemove(asin)
                Log.info(TAG, "Put the track with asin: %s into deletion queue from cloud", asin)
                emitter.onSuccess(true)
            }.subscribeOn(Schedulers.io())
    }


}
