/*
 * Holds one set of download-pipeline collaborators that are built once and handed out by getters,
 * so every caller shares the same instances and whatever state they keep. The constructor
 * null-checks the four injected dependencies, then builds the queue config, the location config,
 * the notifier and the event reporter. Field order matters: the storage helper and queue config
 * must be assigned before the objects built from them, or those would receive null. The event
 * reporter gets its own executor from executorCreation, which subclasses can override.
 */
package com.amazon.avod.userdownload.internal;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.http.ServiceClient;
import com.amazon.avod.media.download.internal.PlaybackDownloadQueueConfig;
import com.amazon.avod.media.framework.MediaSystemSharedDependencies;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.userdownload.PlaybackDownloadEventReporter;
import com.amazon.avod.userdownload.PlaybackDownloadLocationConfig;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

/**
 * This class stores objects that are shared by several different components of the offline
 * video download pipeline.
 */
public class PlaybackDownloadSharedComponents {
    private final MediaSystemSharedDependencies mMediaSystemSharedDependencies;
    private final NetworkConnectionManager mConnectionManager;
    private final ServiceClient mServiceClient;
    private final StorageHelper mStorageHelper;
    private final PlaybackDownloadQueueConfig mQueueConfig;
    private final PlaybackDownloadLocationConfig mLocationConfig;
    private final PlaybackDownloadNotifier mDownloadNotifier;
    private final PlaybackDownloadEventReporter mPlaybackDownloadEventReporter;

    public PlaybackDownloadSharedComponents(@Nonnull final MediaSystemSharedDependencies mediaSystemSharedDependencies,
                                            @Nonnull final NetworkConnectionManager connectionManager,
                                            @Nonnull final ServiceClient serviceClient,
                                            @Nonnull final StorageHelper storageHelper) {

        mMediaSystemSharedDependencies = Preconditions.checkNotNull(mediaSystemSharedDependencies, "mediaSystemSharedDependencies");
        mConnectionManager = Preconditions.checkNotNull(connectionManager, "connectionManager");
        mServiceClient = Preconditions.checkNotNull(serviceClient, "serviceClient");

        mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
        mQueueConfig = new PlaybackDownloadQueueConfig();
        // Built from the same StorageHelper that getStorageHelper returns, so location decisions
        // and storage checks refer to one helper.
        mLocationConfig = new PlaybackDownloadLocationConfig(mStorageHelper);
        mDownloadNotifier = new PlaybackDownloadNotifier();
        // executorCreation is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialised and must not rely on them.
        mPlaybackDownloadEventReporter = new PlaybackDownloadEventReporter(mQueueConfig,
                mConnectionManager,
                executorCreation(PlaybackDownloadEventReporter.class));
    }

    @Nonnull
    protected ExecutorService executorCreation(@Nonnull final Class<?> clazz) {
        // A fixed pool size of 1 means work submitted to this executor runs one task at a time, in
        // submission order; allowing core thread expiry lets that single thread be dropped while
        // idle instead of being kept alive.
        return ExecutorBuilder.newBuilderFor(clazz).withFixedThreadPoolSize(1).allowCoreThreadExpiry().build();
    }

    @Nonnull
    public PlaybackDownloadLocationConfig getLocationConfig() {
        return mLocationConfig;
    }

    @Nonnull
    public MediaSystemSharedDependencies getMediaSystemSharedDependencies() {
        return mMediaSystemSharedDependencies;
    }

    @Nonnull
    public PlaybackDownloadEventReporter getPlaybackDownloadEventReporter() {
        return mPlaybackDownloadEventReporter;
    }

    @Nonnull
    public PlaybackDownloadNotifier getPlaybackDownloadNotifier() {
        return mDownloadNotifier;
    }

    @Nonnull
    public PlaybackDownloadQueueConfig getQueueConfig() {
        return mQueueConfig;
    }

    @Nonnull
    public StorageHelper getStorageHelper() {
        return mStorageHelper;
    }
}
