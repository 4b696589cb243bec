/*
 * Assembles a PlaybackDownloadManager from the shared components, a rights manager supplier and an
 * Android Context. generateDownloadManager creates one persistence object and passes it both to
 * the executor it builds and to the manager, so both read and write through the same instance. The
 * rights manager is only fetched from the supplier when a manager is generated. The protected
 * create methods let a subclass swap out persistence or executor construction.
 */
package com.amazon.avod.userdownload.internal;

import android.content.Context;

import com.amazon.avod.userdownload.rights.RightsManager;
import com.google.common.base.Preconditions;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import javax.annotation.Nonnull;

public class PlaybackDownloadsComponentFactory {

    @Nonnull
    protected final PlaybackDownloadSharedComponents mSharedComponents;

    @Nonnull
    protected final Supplier<RightsManager> mRightsManager;

    @Nonnull
    protected final PlaybackDownloadLicenseHelper.Factory mLicenseHelperFactory;

    @Nonnull
    protected final Context mContext;

    public PlaybackDownloadsComponentFactory(final PlaybackDownloadSharedComponents sharedComponents,
                                             final Supplier<RightsManager> rightsManagerSupplier,
                                             final Context context) {
        mSharedComponents = Preconditions.checkNotNull(sharedComponents, "sharedComponents");
        // The supplier is stored, not called, so building the factory never creates a rights
        // manager; get() runs once per generateDownloadManager call.
        mRightsManager = Preconditions.checkNotNull(rightsManagerSupplier, "noOpRightsManager");
        mLicenseHelperFactory = new PlaybackDownloadLicenseHelper.Factory(
                Suppliers.memoize(() -> mSharedComponents));
        mContext = Preconditions.checkNotNull(context, "context");
    }

    @Nonnull
    protected PlaybackDownloadPersistence createPersistence() {
        return new PlaybackDownloadPersistence(
                mSharedComponents.getStorageHelper(),
                new PlaybackDownloadDiskPersistence());
    }

    @Nonnull
    protected PlaybackDownloadExecutor createPlaybackExecutor(@Nonnull final PlaybackDownloadPersistence persistence) {
        // One PauseTokenVendor is shared by the queue manager and the executor so both work with
        // the same pause tokens.
        final PauseTokenVendor pauseTokenVendor = new PauseTokenVendor();
        final PlaybackDownloadQueueManager queueManager = new PlaybackDownloadQueueManager(persistence, pauseTokenVendor);
        return new PlaybackDownloadExecutor(
                persistence,
                mSharedComponents.getPlaybackDownloadNotifier(),
                queueManager,
                mSharedComponents.getPlaybackDownloadEventReporter(),
                mSharedComponents.getLocationConfig(),
                pauseTokenVendor,
                mSharedComponents.getQueueConfig(),
                mSharedComponents.getStorageHelper(),
                mContext);
    }

    @Nonnull
    public PlaybackDownloadManager generateDownloadManager() {
        // Each call makes a fresh persistence and executor; calling twice gives two managers with
        // separate instances but the same shared components and context.
        final PlaybackDownloadPersistence persistence = createPersistence();
        return new PlaybackDownloadManager(mSharedComponents,
                persistence,
                createPlaybackExecutor(persistence),
                mRightsManager.get(),
                mLicenseHelperFactory,
                mContext);
    }

    @Nonnull
    public PlaybackDownloadSharedComponents getSharedComponents() {
        return mSharedComponents;
    }
}
