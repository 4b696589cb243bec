/*
 * Holds a single process-wide instance that subclasses install with setInstance, and getInstance
 * returns null until one is installed. Subclasses supply the download manager and storage helper.
 * A proxy set at runtime takes precedence over the subclass's download manager.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.acos.StorageHelper;

/**
 * Entry point for getting the download manager shim used by the player.
 */
public abstract class PVDownloadsPlayerShim {

    /**
     * Optional proxy that overrides {@link #getDownloadManager()} when set.
     */
    private PVDownloadManagerPlayerShim mPVDownloadManager;

    public static PVDownloadsPlayerShim getInstance() {
        // The Holder field starts as null, so callers that run before setInstance get null.
        return Holder.sInstance;
    }

    protected static void setInstance(final PVDownloadsPlayerShim instance) {
        Holder.sInstance = instance;
    }

    public abstract PVDownloadManagerPlayerShim getDownloadManager();

    public PVDownloadManagerPlayerShim getPlayerDownloadManagerProxy() {
        // If the proxy is non-null it wins. Passing null to setPlayerDownloadManagerProxy restores
        // getDownloadManager.
        return mPVDownloadManager != null  ? mPVDownloadManager : getDownloadManager();
    }

    public abstract StorageHelper getStorageHelper();

    public void setPlayerDownloadManagerProxy(PVDownloadManagerPlayerShim pvDownloadManager) {
        this.mPVDownloadManager = pvDownloadManager;
    }

    private static class Holder {
        /**
         * The field is volatile so an instance set on one thread is visible to readers on other
         * threads.
         */
        private static volatile PVDownloadsPlayerShim sInstance = null;
    }
}
