package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.smoothstream.Chunk;
import com.amazon.avod.playback.smoothstream.Manifest;
import com.amazon.avod.playback.smoothstream.QualityLevel;
import com.amazon.avod.playback.smoothstream.StreamIndex;
import com.amazon.avod.playback.smoothstream.VideoQualityLevel;

import java.util.Locale;

/**
 * A Class that provides methods to carry out certain commonly used operations on a smooth stream manifest
 */
class ManifestUtil {
    /**
     * Returns the index of the chunk that contains the given time
     *
     * @param manifest - Manifest object
     * @param videoStreamIndex - Index of video stream on manifest
     * @param startTime - time in nanoseconds
     * @return int chunk index
     */
    public static int getChunkIndex(final Manifest manifest, final StreamIndex videoStreamIndex, final long startTime) {

        // Binary search assumes chunks are sorted by timestamp and do not overlap; each chunk
        // covers the half-open range timestamp to timestamp plus duration.
        final Chunk[] chunks = videoStreamIndex.getChunks();
        final long timeScale = manifest.getTimeScale();

        int low = 0;
        int high = chunks.length - 1;

        while (low <= high) {
            // Unsigned shift gives the midpoint without overflowing when low + high goes past
            // Integer.MAX_VALUE.
            final int mid = (low + high) >>> 1;
            final Chunk midVal = chunks[mid];

            final long midValTimeStamp = TimeSpan.nanosecondsFromTimeScale(midVal.getTimeStamp(), timeScale);
            final long midValDuration = TimeSpan.nanosecondsFromTimeScale(midVal.getDuration(), timeScale);

            // A chunk ending exactly at startTime does not contain it; for example, with 2 s
            // chunks, 2.0 s belongs to index 1.
            if (midValTimeStamp + midValDuration <= startTime) {
                low = mid + 1;
                continue;
            }
            if (startTime < midValTimeStamp) {
                high = mid - 1;
                continue;
            }
            return mid;
        }
        // Not found: fall back to the last chunk
        return chunks.length - 1;
    }

    /**
     * Returns whether the given chunkIndex is last one on the stream
     *
     * @param streamIndex
     * @param chunkIndex
     * @return
     *      true - if the chunk at {@param chunkIndex} is the last chunk on the stream
     */
    public static boolean isLastChunk(final StreamIndex streamIndex, final int chunkIndex) {
        return streamIndex.getChunks().length - 1 == chunkIndex;
    }

    /**
     * Returns the video stream index from smooth stream manifest
     * @param manifest - smooth stream manifest
     * @return
     *      returns video stream index
     */
    public static int getVideoStreamIndex(final Manifest manifest) {
        return getStreamIndex(manifest, StreamType.VIDEO);
    }

