package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.VideoResolution;

import java.util.Map;

import org.json.JSONObject;

/**
 * Interface describing an index for the chunks available in a
 * stream as well as the available quality levels.
 */
public interface StreamIndex {
    /**
     * Audio format of the stream.
     */
    AudioFormat getAudioFormat();

    /**
     * Identifier of the audio track this index describes.
     */
    String getAudioTrackId();

    /**
     * Get the duration of the chunk at the given index
     * @param chunkIndex the index of the chunk in question
     * @return duration in nanoseconds
     */
    long getChunkDurationInNanos(int chunkIndex);

    /**
     * Get the index of the chunk that begins at the given nanosecond. The value returned should be the
     * index of the chunk that would be at the requested timestamp during normal playback.
     * @param chunkTimeInNanos the time from the first chunk
     * @return chunk index
     */
    int getChunkIndexFromNanos(long chunkTimeInNanos);

    /**
     * Gets the Content Quality Score between 0-100 for a given level and chunk. Note: this method will return
     * a special score of -1 if the stream does not have this information.
     */
    double getChunkQualityScore(QualityLevel qualityLevel, int chunkIndex);

    /**
     * Get the timestamp of the chunk in nanoseconds
     * @param chunkIndex index of the chunk
     * @return timestamp of chunk in nanoseconds
     */
    long getChunkTimeInNanos(int chunkIndex);

    /**
     * Gets the timestamp of the chunk, relative to stream start, in nanoseconds. For most types of streams, this
     * will be the same as {@link #getChunkTimeInNanos(int)}. For discrete streams, this will be the offset from
     * the start of the playback. For continuous streams, this value will be zero.
     * @param chunkIndex index of the chunk
     * @return timestamp of chunk in nanoseconds
     */
    long getChunkTimeOffsetInNanos(int chunkIndex);

    /**
     * Get the quality level that most closely matches the target bitrate
     * @param chunkIndex index of the chunk being referred to
     * @param targetBitrate target bitrate
     * @return the closest matching quality level
     */
    QualityLevel getClosestQualityLevel(int chunkIndex, int targetBitrate);

    /**
     * Get the quality level which most closely matches the target bitrate, under the providing maximum resolution
     * cap. Note that the target bitrate should still be provided by the caller. If no profile is found within the
     * retrieved threshold hints, this method will fall back to {@link #getClosestQualityLevel(int, int)}.
     * @param chunkIndex index of the chunk being referred to
     * @param targetBitrate target bitrate
     * @param maxResolution max resolution cap
     * @return profile under given resolution cap that most closely matches the target bitrate
     */
    VideoQualityLevel getClosestQualityLevelWithResolutionCap(int chunkIndex, int targetBitrate,
                                                              VideoResolution maxResolution);

    /**
     * Get the default encryption keyId for the entire stream.
     * @return the key id for the stream or null if not provided by the manifest
     */
    byte[] getDefaultKeyId();

    /**
     * Get the display aspect ratio
     * @return display aspect ratio
     */
    double getDisplayAspectRatio();

    /**
     * Get the time at which the current playback time was encoded in milliseconds
     * @param playbackTimeMillis source playback time for which to return encode time
     * @return encoded time that corresponds to the playback time in milliseconds
     */
    long getEncodeTimeMillis(long playbackTimeMillis);

    /**
     * Get the expected size of the given chunk at the given quality
     * @param qualityLevel quality level being referred to
     * @param chunkIndex index of the chunk
     * @return expected chunk size in bytes
     */
    long getExpectedChunkSizeInBytes(QualityLevel qualityLevel, int chunkIndex);

    /**
     * Get the expected size of the initialization chunk at the given quality
     * @param qualityLevel quality level being referred to
     * @return expected init chunk size in bytes
     */
    long getExpectedInitChunkSizeInBytes(QualityLevel qualityLevel);

    /**
     * Get the FourCC for this stream
     * @return the FourCC string
     */
    String getFourCC();

    /**
     * Get the headers for a {@link #requiresInitFragments()} from the manifest.
     * @param qualityLevel quality level being referred to
     * @param chunkIndex chunk index to get the url for.
     * @return map of headers, or null if {@link #requiresInitFragments()} returned false.
     */
    Map<String, String> getHeaders(final QualityLevel qualityLevel, int chunkIndex);

    /**
     * The stream index index of the stream for the quality levels in the stream levels
     * @return stream index
     */
    int getIndex();

    /**
     * Get any headers that must be included with the initialization fragment download.
     * @param qualityLevel the quality level for which the init headers are required.
     * @return the headers to apply to a request or null if no headers are required
     */
    Map<String, String> getInitHeaders(final QualityLevel qualityLevel);

    /**
     * Get the initialization stream url for this profile
     * @param cdnUrl root URL from which the chunk can be downloaded
     * @param qualityLevel quality level being referred to
     * @param chunkIndex chunk index to get the url for.
     * @return URL for the initialization fragment
     */
    String getInitUrl(String cdnUrl, QualityLevel qualityLevel, int chunkIndex);

    /**
     * Get the language of the stream
     * @return language
     */
    String getLanguage();

    /**
     * Get the maximum frame rate of the stream
     * @return max frame rate
     */
    float getMaxFrameRate();

