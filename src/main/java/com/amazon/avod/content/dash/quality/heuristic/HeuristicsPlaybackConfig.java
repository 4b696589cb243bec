package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.content.classification.ClassifierType;
import com.amazon.avod.content.config.QualityScoreCappingStrategy;

import java.util.Map;

/**
 * This interface is to fetch playback configs dynamically from map.
 */
public interface HeuristicsPlaybackConfig {

    int getBufferFullnessForPlaybackStartSeconds();

    /**
     * Overload letting the start threshold vary for live playback and trailers. The no-argument
     * form has no such distinction.
     */
    int getBufferFullnessForPlaybackStartSeconds(final boolean isLive, final boolean isTrailer);

    int getBufferFullnessForPlaybackResumeSeconds();

    int getForwardBufferLengthSeconds();

    int getBackwardBufferLengthSeconds();

    int getBufferLengthForWhisperCacheSeconds();

    int getMaxBitrateKbps();

    int getMinBitrateKbps();

    /**
     * @return whether midstream switching is enabled
     */
    boolean isMidstreamSwitchingEnabled();

    QualityScoreCappingStrategy getQualityScoreCappingStrategy();

    /**
     * This is to determine if we should enable a bidirectional behavior in terms of having
     * video download to be no more than x sec ahead of audio download (audio drive) and
     * audio download to be no more than y sec ahead of video download (video drive).
     *
     * @return whether to enable the bidirectional feature
     */
    boolean isBidirectionalAudioVideoSynchronizationEnabled();

    /**
     * Maximum lead, in seconds, that one of audio or video download may take over the other when
     * synchronization is enabled.
     */
    int getAudioVideoDownloadSynchronizationThresholdSeconds();

    /**
     * Apply playback configs overrides provided by the server to the heuristic engine.
     * @param pbsMap server provided playback configs.
     */
    void applyHeuristicsEngineOverrides(Map<String, String> pbsMap);

    ClassifierType getClassifierType();

    boolean isNetworkHistoryBasedAudioAdaptationSetSelectionEnabled();

    float getAlpha();

    /*
     * Get the target media quality score for the selected adaptation set.
     */
    double getDesiredMediaQualityScore();

    /*
    * The unit is seconds
    * */
    int getDelayBehindLiveHeadSeconds();

    int getMaxAuxiliaryConcurrentRequests();

    int getMaxAuxiliaryRequestsCancellation();

    int getMinBandwidthToStartAuxiliaryDownloadKbps();

    int getMinBandwidthToMaintainAuxiliaryDownloadKbps();

    int getMinBufferFullnessToStartAuxiliaryDownloadSeconds();

    int getMinBufferFullnessToMaintainAuxiliaryDownloadSeconds();

    /*
     * Each item of this 2D array is a pair
     */
    double[][] getAudioTransferSpeedVariationFactorToTransferSpeedSharePair();

    /**
     * The algorithm may differ between audio and video streams.
     */
    String getHeuristicAlgorithm(boolean isAudio);

    int getWindowSize();
}