    /**
     * Util method to compute the number of nanoseconds the given chunks indexed between (inclusive)
     * span for.
     * @param manifest to retrieve the timescale for converting into nanoseconds.
     * @param streamIndex the {@link StreamIndex} to retrieve chunks from.
     * @param fromChunkIndex the chunk index from which to start accumulating durations.
     * @param toChunkIndex inclusive chunkIndex where to finish accumulating durations.
     * @return the nanoseconds for the chunks given within the timescale.
     */
    public static long getChunksDurationInNanos(final Manifest manifest,
                                         final StreamIndex streamIndex,
                                         final int fromChunkIndex,
                                         final int toChunkIndex) {
        final Chunk[] chunks = streamIndex.getChunks();

        // Only the upper bound is checked; a negative fromChunkIndex still fails with an array
        // index error, and fromChunkIndex greater than toChunkIndex returns 0.
        if (chunks.length <= toChunkIndex) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "toChunkIndex(%d length: %d) is OOB", toChunkIndex, chunks.length));
        }

        // Durations are added in manifest timescale units and converted once at the end, which
        // avoids a rounding error per chunk.
        long totalTimeStamp = 0;
        for (int index = fromChunkIndex; index <= toChunkIndex; ++index) {
            totalTimeStamp += chunks[index].getDuration();
        }

        return TimeSpan.nanosecondsFromTimeScale(totalTimeStamp, manifest.getTimeScale());
    }

    /**
     * Get the timestamp of the chunk at a give chunk index and convert it into the nanoseconds
     * @param manifest - Smoothstream manifest
     * @param index - stream index to read the chunk from
     * @param chunkIndex - chunk index whose timestamp must be retrieved (after validating bounds)
     * @return
     *      chunk timeStamp in nanoseconds
     */
    public static long getChunkTimeStampInNanos(final Manifest manifest,
                                         final StreamIndex index,
                                         final int chunkIndex) {
        final Chunk chunk = getChunkByIndex(index, chunkIndex);

        final long chunkTimeStamp = chunk.getTimeStamp();
        return TimeSpan.nanosecondsFromTimeScale(chunkTimeStamp, manifest.getTimeScale());
    }

    /**
     * @param index
     * @param chunkIndex
     * @return return the chunk at {@param chunkIndex}
     */
    public static Chunk getChunkByIndex(final StreamIndex index,
                                 final int chunkIndex) {
        final Chunk[] chunks = index.getChunks();
        if (chunkIndex < 0 || chunkIndex >= chunks.length) {
            throw new IndexOutOfBoundsException();
        }
        return chunks[chunkIndex];
    }

    /**
     * @param manifest - Manifest object
     * @return duration of the content from manifest
     */
    public static
    TimeSpan getDuration(final Manifest manifest) {
        final long duration = manifest.getDuration();
        // Duration is kept in manifest timescale units rather than converted to nanoseconds here.
        return new TimeSpan(duration, manifest.getTimeScale());
    }


    /**
     * Find the index of quality level whose bitrate is closest to the passed in bitrate
     *
     * @param levels - Array of quality level objects
     * @param bitrate - bitrate for which we need to find closest bitrate in quality level array
     * @return index of the quality level closest to bitrate
     */
    public static int findClosestQualityIndex(final QualityLevel[] levels, final int bitrate) {
        // Ties keep the earlier index; an empty array returns levels.length, which is not a valid
        // index.
        int minIndex = levels.length;
        int minIndexValue = Integer.MAX_VALUE;
        for (int i = 0; i < levels.length; i++) {
            // The subtraction can overflow when the two bitrates have opposite signs and large
            // magnitudes.
            final int distanceFromChunkBitrate = Math.abs(levels[i].getBitrate() - bitrate);
            if (distanceFromChunkBitrate < minIndexValue) {
                minIndexValue = distanceFromChunkBitrate;
                minIndex = i;
            }
        }
        return minIndex;
    }

    /**
     * Get the quality level index - index of the lowest quality level whose bitrate
     * is greater than or equal to the targetBitrate
     *
     * @param qualityLevels - The quality levels array - which we need to search in
     * @param targetBitrate - Target bitrate
     */
    public static int getQualityLevelIndexGreaterThanEqual(final QualityLevel[] qualityLevels,
            final int targetBitrate) {
        // Falls back to the highest bitrate when every level is below the target; for an empty
        // array the result is -1.
        int maxBitrate = Integer.MIN_VALUE;
        int maxQualityLevelIndex = -1;

        int quaityLevelBitrate;
        int qualityIndex = -1;
        // using Integer.MAX_VALUE instead LONG_MAX since we are comparing with bitrate
        int min = Integer.MAX_VALUE;

        // Iterate over all the quality levels to find the lowest bitrate
        // quality level that is just above or equal to target bitrate
        for (int index = 0; index < qualityLevels.length; index++) {
            quaityLevelBitrate = qualityLevels[index].getBitrate();

            if (quaityLevelBitrate > maxBitrate) {
                maxBitrate = quaityLevelBitrate;
                maxQualityLevelIndex = index;
            }

            // Strict less-than keeps the first index among levels with equal bitrates.
            if (quaityLevelBitrate >= targetBitrate && quaityLevelBitrate < min) {
                min = quaityLevelBitrate;
                qualityIndex = index;
            }
        }

        // If there is no such track whose bitrate is more than target bitrate then return track with highest bitrate.
        if (qualityIndex == -1) {
            qualityIndex = maxQualityLevelIndex;
        }

        return qualityIndex;
    }

    /**
     * Get the quality level index - index of the highest quality level whose bitrate
     * is less than or equal to the targetBitrate
     *
     * @param qualityLevels - The quality levels array - which we need to search in
     * @param targetBitrate - Target bitrate
     */
    public static int getQualityLevelIndexLessThanEqual(final QualityLevel[] qualityLevels, final int targetBitrate) {
        // Falls back to the lowest bitrate when every level is above the target; for an empty
        // array the result is -1.
        int minBitrate = Integer.MAX_VALUE;
        int minQualityLevelIndex = -1;

        // using Integer.MIN_VALUE instead LONG_MIN since we are comparing with bitrate
        int maxBitrate = Integer.MIN_VALUE;
        int qualityLevelBitrate = Integer.MIN_VALUE;
        int qualityLevelIndex = -1;
        for (int index = 0; index < qualityLevels.length; index++) {
            qualityLevelBitrate = qualityLevels[index].getBitrate();

            if (qualityLevelBitrate < minBitrate) {
                minBitrate = qualityLevelBitrate;
                minQualityLevelIndex = index;
            }

            if (qualityLevelBitrate <= targetBitrate && qualityLevelBitrate > maxBitrate) {
                maxBitrate = qualityLevelBitrate;
                qualityLevelIndex = index;
            }
        }

        // If there is no such track whose bitrate is less than target bitrate then return track with lowest bitrate.
        // This condition will be true when either track is empty or there is no track available whose bitrate is
        // less than target bitrate. so just return the track with lowest bitrate
        if (qualityLevelIndex == -1) {
            qualityLevelIndex = minQualityLevelIndex;
        }

        return qualityLevelIndex;
    }

    /**
     * Get the {@link StreamIndex} that corresponds to the passed {@link StreamType}
     *
     * @param manifest SmoothStream Manifest
     * @param type {@link StreamType}
     * @return stream index
     */
    public static int getStreamIndex(final Manifest manifest, final StreamType type) {
        if (manifest == null) {
            throw new IllegalArgumentException();
        }

        // Returns -1 when the manifest has no stream list or no stream of the requested type.
        final StreamIndex[] streams = manifest.getAvailableStreams();
        if (streams == null) {
            return -1;
        }
        for (int i = 0; i < manifest.getAvailableStreams().length; i++) {
            final StreamIndex index = manifest.getAvailableStreams()[i];
            final String streamType = index.getType();
            // Streams with no type are skipped instead of being passed to StreamType.fromString.
            if (streamType == null) {
                continue;
            }
            final StreamType indexStreamType = StreamType.fromString(streamType);
            if (type == indexStreamType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets whether the quality level is High Def
     * @param videoQualityLevel, the level to check
     * @return true/false
     */
    public static boolean isHDQuality(final VideoQualityLevel videoQualityLevel) {
        // A single dimension at 720 rows or 1280 columns is enough to count as HD.
        return ((videoQualityLevel.getMaxHeight() >= 720) ||
                (videoQualityLevel.getMaxWidth() >= 1280));
    }
}
