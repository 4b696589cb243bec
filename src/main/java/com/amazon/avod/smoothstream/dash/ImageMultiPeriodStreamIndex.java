/*
 * Combines the per-period image stream indexes of a multi-period DASH manifest into one stream
 * index. createMultiPeriodDashIndex builds the object and runs initialize. initialize walks every
 * period through DashManifestJni, builds an ImageStreamIndex for the first IMAGE adaptation set
 * found, stores it by period id, and records the period's start time in an ImagePeriodView.
 * Lookups go by period id: getPeriodIdWithTimestampNanos maps a timestamp to an id, and
 * getImageUrl and getSortedImageQualityLevels delegate to the index stored under that id. Most
 * chunk, quality, timing and DRM queries throw UnsupportedOperationException.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.image.ImageStreamIndexInterface;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.validation.ImagePeriodView;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Multi period stream index implementation for image streams.
 */
class ImageMultiPeriodStreamIndex implements ImageStreamIndexInterface {
    private final int mIndex;
    private final long mManifestHandle;
    private final DashManifestJni mManifestJni;
    private final long mManifestTimescale;
    private final DrmScheme mDrmScheme;
    /**
     * Built once at the end of initialize from the per-period indexes, and returned as is by
     * toJson and toString.
     */
    private JSONObject mJsonRepresentation;
    /**
     * The manifest's period count. It can exceed the map size, because periods without an id or
     * without an image stream get no entry.
     */
    private int mNumPeriods;
    /**
     * Keyed by period id. It holds only periods that had a non-null id and an IMAGE adaptation set
     * with a non-zero handle. As a HashMap, its iteration order is not period order.
     */
    private Map<String, ImageStreamIndex> mImageStreamIndexMap;
    /**
     * Maps each stored period's start time, in nanoseconds, to its id for timestamp lookups.
     */
    private ImagePeriodView mImagePeriodView;

    /**
     * Only stores its arguments. The map, period view, period count and JSON stay unset until
     * initialize runs, so instances should come from createMultiPeriodDashIndex.
     */
    ImageMultiPeriodStreamIndex(final DashManifestJni manifestJni,
                                final long manifestHandle,
                                final int index,
                                final long manifestTimescale,
                                final DrmScheme drmScheme) {
        this.mManifestJni = Preconditions.checkNotNull(manifestJni, "manifestJni");
        this.mManifestHandle = manifestHandle;
        this.mIndex = index;
        this.mManifestTimescale = manifestTimescale;
        this.mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
    }

    /**
     * Constructs and initializes in one step, so a manifest with no periods surfaces here as a
     * ContentException.
     */
    static  ImageMultiPeriodStreamIndex createMultiPeriodDashIndex(
            final DashManifestJni manifestJni,
            final long manifestHandle,
            final int index,
            final long manifestTimescale,
            final DrmScheme drmScheme) throws ContentException {

        final ImageMultiPeriodStreamIndex imageMultiPeriodStreamIndex =
                new ImageMultiPeriodStreamIndex(manifestJni, manifestHandle, index, manifestTimescale, drmScheme);
        imageMultiPeriodStreamIndex.initialize();
        return imageMultiPeriodStreamIndex;
    }

