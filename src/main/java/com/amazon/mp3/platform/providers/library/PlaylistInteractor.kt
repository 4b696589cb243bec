/*
 * Playlist library use case on the shared interactor base; its default job queue is created from
 * the same context it receives.
 */
package com.amazon.mp3.platform.providers.library

import android.content.Context
import com.amazon.mp3.playlist.db.PrimePlaylistDatabaseManager
import com.amazon.mp3.service.job.JobQueue

class PlaylistInteractor
internal constructor(
    context: Context,
    jobQueue: JobQueue = JobQueue(context),
    private val primePlaylistDatabaseManager: PrimePlaylistDatabaseManager = PrimePlaylistDatabaseManager()
) : BaseInteractor<Any>(context, jobQueue) {

    // Built on first read from the application context rather than from the context passed in.
    private val primePlaylistDb: PrimePlaylistDatabaseManager by lazy {
        PrimePlaylistDatabaseManager(context.applicationContext)
    }
}
