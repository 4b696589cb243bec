package com.amazon.avod.media.contentcache.internal.executor;

import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.download.Downloadable;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.contentcache.internal.LiveCache;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.google.common.base.Preconditions;

/**
 * Takes the state of a {@link Downloadable} and constructs a task to operate on that data.
 *
 * This is used by {@link DownloadExecutor}.
 */
class DownloadExecutorTaskFactory {

    private final BaseDrmSystem mDrmSystem;
    private final ContentSessionFactory mContentSessionFactory;
    private final ContentStore mContentStore;
    private final QoSEventManagerFactory mQoSEventManagerFactory;
    private final ContentUrlFetcher mUrlFetcher;
    private final RendererSchemeController mRendererSchemeController;
    private final LiveCache mLiveCache;

    /**
     * Constructs a {@link DownloadExecutorTaskFactory} which is capable of transforming a {@link Downloadable} into an
     * executing {@link DownloadTask}.
     *
     * @param drmSystem
     *            The {@link BaseDrmSystem} to be used in fetching the content to be cached.
     * @param contentSessionFactory
     *            The {@link ContentSessionFactory} which hands back a content session in which the download can
     *            operate.
     * @param contentStore
     *            The {@link ContentStore} in which the content is stored.
     * @param qoSEventManagerFactory
     *            The {@link QoSEventManagerFactory} handed to download tasks.
     * @param contentUrlFetcher
     *            The {@link ContentUrlFetcher} in which to fetch the urls for each {@link Downloadable} being
     *            operated over.
     * @param rendererSchemeController
     *            The {@link RendererSchemeController} handed to download tasks.
     * @param liveCache
     *            The {@link LiveCache} handed to download tasks.
     */
    public DownloadExecutorTaskFactory(final BaseDrmSystem drmSystem,
                                       final ContentSessionFactory contentSessionFactory,
                                       final ContentStore contentStore,
                                       final QoSEventManagerFactory qoSEventManagerFactory,
                                       final ContentUrlFetcher contentUrlFetcher,
                                       final RendererSchemeController rendererSchemeController,
                                       final LiveCache liveCache)
    {
        mDrmSystem = drmSystem;
        mContentSessionFactory = contentSessionFactory;
        mContentStore = contentStore;
        mQoSEventManagerFactory = qoSEventManagerFactory;
        mUrlFetcher = contentUrlFetcher;
        mRendererSchemeController = Preconditions.checkNotNull(rendererSchemeController, "rendererSchemeController");
        mLiveCache = Preconditions.checkNotNull(liveCache, "liveCache");
    }

    /**
     * Generates a new task for the given download item.
     *
     * @param downloadable The instance of {@link Downloadable} which is under consideration.
     * @return An instance of {@link DownloadExecutorTask} which should carry out the appropriate action for
     *         'downloadable' (based on its state).
     */
    public DownloadExecutorTask newTaskForItem(final Downloadable downloadable) {
        // Only QUEUED produces a download and only DELETE_IMMEDIATELY or TOMBSTONED produce a
        // deletion; any other state throws IllegalStateException on the executor thread.
        switch (downloadable.getDownloadableState()) {
            case QUEUED:
                return new DownloadTask(mDrmSystem, mContentSessionFactory, downloadable, mQoSEventManagerFactory, mUrlFetcher, mRendererSchemeController, mLiveCache);
            case DELETE_IMMEDIATELY:
            case TOMBSTONED:
                // The one-arg DeletionTask constructor uses the PlaybackPmetMetricReporter
                // singleton; contentStore is not null-checked here, so a null store fails only
                // when a non-live deletion executes.
                return new DeletionTask(mContentStore, downloadable);

            // Catch all other cases and throw an exception
            default:
                throw new IllegalStateException("Unexpected DownloadItemState!");
        }
    }
}
