/*
 * Adapts the playback engine's DownloadCoordinator to the app's
 * DownloadCoordinatorWrapperInterface by turning DownloadItemInfo and ASIN values into engine IDs
 * and requests. Engine results arrive asynchronously through
 * HarleyDownloadCoordinatorListenerDispatcher, so the small listener classes here filter those
 * events and hand a simplified result to a callback. removeAllDRMDownloads and
 * updateConfigOnCurrentThread make an asynchronous call look synchronous: they register a
 * listener, issue the request, block on a CountDownLatch until the callback fires, then
 * unregister. mCurrentProperties is replaced only by a config update that succeeds, and download
 * reads it to pick a destination directory.
 */
package com.amazon.mp3.download

import com.amazon.digitalmusicplayback.DownloadCoordinator
import com.amazon.digitalmusicplayback.DownloadEntry
import com.amazon.digitalmusicplayback.DownloadPriority
import com.amazon.digitalmusicplayback.DownloadReason
import com.amazon.digitalmusicplayback.EngineError
import com.amazon.digitalmusicplayback.ErrorCode
import com.amazon.digitalmusicplayback.PlayerAudioQuality
import com.amazon.digitalmusicplayback.StorageInitError
import com.amazon.digitalmusicplayback.TrackQualityEntry
import com.amazon.mp3.library.provider.source.local.DeleteListener
import com.amazon.mp3.playback.harley.DownloadCoordinatorConfigConverter
import com.amazon.mp3.playback.harley.DownloadProperties
import com.amazon.mp3.playback.harley.HarleyDownloadCoordinatorListener
import com.amazon.mp3.playback.harley.HarleyDownloadCoordinatorListenerConverter
import com.amazon.mp3.playback.harley.HarleyDownloadCoordinatorListenerDispatcher
import com.amazon.mp3.playback.harley.HarleyDownloadProperties
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.toString
import com.amazon.music.downloads.DMMDownloadCoordinator
import com.amazon.music.downloads.DownloadItemInfo
import java.util.concurrent.CountDownLatch
import kotlin.comparisons.compareBy
import kotlin.comparisons.nullsLast
import kotlin.comparisons.reverseOrder

/**
 * Each construction registers one RedownloadInvalidDownloadListener with the dispatcher, so
 * several instances register several listeners.
 */
