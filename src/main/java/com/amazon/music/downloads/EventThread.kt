/*
 * Relays download events to registered listeners on one background thread. Each on-method returns
 * at once when no listener is registered; otherwise it queues a task that calls every listener in
 * registration order. Because the executor has a single thread, events reach listeners in the
 * order they were posted.
 */
package com.amazon.music.downloads

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class EventThread : DownloadEventListener {
    /**
     * With a single worker, one slow listener delays every later event.
     */
    private val mMessengerThreadService = Executors.newSingleThreadExecutor()
    /**
     * Copy-on-write lets register and unregister run while a task is iterating; each loop sees the
     * list as it was when the loop began.
     */
    private val mListenerList = CopyOnWriteArrayList<DownloadEventListener>()

    /**
     * The emptiness check runs when the event is posted. A listener registered after an empty
     * check misses that event, while one registered after posting but before the task runs still
     * receives it.
     */
    override fun onAdded(id: String) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onAdded(id)
            }
        }
    }

    override fun onCanceled(id: String) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onCanceled(id)
            }
        }
    }

    override fun onDownloaded(id: String, fileName: String) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onDownloaded(id, fileName)
            }
        }
    }

    override fun onError(id: String, reason: ErrorReason) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onError(id, reason)
            }
        }
    }

    override fun onPaused(id: String) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onPaused(id)
            }
        }
    }

    override fun onProgress(id: String, percent: Float) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onProgress(id, percent)
            }
        }
    }

    override fun onResumed(id: String) {
        if (mListenerList.isEmpty())
            return

        mMessengerThreadService.execute {
            for (listener in mListenerList) {
                listener.onResumed(id)
            }
        }
    }

    fun registerDownloadEventListener(listener: DownloadEventListener) {
        mListenerList.add(listener)
    }

    fun unregisterDownloadEventListener(listener: DownloadEventListener) {
        mListenerList.remove(listener)
    }
}
