/*
 * Presents the subtitle streams of every period in a multi-period DASH manifest as one stream with
 * a single run of virtual chunk indices. initialize walks each period through DashManifestJni,
 * takes the first SUBTITLES stream it finds, wraps it in a DashStreamIndex and records that
 * period's first and last segment index in a PeriodView builder. Periods without subtitles are
 * skipped. Chunk-level methods ask the PeriodView to turn a virtual chunk index into a per-period
 * manifest index and the owning StreamIndex, then delegate to it. Per-stream properties come from
 * the first collected period or from fixed values, and applyPeriodView reruns initialize to
 * replace the period list, the PeriodView and the cached JSON.
 */
package com.amazon.avod.smoothstream.dash;

import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.smoothstream.PeriodAwareStreamIndex;
import com.amazon.avod.content.smoothstream.manifest.PeriodView;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator.RefreshableManifestValidatorConfig;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * {@link StreamIndex} implementation for Period Manifest.
 */
class SubtitlesMultiPeriodStreamIndex implements PeriodAwareStreamIndex {

    /**
     * Shared zero-length result that getSortedQualityLevels returns when no period has a subtitle
     * stream.
     */
    private static final QualityLevel[] BLANK_QUALITIES = new QualityLevel[0];

    private final DashManifestJni mManifestJni;
    private final long mManifestHandle;
    /**
     * Replaced on every initialize call and consulted by all chunk-level lookups; it stays null
     * between construction and the first initialize, which the factory performs at once.
     */
    private PeriodView mPeriodView;
    /**
     * Built at the end of initialize from the per-period JSON; toJson hands out this same instance
     * and toString serializes it.
     */
    private JSONObject mJsonRepresentation;
    private final long mManifestTimescale;
    private final int mIndex;
    private final DrmScheme mDrmScheme;
    private final boolean mIsDynamic;
    /**
     * Holds one entry per period that has a usable subtitle stream, in manifest period order.
     * Entry 0 serves the per-stream getters and the fallback when a chunk lookup is out of range.
     */
    private final List<DashStreamIndex> mDashStreamIndices = Lists.newLinkedList();

    private final RefreshableManifestValidatorConfig mRefreshableManifestValidatorConfig;

    SubtitlesMultiPeriodStreamIndex(
            final DashManifestJni manifestJni,
            final long manifestHandle,
            final int index,
            final long manifestTimescale,
            final DrmScheme drmScheme,
            final RefreshableManifestValidatorConfig config) {
        mManifestJni = checkNotNull(manifestJni, "manifestJni");
        mManifestHandle = manifestHandle;
        mIndex = index;
        mManifestTimescale = manifestTimescale;
        mDrmScheme = checkNotNull(drmScheme, "drmScheme");
        // Read once at construction; applyPeriodView only reruns initialize, so a refresh never
        // changes this flag. It decides how isLastDownloadableChunk and isLastPlayableChunk
        // behave.
        mIsDynamic = manifestJni.isDynamic(manifestHandle);
        mRefreshableManifestValidatorConfig = checkNotNull(config, "refreshableManifestValidatorConfig");
    }

    /**
     * Guards methods whose fallback path calls mDashStreamIndices.get(0). An empty list then fails
     * with this UnsupportedOperationException instead of an IndexOutOfBoundsException thrown from
     * inside their catch block.
     */
    private void checkIfAtLeastOnePeriodHasSubtitleStream() {
        if (mDashStreamIndices.size() == 0) {
            throw new UnsupportedOperationException("There is no subtitle stream in any period!");
        }
    }

    /**
     * Builds the index with the shared validator config and seeds the first initialize with an
     * empty PeriodView, because no earlier view exists yet. A ContentException from initialize,
     * such as a manifest with no periods, reaches the caller, and no instance is returned.
     */
    static SubtitlesMultiPeriodStreamIndex createMultiPeriodDashIndex(
            final DashManifestJni manifestJni,
            final long manifestHandle,
            final int index,
            final long manifestTimescale,
            final DrmScheme drmScheme)
            throws ContentException {

        final SubtitlesMultiPeriodStreamIndex dashStreamIndex = new SubtitlesMultiPeriodStreamIndex(
                manifestJni,
                manifestHandle,
                index,
                manifestTimescale,
                drmScheme,
                RefreshableManifestValidatorConfig.getInstance()
        );

        dashStreamIndex.initialize(PeriodView.createEmptyPeriod());
        return dashStreamIndex;
    }


