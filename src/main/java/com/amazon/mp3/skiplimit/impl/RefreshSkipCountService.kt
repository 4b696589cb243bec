/*
 * Runs as a scheduled Android job that resets the skip count to 6 through the controller on a
 * background thread. On Android N and above it then schedules the next recurring refresh. Finally
 * it reports the job finished.
 */
package com.amazon.mp3.skiplimit.impl

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import com.amazon.mp3.skiplimit.SkipLimitControllerProvider
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.util.ThreadUtils

class RefreshSkipCountService : JobService() {
    private val TAG: String = RefreshSkipCountService::class.java.simpleName

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        ThreadUtils.runInBackground {
            val skipCount = 6
            Log.debug(TAG, "Refreshing skip count to $skipCount.")
            SkipLimitControllerProvider.controller.onUpdateCount(skipCount, "hard coded refresh period reached", applicationContext)
        }

        // On API 24 and up, each run schedules the next one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HardCodedRefreshStrategy.startRecurringRefresh(true)
        }
        try {
            // Exceptions from jobFinished are logged and not rethrown, so onStartJob still
            // returns.
            jobFinished(jobParameters, false)
        } catch (exception: Exception) {
            Log.error(TAG, "cannot stop service due to framework exception ", exception)
        }
        return true
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        Log.debug(TAG, "Stopping refreshing skip count.")
        // False tells the job scheduler not to reschedule this job after it is stopped.
        return false
    }
}
