/*
 * Builds download executors for playback downloads. The constructor stores six collaborators, and
 * each call to the public newDownloadExecutor hands them, along with the caller's plugin
 * providers, to a new task factory. It then builds two executors named from the device name, one
 * with the prefix "Download" and one with "Delete", and passes both, with the queue manager and
 * listener, into a PlaybackQueueDownloadExecutor. The protected methods marked VisibleForTesting
 * are the steps the public method goes through, so a subclass can override them to swap in its own
 * task factory, executors or executor.
 */
package com.amazon.avod.download;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentSessionFactory;
import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.urlvending.ContentUrlFetcher;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.media.download.plugin.ContentFetcherPlugin;
import com.amazon.avod.media.playback.support.RendererSchemeController;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.qos.listeners.QoSEventManagerFactory;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.userdownload.internal.PlaybackDownloadQueueManager;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public class PlaybackDownloadExecutorFactory {
    /**
     * All six collaborators are read only in newTaskFactory, where they are passed on unchanged
     * into each new task factory.
     */
    private final BaseDrmSystem mBaseDrmSystem;
    private final ContentStore mContentStore;
    private final ContentSessionFactory mContentSessionFactory;
    private final QoSEventManagerFactory mQoSEventManagerFactory;
    private final ContentUrlFetcher mContentUrlFetcher;
    private final RendererSchemeController mRendererSchemeController;
    
    public PlaybackDownloadExecutorFactory(final BaseDrmSystem baseDrmSystem,
                                           final ContentStore contentStore,
                                           final ContentSessionFactory contentSessionFactory,
                                           final QoSEventManagerFactory qoSEventManagerFactory,
                                           final ContentUrlFetcher contentUrlFetcher,
                                           final RendererSchemeController rendererSchemeController) {

        mBaseDrmSystem = baseDrmSystem;
        mContentStore = contentStore;
        mContentSessionFactory = contentSessionFactory;
        mQoSEventManagerFactory = qoSEventManagerFactory;
        mContentUrlFetcher = contentUrlFetcher;
        mRendererSchemeController = rendererSchemeController;
    }

    /**
     * The public overload builds all of its pieces and then goes through this method, so
     * overriding it is enough to replace the executor that every public call returns.
     */
    @VisibleForTesting
    protected PlaybackQueueDownloadExecutor newDownloadExecutor(final PlaybackQueueDownloadExecutorTaskFactory taskFactory,
                                                                final PlaybackDownloadQueueManager queueManager,
                                                                final PlaybackDownloadListenerInternal downloadListenerInternal,
                                                                final ExecutorService executorService,
                                                                final ExecutorService deleteExecutorService) {
        return new PlaybackQueueDownloadExecutor(taskFactory, queueManager, downloadListenerInternal, executorService, deleteExecutorService);
    }

    public PlaybackQueueDownloadExecutor newDownloadExecutor(final String deviceName,
                                                             final PlaybackDownloadQueueManager queueManager,
                                                             final PlaybackDownloadListenerInternal downloadListenerInternal,
                                                             final ImmutableList<Provider<? extends ContentFetcherPlugin>> contentFetcherPluginProviders) {
        // The download and delete executors are two separate builds, so a delete task is not
        // queued behind a running download on the same executor.
        return newDownloadExecutor(newTaskFactory(contentFetcherPluginProviders),
                                   queueManager,
                                   downloadListenerInternal,
                                   newExecutorBuilder(deviceName, "Download").build(),
                                   newExecutorBuilder(deviceName, "Delete").build());
    }

    @VisibleForTesting
    protected ExecutorBuilder newExecutorBuilder(final String deviceName, final String prefix) {
        // Both executors come from this one method, so each is asked for a fixed pool of one
        // thread, with profiler tracing at DEBUG level; the prefix, "Download" or "Delete", is the
        // only setting that differs between them.
        return ExecutorBuilder.newBuilder(deviceName, prefix)
                              .withFixedThreadPoolSize(1)                       
                              .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG);
    }

    @VisibleForTesting
    protected PlaybackQueueDownloadExecutorTaskFactory newTaskFactory(final ImmutableList<Provider<? extends ContentFetcherPlugin>> contentFetcherPluginProviders) {
        // The network connection manager is taken from NetworkConnectionManager.getInstance() each
        // time a task factory is built, not held as a field; the plugin provider list is the only
        // argument that comes from the caller.
        return new PlaybackQueueDownloadExecutorTaskFactory(NetworkConnectionManager.getInstance(),
                                                            mBaseDrmSystem,
                                                            mContentSessionFactory,
                                                            mContentStore,
                                                            mQoSEventManagerFactory,
                                                            mContentUrlFetcher,
                                                            mRendererSchemeController,
                                                            contentFetcherPluginProviders);
    }

}
