/*
 * Wraps one playback-layer Smooth Streaming stream for the content-layer StreamIndex interface.
 * The constructor builds a typed quality-level wrapper for each raw level in manifest order, and a
 * second array holding the same instances sorted by ascending bitrate. It also records the highest
 * frame rate, width and height across levels and caches a JSON summary. Index-based lookups use
 * the raw order that ManifestUtil returns, while the resolution-capped search walks the sorted
 * array. Chunk timing goes through ManifestUtil with the owning manifest's raw manifest. Chunk
 * URLs come from the manifest URL plus the stream's URL template.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.smoothstream.AudioQualityLevel;
import com.amazon.avod.playback.smoothstream.Chunk;
import com.amazon.avod.playback.smoothstream.VideoQualityLevel;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contains details about each stream available to be played. Because SmoothStreaming is
 * different than DASH and original Adroit implementations, we have a slightly different
 * view into the underlying streams.
 */
public class SmoothStreamStreamIndex implements StreamIndex {

    private final com.amazon.avod.playback.smoothstream.StreamIndex mStream;
    private final SmoothStreamManifest mManifest;
    private final int mIndex;
    private final StreamType mType;
    /**
     * In manifest order, so raw indices from ManifestUtil index straight into this array.
     */
    private final SmoothStreamQualityLevel[] mQualityLevels;
    /**
     * Holds the same instances as mQualityLevels, not copies, sorted by ascending bitrate. The
     * capped search depends on that shared identity.
     */
    private final SmoothStreamQualityLevel[] mSortedQualityLevels;
    private final float mMaxFrameRate;
    private final int mMaxWidth, mMaxHeight;
    private final JSONObject mJsonRepresentation;

    SmoothStreamStreamIndex(final SmoothStreamManifest manifest,
        final com.amazon.avod.playback.smoothstream.StreamIndex stream, final int index) {

        mManifest = Preconditions.checkNotNull(manifest, "manifest");
        mStream = Preconditions.checkNotNull(stream, "stream");
        mIndex = index;
        // Set before the loop below, because newTypedQualityLevel reads it through isVideo and
        // isAudio.
        mType = StreamType.fromString(mStream.getType());
        mQualityLevels = new SmoothStreamQualityLevel[stream.getQualityLevels().length];
        mSortedQualityLevels = new SmoothStreamQualityLevel[stream.getQualityLevels().length];

        // Maxima start at zero, so a stream with no quality levels reports 0 for frame rate, width
        // and height.
        float maxFrameRate = 0f;
        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0 ; i < mQualityLevels.length ; i++) {
            mQualityLevels[i] = newTypedQualityLevel(i);
            mSortedQualityLevels[i] = mQualityLevels[i];
            maxFrameRate = Math.max(maxFrameRate, mQualityLevels[i].getFrameRate());
            maxWidth = Math.max(maxWidth, mQualityLevels[i].getMaxWidth());
            maxHeight = Math.max(maxHeight, mQualityLevels[i].getMaxHeight());
        }
        mMaxFrameRate = maxFrameRate;
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;

        // Arrays.sort on objects is stable, so levels with equal bitrates keep their manifest
        // order.
        Arrays.sort(mSortedQualityLevels, ADROIT_QUALITY_LEVEL_COMPARATOR);

