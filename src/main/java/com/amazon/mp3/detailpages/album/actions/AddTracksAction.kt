/*
 * Adds the given ASINs as Prime tracks to the writable Cirrus database, tells observers of the
 * media-source URI that data changed, and queues the same ASINs with the add/remove Prime manager.
 * The work runs inside an Observable that emits the number of tracks added and then completes, or
 * reports any exception through onError.
 */
package com.amazon.mp3.detailpages.album.actions

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource
import com.amazon.mp3.library.service.sync.SyncService
import com.amazon.mp3.prime.cta.AddRemovePrimeManager
import com.amazon.mp3.util.PrimeContentUtil
import rx.Observable

class AddTracksAction(
        private val context: Context,
        private val asins: List<String>
) {
    companion object {
        private val TAG: String = AddTracksAction::class.java.simpleName
    }

    fun addTracks(): Observable<Int> {
        // The database handle is fetched when addTracks is called, while the insert itself waits
        // until subscription; every subscription repeats the insert, notify and queue steps.
        val database = CirrusDatabase.getWritableDatabase(context)
        return Observable.create { s ->
            try {
                val addedTracks = PrimeContentUtil.addPrimeTracksInDb(database, asins)
                context.contentResolver.notifyChange(CirrusMediaSource.NOTIFICATION_URI, null)
                AddRemovePrimeManager.getInstance(context).queueTracksToAdd(asins)
                // When nothing was added, a sync starts at once and a second one follows four
                // seconds later.
                if(addedTracks == 0) {
                    SyncService.startSync(context, 1024)
                    // Follow-up sync after a short delay on a background thread
                    val handlerThread = HandlerThread("BackgroundHandlerThread").apply { start() }
                    Handler(handlerThread.looper).postDelayed({
                        SyncService.startSync(context, 18)
                        // Quitting the thread inside the delayed task ends its looper once the
                        // follow-up sync has been requested.
                        handlerThread.quit()
                    }, 4000)
                }
                s.onNext(addedTracks)
                s.onCompleted()
            } catch (e: Exception) {
                s.onError(e)
            }
        }
    }
}