    /**
     * A period is skipped, with a log line, when its id is null, when it has no IMAGE stream, or
     * when the stream handle is 0. Skipping never fails the whole load, so the map can end up
     * empty.
     */
    private void initialize() throws ContentException {
        mNumPeriods = mManifestJni.getPeriodCount(mManifestHandle);
        // Zero or negative counts throw MALFORMED_MANIFEST before anything is allocated; a count
        // of 0 gives the message period count is 0 : can't be zero or negative.
        if (mNumPeriods < 1) {
            throw new ContentException(ContentException.ContentError.MALFORMED_MANIFEST,
                                        String.format(Locale.US,
                                        "period count is %d : can't be zero or negative",
                                        mNumPeriods));
        }
        mImageStreamIndexMap = Maps.newHashMap();
        mImagePeriodView = new ImagePeriodView();
        for (int periodIndex = 0; periodIndex < mNumPeriods; ++periodIndex) {
            final int availableStreamCount =
                mManifestJni.getAvailableStreamCount(mManifestHandle, periodIndex);
            //get current and next period
            final long periodHandle = mManifestJni.getPeriodHandle(mManifestHandle, periodIndex);
            // The last period has no successor, so -1 is passed as its next-period handle; every
            // other period passes the handle at periodIndex + 1.
            final long nextPeriodHandle =
                (periodIndex == mNumPeriods - 1) ? -1 :
                mManifestJni.getPeriodHandle(mManifestHandle, periodIndex + 1);

            final String periodId = mManifestJni.getPeriodIdString(periodHandle);
            if (periodId != null) {
                // locate the image adaptation set within this period
                int imageStreamIndex;
                boolean foundImageStream = false;
                // Stops at the first IMAGE stream. If none matches, the loop ends with
                // imageStreamIndex equal to availableStreamCount, and that is the number the
                // not-found log prints.
                for (imageStreamIndex = 0; imageStreamIndex < availableStreamCount; ++imageStreamIndex) {
                    final long candidateStreamHandle = mManifestJni.getAvailableStream(
                            mManifestHandle, periodIndex, imageStreamIndex);
                    if (mManifestJni.getStreamIndexType(candidateStreamHandle) == StreamType.IMAGE) {
                        foundImageStream = true;
                        break;
                    }
                }
                if (!foundImageStream) {
                    DLog.logf("cant find the image streamNumber : %d for periodid : %s", imageStreamIndex, periodId);
                } else {
                    DLog.logf("found the image streamNumber : %d for periodid : %s", imageStreamIndex, periodId);
                    // Fetches the handle for the matched position again, because the loop kept
                    // only the position.
                    final long streamIndexHandle = mManifestJni.getAvailableStream(
                            mManifestHandle, periodIndex, imageStreamIndex);
                    // A zero handle is treated as missing: the period is left out of both the map
                    // and the period view.
                    if (streamIndexHandle == 0) {
                        DLog.logf("cant find image adaptation set periodIndex : %d, mIndex : %d, periodid: %s",
                                periodIndex, mIndex, periodId);
                        continue;
                    }

                    // Each per-period index receives its own period handle, the next period's
                    // handle, the stream's position within the period and the total period count.
                    final ImageStreamIndex indexInstance = ImageStreamIndex.createImageStreamIndex(
                            mManifestJni,
                            mManifestHandle,
                            periodHandle,
                            nextPeriodHandle,
                            streamIndexHandle,
                            imageStreamIndex,
                            true,
                            mManifestTimescale,
                            mDrmScheme,
                            mNumPeriods);

                    // The per-period index is initialized before it is stored, so every index
                    // reachable through the map is ready.
                    indexInstance.initializeIndex();
                    // A repeated period id replaces the earlier period's index in the map.
                    mImageStreamIndexMap.put(periodId, indexInstance);
                    // The native start time is converted from manifest timescale units to
                    // nanoseconds before it is keyed in the period view. This matches the
                    // nanosecond timestamps passed to getPeriodIdWithTimestampNanos.
                    final long periodStartTime = TimeSpan.nanosecondsFromTimeScale(mManifestJni.getPeriodStartTime(periodHandle), mManifestTimescale);
                    mImagePeriodView.putPeriod(periodStartTime, periodId);
                }
            } else {
                DLog.logf("periodId for periodHandle: %d is null", periodHandle);
            }
        }

        // Each stored index contributes its own JSON under StreamIndices, in HashMap order; an
        // empty map gives an empty array.
        final JSONArray streamIndices = new JSONArray();
        for (final StreamIndex imageStreamIndex : mImageStreamIndexMap.values()) {
            streamIndices.put(imageStreamIndex.toJson());
        }
        mJsonRepresentation = new JSONObject(Collections.singletonMap("StreamIndices", streamIndices));
    }

    @Override
    public Set<String> getAllPeriodIds() {
        // Returns the map's live key set rather than a copy, so it lists only periods that
        // received an image index.
        return mImageStreamIndexMap.keySet();
    }

    @Override
    public AudioFormat getAudioFormat() {
        //image streams carry no audio, default to stereo
        return AudioFormat.STEREO;
    }

    @Override
    public String getAudioTrackId() {
        throw new UnsupportedOperationException("getAudioTrackId is not supported for image streams");
    }

    @Override
    public long getChunkDurationInNanos(final int chunkIndex) {
        throw new UnsupportedOperationException("getChunkDurationInNanos is not supported for image streams");
    }

