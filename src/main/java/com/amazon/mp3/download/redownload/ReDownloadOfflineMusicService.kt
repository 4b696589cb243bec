/*
 * Runs the redownload operation as queued background work and, when no suitable connection exists,
 * waits for connectivity before starting it. The companion holds shared state: the live service
 * instance (set in init, cleared in onDestroy and cancel), a queued flag and a connectivity
 * receiver. queueOrStart either calls start, which enqueues an intent carrying the
 * service-initiated metric flag, or registers the receiver, whose callback calls queueOrStart
 * again. onHandleWork then reads that flag and runs the operation.
 */
package com.amazon.mp3.download.redownload

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.download.ConnectivityBroadcastReceiver
import com.amazon.mp3.download.MusicDownloader
import com.amazon.mp3.download.widevineMigration.WidevineMigrationTrackerMetrics
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp4.R

/**
 * Task that will queue-up downloads for re-downloads.
 */
class ReDownloadOfflineMusicService : JobIntentService() {

    init {
        // Stored statically so the companion can tell whether a service is running and can stop it
        // from cancel.
        serviceInstance = this
        Log.debug(TAG, "initializing redownload service")
    }

    override fun onHandleWork(intent: Intent) {
        Log.debug(TAG, "Started issuing redownload commands for re-downloads.")
        // The started preference is written before any download is issued, so it stays set even if
        // the operation throws afterwards.
        SettingsUtil.setBooleanPref(
            this,
            R.string.setting_key_redownload_started,
            true,
        )

        val shouldSendServiceInitiatedEvent = intent.getBooleanExtra(SHOULD_SEND_SERVICE_INITIATED_EVENT, false)
        val result = redownloadOfflineMusicOperation.redownload(applicationContext, shouldSendServiceInitiatedEvent)
        Log.debug(TAG, "Finished issuing redownload commands for re-downloads with result $result")
    }

    override fun onDestroy() {
        Log.debug(TAG, "Destroying Service")
        // Clears the same state that cancel clears, so a later queueOrStart sees no instance and
        // no queued receiver.
        receiver?.unregister()
        receiver = null
        isQueued = false
        serviceInstance = null
        super.onDestroy()
    }

    companion object {
        private val TAG = ReDownloadOfflineMusicService::class.java.simpleName
        private const val SHOULD_SEND_SERVICE_INITIATED_EVENT = "SHOULD_SEND_SERVICE_INITIATED_EVENT"
        /**
         * A single operation object is shared by every service instance, so its synchronized
         * methods make cancel wait for a running redownload.
         */
        private val redownloadOfflineMusicOperation = RedownloadOfflineMusicOperation()
        private var serviceInstance: ReDownloadOfflineMusicService? = null
        private var isQueued = false
        private var receiver: ConnectivityBroadcastReceiver? = null

        @Synchronized
        fun cancel(context: Context) {
            receiver?.unregister()
            receiver = null
            isQueued = false
            redownloadOfflineMusicOperation.cancel(context)
            serviceInstance?.stopSelf()
            serviceInstance = null
        }

        @Synchronized
        fun queueOrStart(isUserInitialized: Boolean = true) {
            val context = AmazonApplication.getContext()
            val isWifiOnly: Boolean = MusicDownloader.getInstance(context).isDownloadOnWifiOnly
            val isWifiConnected = ConnectivityUtil.isWifiConnected(context)
            val hasAnyInternetConnection = ConnectivityUtil.hasAnyInternetConnection(context)
            // Read before the possible cancel below, so the metric flag reflects whether a service
            // existed when this call began.
            val isServiceNotRunning = (serviceInstance == null)

            if (isQueued) {
                Log.debug(TAG, "Redownload service already queued, canceling")
                // A retry from the receiver callback reaches this branch, so its cancel
                // unregisters that receiver and cancels both redownload download groups before the
                // service is started again.
                cancel(context)
            }

            if (MusicDownloader.getInstance(context).hasSuitableConnection(isUserInitialized)) {
                Log.debug(TAG, "Starting redownload service")
                start(sendServiceInitatedMetric = isServiceNotRunning)
            } else {
                Log.debug(
                    TAG, "Queuing redownload service. isWifiOnly = $isWifiOnly, wifiConnected = " +
                        "$isWifiConnected, hasAnyInternetConnection = $hasAnyInternetConnection, " +
                        "isUserInitialized = $isUserInitialized",
                )
                // When a service is already running and the connection is unsuitable, nothing is
                // queued and the call only logs.
                if (serviceInstance == null) {
                    isQueued = true
                    receiver = ConnectivityBroadcastReceiver(
                        isUserInitialized = isUserInitialized,
                        onConnectivityAvailable = {
                            queueOrStart()
                            receiver = null
                        },
                    )
                    receiver?.register()
                    WidevineMigrationTrackerMetrics.sendMigrationQueued()
                }
            }
        }

        fun start(sendServiceInitatedMetric: Boolean) {
            val context = AmazonApplication.getContext()
            val intent = Intent(
                context,
                ReDownloadOfflineMusicService::class.java,
            ).apply {
                putExtra(SHOULD_SEND_SERVICE_INITIATED_EVENT, sendServiceInitatedMetric)
            }

            // JobIntentService needs the same job ID for all work enqueued to one service class,
            // so 1000 must stay constant.
            enqueueWork(
                context,
                ReDownloadOfflineMusicService::class.java,
                1000,
                intent,
            )
        }
    }
}
