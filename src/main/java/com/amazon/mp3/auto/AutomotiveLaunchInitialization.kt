/*
 * Runs the automotive app's launch work as an InitializationTask, which AutoMusicService hands to
 * initializeOnNewThread. initialize first subscribes to the bootstrap feature-flag observer. It
 * then sets up the style sheet, records an app-opened health event with the short version, and
 * submits pending reports. When the observer emits, a new thread uploads crash tombstones and logs
 * and tries the hard-coded limit refresh; an error only logs a warning.
 */
package com.amazon.mp3.auto

import android.content.Context
import com.amazon.mp3.activity.BootstrapSingletonTask
import com.amazon.mp3.config.ApplicationAttributes
import com.amazon.mp3.det.NativeCrashReporter
import com.amazon.mp3.det.PendingCrashLogs
import com.amazon.mp3.det.PendingReports
import com.amazon.mp3.init.InitializationTask
import com.amazon.mp3.skiplimit.impl.HardCodedRefreshStrategy
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.health.AppHealthEventMonitor
import rx.functions.Action1

class AutomotiveLaunchInitialization(
    private val context: Context,
    private val appHealthEventMonitor: AppHealthEventMonitor
) : InitializationTask {
    private fun subscribeToBootstrap() {
        BootstrapSingletonTask.get(context).registerFeatureFlagObserver()
            .subscribe(
                {
                    // Each emission starts its own thread, so these uploads never run on the
                    // observer's thread.
                    Thread {
                        NativeCrashReporter.uploadHarleyTombstones(context)
                        uploadLogsForCrash(context)
                        HardCodedRefreshStrategy.tryRefreshHardCodeLimitCount()
                    }.start()
                }
            ) { throwable: Throwable? ->
                Log.warning(
                    TAG,
                    "BootstrapSingletonTask error. Could not complete initialization due to: %s",
                    throwable
                )
            }
    }

    private fun uploadLogsForCrash(context: Context) {
        val pendingCrashLog = PendingCrashLogs()
        pendingCrashLog.uploadPendingCrashLogsIfRequired(context)
    }

    override fun getName(): String {
        return TAG
    }

    override fun getOnNextAction(): Action1<*>? {
        // No follow-up action is supplied for this task.
        return null
    }

    override fun initialize() {
        subscribeToBootstrap()
        StyleSheetProvider.initializeStyleSheet(context)
        val versionShort = ApplicationAttributes.getInstance(context).versionShort
        appHealthEventMonitor.appOpened(versionShort)
        PendingReports.submitPendingReports(context)
    }

    companion object {
        private val TAG = AutomotiveLaunchInitialization::class.java.simpleName
    }
}
