/*
 * Turns each download event it receives into a task on one background thread, which passes the
 * event to every registered listener. Callers return at once, and listeners see events one at a
 * time in the order they were submitted. The listener list is shared between the callers' threads
 * and the executor thread. Each callback method first checks that the list is not empty, then
 * wraps the same arguments in a runnable that calls the matching method on each listener.
 */
package com.amazon.music.downloads.worker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Encapsulates a {@link java.util.concurrent.ExecutorService} on which it calls a list of subscribers. The callbacks
 * occur on the single thread of that executor.
 */
class EventThread implements DownloadEventListener {

    /**
     * One worker thread, so tasks run one after another: an onProgress queued before onDownloaded
     * is always delivered before it.
     */
    private final ExecutorService mMessengerThreadService = Executors.newSingleThreadExecutor();

    /**
     * Copy-on-write, so registering or unregistering while the executor thread iterates neither
     * throws nor changes a loop already running.
     */
    private final List<DownloadEventListener> mListenerList = new CopyOnWriteArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAdded(final String downloadId) {
        // Checked at submit time: with no listeners the event is dropped, even if a listener
        // registers before the task would have run.
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, not when it is queued. A listener added
                // after queuing but before running still receives the event. If one listener
                // throws, the rest of this loop is skipped for that event.
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onAdded(downloadId);
                }
            }
        };

        // execute() only queues the task; the event reaches listeners later, on the executor
        // thread.
        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCanceled(final String downloadId) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onCanceled(downloadId);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloaded(final String downloadId) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onDownloaded(downloadId);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(final String downloadId, final ErrorReason errorReason) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onError(downloadId, errorReason);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(final String downloadId, final ErrorReason errorReason, final int httpResponseCode) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onError(downloadId, errorReason, httpResponseCode);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPaused(final String downloadId) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onPaused(downloadId);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgress(final String downloadId, final long downloadedBytes, final long downloadSize) {
        // Progress events pass through as given, so how often listeners get them depends only on
        // how often callers report.
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onProgress(downloadId, downloadedBytes, downloadSize);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResumed(final String downloadId) {
        if (mListenerList.isEmpty()) {
            return;
        }

        final Runnable listenTask = new Runnable() {
            @Override
            public void run() {
                for (final DownloadEventListener listener : mListenerList) {
                    listener.onResumed(downloadId);
                }
            }
        };

        mMessengerThreadService.execute(listenTask);
    }

    /**
     * Register a download event listener to this instance. All callbacks will be performed in a separate thread.
     * 
     * @param eventListener the listener to add
     */
    public void registerDownloadEventListener(final DownloadEventListener eventListener) {
        // Adding the same listener twice makes it receive every event twice.
        mListenerList.add(eventListener);
    }

    /**
     * Un-register a download event listener from this instance.
     * 
     * @param eventListener the listener to remove
     */
    public void unregisterDownloadEventListener(final DownloadEventListener eventListener) {
        // Removes one occurrence; removing a listener that was never registered changes nothing.
        mListenerList.remove(eventListener);
    }
}