        final Map<String, String> jsonMap = Maps.newHashMap();
        jsonMap.put("Type", this.getType().name());
        jsonMap.put("Language", this.getLanguage());
        // The base quality is the lowest-bitrate level's "fourCC@bitrate" text.
        jsonMap.put("BaseQuality",
            mSortedQualityLevels.length > 0 ? mSortedQualityLevels[0].toString() : "no quality levels found");
        mJsonRepresentation = new JSONObject(jsonMap);
    }

    private SmoothStreamQualityLevel newTypedQualityLevel(final int index){
        final long timescale = mStream.getTimeScale();
        // Picks the wrapper subclass by stream type. The raw level is cast to the matching
        // playback-layer type, so a video or audio stream whose raw levels are of another type
        // throws ClassCastException. Streams of any other type get the base wrapper.
        if (isVideo()) {
            return new SmoothStreamVideoQualityLevel(
                (VideoQualityLevel) mStream.getQualityLevels()[index]
                , index, timescale);
        }
        else if (isAudio()) {
            return new SmoothStreamAudioQualityLevel(
                (AudioQualityLevel) mStream.getQualityLevels()[index]
                , index, timescale);
        }
        return new SmoothStreamQualityLevel(mStream.getQualityLevels()[index], index, timescale);
    }

    @Override
    public AudioFormat getAudioFormat() {
        if (!isAudio()) {
            // Non-audio streams report STEREO.
            return AudioFormat.STEREO;
        }

        // Reads the first level in manifest order. An audio stream with no levels throws
        // ArrayIndexOutOfBoundsException, and the cast needs the audio wrapper built by
        // newTypedQualityLevel.
        final com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel level =
            (com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel)mQualityLevels[0];
        return level.getAudioFormat();
    }

    /**
     *  This is currently unsupported, but must be overridden to satisfy the interface.
     */
    @Override
    public String getAudioTrackId() {
        return "unsupported";
    }

    @Override
    public long getChunkDurationInNanos(final int chunkIndex) {
        // One chunk's duration is the range that starts and ends at the same index.
        return getChunksDurationInNanos(chunkIndex, chunkIndex);
    }

    @Override
    public int getChunkIndexFromNanos(final long offset) {
        return ManifestUtil.getChunkIndex(mManifest.getRawManifest(), mStream, offset);
    }

    @Override
    public double getChunkQualityScore(QualityLevel level, int chunkIndex) {
        return -1.0;
    }

    @Override
    public long getChunkTimeInNanos(final int chunkIndex) {
        return ManifestUtil.getChunkTimeStampInNanos(mManifest.getRawManifest(), mStream, chunkIndex);
    }

    /**
     * TODO : revisit this value if SmoothStreaming Live streams are supported
     */
    @Override
    public long getChunkTimeOffsetInNanos(final int chunkIndex) {
        return 0L;
    }

    public long getChunksDurationInNanos(final int chunkStartIndex, final int chunkEndIndex) {
        return ManifestUtil.getChunksDurationInNanos(mManifest.getRawManifest(), mStream, chunkStartIndex, chunkEndIndex);
    }

    @Override
    public SmoothStreamQualityLevel getClosestQualityLevel(final int trackIndex, final int targetBitRate) {
        // The raw-order index from ManifestUtil is used with the raw-order array, so the two
        // agree. trackIndex is ignored.
        return getQualityLevel(0, ManifestUtil.findClosestQualityIndex(mStream.getQualityLevels(), targetBitRate));
    }

    @Override
    public com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel getClosestQualityLevelWithResolutionCap(int trackIndex,
            int targetBitRate, VideoResolution maxResolution) {
        Preconditions.checkNotNull(maxResolution, "maxResolution");

        Preconditions.checkState(
                this.mType.equals(StreamType.VIDEO),
                "getClosestQualityLevelWithResolutionCap called on non-video stream");

        final int maxWidth = maxResolution.getWidth();
        final int maxHeight = maxResolution.getHeight();

        // This index is into the raw-order array. The step-down below walks the bitrate-sorted
        // array, starting from the same level.
        int qualityLevelIndex =
            ManifestUtil.findClosestQualityIndex(mStream.getQualityLevels(), targetBitRate);

        com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel qualityLevel =
            (com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel)getQualityLevel(0, qualityLevelIndex);

        int width = qualityLevel.getMaxWidth();
        int height = qualityLevel.getMaxHeight();

        // Compares by identity. The search ends because both arrays hold the same instances.
        int sortedIndex = 0;
        while (mSortedQualityLevels[sortedIndex] != qualityLevel) {
            sortedIndex++;
        }

        // Step down until the quality level fits within the resolution cap
        while (
            (width > maxWidth || height > maxHeight) &&
            sortedIndex > 0) {
            // Each step moves to the next lower bitrate. At index 0 the loop stops even if the
            // level still exceeds the cap, so the lowest-bitrate level is returned. Example:
            // sorted 1280x720 at 2 Mbps and 1920x1080 at 5 Mbps, cap 1280x720, target gives the 5
            // Mbps level; 1920 > 1280, so the search steps to index 0, which fits.
            sortedIndex--;
            qualityLevel = (com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel)mSortedQualityLevels[sortedIndex];
            width = qualityLevel.getMaxWidth();
            height = qualityLevel.getMaxHeight();
        }

        return qualityLevel;
    }

    /**
     * Note: returns null rather than an empty array.
     */
    @Override
    @SuppressWarnings("PMD.ReturnEmptyArrayRatherThanNull")
    public byte[] getDefaultKeyId() {
        return null;
    }

    @Override
    public double getDisplayAspectRatio() {
        return mStream.getDisplayAspectRatio();
    }

    /**
     * Unsupported, with no plans to support, for smoothstream manifests
     * @throws UnsupportedOperationException
     */
    @Override
    public long getEncodeTimeMillis(long streamTimeMillis) {
         throw new UnsupportedOperationException("getEncodeTimeMillis is unsupported for smooth manifests");
    }

    @Override
    public long getExpectedChunkSizeInBytes(QualityLevel level, int chunkIndex) {
        return -1L;
    }

    @Override
    public long getExpectedInitChunkSizeInBytes(final QualityLevel qualityLevel) {
        return -1L;
    }

    @Override
    public String getFourCC() {
        //TODO : This will be the 4CC of the only track. Should go into QualityLevelMapper to use it.
        if (mQualityLevels.length > 0) {
            // Uses the first level in manifest order, not the lowest bitrate. String concatenation
            // turns a null fourCC into the text "null".
            return "" + mQualityLevels[0].getFourCC(); // prepend "" for now to prevent NPE
        }
        return "";
    }

    @Override
    public Map<String, String> getHeaders(QualityLevel level, int chunkIndex) {
        return Collections.emptyMap();
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public Map<String, String> getInitHeaders(QualityLevel level) {
        throw new UnsupportedOperationException("SmoothStreaming does not use init fragments!");
    }

    @Override
    public String getInitUrl(final String baseUrl, final QualityLevel level, final int index) {
        throw new UnsupportedOperationException("SmoothStreaming does not use init fragments!");
    }

    @Override
    public String getLanguage() {
        return mStream.getLanguage();
    }

    @Override
    public float getMaxFrameRate() {
        return mMaxFrameRate;
    }

    @Override
    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    public int getNumChunks() {
        return mStream.getChunks().length;
    }

    @Override
    public QualityLevel getQualityLevel(final int trackIndex, final QualityLevel qualityLevel) {
        // Returns the given level unchanged, because each stream has a single track.
        return qualityLevel;
    }

    @Override
    public SmoothStreamQualityLevel getQualityLevel(final int trackIndex, final int qualityLevelIndex) {
        // Index is in manifest order. Out-of-range indices throw ArrayIndexOutOfBoundsException,
        // and trackIndex is not used.
        return mQualityLevels[qualityLevelIndex];
    }

    @Override
    public SmoothStreamQualityLevel getQualityLevelGreaterThanEqual(final int trackIndex, final int targetBitRate) {
        return getQualityLevel(
                0,
                ManifestUtil.getQualityLevelIndexGreaterThanEqual(
                        mStream.getQualityLevels(), targetBitRate));
    }

    @Override
    public SmoothStreamQualityLevel getQualityLevelLessThanEqual(final int trackIndex, final int targetBitRate) {
        // trackIndex is passed on, but getQualityLevel ignores it, so the result matches passing
        // 0.
        return getQualityLevel(
                trackIndex,
                ManifestUtil.getQualityLevelIndexLessThanEqual(
                        mStream.getQualityLevels(), targetBitRate));
    }

    @Override
    public SmoothStreamQualityLevel[] getSortedQualityLevels(final int trackIndex) {
        // Returns the internal array itself. Writes by a caller change the order seen by every
        // other caller, including the capped search and SmoothStreamManifest, which reads element
        // 0 as the lowest bitrate.
        return mSortedQualityLevels;
    }

    @Override
    public long getStreamDurationInNanos() {
        // Needs at least one chunk; an empty chunk array throws. The end of the last chunk, in
        // stream timescale ticks, is converted to nanoseconds. Example: timescale 10000000,
        // timestamp 590000000 and duration 20000000 give 610000000 ticks, which is 61 s.
        final Chunk lastChunk = mStream.getChunks()[mStream.getChunks().length - 1];
        return TimeSpan.nanosecondsFromTimeScale(lastChunk.getTimeStamp() + lastChunk.getDuration(), mStream.getTimeScale());
    }

    @Override
    public long getStreamEndTimestampNanos() {
        // Equal to the duration, because the stream start is reported as 0.
        return getStreamDurationInNanos();
    }

    @Override
    public long getStreamHandle() {
        return 0L;
    }

    @Override
    public long getStreamStartTimestampNanos() {
        return 0L;
    }

    @Override
    public StreamType getType() {
        return mType;
    }

    /**
     * {@inheritDoc}
     *
     * In Smooth Streaming, each chunk's URL is made up of the following items:
     * 1) The base manifest URL (the manifest URL without its query and with the
     *      trailing "Manifest" removed)
     * 2) The chunk URL template (how chunks are found within the CDN)
     *          QualityLevels({bitrate})/Fragments(audio={start time})
     * 3) Interpolated parameters of the template URL. In SmoothStreaming,
     *      there is a set of replaceable parameters that must be
     *      replaced in the chunk URL template. For our purposes, we use
     *      {bitrate} and {start time}.
     *
     * Concatenating all of these gives us the chunk URL.
     *
     * As an example:
     *
     *  manifestUrl               = http://cdn.example/dir1/dir2/dir3/audio_English_1_WMAPro_128kb.isma/Manifest
     *  chunkUrlTemplate          = QualityLevels({bitrate})/Fragments(audio={start time})
     *  replaceableBitrate        = 192000
     *  replaceableStartTimestamp = 10000000
     *
     *                             :=>
     *  url = http://cdn.example/dir1/dir2/dir3/audio_English_1_WMAPro_128kb.isma/QualityLevels(192000)/Fragments(audio=10000000)
     *
     */
    @Override
    public String getUrl(final String baseUrl, final QualityLevel qualityLevel, final int chunkIndex) {
        // Any query string is removed before the suffix check.
        final int manifestIndex = baseUrl.indexOf('?');
        final String baseURLWithoutQuery =
                manifestIndex >= 0 ? baseUrl.substring(0, manifestIndex) : baseUrl;
        final String baseManifestUrlName = "Manifest";
        // The check ignores case, so a URL ending in "manifest" is also accepted.
        if (!baseURLWithoutQuery.toLowerCase(Locale.US).endsWith(baseManifestUrlName.toLowerCase(Locale.US))) {
            throw new IllegalArgumentException("Manifest URL does not end with '" + baseManifestUrlName);
        }

        // Cuts only the eight-character suffix and keeps the slash before it.
        final String baseManifestUrl = baseURLWithoutQuery.substring(
                0,
                baseURLWithoutQuery.length() - baseManifestUrlName.length());

        final int bitrate = qualityLevel.getBitrate();
        // An out-of-range chunkIndex throws ArrayIndexOutOfBoundsException.
        final long startTimestamp = mStream.getChunks()[chunkIndex].getTimeStamp();

        //The check above guarantees the base URL to be of the form "*/Manifest"
        final String url = baseManifestUrl + mStream.getUrl()
                .replace("{bitrate}", Integer.toString(bitrate))
                .replace("{start time}", Long.toString(startTimestamp));

        return url;
    }

    @Override
    public boolean isAudio() {
        return mType == StreamType.AUDIO;
    }

    @Override
    public boolean isHdr() {
        // Delegates to the whole manifest, so every stream of one manifest gives the same answer.
        return mManifest.isHdr();
    }

    @Override
    public boolean isLastDownloadableChunk(int chunkIndex) {
        // No chunk is downloadable without being playable, so both checks share
        // ManifestUtil.isLastChunk.
        return isLastPlayableChunk(chunkIndex);
    }

    @Override
    public boolean isLastPlayableChunk(final int chunkIndex) {
        return ManifestUtil.isLastChunk(mStream, chunkIndex);
    }

    @Override
    public boolean isOutOfWindow(int chunkIndex) {
        return false;
    }

    @Override
    public boolean isVideo() {
        return mType == StreamType.VIDEO;
    }

    @Override
    public void release() {
        // Nothing to release
    }

    /**
     * In SmoothStreaming, track information
     * is built into the chunk URLs, so no init fragment is needed.
     * @return false
     */
    @Override
    public boolean requiresInitFragments() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        return mJsonRepresentation;
    }

    @Override
    public String toString() {
        return mJsonRepresentation.toString();
    }

    /**
     * Stateless, so one static instance serves every stream index.
     */
    private static final AdroitQualityLevelComparator ADROIT_QUALITY_LEVEL_COMPARATOR =
        new AdroitQualityLevelComparator();

    /**
     * Orders quality levels by ascending bitrate.
     */
    private static class AdroitQualityLevelComparator implements Serializable, Comparator<SmoothStreamQualityLevel> {

        @Override
        public final int compare(SmoothStreamQualityLevel lhs, SmoothStreamQualityLevel rhs) {
            // Integer.compare cannot overflow, unlike subtracting the two bitrates. Equal bitrates
            // compare as 0.
            return Integer.compare(lhs.getBitrate(), rhs.getBitrate());
        }
    }
}
