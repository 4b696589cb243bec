/*
 * Coroutine worker that performs no work and returns success, so each run it is scheduled for
 * completes at once.
 */
package com.amazon.mp3.widget

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

class DelayedWidgetWorker(appContext: Context, workerParams: WorkerParameters): CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        // DO NOT ADD ANYCODE HERE!!!!!!!
        return Result.success()
    }

    companion object
}