    /**
     * Get the maximum height of the stream
     * @return max height
     */
    int getMaxHeight();

    /**
     * Get the maximum width of the stream
     * @return max width
     */
    int getMaxWidth();

    /**
     * @return The number of chunks in the stream.
     */
    int getNumChunks();

    /**
     * Get the Period ID associated with the time provided in nanoseconds
     * @param timestampNanos source timestamp for which to return associated Period ID
     * @return Period ID, or null by default
     */
    default String getPeriodIdWithTimestampNanos(final long timestampNanos) {
    	// Indexes that know nothing of periods keep this default, so callers must handle null.
    	return null;
    }

    /**
     * Get the quality level for the chunkIndex for the quality level with the given index
     * @param chunkIndex index of the chunk
     * @param profileIndex index of the profile
     * @return the quality level at the given index for the given chunk
     */
    QualityLevel getQualityLevel(int chunkIndex, int profileIndex);

    /**
     * Get the quality level for the chunkIndex for the quality level. This will perform a lookup using
     * closestActualProfile.getBitrate()
     * @param chunkIndex index of the chunk
     * @param closestActualProfile quality level whose bitrate will be used for finding the equivalent quality level
     *                             at chunkIndex
     * @return the quality level at the given chunkIndex which has the same bitrate as closestActualProfile
     */
    QualityLevel getQualityLevel(int chunkIndex, QualityLevel closestActualProfile);

    /**
     * Get the first profile whose target BPS is greater than or equal to the given input.
     * @return lowest matching quality level or null
     */
    QualityLevel getQualityLevelGreaterThanEqual(int chunkIndex, int lowerBoundTargetBitrate);

    /**
     * Get the first profile whose target BPS is less than or equal to the given input.
     * @return highest matching quality level or null
     */
    QualityLevel getQualityLevelLessThanEqual(int chunkIndex, int upperBoundTargetBitrate);

    /**
     * Get the list of quality levels available for the given chunk
     * @return an array of the quality levels for the given chunk
     */
    QualityLevel[] getSortedQualityLevels(int chunkIndex);

    /**
     * Get the duration of the stream in nanoseconds
     * @return duration of the stream in nanoseconds
     */
    long getStreamDurationInNanos();

    /**
     * Get the end timestamp of the stream since stream start in nanos
     * @return end timestamp in nanos
     */
    long getStreamEndTimestampNanos();

    /**
     * Get the corresponding native handle for this stream index.
     * @return correspondent native stream index interface handle
     */
    long getStreamHandle();

    /**
     * Get the start timestamp of the stream since stream start in nanos
     * @return start timestamp in nanos
     */
    long getStreamStartTimestampNanos();

    /**
     * Get the index type of the stream.
     * @return stream index type
     */
    StreamType getType();

    /**
     * Get the url for the stream url template with the noted quality level for a given chunk
     * @param cdnUrl root URL used for downloading the request
     * @param chunkIndex index of the chunk to get the url for.
     * @param qualityLevel quality level of the referenced chunk
     * @return the proper URL for the content to be downloaded
     */
    String getUrl(String cdnUrl, QualityLevel qualityLevel, int chunkIndex);

    /**
     * Returns true if this stream index represents a stream with audio, false, otherwise. Note that this
     * method indicates whether a profile contains an audio component, and does not indicate the presence
     * of the type of the stream index itself
     * @return true if the stream has audio, and false otherwise
     */
    boolean isAudio();

    /**
     * Determines whether any quality levels for this stream index have HDR qualities, specifically HDR10 (HEVC with
     * color primaries BT.2020 and SMPTE 2084), or Dolby Vision (DV4).
     * @return true if the stream is HDR
     */
    boolean isHdr();

    /**
     * Determines whether the current chunk is the last downloadable chunk. This is useful in live streams where the last chunk is out of the window
     * @param chunkIndex chunk index to determine whether it is the last downloadable
     * @return true if it is the last downloadable, false otherwise
     */
    boolean isLastDownloadableChunk(int chunkIndex);

    /**
     * Determines whether the current chunk is the last playable chunk. This is useful in live streams where the last chunk cannot be confirmed
     * @param chunkIndex chunk index to determine whether it is the last playable
     * @return true if it is the last playable, false otherwise
     */
    boolean isLastPlayableChunk(int chunkIndex);

    /**
     * Determines whether the referenced chunk is still considered "in range" for this StreamIndex. Note that
     * out of range chunks are not necessarily out of the broadcast as a whole. For example, a chunk could be
     * rendered invalid by the removal of an extraneous period in the manifest.
     * @param chunkIndex index of the chunk being checked
     * @return true if the chunk has expired
     */
    boolean isOutOfWindow(int chunkIndex);

    /**
     * True when the stream has a video component.
     */
    boolean isVideo();

    /**
     * Release any resources associated with this stream.
     */
    void release();

    /**
     * Determines whether this stream index requires an init fragment.
     * @return true if a init fragment is required, false otherwise.
     */
    boolean requiresInitFragments();

    /**
     * Returns a json representation of this stream index
     * @return a json representation of this stream index
     */
    JSONObject toJson();
}