    @Override
    public int getChunkIndexFromNanos(final long timeOffsetInNanos) {
        throw new UnsupportedOperationException("getChunkIndexFromNanos is not supported for image streams");
    }

    @Override
    public double getChunkQualityScore(final QualityLevel quality, final int chunkIndex) {
        throw new UnsupportedOperationException("getChunkQualityScore is not supported for image streams");
    }

    @Override
    public long getChunkTimeInNanos(final int chunkIndex) {
        throw new UnsupportedOperationException("getChunkTimeInNanos is not supported for image streams");
    }

    @Override
    public long getChunkTimeOffsetInNanos(final int chunkIndex) {
        throw new UnsupportedOperationException("getChunkTimeOffsetInNanos is not supported for image streams");
    }

    @Override
    public QualityLevel getClosestQualityLevel(final int rank,
                                               final int mBitrate) {
        throw new UnsupportedOperationException("getClosestQualityLevel is not supported for image streams");
    }

    @Override
    public VideoQualityLevel getClosestQualityLevelWithResolutionCap(final int rank, final int mBitrate,
                                                                     final VideoResolution resolution) {
        throw new UnsupportedOperationException("getClosestQualityLevelWithResolutionCap is not supported for image streams");
    }

    @Override
    public byte[] getDefaultKeyId() {
        throw new UnsupportedOperationException("getDefaultKeyId is not supported for image streams");
    }

    @Override
    public double getDisplayAspectRatio() {
        throw new UnsupportedOperationException("getDisplayAspectRatio is not supported for image streams");
    }

    @Override
    public long getEncodeTimeMillis(final long chunkTag) {
        throw new UnsupportedOperationException("getEncodeTimeMillis is not supported for image streams");
    }

    @Override
    public long getExpectedChunkSizeInBytes(final QualityLevel quality, final int chunkIndex) {
        throw new UnsupportedOperationException("getExpectedChunkSizeInBytes is not supported for image streams");
    }

    @Override
    public long getExpectedInitChunkSizeInBytes(final QualityLevel quality) {
        throw new UnsupportedOperationException("getExpectedInitChunkSizeInBytes is not supported for image streams");
    }

    /**
     * A fixed value; the per-period indexes are not consulted.
     */
    @Override
    public String getFourCC() {
        return "jpeg";
    }

    @Override
    public Map<String, String> getHeaders(final QualityLevel quality,
                                          final int chunkIndex) {
        throw new UnsupportedOperationException("getHeaders is not supported for image streams");
    }

    /**
     * qualityLevel and periodId must be non-null, and periodId must be a key of the map; an
     * unknown id throws NullPointerException with the id in the message. baseUrl is passed on
     * unchecked to the per-period index.
     */
    @Override
    public String getImageUrl(final String baseUrl, final QualityLevel qualityLevel, final int chunkIndex, final String periodId) {
        Preconditions.checkNotNull(qualityLevel, "quality");
        Preconditions.checkNotNull(periodId, "periodId");
        final ImageStreamIndex indexInstance = mImageStreamIndexMap.get(periodId);
        Preconditions.checkNotNull(indexInstance, "no matching period with id %s", periodId);
        return indexInstance.getImageUrl(baseUrl, qualityLevel, chunkIndex, periodId);
    }


    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public Map<String, String> getInitHeaders(final QualityLevel quality) {
        throw new UnsupportedOperationException("getInitHeaders is not supported for image streams");
    }

    @Override
    public String getInitUrl(final String baseUrl,
                             final QualityLevel quality, final int peroiodOffset) {
        throw new UnsupportedOperationException("getInitUrl is not supported for image streams");
    }

    @Override
    public String getLanguage() {
        throw new UnsupportedOperationException("getLanguage is not supported for image streams");
    }

    @Override
    public float getMaxFrameRate() {
        throw new UnsupportedOperationException("getMaxFrameRate is not supported for image streams");
    }

    @Override
    public int getMaxHeight() {
        throw new UnsupportedOperationException("getMaxHeight is not supported for image streams");
    }

    @Override
    public int getMaxWidth() {
        throw new UnsupportedOperationException("getMaxWidth is not supported for image streams");
    }

    @Override
    public int getNumChunks() {
        throw new UnsupportedOperationException("getNumChunks is not supported for image streams");
    }

