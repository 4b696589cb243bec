/*
 * Coroutine worker that refreshes or clears the player widget on the main dispatcher. It chooses
 * by the clear_widget input flag, which defaults to false and so means a refresh, and fetches the
 * playback controller before branching.
 */
package com.amazon.mp3.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatePlayerWidgetWorker(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {
    /**
     * withContext returns the block's last expression, Result.success(), as the work result.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.Main) {
        val playbackController = PlayerWidgetUtils.getPlaybackController()
        try {
            if (inputData.getBoolean("clear_widget", false)) {
                PlayerWidgetUtils.clearWidget(context)
            } else {
                PlayerWidgetUtils.setupWidget(context, playbackController, true)
            }
        } catch (ex: Exception) {
            // The failure result is discarded; the work still reports success.
            Result.failure()
        }
        Result.success()
    }
}
