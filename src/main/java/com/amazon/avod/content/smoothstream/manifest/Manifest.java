/*
 * Read-only view of a parsed manifest. It offers stream lookup by type, language and audio track,
 * timing spans for dynamic or static content, DRM protection data, and quality and capability
 * flags. release is the single teardown hook. isPatternTemplateManifest returns a boxed Boolean,
 * so callers that unbox it must allow for null.
 */
package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.media.TimeSpan;

import java.util.List;
import java.util.Set;

public interface Manifest {
    StreamIndex getAudioStream(String language, String audioTrackId);

    long getAvailabilityStartTimeMillis();

    Set<String> getAvailableAudioLanguages(String streamName);

    Set<String> getAvailableAudioLanguagesAcrossAudioStreams();

    TimeSpan getDuration();

    QualityLevel getHighestVideoQualityLevel();

    StreamIndex getImageStream();

    TimeSpan getManifestEndTime();

    long getManifestHandle();

    TimeSpan getManifestStartTime();

    TimeSpan getMinimumUpdatePeriod();

    int getNumStreams();

    ProtectionHeader getProtectionHeader();

    List<StreamIndex> getStreams();

    StreamIndex getSubtitleStream();

    TimeSpan getSuggestedFrontMargin();

    List<StreamIndex> getSupportedAudioStreams(String language, List<String> supportedFourCCs);

    TimeSpan getTimeshiftBufferDuration();

    StreamIndex getVideoStream();

    boolean hasMultiPeriodSupport();

    boolean hasStitchedAds();

    boolean isDynamic();

    boolean isEncrypted();

    boolean isHD();

    boolean isHdr();

    Boolean isPatternTemplateManifest();

    void release();
}
