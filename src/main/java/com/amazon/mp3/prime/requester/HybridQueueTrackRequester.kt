/*
 * Declares one contract for requesting a hybrid queue, with an optional completion callback.
 */
package com.amazon.mp3.prime.requester

import android.content.Context

interface HybridQueueTrackRequester {
    fun requestHybridQueueAndUpdateDb(context: Context?, doToggle: Boolean, asinToSkip: String, onFinished: (() -> Unit)?)
}
