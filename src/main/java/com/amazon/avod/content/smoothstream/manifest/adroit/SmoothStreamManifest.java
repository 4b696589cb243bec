package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Adapts a parsed Smooth Streaming manifest to the player's Manifest interface, wrapping each raw
 * stream once in a SmoothStreamStreamIndex built at construction.
 */
public class SmoothStreamManifest implements Manifest {

    private final com.amazon.avod.playback.smoothstream.Manifest mManifest;

    private final StreamIndex[] mStreams;

    public SmoothStreamManifest(final com.amazon.avod.playback.smoothstream.Manifest manifest) {
        mManifest = manifest;
        // Each wrapper gets its position in the raw stream array, so mStreams[i] and the raw
        // stream at i always refer to the same stream.
        mStreams = new SmoothStreamStreamIndex[mManifest.getAvailableStreams().length];
        for (int i = 0; i < mManifest.getAvailableStreams().length; i++) {
            mStreams[i] = new SmoothStreamStreamIndex(this, mManifest.getAvailableStreams()[i], i);
        }
    }

    /**
     * Among streams whose lowest-bitrate level has the given FourCC, returns the one with the
     * smallest such bitrate, or null if none match. Ties keep the earlier stream because the
     * comparison is strict.
     */
    private StreamIndex getLowestAudioBitrateStream(final String targetFourCC) {
        int lowestRateAudioStreamIndex = -1;
        int lowestAudioBitrate = Integer.MAX_VALUE;

        for (int i = 0 ; i < getNumStreams() ; i++) {
            final StreamIndex stream = mStreams[i];
            // Indexes [0] of the sorted levels, so a stream with no quality levels throws here
            // rather than being skipped.
            if (targetFourCC.equalsIgnoreCase(stream.getSortedQualityLevels(0)[0].getFourCC()) &&
                    stream.getSortedQualityLevels(0)[0].getBitrate() < lowestAudioBitrate) {
                lowestRateAudioStreamIndex = i;
                lowestAudioBitrate = stream.getSortedQualityLevels(0)[0].getBitrate();
            }
        }

        if (lowestRateAudioStreamIndex < 0) {
            return null;
        }
        return mStreams[lowestRateAudioStreamIndex];
    }

    /**
     * Note: Legacy code does not support language
     *  and this method will return the first audio stream matching the fourCC.
     */
    @Override
    public StreamIndex getAudioStream(final String fourCC, final String language) {
        // With the config flag set, the lowest-bitrate matching stream is chosen instead of the
        // first match.
        if (SmoothStreamingPlaybackConfig.INSTANCE.shouldSelectLowerAudioBitrates()) {
            return getLowestAudioBitrateStream(fourCC);
        }

        for (final StreamIndex stream : mStreams) {
            // Matching is case-insensitive against the lowest-bitrate level's FourCC; as above, a
            // stream with no levels throws.
            if (fourCC.equalsIgnoreCase(stream.getSortedQualityLevels(0)[0].getFourCC())) {
                return stream;
            }
        }
        return null;
    }

    @Override
    public long getAvailabilityStartTimeMillis() {
        // -1 marks that no availability start time exists for this manifest.
        return -1L;
    }

    @Override
    public Set<String> getAvailableAudioLanguages(final String fourCC) {
        // TODO : populate me with language to correctly support audio track language for
        //  SmoothStreaming content
        return ImmutableSet.of();
    }

    @Override
    public Set<String> getAvailableAudioLanguagesAcrossAudioStreams() {
        // TODO : populate me with languages to correctly support audio track language for
        // SmoothStreaming content
        return ImmutableSet.of();
    }

    @Override
    public TimeSpan getDuration() {
        return ManifestUtil.getDuration(mManifest);
    }

    @Override
    public QualityLevel getHighestVideoQualityLevel() {
        final StreamIndex videoStreamIndex = getVideoStream();
        if (videoStreamIndex == null) {
            return null;
        }
        final QualityLevel[] qualityLevels = videoStreamIndex.getSortedQualityLevels(0);
        return qualityLevels[qualityLevels.length - 1];
    }

    @Override
    public StreamIndex getImageStream() {
        // We do not expect Image Streams in Smooth Streaming
        return null;
    }

    @Override
    public TimeSpan getManifestEndTime() {
        // The manifest starts at zero, so its end time equals its duration.
        return getDuration();
    }

    @Override
    public long getManifestHandle() {
        return 0;
    }

