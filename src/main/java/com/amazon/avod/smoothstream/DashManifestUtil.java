package com.amazon.avod.smoothstream;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.VideoStreamType;
import com.amazon.avod.smoothstream.dash.DashManifestJni;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.annotation.Nonnull;

import static com.amazon.avod.media.TimeSpan.nanosecondsFromTimeScale;

/**
 * Utilities to compute manifest related stuff
 */
public class DashManifestUtil {

    /** Codec FourCCs which are known to not have required CodecPrivateData field present in the manifest */
    private static final Set<String> CODEC_PRIVATE_DATA_OPTIONAL_FOURCC = ImmutableSet.of(AudioStreamType.AACL.getFourCC(),
                                                                                          AudioStreamType.AACH.getFourCC(),
                                                                                          AudioStreamType.AACHV2.getFourCC(),
                                                                                          VideoStreamType.AV01.getFourCC());

    /**
     * Convert chunk absolute index to chunk relative index.
     *
     * <p>Playback code uses absolute chunk index, however internal DashManifestJni uses relative.
     * Therefore it is useful to have a converter between the two. Note that absolute index is
     * index which starts the counting from first fragment in a manifest as opposed to initial
     * chunk, which might be starting from a different number.
     *
     * @param manifestDashJni reference to DashJni
     * @param streamId reference to stream index
     * @param absoluteChunkIndex Chunk index starting from initial chunk
     * @param zeroGapFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Chunk index relative to first fragment in a manifest.
     */
    public static int convertAbsoluteToRelativeIndex(@Nonnull final DashManifestJni manifestDashJni, 
                                                     final long streamId,
                                                     final int absoluteChunkIndex,
                                                     final boolean zeroGapFeatureEnabled) {
        // The offset is the start number of the stream's first quality level (index 0), so every
        // quality level of the stream is assumed to share it. Without zero-gap the two index
        // spaces coincide.
        int firstChunkAbsoluteIndex = zeroGapFeatureEnabled
                ? manifestDashJni.getQualityLevelChunkStartNumber(manifestDashJni.getStreamQualityLevel(streamId, 0))
                : 0;
        // For example, a start number of 100 and an absolute index of 105 give relative index 5.
        // An absolute index below the start number yields a negative result, which is not checked
        // here.
        return absoluteChunkIndex - firstChunkAbsoluteIndex;
    }

    /**
     * @param aspectRatioStr Aspect ratio expressed as string (width:height)
     * @return Aspect ratio expressed as double, if possible. -1 otherwise.
     */
    public static double convertAspectRatioStringToDouble(@Nonnull final String aspectRatioStr) {
        // will be null if unknown
        if (Strings.isNullOrEmpty(aspectRatioStr)) {
            return -1;
        }
        // parse into width / height
        String[] parts = aspectRatioStr.split(":");
        // Strings such as "16:9:1" or "169" are rejected, and so is "16:" because split drops the
        // trailing empty part.
        if (parts.length != 2) {
            return -1;
        }
        try {
            double w = Double.valueOf(parts[0]);
            double h = Double.valueOf(parts[1]);
            // Zero or negative parts return -1, so the division below never divides by zero. For
            // example, "16:9" gives 1.777…
            if (w <= 0 || h <= 0) {
                return -1;
            } else {
                return w / h;
            }
        } catch (final NumberFormatException e) {
            // fallthrough
        }
        // Reached only when a part is not a number, such as "a:9".
        return -1;
    }

    /**
     * Convert chunk relative index to chunk absolute index.
     *
     * <p>Playback code uses absolute chunk index, however internal DashManifestJni uses relative.
     * Therefore it is useful to have a converter between the two. Note that absolute index is
     * index which starts the counting from first fragment in a manifest as opposed to initial
     * chunk, which might be starting from a different number.
     *
     * @param manifestDashJni reference to DashJni
     * @param streamId reference to stream index
     * @param relativeChunkIndex Chunk index relative to first fragment in a manifest.
     * @param zeroGapFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Chunk index starting from initial chunk
     */
    public static int convertRelativeToAbsoluteIndex(@Nonnull final DashManifestJni manifestDashJni,
                                                     final long streamId,
                                                     final int relativeChunkIndex,
                                                     final boolean zeroGapFeatureEnabled) {
        // This is the inverse of convertAbsoluteToRelativeIndex. For example, relative index 5
        // with a start number of 100 gives 105.
        int firstChunkAbsoluteIndex = zeroGapFeatureEnabled
                ? manifestDashJni.getQualityLevelChunkStartNumber(manifestDashJni.getStreamQualityLevel(streamId, 0))
                : 0;
        return relativeChunkIndex + firstChunkAbsoluteIndex;
    }

