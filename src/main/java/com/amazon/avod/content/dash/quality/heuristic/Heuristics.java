package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.urlvending.QoeConfigInterface;

import java.nio.ByteBuffer;

/**
 * Heuristics interface class.
 *
 */
public interface Heuristics {

    /**
     * Notifies the heuristics engine that the buffer state has changed.
     *
     */
    void bufferStateChanged() throws ContentException;

    /**
     * Getter for HeuristicsEngine.
     */
    HeuristicAlgorithm getAlgorithm();

    /**
     * Gets the average bandwidth in bytes/second.
     * @return the long
     */
    long getBandwidthAverageBytesPerSecond();

    /**
     * Average bandwidth prediction error in bytes per second.
     */
    long getBandwidthPredictionErrorAvgBytesPerSecond();

    /**
     * Gets the bandwidth standard deviation in bytes/second.
     * @return the long
     */
    long getBandwidthStandardDeviationBytesPerSecond();

    /**
     * Get download config interface
     * 
     * @return the download config
     */
    DownloadConfig getDownloadConfig();

    /**
     * Getter for HeuristicsPlaybackConfig.
     */
    HeuristicsPlaybackConfig getHeuristicsPlaybackConfig();

    /**
     * Gets the average latency in milliseconds.
     * @return the long
     */
    long getLatencyAverageMillis();

    /**
     * Gets the latency standard deviation in milliseconds.
     * @return the long
     */
    long getLatencyStandardDeviationMillis();

    QoeConfigInterface getQoeConfig();

    /**
     * Get the settingsId based on the settings used
     *
     * @return the settingsId
     */
    String getSettingsId();

    /**
     * Get the state of heuristics as a serialized blob.
     *
     * @return the serialized state as a ByteBuffer
     * @throws ContentException
     */
    ByteBuffer getState() throws ContentException;

    /**
     * Get behavior of HeuristicsAgent for the selected stream.
     *
     * @return the stream next behavior.
     */
    StreamBehavior getStreamBehavior();

    /**
     * Return the current version info for Heuristics.
     *
     * @return version info
     */
    float getVersionInfo();

    /**
     * Initialize reference to download task.
     *
     * @param callbacks A handle to the download callbacks.
     * @throws ContentException
     */
    void initialize(HeuristicsCallbacks callbacks, ContentSessionContext contentSessionContext) throws ContentException;

    /**
     * Call to notify Heuristics Algorithm of playback state changes
     *
     * @param playbackState the state of playback
     */
    void onPlaybackStateChange(final HeuristicsPlaybackState playbackState);

    /**
     * To Pause all streams' download process
     *
     * @throws ContentException
     */
    void pause() throws ContentException;

    /**
     * Pause stream's download process.
     *
     * @param stream stream ID.
     * @throws ContentException
     */
    void pause(int stream) throws ContentException;

    /**
     * Frees engine resources. CompositeHeuristicsCallbacks calls this after pause() when
     * cancelling.
     */
    void release() throws ContentException;

    /**
     * Reports the progress of a fragment download.
     *
     * @param streamIndex Stream index.
     * @param streamHandle streamHandle.
     * @param downloadStartTime Time at which download for the said fragment was
     *            started.
     * @param downloadEndTime Time at which download for the said fragment ended.
     * @param downloadedBytes Total number of downloaded bytes.
     * @param downloadStatus status of the download.
     * @param percentComplete completed percentage of the download.
     */
    void reportDownloadProgress(int streamIndex, int streamHandle, long downloadStartTime, long downloadEndTime, long downloadedBytes, DownloadStatus downloadStatus, long percentComplete) throws ContentException;

    /**
     * Re-start all streams' download process
     *
     * @throws ContentException
     */
    void resume() throws ContentException;

    /**
     * Resume stream's download process.
     *
     * @param stream stream ID.
     * @throws ContentException
     */
    void resume(int stream) throws ContentException;

    /**
     * Set streamHandle for a specific stream.
     *
     * @param streamIndex stream ID.
     * @param streamHandle stream handle.
     * @throws ContentException
     */
    void setStreamHandle(int streamIndex, long streamHandle) throws ContentException;

    /**
     * Set stream index.
     *
     * @param streamIndex stream ID.
     * @param streamType stream type.
     * @throws ContentException
     */
    void setStreamIndex(int streamIndex, int streamType) throws ContentException;
}