    @Override
    public TimeSpan getManifestStartTime() {
        return TimeSpan.ZERO;
    }

    @Override
    public TimeSpan getMinimumUpdatePeriod() {
        // TODO : find out how to populate this for Smooth Streaming
        return TimeSpan.ZERO;
    }

    @Override
    public int getNumStreams() {
        return mStreams.length;
    }

    @Override
    public ProtectionHeader getProtectionHeader() {
        final com.amazon.avod.playback.smoothstream.ProtectionHeader protectionHeader =
                mManifest.getProtectionHeader();
        // A header with null or empty encoded data counts as no protection, which also makes
        // isEncrypted false.
        if (protectionHeader == null || Strings.isNullOrEmpty(protectionHeader.getEncodedProtectionData())) {
            return null;
        }
        return new SmoothStreamProtectionHeader(protectionHeader);
    }

    public com.amazon.avod.playback.smoothstream.Manifest getRawManifest() {
        return mManifest;
    }

    @Override
    public List<StreamIndex> getStreams() {
        // A copy of the array, so callers cannot replace entries in mStreams.
        return ImmutableList.copyOf(mStreams);
    }

    @Override
    public StreamIndex getSubtitleStream() {
        // We do not expect Subtitle Streams in Smooth Streaming
        return null;
    }

    @Override
    public TimeSpan getSuggestedFrontMargin() {
        return TimeSpan.ZERO;
    }

    @Override
    public List<StreamIndex> getSupportedAudioStreams(final String language,
        final List<String> supportedCodecs) {
        // A null language means any language; supportedCodecs must not be null.
        Preconditions.checkNotNull(supportedCodecs, "supportedCodecs");

        final ImmutableList.Builder<StreamIndex> supportedStreams =
            new ImmutableList.Builder<>();

        for (final StreamIndex stream : mStreams) {
            final QualityLevel[] sortedQualityLevels = stream.getSortedQualityLevels(0);
            // Streams without quality levels are skipped here, unlike in getAudioStream. The
            // FourCC test uses List.contains, so it is case-sensitive.
            if (sortedQualityLevels.length > 0 &&
                supportedCodecs.contains(sortedQualityLevels[0].getFourCC()) &&
                (language == null || language.equalsIgnoreCase(stream.getLanguage())) ) {
                supportedStreams.add(stream);
            }
        }

        return supportedStreams.build();
    }

    @Override
    public TimeSpan getTimeshiftBufferDuration() {
        // once we support SmoothStreaming Live content, we will want to revisit this
        return null;
    }

    @Override
    public StreamIndex getVideoStream() {
        //NB: any calling classes must be able to handle manifests without video stream
        return mStreams[ManifestUtil.getVideoStreamIndex(mManifest)];
    }

    @Override
    public boolean hasMultiPeriodSupport() {
        // Multi-period manifests are not supported for Smooth Streaming
        return false;
    }

    @Override
    public boolean hasStitchedAds() {
        // Stitched manifests are not supported for Smooth Streaming
        return false;
    }

    @Override
    public boolean isDynamic() {
        // Dynamic manifests are not supported for Smooth Streaming
        return false;
    }

    @Override
    public boolean isEncrypted() {
        return getProtectionHeader() != null;
    }

    @Override
    public boolean isHD() {
        // If any video quality level is HD, content is marked as HD
        final StreamIndex videoStream = getVideoStream();
        if (videoStream != null) {
            final QualityLevel[] qualityLevels = videoStream.getSortedQualityLevels(0);
            for (QualityLevel qualityLevel : qualityLevels) {
                // Assumes every level of the video stream is a VideoQualityLevel; any other level
                // type throws ClassCastException.
                if (((VideoQualityLevel) qualityLevel).isHD()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isHdr() {
        // TODO : Need to figure out how this will map for Smooth Streaming (if possible)
        // Revisit this if we start supporting Dolby Vision
        final StreamIndex videoStream = getVideoStream();
        if (videoStream != null) {
            final QualityLevel[] qualityLevels = videoStream.getSortedQualityLevels(0);
            // Only the lowest-bitrate level's FourCC is checked, case-insensitively, for "dvhe".
            final String fourCC = qualityLevels.length > 0 ? qualityLevels[0].getFourCC() : null;
            if (fourCC != null && fourCC.toLowerCase(Locale.US).contains("dvhe")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean isPatternTemplateManifest() {
        // TODO : find out if there's a way to determine what type of manifest this is
        return null;
    }

    @Override
    public void release() {
        // no release necessary
    }
}
