/*
 * Delivers download change events to registered listeners off the caller's thread: each notify
 * method checks its argument, wraps it in a Runnable and hands it to an executor, then returns.
 * Each Runnable reads the listener set from SetListenerProxy when it runs, not when it was
 * submitted, so listeners added in between still receive the event. The default constructor uses a
 * pool with a fixed size of one thread.
 */
package com.amazon.avod.userdownload.internal;

import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.userdownload.PlaybackDownload;
import com.amazon.avod.userdownload.PlaybackDownloadChangeListener;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.collect.ImmutableSet;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * A class that notifies registered listeners of changes to download state.
 */
public class PlaybackDownloadNotifier extends SetListenerProxy<PlaybackDownloadChangeListener> {
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    /**
     * Every listener callback runs on this executor, never on the thread that called a notify
     * method.
     */
    private final ExecutorService mDownloadListenerExecutor;

    public PlaybackDownloadNotifier() {
        // Builds a fixed pool of one thread with profiling at DEBUG level.
        this(ExecutorBuilder.newBuilderFor(PlaybackDownloadNotifier.class)
                .withFixedThreadPoolSize(1)
                .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                .build());
    }

    /**
     * Lets a caller supply any executor in place of the default one-thread pool.
     */
    PlaybackDownloadNotifier(@Nonnull final ExecutorService downloadListenerExecutor) {
        this.mDownloadListenerExecutor = checkNotNull(downloadListenerExecutor, "downloadListenerExecutor");
    }

    public void notifyDownloadAvailabilityChanged(@Nonnull final ImmutableSet<PlaybackDownload> downloads) {
        checkNotNull(downloads, "downloads");
        // Returns at once; listeners are called later on the executor's thread.
        mDownloadListenerExecutor.execute(new NotifyDownloadAvailabilityChanged(downloads));
    }

    public void notifyProgressUpdate(@Nonnull final PlaybackDownload download) {
        checkNotNull(download, "download");
        mDownloadListenerExecutor.execute(new NotifyProgressUpdate(download));
    }

    public void notifyStateUpdate(@Nonnull final PlaybackDownload download) {
        checkNotNull(download, "download");
        mDownloadListenerExecutor.execute(new NotifyStateUpdate(download));
    }


    private class NotifyDownloadAvailabilityChanged implements Runnable {
        private final ImmutableSet<PlaybackDownload> mDownloads;

        NotifyDownloadAvailabilityChanged(@Nonnull final ImmutableSet<PlaybackDownload> downloads) {
            this.mDownloads = downloads;
        }

        @Override
        public void run() {
            // For each listener, every download is reported on its own, then the whole batch once.
            // The rebuilt set holds the same downloads as mDownloads.
            for (final PlaybackDownloadChangeListener listener : PlaybackDownloadNotifier.this.getListeners()) {
                final ImmutableSet.Builder<PlaybackDownload> downloadBuilder = ImmutableSet.builder();
                for (final PlaybackDownload download : mDownloads) {
                    listener.onDownloadAvailabilityChanged(download);
                    downloadBuilder.add(download);
                }
                final ImmutableSet<PlaybackDownload> downloads = downloadBuilder.build();
                // An empty input gives no per-download calls and, because of this check, no batch
                // call either.
                if (!downloads.isEmpty()) {
                    listener.onDownloadsAvailabilityChanged(downloads);
                }
            }
        }
    }
    private class NotifyStateUpdate implements Runnable {
        private final PlaybackDownload mDownload;

        NotifyStateUpdate(@Nonnull final PlaybackDownload download) {
            this.mDownload = download;
        }

        @Override
        public void run() {
            // Each listener gets the state change for this one download, in the order returned by
            // getListeners.
            for (final PlaybackDownloadChangeListener listener : PlaybackDownloadNotifier.this.getListeners()) {
                listener.onDownloadStateChanged(mDownload);
            }
        }
    }
    private class NotifyProgressUpdate implements Runnable {
        private final PlaybackDownload mDownload;

        NotifyProgressUpdate(@Nonnull final PlaybackDownload download) {
            this.mDownload = download;
        }

        @Override
        public void run() {
            // Each listener gets the progress change for this one download, in the order returned
            // by getListeners.
            for (final PlaybackDownloadChangeListener listener : PlaybackDownloadNotifier.this.getListeners()) {
                listener.onDownloadProgressChanged(mDownload);
            }
        }
    }
}
