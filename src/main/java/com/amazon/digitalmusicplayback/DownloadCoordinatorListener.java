/*
 * Callbacks through which the download coordinator reports what its asynchronous calls did; most
 * of them carry an EngineError for the step's outcome, and the per-item events name the download
 * by its id.
 */
package com.amazon.digitalmusicplayback;

/** Events of the engine's download coordinator; ids are the downloads' ids. */
public abstract class DownloadCoordinatorListener {
    public abstract void progressUpdate(String id, float percentageCompleted);

    /**
     * Answers DownloadCoordinator.updateConfig.
     */
    public abstract void configUpdated(EngineError engineError);

    public abstract void downloadComplete(String id, EngineError engineError, String location);

    public abstract void downloadPaused(String id, EngineError engineError);

    public abstract void downloadRemoved(String id, EngineError engineError);

    public abstract void downloadResumed(String id, EngineError engineError);

    public abstract void invalidDownloadDetected(String id, EngineError engineError);

    public abstract void backgroundDownloadsDidFinish();

    public abstract void backgroundDownloadSessionIdentifierSet(String id);

    /**
     * The merge events are keyed by a source directory, not by a download id.
     */
    public abstract void mergeUpdate(String sourceDirectory, float progress);

    public abstract void mergeCompleted(String sourceDirectory, EngineError engineError);

    public abstract void downloadsStalled(boolean stalled, EngineError engineError);
}
