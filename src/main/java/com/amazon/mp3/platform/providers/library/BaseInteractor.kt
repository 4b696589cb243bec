/*
 * Common base for library use cases that holds the context and job queue the interactor is built
 * with, plus two separate sets of callbacks.
 */
package com.amazon.mp3.platform.providers.library

import android.content.Context
import com.amazon.mp3.service.job.JobQueue
import com.amazon.music.platform.data.Callback
import com.amazon.music.platform.data.library.LibraryUseCase

abstract class BaseInteractor<T : Any>
    internal constructor(
        private val context: Context,
        private val jobQueue: JobQueue
    ) : LibraryUseCase<T> {

    /**
     * These are hash sets, so adding an equal callback twice keeps a single entry.
     */
    private val listeners = hashSetOf<Callback>()
    private val autoRemoveListeners = hashSetOf<Callback>()

    companion object {
        private val TAG = BaseInteractor::class.java.simpleName
    }
}
