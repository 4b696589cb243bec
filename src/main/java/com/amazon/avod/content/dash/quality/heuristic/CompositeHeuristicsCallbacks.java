package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.downloading.CompositeDownloadTask;
import com.amazon.avod.content.smoothstream.downloading.DownloadTaskAdapter;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/**
 * Composite callback class.
 *
 * In case of demuxed manifests, each stream will receive fragments
 * via their own callbacks objects. This class facilitates this by
 * dispatching the individual callback calls to the correct callback
 * object.
 *
 * This class additionally supplements the DownloadTask functionality
 * with Heuristics specific members.
 *
 */
public class CompositeHeuristicsCallbacks extends CompositeDownloadTask implements HeuristicsCallbacks {

    /**
     * Engine that is paused, released and resumed alongside the composite download task.
     */
    private final Heuristics mHeuristics;
    /**
     * Stays null until setDownloadTaskAdapters runs. Every per-stream method dereferences it, so
     * calling one before that throws NullPointerException.
     */
    private ImmutableMap<Integer, HeuristicsCallbacks> mCompositeFragmentDownloader;
    /**
     * Stream-independent queries go to this entry: the first value in the callback map's iteration
     * order.
     */
    private HeuristicsCallbacks mFirstCallbacks = null;
    
    public CompositeHeuristicsCallbacks(Heuristics heuristics) {
        mHeuristics = Preconditions.checkNotNull(heuristics, "heuristics");
    }