    @Override
    public int getNumPeriods() {
        return mNumPeriods;
    }

    @Override
    public String getPeriodIdWithTimestampNanos(final long timestamp) {
        // Resolving a timestamp to a period is left entirely to the ImagePeriodView filled in
        // initialize, which holds only periods that got an image index.
        return mImagePeriodView.lookupPeriodIdWithTimestamp(timestamp);
    }

    @Override
    public QualityLevel getQualityLevel(final int qualityIndex, final int rank) {
        throw new UnsupportedOperationException("getQualityLevel is not supported for image streams");
    }

    @Override
    public QualityLevel getQualityLevel(final int bitrate, final QualityLevel quality) {
        throw new UnsupportedOperationException("getQualityLevel is not supported for image streams");
    }

    @Override
    public QualityLevel getQualityLevelGreaterThanEqual(final int rank, final int mBitrate) {
        throw new UnsupportedOperationException("getQualityLevelGreaterThanEqual is not supported for image streams");
    }

    @Override
    public QualityLevel getQualityLevelLessThanEqual(final int rank, final int mBitrate) {
        throw new UnsupportedOperationException("getQualityLevelLessThanEqual is not supported for image streams");
    }

    /**
     * Uses the same id check as getImageUrl: an id with no image index fails with a
     * NullPointerException naming it.
     */
    @Override
    public ImageQualityLevel[] getSortedImageQualityLevels(final String periodId) {
        Preconditions.checkNotNull(periodId, "periodId");
        final ImageStreamIndex indexInstance = mImageStreamIndexMap.get(periodId);
        Preconditions.checkNotNull(indexInstance, "no matching period with id %s", periodId);
        return indexInstance.getSortedImageQualityLevels(periodId);
    }

    @Override
    public QualityLevel[] getSortedQualityLevels(final int direction) {
        // Takes the first value the HashMap iterator yields, which is not tied to period order.
        // With an empty map, next() throws NoSuchElementException.
        return mImageStreamIndexMap.values().iterator().next().getSortedQualityLevels(direction);
    }

    @Override
    public long getStreamDurationInNanos() {
        throw new UnsupportedOperationException("getStreamDurationInNanos is not supported for image streams");
    }

    @Override
    public long getStreamEndTimestampNanos() {
        throw new UnsupportedOperationException("getStreamEndTimestampNanos is not supported for image streams");
    }

    @Override
    public long getStreamHandle() {
        throw new UnsupportedOperationException("getStreamHandle is not supported for image streams");
    }

    @Override
    public long getStreamStartTimestampNanos() {
        throw new UnsupportedOperationException("getStreamStartTimestampNanos is not supported for image streams");
    }

    @Override
    public StreamType getType() {
        return StreamType.IMAGE;
    }

    @Override
    public String getUrl(final String baseUrl,
                         final QualityLevel quality,
                         final int chunkIndex) {
        // Requests without a period id are rejected; image URLs come from getImageUrl, which names
        // the period.
        throw new UnsupportedOperationException("getUrl without periodId is not supported for multiperiod image streams");
    }

    @Override
    public boolean isAudio() {
        return false;
    }

    @Override
    public boolean isHdr() {
        throw new UnsupportedOperationException("isHdr is not supported for image streams");
    }

    @Override
    public boolean isLastDownloadableChunk(final int chunkIndex) {
        throw new UnsupportedOperationException("isLastDownloadableChunk is not supported for image streams");
    }

    @Override
    public boolean isLastPlayableChunk(final int chunkIndex) {
        throw new UnsupportedOperationException("isLastPlayableChunk is not supported for image streams");
    }

    @Override
    public boolean isOutOfWindow(final int chunkIndex) {
        throw new UnsupportedOperationException("isOutOfWindow is not supported for image streams");
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public void release() {
        // Releases every stored per-period index. The map itself is left as is, so later lookups
        // still reach the released instances.
        for (final StreamIndex streamIndex : mImageStreamIndexMap.values()) {
            streamIndex.release();
        }
    }

    @Override
    public boolean requiresInitFragments() {
        return false;
    }

    @Override
    public JSONObject toJson() {
        // Returns the object built in initialize; this method makes no copy.
        return mJsonRepresentation;
    }

    @Override
    public String toString() {
        return mJsonRepresentation.toString();
    }
}
