/*
 * Detects downloads the playback engine reports as invalid and, for file-format errors, runs a
 * chain of Observables on the computation scheduler: find the track by the asin at the end of the
 * id, mark its download state and tell registered corruption listeners, delete it, then build a
 * new download item and pass it to MusicDownloader. The steps are joined with concatMap, so
 * deletion waits for the lookup to emit and the redownload waits for the delete callback. The
 * listener set is shared by the detection step and the register and unregister methods. A dialog
 * path lets the user start the same redownload for a chosen track, skipping the delete step.
 */
package com.amazon.mp3.download

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicplayback.DownloadPriority
import com.amazon.digitalmusicplayback.DownloadReason
import com.amazon.digitalmusicplayback.EngineError
import com.amazon.digitalmusicplayback.ErrorCode
import com.amazon.mp3.download.generator.ItemGenerator
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.TrackType
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.provider.source.cirrus.dbvalueupdate.TrackDownloadStateUpdater
import com.amazon.mp3.library.provider.source.local.DeleteUtil
import com.amazon.mp3.playback.harley.HarleyDownloadCoordinatorListener
import com.amazon.mp3.prime.TrackRequester
import com.amazon.mp3.service.metrics.MetricsLogger
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.isAvailable
import com.amazon.music.downloads.Item
import com.amazon.music.downloads.PriorityInfo
import com.amazon.music.externalstorage.StorageLocation
import com.amazon.music.externalstorage.StorageLocationPreference
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

/**
 * Contains methods related to [MusicDownloader] that are written using Kotlin
 */
object MusicDownloaderKt {
    private val TAG = MusicDownloaderKt::class.java.simpleName
    /**
     * LinkedHashSet keeps registration order for notification and stores a listener registered
     * twice only once.
     */
    private val offlineCorruptionListeners: MutableSet<OfflineTrackCorruptedListener> = LinkedHashSet<OfflineTrackCorruptedListener>()

    /**
     * Listener to handle track corruption found in [HarleyDownloadCoordinatorListener].
     */
    class RedownloadInvalidDownloadListener : HarleyDownloadCoordinatorListener() {

        // Errors from any stage of the chain reach onRedownloadTrackError, and successful
        // emissions are ignored. Every other error code is only logged.
        override fun invalidDownloadDetected(id: String, engineError: EngineError) {
            Log.warning(TAG, "Invalid Download: id = $id, EngineError = $engineError")

            if (engineError.code == ErrorCode.FILEFORMAT) {
                // When the lookup completes without emitting, concatMap never calls delete or
                // redownload, so the whole chain just completes.
                getCorruptedTracksObservable(id)
                    .concatMap { deleteTrack -> getDeleteObservable(deleteTrack) }
                    .concatMap { deletedTrack -> redownloadTrack(deletedTrack) }
                    .subscribe({ }, { onRedownloadTrackError(it) })
            } else {
                Log.warning(TAG, "This error type is not handled: $engineError")
            }
        }

        /**
         * We need to get the asin so we can find the track to delete.
         * Emits the corrupted track, if one is found for the id.
         */
        private fun getCorruptedTracksObservable(id: String): Observable<MusicTrack> {
            // Emits at most one track. It completes empty when there is no usable activity or no
            // track matches the asin.
            return Observable.create<MusicTrack> { observable ->
                val activity = AndroidUtils.getCurrentActivity()

                // An id with no slash makes lastIndexOf return -1, so the whole id is used as the
                // asin; "a/b/XYZ" gives "XYZ".
                if (activity != null && activity.isAvailable()) {
                    // Get the asin from the id URI and get the corrupted track so it can be deleted
                    val asin = id.substring(id.lastIndexOf("/") + 1)
                    val trackRequester = TrackRequester(activity)
                    val trackToDelete = trackRequester.getTrackFromAsin(asin)

                    if (trackToDelete == null) {
                        observable.onCompleted()
                        return@create
                    }

                    // In order: the database state is updated, listeners get the asin, and the
                    // metric is sent. All of this happens before the track is emitted for
                    // deletion.
                    val writableDatabase = CirrusDatabase.getWritableDatabase(activity)
                    TrackDownloadStateUpdater.update(
                        writableDatabase, trackToDelete, 7
                    )
                    offlineCorruptionListeners.forEach {
                        it.onOfflineTrackCorrupted(asin)
                    }
                    // The connection result only labels the metric Online or Offline. It does not
                    // decide whether the redownload happens.
                    val isConnected =
                        MusicDownloader.getInstance(activity).hasSuitableConnection(true)
                    sendCorruptedDownloadDetectedMetric(id, isConnected)
                    observable.onNext(trackToDelete)
                }
                // Also reached after onNext, so each path that does not return early completes
                // here.
                observable.onCompleted()
            }
                .subscribeOn(Schedulers.computation())
        }

        // Sends one flex event whose four string fields hold the id, connectivity, foreground
        // state, and storage type. Any preferred location other than DEVICE is reported as
        // external storage.
        private fun sendCorruptedDownloadDetectedMetric(id: String, isConnected: Boolean) {
            val preferredStorageLocation =
                StorageLocationPreference(AndroidUtils.getCurrentActivity() as Context?).preferredStorageLocation
            val event = FlexEvent.builder("corruptedDownloadDetected")
                .withFlexStr1(id)
                .withFlexStr2(if (isConnected) "Online" else "Offline")
                .withFlexStr3(if (AndroidUtils.isApplicationInForeground()) "Foreground" else "Background")
                .withFlexStr4(if (preferredStorageLocation == StorageLocation.DEVICE) "Internal Storage" else "External Storage")
                .build()
            MetricsLogger.sendEvent(event)
        }
    }