    /**
     * Reports the available buffer size of a stream.
     *
     * @param streamIndex Stream index.
     * @return available buffer size.
     */
    public long availableBufferSize(int streamIndex) {
        // Unknown stream indices are logged and answered with a sentinel rather than thrown, so
        // one bad index does not stop the engine.
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return 0;
        }
        return cb.availableBufferSize(streamIndex);
    }

    /**
     * Gets average bandwidth from the first callbacks object.
     */
    public int averageBandwidthBps() {
        // -1 signals that callbacks have not been set yet.
        if (mFirstCallbacks == null) {
            DLog.warnf("No callback found. Callbacks might not be initialized");
            return -1;
        }
        return mFirstCallbacks.averageBandwidthBps();
    }

    /**
     * Reports the buffered duration of a stream.
     *
     * @param streamIndex Stream index.
     * @return buffered duration.
     */
    public long bufferedDuration(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return 0;
        }
        return cb.bufferedDuration(streamIndex);
    }

    /**
     * Cancels the download task.
     */
    @Override
    public void cancel() {
        // Pause and release the heuristics engine before cancelling the downloads.
        try {
            // Pause comes before release, and both come before the downloads are cancelled, so the
            // engine stops issuing requests first. A failure is only logged so that the download
            // cancellation still runs.
            mHeuristics.pause();
            mHeuristics.release();
        } catch (ContentException ex) {
            DLog.exceptionf(ex, "Failed to stop the heuristics engine");
        }
        super.cancel();
    }

    /**
     * Issues a fragment download cancellation request.
     *
     * @param streamIndex The index of the stream.
     * @param fragmentIndex The index of the fragment to be cancelled.
     * @param timeoutNanos Timeout setting in nano seconds for the request.
     * @return True/False representing success/failure.
     */
    @Override
    public boolean cancelDownload(int streamIndex, int fragmentIndex, long timeoutNanos) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            // false reports failure for an unknown stream, the same as a failed cancellation.
            return false;
        }
        return cb.cancelDownload(streamIndex, fragmentIndex, timeoutNanos);
    }

    /**
     * Communicates the client consumption head.
     *
     * @return Position of the fragment to be played back at the moment.
     */
    public int consumptionHead(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.consumptionHead(streamIndex);
    }

    /**
     * Obtains a bitrate for fragment in a particular stream.
     *
     * @return The fragment bitrate, or -1 if the stream index is unknown.
     */
    public int fragmentBitrate(int streamIndex, int qualityIndex, int startTime) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentBitrate(streamIndex, qualityIndex, startTime);
    }

    /**
     * Obtains the number of fragments in a particular stream.
     *
     * @return The number of individual fragments, or -1 if the stream index is unknown.
     */
    public int fragmentCount(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentCount(streamIndex);
    }

    /**
     * Obtains the fragment duration.
     *
     * @param fragmentIndex The fragment index.
     * @return Fragment duration time, or -1 if the stream index is unknown.
     */
    public long fragmentDurationTime(int streamIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentDurationTime(streamIndex, fragmentIndex);
    }

    /**
     * Obtains the number of quality levels available for a particular fragment.
     *
     * @param fragmentIndex The fragment index.
     * @return The number of quality levels, or -1 if the stream index is unknown.
     */
    public int fragmentQualityCount(int streamIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentQualityCount(streamIndex, fragmentIndex);
    }

    /**
     * Obtains the fragment size for a particular stream.
     *
     * @return The number of bytes for the specified fragment, or -1 if the stream index is unknown.
     */
    public long fragmentSize(int streamIndex, int qualityIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentSize(streamIndex, qualityIndex, fragmentIndex);
    }

    /**
     * Obtains the fragment start time for a particular stream.
     *
     * @param fragmentIndex The fragment index.
     * @return Fragment start time, or -1 if the stream index is unknown.
     */
    public long fragmentStartTime(int streamIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.fragmentStartTime(streamIndex, fragmentIndex);
    }

    /**
     * Reports the highest quality level for a particular fragment.
     *
     * @param fragmentIndex The fragment index.
     * @return The highest quality level, or -1 if the stream index is unknown.
     */
    public int highestQualityObtained(int streamIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.highestQualityObtained(streamIndex, fragmentIndex);
    }

    /**
     * Reports the maximum buffer duration of a stream.
     *
     * @param streamIndex Stream index.
     * @return max buffer duration.
     */
    public long maxAvailableBufferDuration(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return 0;
        }
        return cb.maxAvailableBufferDuration(streamIndex);
    }

    /**
     * Reports missing fragment information.
     *
     * @param streamIndex The index for the stream.
     * @param fragmentIndex The index of the missing fragment.
     * @return The result of the stream's callbacks, or -1 if the stream index is unknown.
     */
    public int missingFragment(int streamIndex, int fragmentIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.missingFragment(streamIndex, fragmentIndex);
    }

    /**
     * Overrides playback configuration.
     *
     * @param keyValueMap The map of parameter names and values.
     */
    public void overridePlaybackConfigsCallback(Map<String, String> keyValueMap) {
        // Before setup, the override is dropped silently apart from the warning.
        if (mFirstCallbacks == null) {
            DLog.warnf("No callback found. Callbacks might not be initialized");
            return;
        }
        mFirstCallbacks.overridePlaybackConfigsCallback(keyValueMap);
    }

    /**
     * Set the download task adapters and the per-stream callbacks.
     *
     * @param fragmentDownloadHandleList download task adapters.
     * @param callbackMap callbacks map.
     * @throws ContentException
     */
    public void setDownloadTaskAdapters(final ImmutableList<DownloadTaskAdapter> fragmentDownloadHandleList,
            final ImmutableMap<Integer, HeuristicsCallbacks> callbackMap) throws ContentException {
        // Adapters are installed before the map is assigned. If the parent call throws, the
        // previous callbacks stay in place.
        super.setDownloadTasks(fragmentDownloadHandleList);
        mCompositeFragmentDownloader = Preconditions.checkNotNull(callbackMap, "callbacks");
        // An empty map throws NoSuchElementException here, after the adapters have already been
        // set.
        mFirstCallbacks = mCompositeFragmentDownloader.values().iterator().next();
        for (Integer streamIndex : mCompositeFragmentDownloader.keySet()) {
            // Initialize stream type for each stream to 0
            mHeuristics.setStreamIndex(streamIndex, 0);
        }
    }

    /**
     * Starts the download task.
     */
    @Override
    public void start() {
        // Downloads start before the engine resumes, which mirrors the order used in cancel. A
        // resume failure is only logged, so downloads continue without the engine.
        super.start();
        // Resume the heuristics engine
        try {
            mHeuristics.resume();
        } catch (ContentException ex) {
            DLog.exceptionf(ex, "Failed to start the heuristics engine");
        }
    }

    /**
     * Issues a fragment download request while specifying the offset and range within the fragment.
     *
     * @param streamIndex The index of the stream to be downloaded.
     * @param qualityIndex Quality level index of the fragment to be downloaded.
     * @param fragmentIndex The index of the fragment in the specified quality level to be downloaded.
     * @param offset Byte offset within the fragment.
     * @param length Length in bytes of the fragment to be downloaded.
     * @param type The fragment type.
     * @return The result of the stream's callbacks, or -2 if the stream index is unknown.
     */
    @Override
    public long startDownload(int streamIndex, int qualityIndex, int fragmentIndex, long offset, long length, FragmentType type) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            // Uses -2, unlike the -1 sentinels elsewhere; callers may read -1 from a stream's own
            // callbacks as a separate outcome.
            return -2;
        }
        return cb.startDownload(streamIndex, qualityIndex, fragmentIndex, offset, length, type);
    }

    /**
     * Gets the behavior of HeuristicsAgent for a particular stream.
     *
     * @param streamIndex Stream index.
     * @return Stream next behavior.
     */
    public int streamBehavior(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.streamBehavior(streamIndex);
    }

    /**
     * Reports the stream type information.
     *
     * @param streamIndex The index of the stream.
     * @return The stream type, or -1 if the stream index is unknown.
     */
    public int streamType(int streamIndex) {
        HeuristicsCallbacks cb = mCompositeFragmentDownloader.get(streamIndex);
        if (cb == null) {
            DLog.warnf("Unexpected streamIndex: %s", streamIndex);
            return -1;
        }
        return cb.streamType(streamIndex);
    }

}
