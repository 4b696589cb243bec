/*
 * Wraps one DASH adaptation set, reached through native handles on a DashManifestJni, as a
 * StreamIndex that the player asks for quality levels, chunk timing, sizes, request headers and
 * fragment URLs. The constructor reads only a few fields. initializeIndex, which createDashIndex
 * calls right after construction, builds the quality-level arrays, chunk count, start number,
 * durations handle, key ID and the cached JSON that toJson and toString return. Most chunk queries
 * branch on whether the set is segment-list based (byte ranges plus a durations handle) or
 * template based (absolute chunk numbers converted to relative ones). Fragment URLs are built by
 * one of three strategies picked from the playback config, and release clears a volatile flag that
 * the guarded queries check before touching native data.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.smoothstream.DashManifestUtil;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.io.BaseEncoding;
import com.google.common.primitives.Ints;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONObject;

public class DashStreamIndex implements StreamIndex {

    /**
     * Native bridge that every manifest query in this class goes through, always paired with one
     * of the handle fields below.
     */
    protected final DashManifestJni mManifestJni;
    /**
     * The long handles are opaque values that only mManifestJni interprets; this class just stores
     * them and passes them back.
     */
    protected final long mPeriodHandle;
    protected final long mAdaptationSetHandle;
    /**
     * A dynamic (live) index reports Integer.MAX_VALUE chunks and TimeSpan.MAX_VALUE as its
     * duration, and never reports a last chunk.
     */
    protected final boolean mIsDynamic;
    /**
     * Chooses between the segment-list path (byte Range headers, timing from mDurationsHandle) and
     * the segment-template path (timing from the template through relative indices).
     */
    protected boolean mIsSegmentListBased;
    /**
     * Ticks per second for every raw manifest time value converted with
     * TimeSpan.nanosecondsFromTimeScale.
     */
    protected final long mManifestTimescale;
    /**
     * Quality levels in manifest order; every index-based lookup here (closest,
     * greater/less-than-equal, resolution cap, getQualityLevel) indexes this array, not the sorted
     * one.
     */
    protected DashQualityLevel[] mQualityLevels;
    /**
     * Start number of quality level 0; absolute chunk numbers run from here up to
     * getLastSegmentIndex.
     */
    protected int mStartSegmentIndex;
    protected int mChunkCount;
    private final long mManifestHandle;
    private final int mIndex;
    private final double mDisplayAspectRatio;
    private final boolean mIsContentEncrypted;
    private final DrmScheme mDrmScheme;
    private final boolean mShouldUseURIBasedBaseURLResolution;
    private final boolean mShouldUseHierarchicalBaseURLResolver;
    private final PlaybackPmetMetricReporter mPmetMetricReporter;
    private DashQualityLevel[] mSortedQualityLevels;
    /**
     * Cleared by release; volatile so a release on one thread is seen by queries on another, whose
     * checkArgument then throws IllegalArgumentException.
     */
    private volatile boolean mManifestAvailable = true;
    /**
     * Segment-list timing table; initializeIndex throws if a segment-list set has 0 here.
     */
    private long mDurationsHandle;
    /**
     * Decoded default key ID bytes, or null when the manifest gives none.
     */
    private byte[] mDefaultKeyId;
    private String mLanguage;
    private String mAudioTrackId;
    private StreamType mType;
    /**
     * The three max fields start at zero and are raised in initializeIndex to the largest value
     * over all quality levels.
     */
    private float mMaxFrameRate;
    private int mMaxHeight;
    private int mMaxWidth;
    /**
     * Computed once by areInitFragmentsRequired during initializeIndex.
     */
    private boolean mRequiresInitFragments;
    /**
     * Built last in initializeIndex; it is null before that, which toString reports as not yet
     * initialized.
     */
    private JSONObject mJsonRepresentation;
    /**
     * FourCC of quality level 0, possibly replaced in the constructor; areInitFragmentsRequired
     * reads the raw FourCC again rather than this field.
     */
    private String mFourCC;
    /**
     * Epoch milliseconds of the period's encode time, or -1 when the period has none.
     */
    private long mPeriodEncodeTimeEpochMillis;
    /**
     * Base URL found through the manifest, period and adaptation set; the non-hierarchical getUrl
     * falls back to it when a representation has no base URL of its own.
     */
    private String mBaseUrlOverride;
    /**
     * Period start in nanoseconds, computed once from the period's raw start time and the manifest
     * timescale.
     */
    protected final long mPeriodStartTimeNanos;



    /**
     * Reads only what needs no quality-level arrays: aspect ratio, FourCC of quality level 0,
     * list-versus-template mode, encryption flag, period start and the two URL-resolution
     * switches. mType and the arrays stay unset until initializeIndex runs, so an index that has
     * only been constructed isn't ready for queries.
     */
    DashStreamIndex(@Nonnull final DashManifestJni manifestJni,
                    final long manifestHandle,
                    final long periodHandle,
                    final long adaptationSetHandle,
                    final int index,
                    final boolean isDynamic,
                    final long manifestTimescale,
                    @Nonnull final DrmScheme drmScheme,
                    @Nonnull final SmoothStreamingPlaybackConfig playbackConfig,
                    @Nonnull final PlaybackPmetMetricReporter pmetMetricReporter) {
        mManifestJni = Preconditions.checkNotNull(manifestJni, "manifestJni");
        mManifestHandle = manifestHandle;
        mPeriodHandle = periodHandle;
        mAdaptationSetHandle = adaptationSetHandle;
        mIndex = index;
        mIsDynamic = isDynamic;
        mManifestTimescale = manifestTimescale;
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mDisplayAspectRatio = mManifestJni.getStreamDisplayAspectRatio(adaptationSetHandle);

        // Quality level 0 stands for the whole adaptation set when the FourCC is picked.
        final long qualityLevelPtr = mManifestJni.getStreamQualityLevel(mAdaptationSetHandle, 0);
        mFourCC = mManifestJni.getQualityLevelFourCC(qualityLevelPtr);

        mIsSegmentListBased = mManifestJni.isSegmentListBased(mAdaptationSetHandle);
        // Atmos streams are reported with the DDP FourCC
        if (AudioStreamType.ATMOS.getFourCC().equals(mFourCC)) {
            mFourCC = AudioStreamType.DDP.getFourCC();
        }

        // Encryption is read from the manifest handle, so it is a manifest-wide flag rather than a
        // per-adaptation-set one.
        mIsContentEncrypted = mManifestJni.isEncrypted(mManifestHandle);
        // Converts ticks to nanoseconds at the manifest timescale; for example, a raw start of
        // 180000 at timescale 90000 is 2 s, or 2,000,000,000 ns.
        mPeriodStartTimeNanos = TimeSpan.nanosecondsFromTimeScale(mManifestJni.getPeriodStartTime(mPeriodHandle), mManifestTimescale);
        // Both URL switches are read from the config once here, so a config change after
        // construction does not affect this index.
        mShouldUseURIBasedBaseURLResolution = Preconditions.checkNotNull(playbackConfig, "SmoothStreamingPlaybackConfig").shouldUseURIBasedBaseURLResolution();
        mShouldUseHierarchicalBaseURLResolver = playbackConfig.shouldUseHierarchicalBaseURLResolver();
        mPmetMetricReporter = Preconditions.checkNotNull(pmetMetricReporter, "PlaybackPmetMetricReporter");
    }

    /**
     * Wraps the quality level at index. Audio types get DashAudioQualityLevel, while video, any
     * other type and a still-null mType get DashVideoQualityLevel. The third argument is true
     * exactly when the set is template based. Audio sets get audio wrappers only if mType is set
     * first, which initializeIndex does before its loop.
     */
    protected DashQualityLevel newTypedQualityLevel(final int index) {
        final long qualityLevels = mManifestJni.getStreamQualityLevel(mAdaptationSetHandle, index);
        if (null == mType) {
            return new DashVideoQualityLevel(mManifestJni, qualityLevels, !mIsSegmentListBased);
        }

        switch (mType) {
            case AUDIO:
                return new DashAudioQualityLevel(mManifestJni, qualityLevels, !mIsSegmentListBased);
            case VIDEO:
                return new DashVideoQualityLevel(mManifestJni, qualityLevels, !mIsSegmentListBased);
            default:
                return new DashVideoQualityLevel(mManifestJni, qualityLevels, !mIsSegmentListBased);
        }
    }

    /**
     * Decides whether the first bytes of the media must be fetched. The checks run in this order:
     * never for subtitles or images; yes for encrypted content with no protection header for
     * mDrmScheme; no for FourCCs whose codec private data is optional; otherwise yes only when
     * quality level 0 has no codec data. Because of this order, an encrypted set without a header
     * needs init fragments even if its FourCC makes codec data optional.
     */
    private boolean areInitFragmentsRequired() {
        if (mType == StreamType.SUBTITLES || mType == StreamType.IMAGE) {
            return false;
        }

        // For encrypted content, if there is no DASH Protection header, then
        // we need to request the first bytes of the movie file to extract this
        if (mIsContentEncrypted && Strings.isNullOrEmpty(mManifestJni.getProtectionHeader(mManifestHandle, mDrmScheme))) {
            return true;
        }

        // For some FourCC's the video bitstream header is not in the DASH header,
        // so we have to request the first bytes of the movie file to extract this info
        final long qualityLevelPtr = mManifestJni.getStreamQualityLevel(mAdaptationSetHandle, 0);
        final String fourCC = mManifestJni.getQualityLevelFourCC(qualityLevelPtr);

        if (DashManifestUtil.isCodecPrivateDataOptional(fourCC)) {
            return false;
        }

        // Check if we have private data
        return Strings.isNullOrEmpty(mManifestJni.getQualityLevelCodecData(qualityLevelPtr));
    }

    /**
     * Joins by plain string work: it drops everything after the last slash of baseUrl and appends
     * a slash and fragmentFile. For example, "dir/manifest.mpd" with "seg/1.mp4" gives
     * "dir/seg/1.mp4". A baseUrl with no slash, such as "manifest.mpd", is kept whole, which gives
     * "manifest.mpd/seg/1.mp4".
     */
    private String constructFragmentUrl(@Nonnull final String baseUrl, final String fragmentFile) {
        Preconditions.checkNotNull(baseUrl, "baseUrl");

        if (Strings.isNullOrEmpty(fragmentFile)) {
            return baseUrl;
        }

        final String modifiedBaseUrl;

        // This handles the case where the base url has the file name in it
        final int index = baseUrl.lastIndexOf('/');
        if (index >= 0) {
            modifiedBaseUrl = baseUrl.substring(0, index);
        } else {
            modifiedBaseUrl = baseUrl;
        }

        return modifiedBaseUrl + "/" + fragmentFile;
    }

    /**
     * Factory that pairs construction with initializeIndex, using the global config and metric
     * reporter singletons; a ContentException from initialization propagates and no index is
     * returned.
     */
    public static DashStreamIndex createDashIndex(@Nonnull final DashManifestJni manifestJni,
                                                  final long manifestHandle,
                                                  final long periodHandle,
                                                  final long adaptationSetHandle,
                                                  final int index,
                                                  final boolean isDynamic,
                                                  final long manifestTimescale,
                                                  @Nonnull final DrmScheme drmScheme) throws ContentException {
        DashStreamIndex DashStreamIndex = new DashStreamIndex(manifestJni, manifestHandle, periodHandle, adaptationSetHandle, index,
                                                              isDynamic, manifestTimescale, drmScheme,
                                                              SmoothStreamingPlaybackConfig.INSTANCE,
                                                              PlaybackPmetMetricReporter.getInstance());
        DashStreamIndex.initializeIndex();
        return DashStreamIndex;
    }

    /**
     * Builds an immutable single-entry map; for the range "0-999" it holds Range: bytes=0-999.
     */
    private Map<String, String> getFragmentHeaders(@Nonnull final String range) {
        final Map<String, String> headers = ImmutableMap.of(
                "Range", "bytes=" + range
        );
        return headers;
    }

    /**
     * Collects the fields into the JSON object that toJson and toString serve. It runs once at the
     * end of initializeIndex, so every value it reads must already be set. Audio sets add
     * language, track ID and format. Video sets add aspect ratio, frame rate and HDR, plus the
     * level count and the lowest- and highest-bitrate levels when any levels exist.
     */
    private JSONObject getJson() {
        final Map<String, Object> values = Maps.newHashMap();
        values.put("Type", mType.name());
        values.put("Index", mIndex);
        // getStreamDurationInNanos needs mChunkCount and, for segment lists, mDurationsHandle;
        // initializeIndex sets both before calling here.
        values.put("StreamDurationInNanos", getStreamDurationInNanos());
        values.put("FourCC", mFourCC);
        values.put("IsContentEncrypted", mIsContentEncrypted);
        values.put("DefaultKeyId", mDefaultKeyId);
        values.put("NumFragments", mChunkCount);
        values.put("PeriodStartTimeNanos", mPeriodStartTimeNanos);
        values.put("StartSegmentIndex", mStartSegmentIndex);
        values.put("IsSegmentListBased", mIsSegmentListBased);

        if (isAudio()) {
            values.put("Language", mLanguage);
            values.put("AudioTrackId", mAudioTrackId);
            values.put("AudioFormat", getAudioFormat().name());
        }
        if (isVideo()) {
            values.put("DisplayAspectRatio", mDisplayAspectRatio);
            values.put("MaxFrameRate", mMaxFrameRate);
            values.put("IsHdr", isHdr());

            final int numStreams = mQualityLevels.length;
            if (numStreams > 0) {
                values.put("NumQualityLevels", numStreams);
                values.put("MinQualityLevel", mSortedQualityLevels[0].toString());
                values.put("MaxQualityLevel", mSortedQualityLevels[numStreams - 1].toString());
            }
        }

        return new JSONObject(values);
    }

    /**
     * @return The index of {@code absoluteChunkIndex} relative to the - currently
     * available - encompassed chunk range.
     */
    private int getRelativeChunkIndex(final int absoluteChunkIndex) {
        Preconditions.checkArgument(mManifestAvailable, "Manifest isn't available.");
        // The upper bound applies only to static segment-list indexes; live and template indexes
        // pass any index on to the conversion.
        Preconditions.checkArgument(mIsDynamic || !mIsSegmentListBased || absoluteChunkIndex < mChunkCount,
                "chunkIndex must be less than mChunkCount except for livestreaming");
        // Here the dynamic flag is the conversion's last argument, whereas getChunkTimeInNanos
        // always passes true.
        return DashManifestUtil.convertAbsoluteToRelativeIndex(mManifestJni, mAdaptationSetHandle, absoluteChunkIndex, mIsDynamic);
    }

    @Override
    public AudioFormat getAudioFormat() {
        // Non-audio streams report STEREO. Audio takes quality level 0's format, which relies on
        // newTypedQualityLevel having built audio wrappers so that the cast holds.
        if (!isAudio()) {
            return AudioFormat.STEREO;
        } else {
            // The audio format of the first quality level is taken for the whole AdaptationSet
            Preconditions.checkState(mQualityLevels.length > 0,
                    "Surround cannot be determined as number of quality levels is not bigger than 0");
            return ((AudioQualityLevel) mQualityLevels[0]).getAudioFormat();
        }
    }

    @Override
    @Nullable
    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    @Override
    public long getChunkDurationInNanos(final int chunk) {
        // A single chunk is asked for as a range whose start and end are the same index.
        return getChunksDurationInNanos(chunk, chunk);
    }

    @Override
    public int getChunkIndexFromNanos(final long timeInNanos) {
        Preconditions.checkArgument(mManifestAvailable, "Calling getChunkIndexFromNanos when the manifest isn't available.");
        // The chunk count and durations handle are passed for the segment-list case, and the final
        // flag is true for template-based sets.
        return DashManifestUtil.getAbsoluteChunkIndexFromNanos(mManifestTimescale, mManifestJni, mAdaptationSetHandle, mDurationsHandle,
                                                               mChunkCount, timeInNanos, !mIsSegmentListBased);
    }

    @Override
    public double getChunkQualityScore(@Nonnull final QualityLevel quality, final int absoluteChunkIndex) {
        // Converts the absolute index to a window-relative one, then looks up the score by the
        // quality's bitrate, so levels are matched by bitrate, not by identity.
        final int relativeChunkIndex = getRelativeChunkIndex(absoluteChunkIndex);
        return mManifestJni.getChunkQualityScore(mAdaptationSetHandle, relativeChunkIndex, quality.getBitrate());
    }

    @Override
    public long getChunkTimeInNanos(final int chunkIndex) {
        Preconditions.checkArgument(mManifestAvailable, "Calling getChunkTimeInNanos when the manifest isn't available.");

        // Segment lists index the durations table directly with chunkIndex; templates first
        // convert the absolute index to a relative one.
        if (mIsSegmentListBased) {
            return TimeSpan.nanosecondsFromTimeScale(mManifestJni.getStreamChunkTimestamp(mDurationsHandle, chunkIndex), mManifestTimescale);
        } else {
            final int relativeIndex = DashManifestUtil.convertAbsoluteToRelativeIndex(mManifestJni, mAdaptationSetHandle, chunkIndex, true);
            return TimeSpan.nanosecondsFromTimeScale(mManifestJni.getStreamChunkTimeStampFromSegmentTemplate(mAdaptationSetHandle, relativeIndex),
                                                      mManifestTimescale);
        }
    }

    @Override
    public long getChunkTimeOffsetInNanos(final int chunkIndex) {
        Preconditions.checkArgument(mManifestAvailable, "Calling getChunkTimeOffsetInNanos when the manifest isn't available.");

        // Segment lists carry no per-chunk offset, so they always give 0.
        if (mIsSegmentListBased) {
            return 0;
        } else {
            final int relativeIndex = DashManifestUtil.convertAbsoluteToRelativeIndex(mManifestJni, mAdaptationSetHandle, chunkIndex, true);
            return TimeSpan.nanosecondsFromTimeScale(mManifestJni.getStreamChunkTimeOffsetFromSegmentTemplate(mAdaptationSetHandle,
                                                                                              relativeIndex),
                                                      mManifestTimescale);
        }
    }

    public long getChunksDurationInNanos(final int chunkStart, final int chunkEnd) {
        Preconditions.checkArgument(mManifestAvailable, "Calling getChunkDurationInNanos when the manifest isn't available.");
        // How the two indices bound the range and how timing is read for each mode is left to
        // DashManifestUtil; this method only adds the availability check.
        return DashManifestUtil.getChunksDurationInNanosFromAbsoluteIndices(mManifestTimescale, mManifestJni, mAdaptationSetHandle, mDurationsHandle,
                                                                            mChunkCount, chunkStart, chunkEnd, !mIsSegmentListBased);
    }

    /**
     * Get the quality level that is closest to the given bitrate.
     *
     * @param unused Ignored.
     * @param threshold Bitrate.
     * @return DashQualityLevel closest to {@code threshold}.
     */
    @Override
    public DashQualityLevel getClosestQualityLevel(int unused, int threshold) {
        // findClosestQualityIndex returns a position in the manifest-order array, which is then
        // read directly.
        final int closestIndex = DashManifestUtil.findClosestQualityIndex(mQualityLevels, threshold);

        return getQualityLevel(0, closestIndex);
    }

    /**
     * First finds the closest quality level to {@code threshold}, as with {@link #getClosestQualityLevel(int, int)}.
     * Then steps back through the quality levels with lower indices until it finds one with a maxWidth
     * and maxHeight that are at most equal to those of {@code maxResolution}, returning the first
     * one found. If none is found, returns the quality level at index 0.
     *
     * @param unused Ignored.
     * @param threshold Bitrate.
     * @param maxResolution Resolution.
     * @return DashQualityLevel close to {@code threshold} and with supported resolution.
     */
    @Override
    public VideoQualityLevel getClosestQualityLevelWithResolutionCap(int unused, int threshold, VideoResolution maxResolution) {
        Preconditions.checkNotNull(maxResolution, "maxResolution");
        Preconditions.checkState(mType.equals(StreamType.VIDEO), "getClosestQualityLevelWithResolutionCap called on non-video stream");

        final int maxWidth = maxResolution.getWidth();
        final int maxHeight = maxResolution.getHeight();

        final int closestIndex = DashManifestUtil.findClosestQualityIndex(mQualityLevels, threshold);

        VideoQualityLevel qualityLevelWithResolutionCap = (VideoQualityLevel) getQualityLevel(0, closestIndex);
        int width = qualityLevelWithResolutionCap.getMaxWidth();
        int height = qualityLevelWithResolutionCap.getMaxHeight();
        int currentIndex = closestIndex;

        // Walks to lower indices until both dimensions fit or index 0 is reached, and returns
        // index 0 even if it still exceeds the cap. Example: with a 1280x720 cap, a closest index
        // of 3 at 1920x1080 and index 2 at 1280x720, the loop runs once and returns index 2.
        while ((width > maxWidth || height > maxHeight) && currentIndex > 0) {
            currentIndex--;
            qualityLevelWithResolutionCap = (VideoQualityLevel) getQualityLevel(0, currentIndex);
            width = qualityLevelWithResolutionCap.getMaxWidth();
            height = qualityLevelWithResolutionCap.getMaxHeight();
        }

        return qualityLevelWithResolutionCap;
    }


    @Override
    public byte[] getDefaultKeyId() {
        return mDefaultKeyId;
    }

    @Override
    public double getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    /**
     * Gets the encode time for the media at the given position.
     * Returns -1 if the period has no encode time.
     *
     * @param timeNanos the play position
     * @return the epoch time, in milliseconds, at which the media at
     * play position {@code timeNanos} was produced
     */
    @Override
    public long getEncodeTimeMillis(final long timeNanos) {
        // The -1 sentinel is checked first so it is never shifted by an offset. Otherwise the
        // offset from the period start is added to the period's encode time: a period start of 10
        // s, a position of 12.5 s and an encode time E give E + 2500 ms.
        if (mPeriodEncodeTimeEpochMillis == -1L) {
            return -1;
        }
        //translate time to epoch time to perform the calculation
        return TimeUnit.NANOSECONDS.toMillis(timeNanos - mPeriodStartTimeNanos) + mPeriodEncodeTimeEpochMillis;
    }

    @Override
    public long getExpectedChunkSizeInBytes(@Nonnull final QualityLevel quality, final int absoluteChunkIndex) {
        // Same relative-index and bitrate lookup as getChunkQualityScore, here for the expected
        // byte size.
        final int relativeChunkIndex = getRelativeChunkIndex(absoluteChunkIndex);
        return mManifestJni.getStreamChunkSize(mAdaptationSetHandle, relativeChunkIndex, quality.getBitrate());
    }

    @Override
    public long getExpectedInitChunkSizeInBytes(@Nonnull final QualityLevel quality) {
        Preconditions.checkArgument(mManifestAvailable, "Calling getExpectedInitChunkSizeInBytes when the manifest isn't available.");
        // The init size comes from the quality level itself rather than a manifest query; a
        // QualityLevel that is not a DashQualityLevel fails the cast with ClassCastException.
        DashQualityLevel dashQuality = (DashQualityLevel) quality;
        return dashQuality.getInitSize();
    }

    /**
     * Absolute number of the first chunk, as read from quality level 0.
     */
    public int getFirstSegmentIndex() {
        return mStartSegmentIndex;
    }

    @Override
    public String getFourCC() {
        return mFourCC;
    }

    /**
     * @return a header {@link Map} containing the byte range of the segment when the index is
     * segment-list based; otherwise an empty {@link Map}, the same way as
     * {@link #getInitHeaders(QualityLevel)} does.
     */
    @Override
    public Map<String, String> getHeaders(@Nonnull final QualityLevel quality, final int absoluteChunkIndex) {
        // Template-based sets need no Range header, so they return the shared empty map before the
        // availability check. Segment lists look up the byte range with the absolute index as
        // given.
        if (!mIsSegmentListBased) {
            return Collections.emptyMap();
        }
        Preconditions.checkArgument(mManifestAvailable, "Calling getHeaders when the manifest isn't available.");

        final String range = mManifestJni.getStreamChunkRange(mAdaptationSetHandle, absoluteChunkIndex, quality.getBitrate());
        return getFragmentHeaders(range);
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public Map<String, String> getInitHeaders(@Nonnull final QualityLevel quality) {
        if (!mIsSegmentListBased) {
            return Collections.emptyMap();
        }
        // Unlike getHeaders, this skips the availability check and uses the init range stored on
        // the quality level.
        final DashQualityLevel dashQuality = (DashQualityLevel) quality;
        return getFragmentHeaders(dashQuality.getInitRange());
    }

    @Override
    public String getInitUrl(@Nonnull final String manifestUrl, @Nonnull final QualityLevel quality, final int absoluteChunkIndex) {
        Preconditions.checkNotNull(quality, "quality");

        DashQualityLevel dashQuality = (DashQualityLevel) quality;

        // Follows the same URL rules as getUrl, with the initialization file name in place of a
        // chunk's media name; absoluteChunkIndex is not used.
        return getUrl(manifestUrl, dashQuality.getBaseUrl(), dashQuality.getFragmentInitialization());

    }

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    public int getLastSegmentIndex() {
        // Inclusive last absolute chunk number: a start of 5 with 10 chunks gives 14.
        return mStartSegmentIndex + mChunkCount - 1;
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
        // Live streams report an unbounded count so callers never stop at a fixed end.
        return mIsDynamic ? Integer.MAX_VALUE : mChunkCount;
    }

    // Ignores groupIndex and the actual group of {@code quality}; only the bitrate is used
    @Override
    public QualityLevel getQualityLevel(final int groupIndex, @Nonnull final QualityLevel quality) {
        return getClosestQualityLevel(groupIndex, quality.getBitrate());
    }

    /**
     * Get the quality level at the given index of {@link #mQualityLevels}. An index out of range
     * throws an {@code IndexOutOfBoundsException}.
     *
     * @param unused Ignored.
     * @param index Index of the quality level to get.
     * @return DashQualityLevel at {@code index}.
     */
    @Override
    public DashQualityLevel getQualityLevel(int unused, int index) {
        return mQualityLevels[index];
    }

    @Override
    public DashQualityLevel getQualityLevelGreaterThanEqual(int unused, int threshold) {
        // The index comes from the manifest-order array; the matching rule itself lives in
        // DashManifestUtil.
        final int matchIndex = DashManifestUtil.getQualityLevelIndexGreaterThanEqual(mQualityLevels, threshold);

        return getQualityLevel(unused, matchIndex);
    }

    @Override
    public DashQualityLevel getQualityLevelLessThanEqual(int unused, int threshold) {
        final int matchIndex = DashManifestUtil.getQualityLevelIndexLessThanEqual(mQualityLevels, threshold);

        return getQualityLevel(0, matchIndex);
    }

    @Override
    public DashQualityLevel[] getSortedQualityLevels(int unused) {
        // Returns the cached sorted array itself, not a copy.
        return mSortedQualityLevels;
    }

    @Override
    public long getStreamDurationInNanos() {

        if (mIsDynamic) {
            return TimeSpan.MAX_VALUE.getTotalNanoSeconds();
        }

        // Template example at timescale 90000: a first chunk at 0 and a last chunk at 900000
        // lasting 180000 give 1080000 ticks, which is 12 s.
        if (!mIsSegmentListBased) {
            // Duration runs from the start of the first chunk to the end of the last chunk
            final long lastChunkEndTime = mManifestJni.getStreamChunkTimeStampFromSegmentTemplate(mAdaptationSetHandle, mChunkCount - 1 /* last chunk index */)
                    + mManifestJni.getStreamChunkDurationFromSegmentTemplate(mAdaptationSetHandle, mChunkCount - 1);
            final long firstChunkTime = mManifestJni.getStreamChunkTimeStampFromSegmentTemplate(mAdaptationSetHandle, 0 /* first chunk index */);

            return TimeSpan.nanosecondsFromTimeScale(lastChunkEndTime - firstChunkTime, mManifestTimescale);

        } else {
            // Segment-list duration is the last chunk's timestamp plus its duration, measured from
            // 0 with no subtraction of the first chunk's start.
            Preconditions.checkArgument(mManifestAvailable, "Calling getStreamDurationInNanos when the manifest isn't available.");
            return TimeSpan.nanosecondsFromTimeScale(
                    mManifestJni.getStreamChunkTimestamp(mDurationsHandle, mChunkCount - 1)
                    + mManifestJni.getStreamChunkDurationFromSegmentDurations(mDurationsHandle, mChunkCount - 1),
                    mManifestTimescale);
        }
    }

    @Override
    public long getStreamEndTimestampNanos() {
        // Works in absolute numbering, so a start of 5 with 10 chunks looks up chunk 14 for both
        // time and duration.
        final int lastSegmentIndex = getLastSegmentIndex();
        return getChunkTimeInNanos(lastSegmentIndex) + getChunkDurationInNanos(lastSegmentIndex);
    }

    @Override
    public long getStreamHandle() {
        return mAdaptationSetHandle;
    }

    @Override
    public long getStreamStartTimestampNanos() {
        return getChunkTimeInNanos(getFirstSegmentIndex());
    }

    @Override
    public StreamType getType() {
        return mType;
    }

    @Override
    public String getUrl(@Nonnull final String manifestUrl, @Nonnull final QualityLevel quality, final int absoluteChunkIndex) {
        Preconditions.checkNotNull(quality, "quality");

        DashQualityLevel dashQuality = (DashQualityLevel) quality;

        return getUrl(manifestUrl, dashQuality.getBaseUrl(), dashQuality.getFragmentMedia(absoluteChunkIndex));
    }

    String getUrl(@Nonnull final String manifestUrl, final String representationBaseUrl, final String fragmentFileName) {
        // An absolute fragment name is returned as is. URI.create throws IllegalArgumentException
        // for a name that isn't a valid URI, and nothing here catches it.
        if (!Strings.isNullOrEmpty(fragmentFileName) && URI.create(fragmentFileName).isAbsolute()) {
            return fragmentFileName;
        }

        // Hierarchical mode asks the native layer for the base URL already resolved through
        // manifest, period and adaptation set, then resolves the representation parts on top of it
        // with java.net.URI.
        if (mShouldUseHierarchicalBaseURLResolver) {
            final String baseUrl = mManifestJni.getBaseUrl(manifestUrl, mManifestHandle, mPeriodHandle, mAdaptationSetHandle);
            return getUrl(manifestUrl, baseUrl, representationBaseUrl, fragmentFileName);
        }

        // representation base URL has higher priority than the base URL
        String baseUrl = Strings.isNullOrEmpty(representationBaseUrl) ? mBaseUrlOverride : representationBaseUrl;
        // With neither a representation base URL nor the override, the manifest URL itself is the
        // base, and the final join drops its file name.
        if (Strings.isNullOrEmpty(baseUrl)) {
            baseUrl = manifestUrl;
        } else {
            // A relative base is made absolute against the manifest URL. URI resolution is used
            // when enabled; otherwise names starting with ".." go to resolveRelativePath and all
            // others to constructFragmentUrl.
            final boolean isBaseUrlAbsolute = URI.create(baseUrl).isAbsolute();
            if (!isBaseUrlAbsolute) {
                if (mShouldUseURIBasedBaseURLResolution) {
                    // in case the base url is relative, resolve it against manifestUrl
                    baseUrl = resolveFragmentUrl(manifestUrl, baseUrl);
                } else {
                    if (baseUrl.startsWith("..")) {
                        baseUrl = resolveRelativePath(manifestUrl, baseUrl);
                    } else {
                        baseUrl = constructFragmentUrl(manifestUrl, baseUrl);
                    }
                }
            }

        }

        // The same switch picks how the fragment name joins the base: URI resolution, or plain
        // string joining after the last slash.
        if (mShouldUseURIBasedBaseURLResolution) {
            return resolveFragmentUrl(baseUrl, fragmentFileName);
        } else {
            return constructFragmentUrl(baseUrl, fragmentFileName);
        }
    }

    /**
     * Resolves the representation base url and then the fragment file name against the
     * hierarchy resolved base url. Falls back to {@code resolvedBaseUrl} if resolution fails.
     *
     * @param manifestUrl String, the url of the manifest
     * @param resolvedBaseUrl String, the manifest,period,adaptationset,... hierarchy resolved base url
     * @param representationBaseUrl String, the representation base url
     * @param representationFragmentFileName String, the representation fragmentation filename
     */
    String getUrl(@Nonnull final String manifestUrl,
                        @Nonnull final String resolvedBaseUrl, /* this is resolved through root level -> period -> adaptationset */
                        final String representationBaseUrl,
                        final String representationFragmentFileName) {

        try {
            // Each resolve uses standard URI resolution, so a base without a trailing slash loses
            // its last segment: "a/b" resolved with "c.mp4" gives "a/c.mp4", while "a/b/" gives
            // "a/b/c.mp4".
            URI resolvedUri = new URI(resolvedBaseUrl);
            if (!Strings.isNullOrEmpty(representationBaseUrl)) {
                resolvedUri = resolvedUri.resolve(representationBaseUrl);
            }

            if (!Strings.isNullOrEmpty(representationFragmentFileName)) {
                resolvedUri = resolvedUri.resolve(representationFragmentFileName);
            }

            return resolvedUri.toString();
        } catch (URISyntaxException | IllegalArgumentException ex) {
            // On a malformed URI the error is logged and counted, and execution falls through to
            // return resolvedBaseUrl with neither representation part applied.
            DLog.errorf("Encountered exception while resolving fragmentUrl, Manifest: %s, representationBaseUrl: %s, fragmentFile: %s",
                        manifestUrl, representationBaseUrl, representationFragmentFileName);
            mPmetMetricReporter.reportFragmentURLResolutionErrorMetrics(FragmentURLResolutionPmetMetrics.toReportableString(
                    FragmentURLResolutionPmetMetrics.FRAGMENT_URL_RESOLUTION_ERROR
            ));
        }
        return resolvedBaseUrl;
    }

    /**
     * Must run once after construction and before other queries. Order matters: mType is read
     * before the quality levels so newTypedQualityLevel picks audio or video wrappers. The chunk
     * count, durations handle, key ID and init-fragment decision are all set before getJson runs
     * last. Throws ContentException for a segment-list set without a durations handle, after the
     * fields above that check are already filled.
     */
    public void initializeIndex() throws ContentException {
        mBaseUrlOverride = mManifestJni.getBaseUrl(mManifestHandle, mPeriodHandle, mAdaptationSetHandle);
        mPeriodEncodeTimeEpochMillis = mManifestJni.getPeriodEncodeTimeEpochMillis(mPeriodHandle);
        mType = mManifestJni.getStreamIndexType(mAdaptationSetHandle);

        final int numQualityLevels = mManifestJni.getStreamQualityLevelCount(mAdaptationSetHandle);

        mQualityLevels = new DashQualityLevel[numQualityLevels];
        mSortedQualityLevels = new DashQualityLevel[numQualityLevels];

        // Fills both arrays with the same objects and folds each level's frame rate, width and
        // height into the running maxima.
        for (int qualityLevelIndex = 0; qualityLevelIndex < numQualityLevels; qualityLevelIndex++) {
            mQualityLevels[qualityLevelIndex] = newTypedQualityLevel(qualityLevelIndex);
            mSortedQualityLevels[qualityLevelIndex] = mQualityLevels[qualityLevelIndex];
            mMaxFrameRate = Math.max(mMaxFrameRate, mQualityLevels[qualityLevelIndex].getFrameRate());
            mMaxWidth = Math.max(mMaxWidth, mQualityLevels[qualityLevelIndex].getMaxWidth());
            mMaxHeight = Math.max(mMaxHeight, mQualityLevels[qualityLevelIndex].getMaxHeight());
        }

        // Sort the quality levels by bitrate
        Arrays.sort(mSortedQualityLevels, new Comparator<DashQualityLevel>() {
            @Override
            public int compare(DashQualityLevel arg0, DashQualityLevel arg1) {
                // Ints.compare avoids the overflow that subtracting two bitrates could cause.
                // Because Arrays.sort on objects is stable, equal bitrates keep their manifest
                // order.
                return Ints.compare(arg0.getBitrate(), arg1.getBitrate());
            }
        });

        // The chunk count is read from whichever structure matches the set's mode.
        if (mIsSegmentListBased) {
            mChunkCount = mManifestJni.getStreamChunkCountFromSegmentList(mAdaptationSetHandle);
        } else {
            mChunkCount = mManifestJni.getStreamChunkCountFromSegmentTemplate(mAdaptationSetHandle);
        }
        DLog.devf("take mChunkCount from segment list when there is one. chunkcount = %d, adaptationset = %d", mChunkCount, mAdaptationSetHandle);

        // Get start segment index from the first quality level
        long qualityLevel = mManifestJni.getStreamQualityLevel(mAdaptationSetHandle, 0);
        // Only quality level 0 is read, so its start number applies to the whole set.
        mStartSegmentIndex = mManifestJni.getQualityLevelChunkStartNumber(qualityLevel);

        // Get duration of segments if there are any
        mDurationsHandle = mManifestJni.getSegmentDurationsHandle(mAdaptationSetHandle);
        String keyId = mManifestJni.getDefaultKeyId(mAdaptationSetHandle);
        // Dashes are stripped and the rest is decoded as hex: "0A-1B" becomes "0A1B" and then the
        // bytes 0x0A and 0x1B. A null ID stays null.
        mDefaultKeyId = keyId == null ? null : BaseEncoding.base16().decode(keyId.replace("-", ""));
        // A segment-list based manifest without a durations handle is treated as badly parsed
        if (mIsSegmentListBased && (mDurationsHandle == 0)) {
            throw new ContentException("Bad Dash Manifest - Invalid segment durations handle.");
        }

        mLanguage = mManifestJni.getStreamLanguage(mAdaptationSetHandle);
        mAudioTrackId = mManifestJni.getStreamAudioTrackId(mAdaptationSetHandle);

        // Runs after mType is set, which its subtitle and image check depends on.
        mRequiresInitFragments = areInitFragmentsRequired();

        // do this last in case any new fields get added
        // cache json representation
        mJsonRepresentation = getJson();
    }

    @Override
    public boolean isAudio() {
        return mType == StreamType.AUDIO;
    }

    @Override
    public boolean isHdr() {
        // HDR is taken from quality level 0 for the whole set.
        Preconditions.checkState(mQualityLevels.length > 0,
                "Hdr cannot be determined as number of quality levels is not bigger than 0");
        return mQualityLevels[0].isHdr();
    }

    /**
     * Determine if the given chunk is the last downloadable chunk.
     *
     * In DASH there is no distinction between a chunk being available for download
     * vs. playback, so this is the same as {@link #isLastPlayableChunk}.
     *
     * @param absoluteChunkIndex Index of the chunk to check.
     * @return true if {@code absoluteChunkIndex} specifies the last downloadable chunk
     * in this index, or false otherwise.
     */
    @Override
    public boolean isLastDownloadableChunk(final int absoluteChunkIndex) {
        return isLastPlayableChunk(absoluteChunkIndex);
    }

    /**
     * Determine if the given chunk is the last playable chunk.
     *
     * @return true if {@code absoluteChunkIndex} specifies the last playable chunk
     * in this index, or false otherwise.
     */
    @Override
    public boolean isLastPlayableChunk(final int absoluteChunkIndex) {
        // Live streams never report a last chunk.
        if (mIsDynamic) {
            return false;
        }
        if (mIsSegmentListBased) {
            // Segment lists compare the absolute index with the chunk count in DashManifestUtil,
            // with no index conversion.
            return DashManifestUtil.isLastChunk(mChunkCount, absoluteChunkIndex);
        }

        boolean isLast = false;
        // Templates convert first and then compare against the zero-based last position: a
        // relative index of 9 with mChunkCount 10 is last.
        final int relativeChunkIndex = DashManifestUtil.convertAbsoluteToRelativeIndex(mManifestJni, mAdaptationSetHandle, absoluteChunkIndex,
                                                                                       !mIsSegmentListBased);
        // incrementing relativeChunkIndex, as it is 0 based indexing
        if (relativeChunkIndex + 1 == mChunkCount) {
            isLast = true;
        }
        return isLast;
    }

    @Override
    public boolean isOutOfWindow(final int absoluteChunkIndex) {
        final int relativeChunkIndex = DashManifestUtil.convertAbsoluteToRelativeIndex(
                mManifestJni,
                mAdaptationSetHandle,
                absoluteChunkIndex,
                mIsDynamic);
        // A negative relative index means the chunk lies before the window the manifest currently
        // covers; the dynamic flag is passed on to the conversion.
        return relativeChunkIndex < 0;
    }

    @Override
    public boolean isVideo() {
        return mType == StreamType.VIDEO;
    }

    @Override
    public void release() {
        // Only flips the flag; no native handle is freed here, and methods without an availability
        // check keep working afterwards.
        mManifestAvailable = false;
    }

    @Override
    public boolean requiresInitFragments() {
        return mRequiresInitFragments;
    }

    /**
     * Resolves fragmentUrl against baseUrl with java.net.URI: "dir/manifest.mpd" and "seg/1.mp4"
     * give "dir/seg/1.mp4", and an absolute fragmentUrl replaces the base entirely. A null or
     * empty fragmentUrl returns baseUrl, and so does a malformed URI after it is logged and
     * counted.
     */
    String resolveFragmentUrl(String baseUrl, String fragmentUrl) {
        Preconditions.checkNotNull(baseUrl, "baseUrl");

        if (Strings.isNullOrEmpty(fragmentUrl)) {
            return baseUrl;
        }

        String absoluteUrl;

        try {
            absoluteUrl = new URI(baseUrl).resolve(fragmentUrl).toString();
        } catch (URISyntaxException | IllegalArgumentException ex) {
            DLog.errorf("Encountered exception while resolving fragmentUrl: %s from baseUrl: %s, exception: %s",
                    baseUrl, fragmentUrl, ex.getMessage());
            mPmetMetricReporter.reportFragmentURLResolutionErrorMetrics(FragmentURLResolutionPmetMetrics.toReportableString(
                    FragmentURLResolutionPmetMetrics.FRAGMENT_URL_RESOLUTION_ERROR
            ));

            absoluteUrl = baseUrl;
        }
        return absoluteUrl;
    }

    /**
     * Resolve relative path URN in baseUrl
     * @param baseUrl actual url eg. http://media.example/tv/media1/init.mp4
     * @param pathUrn url containing .. eg. ../asd/xyz/
     * @return the resolved url eg. http://media.example/tv/asd/xyz/
     */
    private String resolveRelativePath(final String baseUrl, final String pathUrn){
        // baseUrl must contain a slash: with none, lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. Each ".." removes one trailing segment, other parts are
        // appended, and a final slash is always added. Example: "dir/a/b/x.mp4" with "../../c"
        // goes to "dir/a/b", then "dir/a", then "dir", then "dir/c", and ends as "dir/c/".
        StringBuilder resolvedUrl = new StringBuilder(baseUrl.substring(0, baseUrl.lastIndexOf("/")));
        // split drops trailing empty strings, so "../asd/" yields only ".." and "asd".
        String[] pathUrnSplit = pathUrn.split("/");
        for (String urnParam: pathUrnSplit){
            if("..".equals(urnParam)){
                int checkSlashIndex = resolvedUrl.lastIndexOf("/");
                if (checkSlashIndex >= 0) {
                    resolvedUrl.delete(checkSlashIndex, resolvedUrl.length());
                }
            } else {
                resolvedUrl.append("/").append(urnParam);
            }
        }
        resolvedUrl.append("/");
        return resolvedUrl.toString();
    }

    @Override
    public JSONObject toJson() {
        // Returns the JSON cached in initializeIndex, so later changes to non-final fields such as
        // mChunkCount are not reflected.
        return mJsonRepresentation;
    }

    @Override
    public String toString() {
        return mJsonRepresentation != null
                ? mJsonRepresentation.toString()
                : "Not yet initialized";
    }
}