    /**
     * Find index of a the quality level which mathces closely the required bitrate
     * @param qualityLevels list of quality levels
     * @param bitrateBitsPerSecondToFind Bitrate to search for
     * @return index, or 1 past end of array if none could be found
     */
    public static int findClosestQualityIndex(@Nonnull final QualityLevel[] qualityLevels, int bitrateBitsPerSecondToFind) {
        Preconditions.checkNotNull(qualityLevels, "qualityLevels");
        Preconditions.checkArgument(qualityLevels.length > 0, "qualityLevels should have at least 1 element");
        Preconditions.checkArgument(bitrateBitsPerSecondToFind >= 0, "bitrateBitsPerSecondToFind");

        // Find a quality level which matches the required bitrate as closely as possible
        int minimumDifference = Integer.MAX_VALUE;
        // The length is kept only as an initial value. After the precondition checks, the first
        // element always wins because its difference is at most Integer.MAX_VALUE, and the
        // comparison is strict only when the difference equals it.
        int index = qualityLevels.length;
        for (int i = 0; i < qualityLevels.length; ++i) {
            QualityLevel qualityLevel = qualityLevels[i];
            // The subtraction can overflow for extreme bitrates, in which case Math.abs may return
            // a negative value.
            final int difference = Math.abs(qualityLevel.getBitrate() - bitrateBitsPerSecondToFind);
            // The strict comparison keeps the earliest index on ties. For example, with bitrates
            // 1000 and 3000 and a target of 2000, index 0 is returned.
            if (difference < minimumDifference) {
                index = i;
                minimumDifference = difference;
            }
        }

        return index;
    }

    /**
     * Get index of the chunk which contains the targetTimeNanos
     * @param manifestDashJni reference to DashJni
     * @param timeScale the timescale of the stream timestamps
     * @param streamIndex index for the stream
     * @param streamId index for the streamId
     * @param chunkCount Number of chunks in the whole manifest
     * @param targetTimeNanos time from base of the manifest, in nanoseconds, which should have chunk found for it
     * @param zeroGapFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Index of the requested chunk, or (chunkCount - 1) if timestamp past end of manifest.
     */
    public static int getAbsoluteChunkIndexFromNanos(final long timeScale,
                                                     @Nonnull final DashManifestJni manifestDashJni,
                                                     final long streamIndex,
                                                     final long streamId,
                                                     final int chunkCount,
                                                     final long targetTimeNanos,
                                                     final boolean zeroGapFeatureEnabled) {
        final int index = DashManifestUtil.getChunkIndexFromNanos(timeScale, manifestDashJni, streamIndex, streamId, chunkCount, targetTimeNanos, zeroGapFeatureEnabled);
        // The stream index is passed where convertRelativeToAbsoluteIndex expects a stream id, so
        // the start number is looked up with that value.
        return convertRelativeToAbsoluteIndex(manifestDashJni, streamIndex, index, zeroGapFeatureEnabled);
    }

