/*
 * Serves as the single engine download listener, logging each callback and passing it on to every
 * registered DownloadCoordinatorListener. Listeners are kept in a concurrent set, so registering
 * or removing one while events are being dispatched is allowed. Progress is forwarded on every
 * update, but its debug log goes through a rate limiter. A failed download logs extra diagnostics:
 * the current download properties and the wifi-only setting. Background-session and stall
 * callbacks are only logged or ignored and are not passed on.
 */
package com.amazon.mp3.playback.harley

import com.amazon.digitalmusicplayback.DownloadCoordinatorListener
import com.amazon.digitalmusicplayback.EngineError
import com.amazon.digitalmusicplayback.ErrorCode
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.download.DownloadCoordinatorProvider
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.util.Log
import com.cyrora.RateLimiter
import com.cyrora.TokenBucketRateLimiter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object HarleyDownloadCoordinatorListenerDispatcher : DownloadCoordinatorListener() {

    private val mTAG = HarleyDownloadCoordinatorListenerDispatcher::class.java.simpleName

    /**
     * Limits only how often progress is logged, not how often it reaches listeners.
     */
    private val progressUpdateLimiter: RateLimiter = TokenBucketRateLimiter(
        refillPeriod = 1,
        refillPeriodUnit = TimeUnit.SECONDS
    )

    /**
     * A set backed by ConcurrentHashMap: adding a listener twice has no effect, and iterating
     * while another thread registers or removes one does not throw
     * ConcurrentModificationException.
     */
    private val listeners = Collections.newSetFromMap(ConcurrentHashMap<DownloadCoordinatorListener, Boolean>())

    /**
     * Listeners are notified before the rate-limit check, so every progress update is delivered
     * even when its log line is skipped.
     */
    override fun progressUpdate(id: String, percent: Float) {
        listeners.forEach { it.progressUpdate(id, percent) }
        if (progressUpdateLimiter.tryConsume()) {
            Log.debug(mTAG, "Download progress update for ID " + id + " percent " + percent + ".")
        }
    }

    override fun configUpdated(engineError: EngineError) {
        // Success is logged at warning level and failure at error level; in both cases the
        // listeners are then notified.
        if (engineError.getCode() == ErrorCode.NOERROR) {
            Log.warning(mTAG, "updateConfig for Download Coordinator Config was successful.")
        } else {
            Log.error(mTAG, "updateConfig for Download Coordinator Config failed " + engineError + ".")
        }

        listeners.forEach { it.configUpdated(engineError) }
    }

    override fun downloadComplete(id: String, engineError: EngineError, location: String) {

        if (engineError.getCode() == ErrorCode.NOERROR) {
            Log.info(mTAG, "Download complete for item ID " + id + ", error " + engineError + ", location " + location)
        } else {
            // The properties and the wifi-only flag are read only when the download fails, so they
            // are looked up just for the error log.
            val currentDownloadProperties = DownloadCoordinatorProvider.downloadCoordinatorWrapper.currentDownloadProperties
            val isDownloadOnWifiOnly: Boolean = MusicDownloader
                .getInstance(AmazonApplication.getContext())
                .isDownloadOnWifiOnly
            Log.error(
                mTAG,
                "Download error occurred: item ID " + id + ", error " + engineError + ", location " + location + "\n" +
                    "Current DownloadCoordinator Properties: " + currentDownloadProperties + "\n" +
                    "isDownloadOnWifiOnly " + isDownloadOnWifiOnly
            )
        }

        listeners.forEach { it.downloadComplete(id, engineError, location) }
    }

    override fun downloadPaused(id: String, engineError: EngineError) {
        Log.info(mTAG, "Download paused for item ID " + id + ", error " + engineError)

        listeners.forEach { it.downloadPaused(id, engineError) }
    }

    override fun downloadRemoved(id: String, engineError: EngineError) {
        Log.info(mTAG, "Download removed for item ID " + id + ", error " + engineError)


        listeners.forEach { it.downloadRemoved(id, engineError) }
    }

    override fun downloadResumed(id: String, engineError: EngineError) {
        Log.info(mTAG, "Download resumed for item ID " + id + ", error " + engineError)


        listeners.forEach { it.downloadResumed(id, engineError) }
    }

    override fun invalidDownloadDetected(id: String, engineError: EngineError) {
        Log.info(mTAG, "invalidDownloadDetected for item ID " + id + ", error " + engineError)


        listeners.forEach { it.invalidDownloadDetected(id, engineError) }
    }

    /**
     * Background-session events are neither logged nor forwarded.
     */
    override fun backgroundDownloadsDidFinish() {
    }

    override fun backgroundDownloadSessionIdentifierSet(id: String) {
    }

    override fun mergeUpdate(from: String, progress: Float) {
        // Progress arrives as a fraction, so 0.5 is logged as "%50.0".
        Log.info(mTAG, "Merge from " + from + ", progress: %" + 100 * progress + ".")


        listeners.forEach { it.mergeUpdate(from, progress) }
    }

    override fun mergeCompleted(from: String, engineError: EngineError) {
        Log.info(mTAG, "Merge from " + from + " completed with engine error " + engineError)


        listeners.forEach { it.mergeCompleted(from, engineError) }
    }

    /**
     * Stall changes are logged but not forwarded, so registered listeners never see them.
     */
    override fun downloadsStalled(stalled: Boolean, engineError: EngineError) {
        if (stalled) {
            Log.info(
                mTAG,
                "Stalling downloads due to download-wifi-preference policy, error $engineError"
            )
        } else {
            Log.info(
                mTAG,
                "Resuming stalled downloads due to download-wifi-preference policy, error $engineError"
            )
        }
    }

    /**
     * Registration uses the listener's equality, so the same instance must be passed to
     * unregisterListener to remove it.
     */
    fun registerListener(listener: DownloadCoordinatorListener) {
        listeners.add(listener)
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    fun unregisterListener(listener: DownloadCoordinatorListener) {
        listeners.remove(listener)
    }
}
