/*
 * Wipes DRM state after the app's data has been cleared. When the licensing config enables this,
 * initialize schedules a background task; if storage reports cleared data at startup, that task
 * deletes every stored license through the DRM system and then resets the PlayReady licensing
 * service. Both initialize and resetDrm lock the instance, so a reset cannot run at the same time
 * as initialize.
 */
package com.amazon.avod.drm;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.drm.playready.PlayReadyLicensingService;
import com.amazon.avod.media.framework.MediaComponent;
import com.amazon.avod.media.framework.config.LicensingConfig;
import com.amazon.avod.media.framework.platform.AndroidOwnerChecker;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.annotation.Nonnull;

public class DrmLicenseCleaner implements MediaComponent {

    @Nonnull
    private final BaseDrmSystem mDrmSystem;
    @Nonnull
    private final PlayReadyLicensingService mLicensingService;
    @Nonnull
    private final ExecutorService mExecutor;

    @Nonnull
    private final AndroidOwnerChecker mOwnerChecker;
    @Nonnull
    private final StorageHelper mStorageHelper;

    @Nonnull
    private final LicensingConfig mLicensingConfig;

    /**
     * @param executor The executor to use in a background thread environment.
     */
    public DrmLicenseCleaner(@Nonnull final BaseDrmSystem drmSystem,
        @Nonnull final PlayReadyLicensingService licensingService,
        @Nonnull final ExecutorService executor) {
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        mLicensingService = Preconditions.checkNotNull(licensingService, "licensingService");
        mExecutor = Preconditions.checkNotNull(executor, "executor");

        mOwnerChecker = new AndroidOwnerChecker();
        mStorageHelper = StorageHelper.getInstance();
        mLicensingConfig = LicensingConfig.getInstance();
    }

    // Delete all licenses and reset the licensing service state
    private synchronized void resetDrm() {
        mDrmSystem.deleteAllLicenses();
        mLicensingService.resetState();
    }

    @Override
    public synchronized void initialize() {
        if (mLicensingConfig.isResetDrmOnClearDataEnabled()) {
            // Runs off the calling thread, so initialize returns as soon as the task is submitted.
            // The returned Future is not kept, so an exception thrown inside the task stays in
            // that Future and never reaches the caller.
            mExecutor.submit(() -> {
                mStorageHelper.runIfClearedDataOnAppStartup(() -> {
                    DLog.logf("App data has been cleared: deleting all DRM licenses and resetting DRM state");
                    resetDrm();
                });
            });
        }
    }
}
