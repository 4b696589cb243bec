/*
 * Creates the task objects that the playback download executor runs. Deletion tasks are built from
 * the content store and the job alone. Download tasks are built only while the network connection
 * manager reports a data connection; otherwise an absent result is returned. Each download task
 * receives the same injected collaborators held in the fields, and subclasses can replace how that
 * task is built by overriding the inner method while keeping the connectivity check in front of
 * it.
 */
package com.amazon.avod.download;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import javax.inject.Provider;

/**
 * A factory implementation which provides download and deletion tasks.
 */
public class PlaybackQueueDownloadExecutorTaskFactory {
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final BaseDrmSystem mDrmSystem;
    private final ContentSessionFactory mContentSessionFactory;
    private final ContentStore mContentStore;
    private final QoSEventManagerFactory mQoSEventManagerFactory;
    private final ContentUrlFetcher mUrlFetcher;
    private final RendererSchemeController mRendererSchemeController;
    /**
     * Passed unchanged to every download task, so all tasks share the same immutable list of
     * plugin providers.
     */
    private final ImmutableList<Provider<? extends ContentFetcherPlugin>> mPluginProviders;

    /**
     * Each argument is checked for null up front, so a missing collaborator fails here with a
     * NullPointerException naming it, not later inside a running task.
     */
    protected PlaybackQueueDownloadExecutorTaskFactory(
            final NetworkConnectionManager networkConnectionManager,
            final BaseDrmSystem drmSystem,
            final ContentSessionFactory contentSessionFactory,
            final ContentStore contentStore,
            final QoSEventManagerFactory qosEventManagerFactory,
            final ContentUrlFetcher urlFetcher,
            final RendererSchemeController rendererSchemeController,
            final ImmutableList<Provider<? extends ContentFetcherPlugin>> pluginProviders) {
        mNetworkConnectionManager = Preconditions.checkNotNull(
                networkConnectionManager, "networkConnectionManager");
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mContentSessionFactory = Preconditions.checkNotNull(contentSessionFactory, "sessionFactory");
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mQoSEventManagerFactory = Preconditions.checkNotNull(qosEventManagerFactory,
                "qosEventManagerFactory");
        mUrlFetcher = Preconditions.checkNotNull(urlFetcher, "urlFetcher");
        mRendererSchemeController = Preconditions.checkNotNull(
                rendererSchemeController, "rendererSchemeController");
        mPluginProviders = Preconditions.checkNotNull(pluginProviders, "pluginProviders");
    }

    /**
     * @return A task to execute to delete the given item.
     */
    public Optional<PlaybackDownloadExecutorTask> newDeleteTaskForItem(
            final PlaybackDownloadJob item,
            final PlaybackDownloadListenerInternal downloadListener) {
        // Deletion does not depend on connectivity, so this always returns a present task and a
        // queued deletion is never skipped.
        return Optional.<PlaybackDownloadExecutorTask>of(
                new PlaybackDeletionTask(mContentStore, item, downloadListener));
    }

    /**
     * @return A task to execute to download the given item.
     */
    public Optional<PlaybackDownloadExecutorTask> newDownloadTaskForItem(
            final PlaybackDownloadJob item,
            final PlaybackDownloadListenerInternal downloadListener) {
        // Determine if the current data connection is such that this download shouldn't execute
        if (!mNetworkConnectionManager.hasDataConnection()) {
            // An absent task makes the executor's download runner find no work, store a null
            // executing task and leave its loop. Downloading resumes only when refreshCurrentTask
            // is called again and resubmits the runner.
            return Optional.absent();
        }

        return newDownloadTaskForItemInner(item, downloadListener);
    }

    /**
     * Override point for subclasses; it is reached only after the data connection check has
     * passed.
     */
    protected Optional<PlaybackDownloadExecutorTask> newDownloadTaskForItemInner(
            final PlaybackDownloadJob item,
            final PlaybackDownloadListenerInternal downloadListener) {
        // A fresh task is built on every call, so each poll of the queue yields its own task
        // instance for the item.
        return Optional.<PlaybackDownloadExecutorTask>of(new PlaybackDownloadTask(
                mDrmSystem,
                mContentSessionFactory,
                item,
                mQoSEventManagerFactory,
                mUrlFetcher,
                mRendererSchemeController,
                mPluginProviders,
                downloadListener));
    }
}
