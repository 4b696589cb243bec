package com.amazon.avod.content.dash.quality.heuristic;

import java.util.Map;

/**
 * Callbacks through which the heuristics engine queries stream state and controls downloads.
 */
public interface HeuristicsCallbacks {

    /**
     * number of fragments in the stream index
     */
    int fragmentCount(int stream_index);

    /**
     * fragment duration time
     */
    long fragmentDurationTime(int stream_index, int fragment_index);

    /**
     * start time of the fragment index
     */
    long fragmentStartTime(int stream_index, int fragment_index);

    /**
     * consumption head; consumption end = consumption head + buffer length
     */
    int consumptionHead(int stream_index);

    /**
     * fragment index for missing fragment (not exists or not fully downloaded)
     */
    int missingFragment(int stream_index, int head);

    /**
     * available bandwidth
     */
    int averageBandwidthBps();

    /**
     * buffered duration
     */
    long bufferedDuration(int stream_index);

    /**
     * max buffered duration
     */
    long maxAvailableBufferDuration(int stream_index);

    /**
     * stream buffer size
     */
    long availableBufferSize(int stream_index);

    /**
    * fragment bitrate
    */
    int fragmentBitrate(int stream_index, int quality_index, int fragment_index);

    /**
     * fragment quality count
     */
    int fragmentQualityCount(int stream_index, int fragment_index);

    /**
     * highest quality that the fragment has successfully downloaded
     * for a stream, fragment bitrates are increasing in terms of quality
     */
    int highestQualityObtained(int stream_index, int fragment_index);

    /**
     * size of fragment if uses the specified quality
     * useful for estimation before downloads complete as sizes can deviate from nominal based
     * on existing VBR fragment modes
     */
    long fragmentSize(int stream_index, int fragment_index, int quality_index);

    /**
     * stream index download request to start the downloading fragment index and quality index
     * and specifies the timeout and available average bandwidth
     */
    long startDownload(int stream_index, int fragment_index, int quality_index,
        long download_timeout_nanoseconds, long available_download_bandwidth_bps, FragmentType fragmentType);

    /**
     * cancel the specified downloads
     * Set to return false if canceling downloads isn't supported in implementation
     */
    boolean cancelDownload(int stream_index, int fragment_index, long download_id);

    /**
     * The callback to override the playback configs for heuristic engine during runtime.
     * @param playbackSettingsOverride the config key value pairs.
     */
    void overridePlaybackConfigsCallback(Map<String, String> playbackSettingsOverride);

    /**
     * stream type
     */
    int streamType(int stream_index);

    /**
     * stream behavior, see {@link StreamBehavior}
     */
    int streamBehavior(int stream_index);
}