    /**
     * Rejects a period count below one as MALFORMED_MANIFEST. Otherwise it rebuilds the period
     * list and a fresh PeriodView, passing oldPeriodView and the validator config to the builder,
     * then caches the JSON form.
     */
    private void initialize(final PeriodView oldPeriodView)
            throws ContentException {

        final int periodCount = mManifestJni.getPeriodCount(mManifestHandle);

        if (periodCount < 1) {
            throw new ContentException(ContentError.MALFORMED_MANIFEST, "period count can't be zero or negative");
        }

        final PeriodView.Builder periodViewBuilder = new PeriodView.Builder(mRefreshableManifestValidatorConfig, oldPeriodView);
        // The list is emptied before the loop so that a refresh through applyPeriodView does not
        // append periods on top of the previous run's entries.
        mDashStreamIndices.clear();

        // Now we will go thought each period in the manifest and construct/extend the DashStreamIndex one by one.
        for (int i = 0; i < periodCount; ++i) {

            final int streamCount = mManifestJni.getAvailableStreamCount(mManifestHandle, i);
            final long periodHandle = mManifestJni.getPeriodHandle(mManifestHandle, i);
            final String periodId = mManifestJni.getPeriodIdString(periodHandle);

            // streamNo lives outside the loop so that after the break it still holds the subtitle
            // stream's position. When no stream matches it ends equal to streamCount, and that
            // value is what the "cant find" log prints.
            int streamNo = 0;
            boolean available = false;
            for (; streamNo < streamCount; ++streamNo) {
                final long availableStream = mManifestJni.getAvailableStream(mManifestHandle, i, streamNo);
                if (mManifestJni.getStreamIndexType(availableStream) == StreamType.SUBTITLES) {
                    available = true;
                    break;
                }
            }

            if (!available) {
                DLog.logf("cant find subtitle the streamNo : %d for periodid : %s", streamNo, periodId);
                continue;
            } else {
                DLog.logf("found the subtitle streamNo : %d for periodid : %s", streamNo, periodId);
            }

            // The stream handle is fetched again at the position found above. A zero handle makes
            // the period be skipped, just like a period without subtitles.
            final long adaptationsSet = mManifestJni.getAvailableStream(mManifestHandle, i, streamNo);

            if (adaptationsSet == 0)  {
                DLog.logf("cant find subtitle adaptations set periodIndex : %d, mIndex : %d, periodid: %s", i, mIndex, periodId);
                continue;
            }

            final DashStreamIndex dashStreamIndex = DashStreamIndex.createDashIndex(
                    mManifestJni,
                    mManifestHandle,
                    periodHandle,
                    adaptationsSet,
                    streamNo,
                    true,
                    mManifestTimescale,
                    mDrmScheme);
            // Added to the list before it is registered with the builder, so list order and
            // PeriodView registration order both follow period order.
            mDashStreamIndices.add(dashStreamIndex);

            // A null period id is replaced with an empty string. The period's first and last
            // segment indices are recorded together with its stream, so later virtual-index
            // lookups can return that stream.
            periodViewBuilder.withPeriod(
                    periodId == null ? "" : periodId,
                    dashStreamIndex.getFirstSegmentIndex(),
                    dashStreamIndex.getLastSegmentIndex(),
                    dashStreamIndex);
        }

        // If no period had subtitles, the view is built without any registered periods and the
        // list stays empty. Methods that call checkIfAtLeastOnePeriodHasSubtitleStream then throw.
        mPeriodView = periodViewBuilder.build();
        final JSONArray streamIndicesJson = new JSONArray();
        for (DashStreamIndex streamIndex : mDashStreamIndices) {
            streamIndicesJson.put(streamIndex.toJson());
        }
        // The JSON holds the per-period JSON objects under the single key "StreamIndices", in list
        // order.
        mJsonRepresentation = new JSONObject(Collections.singletonMap("StreamIndices", streamIndicesJson));
    }

    /**
     * The given view becomes the builder's previous view for the rebuild.
     */
    @Override
    public void applyPeriodView(final PeriodView periodView) throws ContentException {
        // Each refresh calls initialize again, which rebuilds mDashStreamIndices from the current
        // manifest.
        initialize(checkNotNull(periodView, "periodView"));
    }

    /**
     * A fixed value that ignores the manifest; this stream carries no audio.
     */
    @Override
    public AudioFormat getAudioFormat() {
        return AudioFormat.STEREO;
    }

    @Override
    public String getAudioTrackId() {
        return "";
    }

    /**
     * Typical chunk-level delegation. The PeriodView maps the virtual index to a pair of (index
     * within the period's stream, that stream), and the call is forwarded with the per-period
     * index. There is no catch here, so an out-of-range index propagates whatever the lookup
     * throws.
     */
    @Override
    public long getChunkDurationInNanos(final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getChunkDurationInNanos(manifestIndex);
    }

    /**
     * A time beyond the view maps to one past the last known chunk. For example, if the latest
     * virtual index is 41, such a time returns 42.
     */
    @Override
    public int getChunkIndexFromNanos(final long nanos) {
        try {
            return mPeriodView.lookupVirtualIndex(nanos);
        } catch (final IndexOutOfBoundsException e) {
            return mPeriodView.getLatestVirtualIndex() + 1;
        }
    }