    /**
     * Get index of the chunk which contains the targetTimeNanos
     * @param timeScale the timescale of the stream timestamps
     * @param manifestDashJni reference to DashJni
     * @param stream index for the stream
     * @param streamId index for the streamId
     * @param chunkCount Number of chunks in the whole manifest
     * @param targetTimeNanos time from base of the manifest, in nanoseconds, which should have chunk found for it
     * @param zeroGapFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Index of the requested chunk, or (chunkCount - 1) if timestamp past end of manifest.
     */
    @VisibleForTesting
    static int getChunkIndexFromNanos(final long timeScale,
                                      @Nonnull final DashManifestJni manifestDashJni,
                                      final long stream,
                                      final long streamId,
                                      final int chunkCount,
                                      final long targetTimeNanos,
                                      final boolean zeroGapFeatureEnabled) {
        Preconditions.checkArgument(timeScale > 0, "timeScale");
        Preconditions.checkArgument(chunkCount > 0, "chunkCount");
        Preconditions.checkArgument(targetTimeNanos >= 0, "targetTimeNanos");
        Preconditions.checkNotNull(manifestDashJni, "manifestDashJni");

        // binary search throughout the manifest
        int start = 0;
        // The last chunk is checked first, so that times past the end of the manifest can return
        // without a search.
        int end = chunkCount - 1;

        // Start time and duration of the last chunk
        long chunkStartTimestampNanos = 0;
        long chunkDurationNanos = 0;
        final boolean isSegmentTemplate = manifestDashJni.isSegmentTemplateBased(stream);
        if (isSegmentTemplate) {
            chunkStartTimestampNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkTimeStampFromSegmentTemplate(stream, end), timeScale);
            chunkDurationNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkDurationFromSegmentTemplate(stream, end), timeScale);
        } else {
            chunkStartTimestampNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkTimestamp(streamId, end), timeScale);
            chunkDurationNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkDurationFromSegmentDurations(streamId, end), timeScale);

        }
        // The result is the end of the last chunk, and so the end of the stream covered by the
        // manifest.
        long lastChunkEndTimeStampNanos = chunkStartTimestampNanos + chunkDurationNanos;
        // Return manifest's last fragment index if requested time is beyond what the manifest's last duration is.
        // With zero-gap enabled, the index is extrapolated past the end using the last chunk's duration.
        if (targetTimeNanos >= lastChunkEndTimeStampNanos) {
            // With zero-gap, the result is extrapolated in whole last-chunk durations. For
            // example, with the last chunk ending at 10s, a 2s duration and a target of 15s, the
            // result is end + 2. A zero chunk duration here would throw ArithmeticException.
            return end + ((zeroGapFeatureEnabled) ? (int) ((targetTimeNanos - lastChunkEndTimeStampNanos)/chunkDurationNanos) : 0);
        }

        // The search assumes chunks are sorted by start time. A target that falls into a gap
        // between chunks ends at the chunk where the search narrows, not at an exact match.
        while (start < end) {
            // move pivot point at the exact middle between start and end
            int mid = (end - start) /2 + start;
            long midChunkStartTimestampNanos = 0;
            long midChunkDurationNanos = 0;
            if (isSegmentTemplate) {
                midChunkStartTimestampNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkTimeStampFromSegmentTemplate(stream, mid), timeScale);
                midChunkDurationNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkDurationFromSegmentTemplate(stream, mid), timeScale);
            } else {
                midChunkStartTimestampNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkTimestamp(streamId, mid), timeScale);
                midChunkDurationNanos = nanosecondsFromTimeScale(manifestDashJni.getStreamChunkDurationFromSegmentDurations(streamId, mid), timeScale);

            }
            long midChunkEndTimeStampNanos = midChunkStartTimestampNanos + midChunkDurationNanos;
            // The chunk identified is the one whose range covers the requested time.
            // If the time lies within the mid chunk, return it; if it is after the end of the mid chunk,
            // continue after mid; otherwise continue before mid.
            if (targetTimeNanos >= midChunkStartTimestampNanos) {
                // 1) time after start of mid chunk and before end of mid chunk, return mid
                if (targetTimeNanos < midChunkEndTimeStampNanos) {
                    return mid;
                }
                // 2) time is after end of mid chunk
                start = mid + 1; // set lower boundary after mid
            } else {
                // 3) time before mid chunk start point
                end = mid - 1; // set higher boundary before mid
            }
        }
        // search narrowed down to a single chunk
        return start;
    }

    /**
     * Base on the current stream, start and end chunk index, find out the total duration
     * @param manifestDashJni reference to DashJni
     * @param stream index for the stream
     * @param streamId index for the streamId
     * @param chunkCount Number of chunks in the whole manifest
     * @param fromAbsoluteChunkIndex a from inclusive fragment index
     * @param toAbsoluteChunkIndex a to inclusive fragment index
     * @param zeroGapFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Duration in nanos of the fragments between the two indices, both inclusive
     */
    public static long getChunksDurationInNanosFromAbsoluteIndices(final long timeScale,
                                                                   @Nonnull final DashManifestJni manifestDashJni,
                                                                   final long stream,
                                                                   final long streamId,
                                                                   final int chunkCount,
                                                                   final int fromAbsoluteChunkIndex,
                                                                   final int toAbsoluteChunkIndex,
                                                                   final boolean zeroGapFeatureEnabled) {
        // Both bounds are converted with the same stream start number before the relative
        // durations are summed.
        return getChunksDurationInNanos(timeScale,
                manifestDashJni,
                stream,
                streamId,
                chunkCount,
                convertAbsoluteToRelativeIndex(manifestDashJni, stream, fromAbsoluteChunkIndex, zeroGapFeatureEnabled),
                convertAbsoluteToRelativeIndex(manifestDashJni, stream, toAbsoluteChunkIndex, zeroGapFeatureEnabled),
                zeroGapFeatureEnabled);
    }

    /**
     * Base on the current stream, start and end chunk index, find out the total duration
     * @param manifestDashJni reference to DashJni
     * @param stream index for the stream
     * @param streamId index for the streamId
     * @param chunkCount Number of chunks in the whole manifest
     * @param fromChunkIndex a from inclusive fragment index
     * @param toChunkIndex a to inclusive fragment index
     * @param zeroGapSmoothstreamingFeatureEnabled when using Zero-Gap Transition some features need to be implemented slightly differently
     *
     * @return Duration in nanos of the fragments between the two indices, both inclusive
     */
    @VisibleForTesting
    static long getChunksDurationInNanos(final long timeScale,
                                         @Nonnull final DashManifestJni manifestDashJni,
                                         final long stream,
                                         final long streamId,
                                         final int chunkCount,
                                         final int fromChunkIndex,
                                         final int toChunkIndex,
                                         final boolean zeroGapSmoothstreamingFeatureEnabled) {

        Preconditions.checkNotNull(manifestDashJni, "manifestDashJni");
        Preconditions.checkArgument(timeScale > 0, "timeScale");
        Preconditions.checkArgument(chunkCount > 0, "chunkCount");
        Preconditions.checkArgument(fromChunkIndex >= 0, "fromChunkIndex");
        Preconditions.checkArgument(toChunkIndex >= 0, "toChunkIndex");
        // Equal bounds sum a single chunk.
        Preconditions.checkArgument(toChunkIndex >= fromChunkIndex);

        // segment lists only hold chunkCount entries, so the end index must be within range
        if (manifestDashJni.isSegmentListBased(stream)) {
            // Segment templates are not bounds-checked here, so indices at or past chunkCount are
            // left to the native layer.
            Preconditions.checkArgument(chunkCount > toChunkIndex, "toChunkIndex is OOB");
        }

        long localTotalDuration = 0;
        final boolean isSegmentTemplate = manifestDashJni.isSegmentTemplateBased(stream);

        // Durations are summed in timescale units and converted once at the end. This avoids
        // accumulating a rounding error for each chunk.
        for (int i=fromChunkIndex; i <= toChunkIndex; i++) {
            if (isSegmentTemplate) {
                localTotalDuration += manifestDashJni.getStreamChunkDurationFromSegmentTemplate(stream, i);
            } else {
                localTotalDuration += manifestDashJni.getStreamChunkDurationFromSegmentDurations(streamId, i);
            }
        }
        // For example, with a timescale of 10,000,000 and three chunks of 20,000,000 units each,
        // the total is 6 seconds in nanoseconds.
        return nanosecondsFromTimeScale(localTotalDuration, timeScale);
    }

    /**
     * @return true if this quality level would typically be considered either HD-ready (720p) or Full HD (1080p)
     */
    public static boolean isHDQuality(int height, int width) {
        // Either dimension alone qualifies, so 1280x540 counts as HD.
        return height >= 720 || width >= 1280;
    }

    /**
     * Get quality level index from array such that its bitrate is equal to given bitrate,
     * or closest to it while being greater than it.
     * @param qualityLevels list of quality levels
     * @param bitrateBitsPerSecondToFind Bitrate to search for
     * @return index
     */
    public static int getQualityLevelIndexGreaterThanEqual(@Nonnull final QualityLevel[] qualityLevels, int bitrateBitsPerSecondToFind) {
        Preconditions.checkNotNull(qualityLevels, "qualityLevels");
        Preconditions.checkArgument(qualityLevels.length > 0, "qualityLevels should have at least 1 element");
        Preconditions.checkArgument(bitrateBitsPerSecondToFind >= 0, "bitrateBitsPerSecondToFind");

        // Find a quality level which matches the required bitrate as closely as possible - with preference for greater than/equal to
        int maxBitrate = Integer.MIN_VALUE;
        // The maximum bitrate is tracked as well, so that a target above every level still returns
        // a valid index, that of the highest level.
        int minBitrateGreaterThanOrEqual = Integer.MAX_VALUE;
        int indexOfMinBitrateGreaterThanOrEqual = -1;
        int maxBitrateIndex = -1;
        for (int i = 0; i < qualityLevels.length; ++i) {
            QualityLevel quality = qualityLevels[i];
            int bitrate = quality.getBitrate();
            if (bitrate > maxBitrate) {
                maxBitrate = bitrate;
                maxBitrateIndex = i;
            }
            // The strict comparison keeps the first index among equal bitrates. For example, with
            // bitrates 500, 1500 and 3000 and a target of 1000, index 1 is returned. With a target
            // of 4000, the maximum, index 2, is returned.
            if ((bitrate >= bitrateBitsPerSecondToFind) && (bitrate < minBitrateGreaterThanOrEqual)) {
                minBitrateGreaterThanOrEqual = bitrate;
                indexOfMinBitrateGreaterThanOrEqual = i;
            }
        }

        // The result is never -1, because the array is non-empty and the first element always
        // updates maxBitrateIndex unless its bitrate is Integer.MIN_VALUE.
        return (indexOfMinBitrateGreaterThanOrEqual >= 0) ? indexOfMinBitrateGreaterThanOrEqual : maxBitrateIndex;
    }

    /**
     * Get quality level index from array such that its bitrate is equal to given bitrate,
     * or closest to it while being less than it.
     * @param qualityLevels list of quality levels
     * @param bitrateBitsPerSecondToFind Bitrate to search for
     * @return index
     */
    public static int getQualityLevelIndexLessThanEqual(@Nonnull final QualityLevel[] qualityLevels, int bitrateBitsPerSecondToFind) {
        Preconditions.checkNotNull(qualityLevels, "qualityLevels");
        Preconditions.checkArgument(qualityLevels.length > 0, "qualityLevels should have at least 1 element");
        Preconditions.checkArgument(bitrateBitsPerSecondToFind >= 0, "bitrateBitsPerSecondToFind");

        // Find a quality level which matches the required bitrate as closely as possible - with preference for less than/equal to
        int minBitrate = Integer.MAX_VALUE;
        // This mirrors getQualityLevelIndexGreaterThanEqual. A target below every level falls back
        // to the lowest level.
        int maxBitrateLessThanOrEqual = Integer.MIN_VALUE;
        int indexOfMaxBitrateLessThanOrEqual = -1;
        int minBitrateIndex = -1;
        for (int i = 0; i < qualityLevels.length; ++i) {
            QualityLevel quality = qualityLevels[i];
            int bitrate = quality.getBitrate();
            if (bitrate < minBitrate) {
                minBitrate = bitrate;
                minBitrateIndex = i;
            }
            if ((bitrate <= bitrateBitsPerSecondToFind) && (bitrate > maxBitrateLessThanOrEqual)) {
                maxBitrateLessThanOrEqual = bitrate;
                indexOfMaxBitrateLessThanOrEqual = i;
            }
        }

        // For example, with bitrates 500, 1500 and 3000 and a target of 1000, index 0 is returned.
        // With a target of 100, the minimum, index 0, is also returned.
        return (indexOfMaxBitrateLessThanOrEqual >= 0) ? indexOfMaxBitrateLessThanOrEqual : minBitrateIndex;
    }

    /**
     * @param codecFourCC Codec to query for
     * @return True if codec private data is not required to be present in the manifest, false otherwise
     */
    public static boolean isCodecPrivateDataOptional(@Nonnull final String codecFourCC) {
        Preconditions.checkNotNull(codecFourCC, "codecFourCC");
        // The match is exact and case-sensitive against the FourCCs of the listed stream types.
        return CODEC_PRIVATE_DATA_OPTIONAL_FOURCC.contains(codecFourCC);
    }

    /**
     * @param chunkCount total chunks, assumed greater than 0.
     * @param chunkIndex zero based index of chunk, assumed to be lower than chunkCount.
     * @return True if this is the last chunk, false otherwise.
     */
    public static boolean isLastChunk(final int chunkCount, final int chunkIndex) {
        Preconditions.checkArgument(chunkCount > 0, "chunkCount");
        Preconditions.checkArgument(chunkIndex >= 0, "chunkIndex");
        Preconditions.checkArgument(chunkIndex < chunkCount, "Chunk index should be less than the number of chunks.");
        // The preconditions throw IllegalArgumentException instead of returning false for an
        // out-of-range index.
        return (chunkCount - 1 == chunkIndex);
    }
}