    /**
     * Deletes corrupted [MusicTrack]s when error is thrown in [RedownloadInvalidDownloadListener].
     */
    private fun getDeleteObservable(track: MusicTrack): Observable<MusicTrack> {
        // Emits and completes only inside DeleteUtil's completion callback. Until that callback
        // runs, nothing downstream starts.
        return Observable.create<MusicTrack> { observable ->
            DeleteUtil.deleteTrackByAsin(track.asin) {
                Log.warning(TAG, "Deleted Invalid Download: asin = ${track.asin}")
                observable.onNext(track)
                observable.onCompleted()
            }
        }
    }

    /**
     * Redownloads corrupted [MusicTrack]s after they are deleted in [RedownloadInvalidDownloadListener].
     */
    private fun redownloadTrack(deletedTrack: MusicTrack): Observable<Item> {
        // Builds the item on the computation scheduler with a 5-second timeout. In doOnNext it
        // then hands the item to MusicDownloader under the track's asin. The activity is looked up
        // again there because it may have changed or become unavailable while the item was being
        // built.
        return Observable
            .create<Item> { observable: Subscriber<in Item> ->
                val activity = AndroidUtils.getCurrentActivity()
                // Without a usable activity, completes without generating an item.
                if (activity == null || !activity.isAvailable()) {
                    Log.warning(TAG, "Activity is null, can't redownload track")
                    observable.onCompleted()
                    return@create
                }

                Log.warning(TAG, "Redownloading Invalid Download: asin = ${deletedTrack.asin}")
                val itemGenerator =
                    ItemGenerator(activity, MusicDownloader.getInstance(activity).storageLocationFileManager)

                // The second argument is true for every track type except LIBRARY. Priority is
                // always BACKFILL with reason AUTOMATICDOWNLOAD.
                observable.onNext(
                    itemGenerator.generate(
                        deletedTrack.contentUri,
                        deletedTrack.type.typeId != TrackType.LIBRARY.typeId,
                        PriorityInfo(
                            DownloadPriority.BACKFILL.name, DownloadReason.AUTOMATICDOWNLOAD.name
                        ),
                        null
                    )
                )
                observable.onCompleted()
            }
            .subscribeOn(Schedulers.computation())
            .timeout(5, TimeUnit.SECONDS)
            .doOnNext { item ->
                val activity = AndroidUtils.getCurrentActivity()
                if (activity == null || !activity.isAvailable()) {
                    Log.warning(TAG, "Activity is null, can't redownload track")
                } else {
                    MusicDownloader.getInstance(activity)
                        .download(deletedTrack.asin, item)
                }
            }
    }

    /**
     * Logs every failure. A TimeoutException from the 5-second timeout gets an extra log line.
     */
    private fun onRedownloadTrackError(e: Throwable) {
        Log.error(TAG, "ItemGenerator error occurred on redownloadTrack()")
        if (e is TimeoutException) {
            Log.error(
                TAG,
                "Timeout error occurred, there might be an ANR when it generated the download item."
            )
        }
    }

    /**
     * A null argument is ignored. Adding a listener that is already registered leaves the set
     * unchanged.
     */
    fun registerOfflineTrackCorruptedListener(offlineTrackCorruptedListener: OfflineTrackCorruptedListener?) {
        offlineTrackCorruptedListener?.let {
            offlineCorruptionListeners.add(offlineTrackCorruptedListener)
        }
    }

    /**
     * A null argument or a listener that was never registered leaves the set unchanged.
     */
    fun unregisterOfflineTrackCorruptedListener(offlineTrackCorruptedListener: OfflineTrackCorruptedListener?) {
        offlineTrackCorruptedListener?.let {
            offlineCorruptionListeners.remove(offlineTrackCorruptedListener)
        }
    }

    /**
     * Returns early only for an unavailable FragmentActivity. A null or non-fragment activity
     * still runs the lookup, but the dialog is then never shown.
     */
    fun showQueueInvalidTrackRedownloadDialog(asin: String, activity: Activity?) {
        if (activity is FragmentActivity && !activity.isAvailable()) return
        Observable.create<Any> { observable ->
            val trackRequester = TrackRequester(activity)
            val selectedTrack = trackRequester.getTrackFromAsin(asin)
            if (selectedTrack == null) {
                observable.onCompleted()
                return@create
            }

            // Runs when the dialog's confirm action fires. It re-checks the current activity at
            // that moment and calls redownloadTrack directly, so the old file is not deleted
            // first.
            val listener = {
                val currentActivity = AndroidUtils.getCurrentActivity()
                if (currentActivity != null && currentActivity.isAvailable()) {
                    redownloadTrack(selectedTrack)
                        .subscribe({ }, { onRedownloadTrackError(it) })
                }
            }

            val redownloadTracksDialog = RedownloadCorruptTracksDialog.newInstance(
                listener,
                { Log.verbose(TAG, "Dialog Dismissed") }
            )

            if (activity is FragmentActivity && activity.isAvailable()) {
                activity.runOnUiThread {
                    redownloadTracksDialog.show(
                        activity.supportFragmentManager,
                        RedownloadCorruptTracksDialog::class.java.simpleName
                    )
                }
            }
            // Completes right after posting the show call to the UI thread. It does not wait for
            // the dialog or the redownload.
            observable.onCompleted()
        }
            .subscribeOn(Schedulers.computation())
            .toCompletable()
            .subscribe(
                { },
                { throwable: Throwable ->
                    Log.error(
                        TAG,
                        "Error attempting to show track redownload dialog: ",
                        throwable
                    )
                }
            )
    }
}