    @Override
    public double getChunkQualityScore(final QualityLevel quality, final int chunkIndex) {
        checkNotNull(quality, "quality");

        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getChunkQualityScore(quality, manifestIndex);
    }

    @Override
    public long getChunkTimeInNanos(final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getChunkTimeInNanos(manifestIndex);
    }

    @Override
    public long getChunkTimeOffsetInNanos(final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getChunkTimeOffsetInNanos(manifestIndex);
    }

    /**
     * On an out-of-range index it falls back to the first period's stream and passes the virtual
     * chunkIndex unchanged, not a translated manifest index. The guard runs first, so an empty
     * list throws UnsupportedOperationException.
     */
    @Override
    public QualityLevel getClosestQualityLevel(final int chunkIndex, final int kbitsPerSecond) {
        checkIfAtLeastOnePeriodHasSubtitleStream();
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getClosestQualityLevel(manifestIndex, kbitsPerSecond);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getClosestQualityLevel(chunkIndex, kbitsPerSecond);
        }
    }

    @Override
    public VideoQualityLevel getClosestQualityLevelWithResolutionCap(
            final int chunkIndex, final int bitrateKbps, final VideoResolution maxResolution) {
        checkIfAtLeastOnePeriodHasSubtitleStream();
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getClosestQualityLevelWithResolutionCap(manifestIndex, bitrateKbps, maxResolution);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getClosestQualityLevelWithResolutionCap(chunkIndex, bitrateKbps, maxResolution);
        }
    }

    /**
     * This stream exposes no default key id, so null is returned.
     */
    @Override
    public byte[] getDefaultKeyId() {
        return null;
    }

    @Override
    public double getDisplayAspectRatio() {
        return 0;
    }

    /**
     * Always throws for this stream type.
     */
    @Override
    public long getEncodeTimeMillis(final long encodeStartTimeInNanos) {
        throw new UnsupportedOperationException("getEncodeTimeMillis is not supported for subtitle streams");
    }

    @Override
    public long getExpectedChunkSizeInBytes(final QualityLevel quality, final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getExpectedChunkSizeInBytes(quality, manifestIndex);
    }

    /**
     * Always uses the first period's stream, with no emptiness guard. On an empty list, get(0)
     * throws IndexOutOfBoundsException.
     */
    @Override
    public long getExpectedInitChunkSizeInBytes(final QualityLevel quality) {
        return mDashStreamIndices.get(0).getExpectedInitChunkSizeInBytes(quality);
    }

    /**
     * Takes the value from the first period's stream, or falls back to "sstp" when no period has
     * subtitles.
     */
    @Override
    public String getFourCC() {
        if (mDashStreamIndices.size() > 0) {
            return mDashStreamIndices.get(0).getFourCC();
        }
        return "sstp";
    }

    @Override
    public Map<String, String> getHeaders(final QualityLevel quality, final int chunkIndex) {
        return Collections.emptyMap();
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    /**
     * Init headers always come from the first period's stream, whatever the quality's period.
     */
    @Override
    public Map<String, String> getInitHeaders(final QualityLevel quality) {
        checkIfAtLeastOnePeriodHasSubtitleStream();
        return mDashStreamIndices.get(0).getInitHeaders(quality);
    }

    @Override
    public String getInitUrl(final String baseUrl, final QualityLevel quality, final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getInitUrl(baseUrl, quality, manifestIndex);
    }

    /**
     * Takes the value from the first period's stream, or falls back to "eng" when the list is
     * empty.
     */
    @Override
    public String getLanguage() {
        if (mDashStreamIndices.size() > 0) {
            return mDashStreamIndices.get(0).getLanguage();
        }
        return "eng";
    }

    @Override
    public float getMaxFrameRate() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return 0;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    /**
     * Reports an unbounded chunk count whatever the periods hold. The end of the stream is
     * detected through isLastPlayableChunk and isLastDownloadableChunk instead.
     */
    @Override
    public int getNumChunks() {
        return Integer.MAX_VALUE;
    }

    /**
     * Fails with a NullPointerException named "mPeriodView" if initialize has not run.
     */
    @Override
    public PeriodView getPeriodView() {
        return checkNotNull(mPeriodView, "mPeriodView");
    }

    /**
     * Falls back to the first period's stream with the raw chunkIndex when the lookup is out of
     * range. Unlike the closest-quality methods it has no emptiness guard, so an empty list throws
     * from inside the catch.
     */
    @Override
    public QualityLevel getQualityLevel(final int chunkIndex, final int kbitsPerSecond) {
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getQualityLevel(manifestIndex, kbitsPerSecond);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getQualityLevel(chunkIndex, kbitsPerSecond);
        }
    }

    @Override
    public QualityLevel getQualityLevel(final int chunkIndex, final QualityLevel qualityLevel) {
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getQualityLevel(manifestIndex, qualityLevel);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getQualityLevel(chunkIndex, qualityLevel);
        }
    }



    @Override
    public QualityLevel getQualityLevelGreaterThanEqual(
            final int chunkIndex, final int kbitsPerSecond) {
        checkIfAtLeastOnePeriodHasSubtitleStream();
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getQualityLevelGreaterThanEqual(manifestIndex, kbitsPerSecond);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getQualityLevelGreaterThanEqual(chunkIndex, kbitsPerSecond);
        }
    }

    @Override
    public QualityLevel getQualityLevelLessThanEqual(
            final int chunkIndex, final int kbitsPerSecond) {

        checkIfAtLeastOnePeriodHasSubtitleStream();
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getQualityLevelLessThanEqual(manifestIndex, kbitsPerSecond);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getQualityLevelLessThanEqual(chunkIndex, kbitsPerSecond);
        }
    }

    /**
     * An empty list returns BLANK_QUALITIES instead of throwing, unlike the other quality lookups.
     * Out-of-range indices fall back to the first period with the raw chunkIndex.
     */
    @Override
    public QualityLevel[] getSortedQualityLevels(final int chunkIndex) {
        if (mDashStreamIndices.size() == 0) {
            return BLANK_QUALITIES;
        }
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.getSortedQualityLevels(manifestIndex);
        } catch (final IndexOutOfBoundsException e) {
            return mDashStreamIndices.get(0).getSortedQualityLevels(chunkIndex);
        }
    }

    /**
     * Reports the largest TimeSpan as the duration, consistent with the unbounded chunk count.
     */
    @Override
    public long getStreamDurationInNanos() {
        return TimeSpan.MAX_VALUE.getTotalNanoSeconds();
    }

    @Override
    public long getStreamEndTimestampNanos() {
        return 0;
    }

    @Override
    public long getStreamHandle() {
        return 0;
    }

    @Override
    public long getStreamStartTimestampNanos() {
        return 0;
    }

    @Override
    public StreamType getType() {
        return StreamType.SUBTITLES;
    }

    @Override
    public String getUrl(final String baseUrl, final QualityLevel quality, final int chunkIndex) {
        final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
        final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
        final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
        return streamIndex.getUrl(baseUrl, quality, manifestIndex);
    }

    @Override
    public boolean isAudio() {
        return false;
    }

    @Override
    public boolean isHdr() {
        return false;
    }

    /**
     * For a dynamic manifest, a chunk is the last downloadable one when the next virtual index is
     * not in the view. For example, if the view covers 0..9, chunk 9 probes 10, the lookup throws,
     * and the result is true. For a static manifest it defers to isLastPlayableChunk.
     */
    @Override
    public boolean isLastDownloadableChunk(final int chunkIndex) {
        if (mIsDynamic) {
            try {
                mPeriodView.lookupManifestIndexAndStream(chunkIndex + 1);
                return false;
            } catch (final IndexOutOfBoundsException e) {
                return true;
            }
        } else {
            return isLastPlayableChunk(chunkIndex);
        }
    }

    /**
     * True only for a static manifest and only at exactly the latest virtual index. For a dynamic
     * manifest it is always false.
     */
    @Override
    public boolean isLastPlayableChunk(final int chunkIndex) {
        return (!mIsDynamic && mPeriodView.getLatestVirtualIndex() == chunkIndex);
    }

    /**
     * Any index the PeriodView cannot resolve counts as out of window. Resolved indices defer to
     * the owning period's stream.
     */
    @Override
    public boolean isOutOfWindow(final int chunkIndex) {
        try {
            final Pair<Integer, StreamIndex> result = mPeriodView.lookupManifestIndexAndStream(chunkIndex);
            final Integer manifestIndex = checkNotNull(result.first, "manifestIndex");
            final StreamIndex streamIndex = checkNotNull(result.second, "streamIndex");
            return streamIndex.isOutOfWindow(manifestIndex);
        } catch (final IndexOutOfBoundsException e) {
            return true;
        }
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    /**
     * Releases every per-period stream but leaves the list populated.
     */
    @Override
    public void release() {
        for (final DashStreamIndex streamIndex : mDashStreamIndices) {
            streamIndex.release();
        }
    }

    @Override
    public boolean requiresInitFragments() {
        return false;
    }

    /**
     * Returns the cached object, so callers share one instance until the next initialize replaces
     * it.
     */
    @Override
    public JSONObject toJson() {
        return mJsonRepresentation;
    }

    @Override
    public String toString() {
        return mJsonRepresentation.toString();
    }
}
