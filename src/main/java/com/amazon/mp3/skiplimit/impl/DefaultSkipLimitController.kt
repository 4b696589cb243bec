/*
 * Runs one skip-limit refresh source at a time. It picks IoT when the capability is supported and
 * connection metadata is present, and otherwise uses the hard-coded schedule. The base class
 * stores the shadow name, subscribes for metadata and then calls onQueueStarted. Because the
 * metadata arrives through a subscription callback, it may still be null at that point. Switching
 * and teardown share this instance's lock, so the old source is terminated before the next one
 * starts.
 */
package com.amazon.mp3.skiplimit.impl

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata
import com.amazon.mp3.skiplimit.ErrorType
import com.amazon.mp3.skiplimit.SkipLimitController
import com.amazon.mp3.skiplimit.SkipLimitRefreshSource
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider

class DefaultSkipLimitController(skipLimitProvider: SkipLimitProvider)
    : SkipLimitController(skipLimitProvider) {

    private val TAG = DefaultSkipLimitController::class.java.simpleName
    var connectionConfig: ConnectionInfoMetadata? = null
    var currentThingShadowName: String? = null
    var currentlyActiveSource: SkipLimitRefreshSource? = null

    /**
     * Internal switching method
     *
     * @param newSource new source to use
     */
    private fun switch_(newSource: SkipLimitRefreshSource) {
        // The lock makes terminate, assign and start one step against onQueueTerminate, so a
        // concurrent teardown cannot miss the newly assigned source.
        synchronized(this) {
            currentlyActiveSource?.terminate()
            currentlyActiveSource = newSource
            newSource.start()
        }
    }

    /**
     * Switch to hardcoded strategy
     *
     * @param context
     */
    private fun switchToHardcoded(context: Context) {
        Log.info(TAG, "Starting hard coded strategy to refresh skip limit.")
        switch_(HardCodedRefreshStrategy(this, context))
    }

    /**
     * Switch to IoT strategy
     *
     * @param context
     */
    private fun switchToIoT(context: Context) {
        Log.info(TAG, "Starting IoT strategy to refresh skip limit.")
        // This is null when the metadata subscription has not delivered yet or delivered null; in
        // that case the hard-coded source is used instead.
        if (connectionConfig == null) {
            // IoT config is not ready yet.
            switchToHardcoded(context)
        } else {
            switch_(IoTRefreshStrategy(this, context, connectionConfig!!, currentThingShadowName))
        }
    }

    fun clearSession() {
        currentlyActiveSource?.clearSession()
    }

    override fun onQueueStarted(context: Context) {
        if (AmazonApplication.getCapabilities().isIoTSkipLimitSupported) {
            switchToIoT(context)
        } else {
            switch_(HardCodedRefreshStrategy(this, context))
        }
    }

    /**
     * Leaves no active source, so clearSession does nothing until onQueueStarted picks a new one.
     */
    override fun onQueueTerminate() {
        synchronized(this) {
            currentlyActiveSource?.terminate()
            currentlyActiveSource = null
        }
    }

    override fun onReceivedIotConfig(config: ConnectionInfoMetadata?) {
        this.connectionConfig = config
    }

    override fun onReceivedThingShadowName(name: String) {
        this.currentThingShadowName = name
    }

    /**
     * Failover logic to determine what new strategy to use if error encountered.
     *
     * @param errorType
     * @param context
     */
    override fun onRefreshError(errorType: ErrorType, context: Context) {
        // An IoT failure falls over to the hard-coded source. A hard-coded failure is only logged,
        // and ARCUS is ignored, which leaves the current source in place.
        when (errorType) {
            ErrorType.IoT -> {
                switchToHardcoded(context)
            }
            ErrorType.HARD_CODED -> {
                Log.error(TAG, "Hard coded strategy failed.")
            }
            else -> {
            }
        }
    }
}
