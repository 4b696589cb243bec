/*
 * Album library use case that passes its context and job queue to the shared interactor base.
 */
package com.amazon.mp3.platform.providers.library

import android.content.Context
import com.amazon.mp3.prime.cta.CtaAlbumRequester
import com.amazon.mp3.service.job.JobQueue
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AlbumInteractor
internal constructor(
    context: Context,
    jobQueue: JobQueue = JobQueue(context),
) : BaseInteractor<Any>(context, jobQueue) {

    // Because of lazy, the async build starts only on first read, and every later read returns
    // that same Deferred.
    private val albumRequester: Deferred<CtaAlbumRequester> by lazy {
        GlobalScope.async {
            CtaAlbumRequester(context, false)
        }
    }
}
