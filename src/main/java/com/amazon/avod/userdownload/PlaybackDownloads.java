package com.amazon.avod.userdownload;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.TraceKey;
import com.amazon.avod.userdownload.internal.PlaybackDownloadManager;
import com.amazon.avod.userdownload.internal.PlaybackDownloadSharedComponents;
import com.amazon.avod.userdownload.internal.PlaybackDownloadsComponentFactory;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

public class PlaybackDownloads extends PVDownloadsPlayerShim {
    /**
     * Reference to a singleton instance
     */
    private static class Holder {
        /**
         * Volatile so an instance set on one thread is visible to readers on other threads; it
         * stays null until one of the initialize or set methods runs.
         */
        private static volatile PlaybackDownloads sInstance;
    }

    /** Contains shared components needed by the download system. */
    private PlaybackDownloadSharedComponents mSharedComponents; // Access via getter only.

    private PlaybackDownloadManager mPlaybackDownloadManager;  // Access via getter only.

    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);

    /**
     * @return the singleton instance of the {@link PlaybackDownloads} object.
     */
    public static PlaybackDownloads getInstance() {
        // Returns null if no singleton has been set yet.
        return PlaybackDownloads.Holder.sInstance;
    }

    /**
     * Method to create and set the singleton.
     */
    public static void initializePlaybackDownloadsSingleton() {
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "Downloads:CreatePlaybackDownloadSingleton");
        setPlaybackDownloadsInstance(new PlaybackDownloads());
        Profiler.endTrace(traceKey);
    }

    /**
     * Method to create and set the singleton.
     */
    public static void initializeSingleton() {
        final TraceKey traceKey = Profiler.beginTrace(Profiler.TraceLevel.INFO, "Downloads:CreateSingleton");
        setInstance(new PlaybackDownloads());
        Profiler.endTrace(traceKey);
    }

    /**
     * Sets the singleton instance and also registers it with the player shim.
     *
     * @param input The new instance to put in place.
     */
    public static void setInstance(final PlaybackDownloads input) {
        Preconditions.checkNotNull(input, "instance");
        Holder.sInstance = input;
        // Registering with the shim as well lets player-side code reach this same instance.
        PVDownloadsPlayerShim.setInstance(input);
    }

    /**
     * Sets the singleton instance without registering it with the player shim.
     *
     * @param input The new instance to put in place.
     */
    public static void setPlaybackDownloadsInstance(final PlaybackDownloads input) {
        Preconditions.checkNotNull(input, "instance");
        PlaybackDownloads.Holder.sInstance = input;
    }

    /**
     * @return The {@link PlaybackDownloadManager} instance
     */
    @Override
    public PlaybackDownloadManager getDownloadManager() {
        // No initialization check here, unlike the other getters, so this returns null before
        // initialize has run.
        return mPlaybackDownloadManager;
    }

    /**
     * @return The {@link PlaybackDownloadLocationConfig} from the shared components.
     */
    public PlaybackDownloadLocationConfig getLocationConfig() {
        // Fails if initialize has not started and completed through the latch.
        mInitializationLatch.checkInitialized();

        return this.mSharedComponents.getLocationConfig();
    }

    /**
     * @return The StorageHelper for this device, e.g. which external drive is in use
     */
    @Override
    public StorageHelper getStorageHelper() {
        mInitializationLatch.checkInitialized();
        return mSharedComponents.getStorageHelper();
    }

    public void initialize(final PlaybackDownloadsComponentFactory factory) {
        Preconditions.checkNotNull(factory, "downloadManagerFactory");

        // The latch is started before the components are assigned so that getters wait or fail
        // instead of reading fields that are still null; 15 seconds is the limit given for
        // initialization.
        mInitializationLatch.start(15, TimeUnit.SECONDS);

        this.mSharedComponents = factory.getSharedComponents();

        this.mPlaybackDownloadManager = factory.generateDownloadManager();

        // Marking complete only after both components are set lets getters see a fully initialized
        // object.
        mInitializationLatch.complete();
    }

    PlaybackDownloads() {}
}