open class DownloadCoordinatorWrapper(
    private val harleyDownloadCoordinator: DownloadCoordinator,
    downloadProperties: DownloadProperties
) : DownloadCoordinatorWrapperInterface {

    /**
     * Holds the properties of the last accepted configuration; it starts as the constructor
     * argument and changes only when updateConfigOnCurrentThread gets code 0.
     */
    private var mCurrentProperties: DownloadProperties? = downloadProperties;


    init {
        HarleyDownloadCoordinatorListenerDispatcher.registerListener(MusicDownloaderKt.RedownloadInvalidDownloadListener())
    }

    companion object {

        private val TAG = DownloadCoordinatorWrapper::class.java.simpleName
        /**
         * A larger number means a more important error for pickHighestPriorityError; codes missing
         * from this map rank below all listed ones.
         */
        private val error2Priority = mapOf(
            ErrorCode.SYSTEMOTHERERROR to 1,
            ErrorCode.ENGINENOTINITIALIZED to 2,
            ErrorCode.BADREQUEST to 3,
            ErrorCode.CONTENTNOTAVAILABLE to 4,
            ErrorCode.STORAGEFULL to 5,
            ErrorCode.FILEOPENFAILED to 6,
            ErrorCode.CONTENTNOTVALID to 7,
            ErrorCode.FILEEXCEPTION to 8
        )
    }

    /**
     * Reduces an engine config result to the Long codes returned by updateConfigOnCurrentThread: 0
     * success, 2 download in progress, 1 for any other error.
     */
    class ConfigUpdateListener(private val callback: (Long) -> Unit) :
            HarleyDownloadCoordinatorListener() {

        override fun configUpdated(engineError: EngineError) {
            Log.debug(TAG, "Config updated, error code: " + engineError)
            when (engineError.code){
                ErrorCode.NOERROR -> callback(0)
                ErrorCode.DOWNLOADINPROGRESS -> callback(2)
                else -> callback(1)
            }
        }
    }

    class DeleteSuccessfullListener(
        private val asin: String,
        private val callback: (Boolean) -> Unit
    ) : HarleyDownloadCoordinatorListener() {

        override fun downloadRemoved(ID: String, engineError: EngineError) {
            // List id = asin://<ASIN>
            val downloadAsin = ID.substring(
                ID.lastIndexOf('/') + 1
            )
            // The dispatcher reports removals of any download to this listener. Events for other
            // downloads are ignored.
            if (downloadAsin != asin) {
                return
            }
            callback(engineError.code == ErrorCode.NOERROR)
        }
    }

    /**
     * Tracks one removal event per directory and reports true only after every listed directory
     * was removed with NOERROR.
     */
    inner class RemoveAllListener(
        directoriesToClear: List<String?>,
        private val callback: (Boolean) -> Unit
    ) : HarleyDownloadCoordinatorListener() {

        /**
         * Copied so that removals made while events arrive do not change the caller's list; IDs
         * that are not in it are ignored.
         */
        private val remainingDirectories: MutableList<String?> = directoriesToClear.toMutableList()

        private var failed = false

        override fun downloadRemoved(ID: String, engineError: EngineError) {

            // remove drops only the first match, so a directory listed twice needs two events;
            // with directories A and B, success for A leaves [B], and success for B empties the
            // list.
            if (remainingDirectories.remove(ID)) {
               if (engineError.code == ErrorCode.NOERROR) {
                    Log.debug(TAG, "All downloads removed from " + ID)
                }
                else {
                   Log.debug(TAG, "Failed to remove drm downloads from $ID"
                                   + ", error " + engineError.code
                   )
                    // A failure reports false at once, and the removeAllDRMDownloads latch
                    // releases on this first call. After a failure, callback(true) is not run.
                    failed = true
                    callback(false)
                }

                if (remainingDirectories.isEmpty() && !failed) {
                    callback(true)
                }
            }
        }
    }

    /**
     * The list must not be empty, because first throws NoSuchElementException on an empty result.
     */
    private fun pickHighestPriorityError(
        storageInitErrorList: ArrayList<StorageInitError>
    ) : StorageInitError{
        // Sorts by mapped priority in descending order with nulls last; for STORAGEFULL (5),
        // FILEEXCEPTION (8) and an unmapped code, the FILEEXCEPTION entry comes first.
        return storageInitErrorList.sortedWith(compareBy(nullsLast(reverseOrder())) {
            error2Priority[it.storageError.code]
        }).first()
    }

    override fun cancelDownload(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Cancel issued with " + downloadItemInfo)
        harleyDownloadCoordinator.cancelDownloads(arrayListOf<String>(downloadItemInfo.id))
    }

    override fun download(downloadItemInfo: DownloadItemInfo) {

        val directory = if (downloadItemInfo.id.startsWith("asin://")) {
            mCurrentProperties?.catalogContentDownloadDirectory
        } else {
            mCurrentProperties?.purchasedContentDownloadDirectory
        }
        Log.info(TAG, "Download initiated for " + downloadItemInfo + ", destination directory " + directory + ".")

        // Enum valueOf throws IllegalArgumentException if the priority or reason string does not
        // match a constant name exactly.
        val harleyDownloadEntry = DownloadEntry(
            downloadItemInfo.id,
            DownloadPriority.valueOf(downloadItemInfo.priorityInfo.priority),
            DownloadReason.valueOf(downloadItemInfo.priorityInfo.reason)
        )
        harleyDownloadCoordinator.download(arrayListOf(harleyDownloadEntry))
    }

    override val currentDownloadProperties: DownloadProperties? get() {
        Log.info(TAG, "Current download properties: " + mCurrentProperties)
        return mCurrentProperties
    }

    /**
     * Only DRM items are looked up in the engine; a non-DRM identifier gets an entry with UNKNOWN
     * quality without any engine call.
     */
    override fun getDownloadedItem(identifier: String, isDrm: Boolean): HarleyDownloadedItem {

        return if (isDrm) {
            val start = System.currentTimeMillis()
            val entry = harleyDownloadCoordinator.isAvailableOffline("asin://" + identifier)
            val taken = System.currentTimeMillis() - start

            Log.debug(
                TAG,
                "getDownloadedItem for $identifier returned $entry taking $taken ms"
            )

            HarleyDownloadedItem(
                entry,
                isDrm
            )
        } else {
            HarleyDownloadedItem(
                TrackQualityEntry(PlayerAudioQuality.UNKNOWN, identifier),
                isDrm
            )
        }
    }

    /**
     * Returns null when the engine gives no list or an empty one, so pickHighestPriorityError
     * always gets at least one element.
     */
    override val initError: StorageInitError? get() {
        val errorList = harleyDownloadCoordinator.getInitErrors() ?: return null
        if (errorList.isEmpty()) return null
        Log.info(
            TAG,
            "StorageInitErrors occurred on DownloadCoordinator:\n" +
                    errorList.toString("\n")
        )
        return pickHighestPriorityError(errorList)
    }

    override val isOfflineDRMLicenseAvailable: Boolean get() {
        return harleyDownloadCoordinator.isOfflineDRMLicenseAvailable
    }

    @Deprecated("Don't use this", ReplaceWith("getDownloadedItem(identifier, isDrm).isAvailableOffline()" +
            ""))
    /**
     * Kept for older callers and gives the same result as checking the item from
     * getDownloadedItem.
     */
    override fun isTrackAvailableOffline(identifier: String, isDrm: Boolean): Boolean {
        return getDownloadedItem(identifier, isDrm).isAvailableOffline()
    }

    override fun pause(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Pause issued with " + downloadItemInfo)
        harleyDownloadCoordinator.pauseDownloads(arrayListOf<String>(downloadItemInfo.id))
    }

    override fun registerListener(listener: DMMDownloadCoordinator.DMMDownloadListener) {
        Log.info(TAG, "Registering listener")
        HarleyDownloadCoordinatorListenerDispatcher.registerListener(
            HarleyDownloadCoordinatorListenerConverter.convert(listener)
        )
    }

    /**
     * Blocks the calling thread until the engine reports on both catalog directories or reports
     * the first failure.
     */
    override fun removeAllDRMDownloads() : Boolean {
        var success = false
        val directoriesToClear: ArrayList<String?> = arrayListOf<String?>(
            HarleyDownloadProperties.getCatalogDownloadDirectory(),
            HarleyDownloadProperties.getAdditionalDownloadStoragePathForCatalog()
        )

        Log.info(TAG, "removeAllDRMDownloads to " + directoriesToClear)

        // A count of one is enough because the caller only needs the first reported outcome; a
        // later countDown on a latch already at zero has no effect.
        val latch = CountDownLatch(1)
        val harleyListener = RemoveAllListener(directoriesToClear) {
            success = it
            Log.info(TAG, "removeAllDRMDownloads returned wih result " + success)
            latch.countDown()
        }
        // The listener is registered before the request so that a removal event delivered quickly
        // is not missed.
        HarleyDownloadCoordinatorListenerDispatcher.registerListener(harleyListener)
        harleyDownloadCoordinator.removeAllDownloads(directoriesToClear)

        Log.info(TAG, "Waiting for removeAllDRMDownloads")
        // This wait has no timeout, so it returns only after RemoveAllListener calls back.
        latch.await()
        HarleyDownloadCoordinatorListenerDispatcher.unregisterListener(harleyListener)

        return success
    }

    /**
     * deleteListener is optional; with null, the removal is still requested but no listener is
     * registered.
     */
    override fun removeDownload(asin: String, deleteListener: DeleteListener?) {
        Log.info(TAG, "Remove download issued for ASIN " + asin)
        // Register listner if dmm delete listener is set
        var harleyCallback : DeleteSuccessfullListener? = null
        if (deleteListener != null) {
            // Only a successful removal of this ASIN is reported to deleteListener. A failure
            // produces no onComplete, but it still unregisters the listener. Events for other IDs
            // are ignored.
            harleyCallback = DeleteSuccessfullListener(asin) {
                if (it) {
                    deleteListener.onComplete(
                        DeleteListener.DeletionResult.buildDeletionSuccess(
                            true,
                            1,
                            1
                        )
                    )
                }

                if (harleyCallback != null) {
                    HarleyDownloadCoordinatorListenerDispatcher.unregisterListener(
                        harleyCallback!!
                    )
                }
            }
            HarleyDownloadCoordinatorListenerDispatcher.registerListener(harleyCallback)
        }
        harleyDownloadCoordinator.removeDownload(
            "asin://" + asin,
            DownloadReason.USERINITIATED
        )
    }

    override fun resume(downloadItemInfo: DownloadItemInfo) {
        Log.info(TAG, "Resume issued with " + downloadItemInfo)
        harleyDownloadCoordinator.resumeDownload(downloadItemInfo.id)
    }

    override fun setDownloadOnWifiOnly(value: Boolean) {
        Log.info(TAG, "Set DownloadOnWifiOnly to " + value)
        harleyDownloadCoordinator.setDownloadOnWifiOnly(value)
    }

    /**
     * Runs synchronously on the caller's thread and returns the code from ConfigUpdateListener: 0
     * success, 2 download in progress, 1 otherwise.
     */
    override fun updateConfigOnCurrentThread(downloadProperties: DownloadProperties): Long {
        Log.warning(TAG, "updateConfig to " + downloadProperties)
        // Starts as the generic error code and is replaced by whatever the callback delivers
        // before the latch opens.
        var returnCode: Long  = 1L
        val latch = CountDownLatch(1)

        // The new properties are stored only on code 0, so a failed or blocked update leaves
        // download using the previous directories.
        val harleyListener = ConfigUpdateListener( ) {
            returnCode = it;
            if (returnCode == 0L){
                mCurrentProperties = downloadProperties
            }
            latch.countDown()
        }
        // Registration comes before updateConfig so the configUpdated event cannot arrive before a
        // listener exists; any configUpdated event seen while it is registered is taken as the
        // result.
        HarleyDownloadCoordinatorListenerDispatcher.registerListener(harleyListener)


        var downloadCoordinatorConfig = DownloadCoordinatorConfigConverter.getConfigFromDownloadProperties(downloadProperties)
        harleyDownloadCoordinator.updateConfig(downloadCoordinatorConfig)

        Log.info(TAG, "Waiting for updateConfigOnCurrentThread")
        // Blocks without a timeout until configUpdated runs the callback, and unregisters only
        // afterwards so later config events do not reach this listener.
        latch.await()
        HarleyDownloadCoordinatorListenerDispatcher.unregisterListener(harleyListener)

        return returnCode
    }
}
