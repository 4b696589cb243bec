/*
 * Track library use case on the shared interactor base; its job queue and track requester default
 * to new instances built from the given context.
 */
package com.amazon.mp3.platform.providers.library

import android.content.Context
import com.amazon.mp3.prime.TrackRequester
import com.amazon.mp3.service.job.JobQueue

class TrackInteractor
internal constructor(
    context: Context,
    jobQueue: JobQueue = JobQueue(context),
    private val trackRequester: TrackRequester = TrackRequester(context)
) : BaseInteractor<Any>(context, jobQueue) {
    companion object {
        private val TAG = TrackInteractor::class.java.simpleName
    }
}
