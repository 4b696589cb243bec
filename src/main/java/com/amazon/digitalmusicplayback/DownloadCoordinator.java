package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/**
 * The engine's download coordinator, handed out by {@link Player#getDownloadCoordinator}. Calls
 * return at once; outcomes arrive on the {@link DownloadCoordinatorListener} given with it.
 * Items are named by their download ids ("asin://..." for catalog tracks).
 */
public abstract class DownloadCoordinator {
    /**
     * Returns before anything is fetched. progressUpdate and downloadComplete then report each
     * entry by its id.
     */
    public abstract void download(ArrayList<DownloadEntry> entries);

    public abstract void cancelDownloads(ArrayList<String> ids);

    /**
     * Each paused id is reported through downloadPaused. resumeDownload takes them back one at a
     * time.
     */
    public abstract void pauseDownloads(ArrayList<String> ids);

    public abstract void resumeDownload(String id);

    /**
     * Completion arrives as downloadRemoved for the same id.
     */
    public abstract void removeDownload(String id, DownloadReason reason);

    /** Removes every download stored under the given directories. */
    public abstract void removeAllDownloads(ArrayList<String> directories);

    /** The stored quality and location of the item, or UNKNOWN quality when it is not downloaded. */
    public abstract TrackQualityEntry isAvailableOffline(String id);

    public abstract boolean isOfflineDRMLicenseAvailable();

    /** Storage locations that failed to initialize; empty when all did. */
    public abstract ArrayList<StorageInitError> getInitErrors();

    public abstract void setDownloadOnWifiOnly(boolean wifiOnly);

    /** Applies a new configuration; the outcome arrives through configUpdated. */
    public abstract void updateConfig(DownloadCoordinatorConfig config);
}
