/*
 * Wraps a DASH manifest parsed on the native side, reached through a DashManifestJni and a native
 * handle, as a Manifest whose stream indexes and key properties are all read once in the
 * constructor and then served from fields. The constructor picks single- or multi-period mode from
 * the config and manifest attributes, sizes the stream array from the period with the most
 * streams, builds one stream index per slot, and derives start and end times from the essential
 * streams. Audio lookups filter those indexes by codec and language and fall back to any language
 * when nothing matches. release() frees every stream index and then the native manifest, after
 * which the handle is zero and later calls only log a warning.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.capability.DeviceResources;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class DashManifest implements Manifest {

    private final boolean mIsDynamic;
    private final TimeSpan mMinimumUpdatePeriod;
    private final TimeSpan mManifestStartTime;
    private final TimeSpan mManifestEndTime;
    private final DashManifestJni mManifestJni;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    private final boolean mShouldValidateMinimalStreamCountPerPeriod;

    private final TimeSpan mDuration;
    private final TimeSpan mTimeshiftBufferDuration;
    private final long mAvailabilityStartTimeMillis;
    private final TimeSpan mSuggestedFrontMargin;
    private final boolean mIsEncrypted;
    private final DashProtectionHeader mProtectionHeader;
    private final boolean mIsHdr;

    /* package */ final boolean mShouldBeMultiPeriod;
    /**
     * Used only during construction by getAvailabilityStartTimeFromManifest, which sets the UTC
     * zone on it before each parse.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * True when the first stream of the first period uses a segment template; this makes
     * getManifestHandle report zero and makes the constructor compute the start time from chunk
     * timestamps.
     */
    final boolean mIsSegmentTemplateBased;
    private final boolean mIsPatternTemplateManifest;
    private StreamIndex[] mStreams;
    /**
     * Native handle for the parsed manifest; release() sets it to zero, and that zero is how a
     * second release call is detected.
     */
    private long mManifestHandle;
    private boolean mHasStitchedAds;

    public DashManifest(@Nonnull final DashManifestJni manifestJni,
                        final long manifestHandle,
                        @Nonnull final DrmScheme drmScheme,
                        @Nonnull final SmoothStreamingPlaybackConfig config)
            throws ContentException {
        mManifestHandle = manifestHandle;
        mManifestJni = Preconditions.checkNotNull(manifestJni, "manifestJni");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(config, "config");
        mShouldValidateMinimalStreamCountPerPeriod = mSmoothStreamingPlaybackConfig.shouldValidateMinimalStreamCountPerPeriod();

        // const values populated at construction time
        final long timescale = mManifestJni.getManifestTimeScale();
        // Native durations are paired with the manifest timescale read above, as are the duration,
        // buffer depth and front margin further down.
        mMinimumUpdatePeriod = new TimeSpan(mManifestJni.getMinimumUpdatePeriod(mManifestHandle), timescale);
        mIsDynamic = mManifestJni.isDynamic(mManifestHandle);
        mIsPatternTemplateManifest = mManifestJni.isPattermTemplateManifest(mManifestHandle);
        final long minUpdatePeriodToEnableManifestRefreshThresholdInMillis = config
                .getMinUpdatePeriodToEnableManifestRefreshThresholdMillis();
        final boolean supportMultiPeriodManifest = config.getMultiPeriodManifestSupportForLegacyLiveStreamsEnabled();
        final long minimumUpdatePeriodMillis = mMinimumUpdatePeriod.getTotalMilliseconds();

        // Only the first stream of period 0 is inspected, so segment-template use is decided for
        // the whole manifest from that one stream.
        final long firstPeriodFirstStreamHandle = mManifestJni.getAvailableStream(mManifestHandle, 0, 0);
        mIsSegmentTemplateBased = mManifestJni.isSegmentTemplateBased(firstPeriodFirstStreamHandle);

        final int periodCount = mManifestJni.getPeriodCount(mManifestHandle);
        // Must run after mSmoothStreamingPlaybackConfig is assigned, because isMultiPeriod reads
        // that field for on-demand content.
        mShouldBeMultiPeriod = isMultiPeriod(minimumUpdatePeriodMillis, mIsDynamic,
                minUpdatePeriodToEnableManifestRefreshThresholdInMillis,
                supportMultiPeriodManifest, mIsSegmentTemplateBased, periodCount);

        // Starting from period 0's count keeps maxPeriodIndex at 0 unless a later period has
        // strictly more streams; with periods of 3, 5 and 5 streams the array gets 5 slots and
        // maxPeriodIndex is 1.
        int streamCount = mManifestJni.getAvailableStreamCount(mManifestHandle, 0);
        int maxPeriodIndex = 0;
        // Iterate over all periods to see if there are more streams per period
        for (int periodIndex = 0; periodIndex < periodCount; ++periodIndex) {
            final int streamCountPerPeriod = mManifestJni.getAvailableStreamCount(mManifestHandle, periodIndex);
            if (streamCountPerPeriod > streamCount) {
                maxPeriodIndex = periodIndex;
            }
            streamCount = Math.max(streamCount, streamCountPerPeriod);
            // Runs for every period, so with validation enabled a single period lacking audio or
            // video aborts construction with a ContentException.
            validateMinimalStreamCountPerPeriod(periodIndex, streamCountPerPeriod, mShouldValidateMinimalStreamCountPerPeriod);
        }

        mStreams = new StreamIndex[streamCount];
        // Starts at Long.MAX_VALUE and only shrinks, so it stays at that value when no stream is
        // of an essential type.
        long lowestEndTimeNanos = Long.MAX_VALUE;
        long firstEssentialStreamChunkTimestamp = 0; // Required for segment template based content
        ImageStreamIndex imageIndex = null; // This needs to be initialized last
        for (int streamIndex = 0; streamIndex < streamCount; ++streamIndex) {
            // Stream handles come from the period with the most streams, while the single-period
            // indexes below are given period 0's handle.
            final long streamHandle = mManifestJni.getAvailableStream(mManifestHandle, maxPeriodIndex, streamIndex);
            final StreamType type = mManifestJni.getStreamIndexType(streamHandle);
            final long period0Handle = mManifestJni.getPeriodHandle(mManifestHandle, 0);

            // The multi-period factories receive the manifest handle and the stream position
            // rather than this stream's handle.
            if (mShouldBeMultiPeriod) {
                switch (type) {
                case SUBTITLES:
                    mStreams[streamIndex] =
                            SubtitlesMultiPeriodStreamIndex.createMultiPeriodDashIndex(mManifestJni,
                                                                                       mManifestHandle, streamIndex,
                                                                                       timescale, drmScheme);
                    break;
                case IMAGE:
                    mStreams[streamIndex] =
                            ImageMultiPeriodStreamIndex.createMultiPeriodDashIndex(mManifestJni,
                                                                                   mManifestHandle, streamIndex,
                                                                                   timescale, drmScheme);
                    break;
                default:
                    mStreams[streamIndex] =
                            MultiPeriodStreamIndex.createMultiPeriodDashIndex(mManifestJni,
                                                                              mManifestHandle, streamIndex,
                                                                              mIsDynamic, timescale, drmScheme);
                    break;
                }
            } else {
                // Only the single-period path keeps a reference to the image index, so only that
                // path gets the initializeIndex call after the loop.
                if (type == StreamType.IMAGE) {
                    imageIndex = ImageStreamIndex
                            .createImageStreamIndex(
                                    mManifestJni,
                                    mManifestHandle,
                                    period0Handle,
                                    -1,
                                    streamHandle,
                                    streamIndex,
                                    true,
                                    timescale,
                                    drmScheme,
                                    periodCount);
                    mStreams[streamIndex] = imageIndex;
                } else {
                    mStreams[streamIndex] =
                            DashStreamIndex.createDashIndex(mManifestJni, mManifestHandle, period0Handle, streamHandle,
                                                            streamIndex, mIsDynamic, timescale, drmScheme);
                }
            }

            // Only essential stream types feed the start and end times: the end is the earliest
            // end across them and the start is the latest first-chunk timestamp. For example, ends
            // of 90 and 95 give 90, and first chunks at 0 and 2 give 2.
            if (StreamType.isEssential(mStreams[streamIndex].getType())) {
                final long streamEndTimeNanos = mStreams[streamIndex].getStreamEndTimestampNanos();
                lowestEndTimeNanos = (streamEndTimeNanos < lowestEndTimeNanos) ? streamEndTimeNanos : lowestEndTimeNanos;

                if (mIsSegmentTemplateBased) {
                    // Chunk 0's timestamp is read from the template only for segment-template
                    // manifests; otherwise the start time stays 0.
                    final long timeStampInStream = mManifestJni.getStreamChunkTimeStampFromSegmentTemplate(streamHandle, 0);
                    if (timeStampInStream > firstEssentialStreamChunkTimestamp) {
                        firstEssentialStreamChunkTimestamp = timeStampInStream;
                    }
                }
            }
        }

        if (mStreams.length == 0) { // avoid an ArrayIndexOutOfBoundsException on a manifest without streams
            mHasStitchedAds = false;
        } else {
            // The flag depends only on the base URL of quality level 0 of the first stream, read
            // through a DashQualityLevel cast, and is true when that URL begins with the literal
            // prefix "2@".
            final String baseUrl = ((DashQualityLevel) mStreams[0].getQualityLevel(0, 0)).getBaseUrl();
            mHasStitchedAds = baseUrl != null && baseUrl.startsWith("2@");
        }

        mManifestStartTime = new TimeSpan(firstEssentialStreamChunkTimestamp, timescale);
        // Built from the minimum end value without the manifest timescale, unlike the start time
        // above, which is paired with it.
        mManifestEndTime = new TimeSpan(lowestEndTimeNanos);

        if (imageIndex != null) {
            // Called only for an image index built on the single-period path; multi-period image
            // indexes get no such call here.
            imageIndex.initializeIndex();
        }

        // key manifest properties which are immutable and can be cached here.
        mDuration = new TimeSpan(mManifestJni.getManifestDuration(mManifestHandle), timescale);
        mTimeshiftBufferDuration = new TimeSpan(mManifestJni.getTimeShiftBufferDepth(mManifestHandle), timescale);
        mAvailabilityStartTimeMillis = getAvailabilityStartTimeFromManifest(mManifestHandle);
        mSuggestedFrontMargin = new TimeSpan(mManifestJni.getFrontMargin(mManifestHandle), timescale);
        // Publishes the minimum update period, in seconds, to the shared DeviceResources singleton
        // as a side effect of construction.
        DeviceResources.getInstance().setMinimumUpdatePeriodInSeconds(mMinimumUpdatePeriod.getTotalSeconds());
        mIsEncrypted = mManifestJni.isEncrypted(mManifestHandle);
        final StreamIndex videoStream = getVideoStream();
        // HDR is judged only from the first video stream getVideoStream finds, so mStreams must
        // already be filled.
        mIsHdr = videoStream != null && videoStream.isHdr();

        final String protectionHeaderUrl = mManifestJni.getProtectionHeader(mManifestHandle, drmScheme);
        // A null or empty string from the native layer means no protection header, and
        // getProtectionHeader then returns null.
        mProtectionHeader = Strings.isNullOrEmpty(protectionHeaderUrl) ? null
                : new DashProtectionHeader(protectionHeaderUrl, drmScheme);
    }

    /**
     * Reads the @availabilityStartTime attribute from the Manifest and returns it's equivalent as epoch time
     */
    private long getAvailabilityStartTimeFromManifest(final long manifestHandle) throws ContentException {
        // Returns -1 when the attribute is absent or empty. Parsing reads only the prefix matching
        // the pattern, so anything after the seconds field, such as fractional seconds or a zone
        // suffix, is ignored and the text is always taken as UTC.
        final String availabilityStartTimeUtc = mManifestJni.getAvailabilityStartTimeUTC(manifestHandle);
        if (!Strings.isNullOrEmpty(availabilityStartTimeUtc)) {
            mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date;
            try {
                date = mDateFormat.parse(availabilityStartTimeUtc);
            } catch (final ParseException e) {
                // A malformed value fails the whole construction rather than falling back to -1.
                throw new ContentException(
                        String.format(Locale.US,
                                "Error parsing availabilityStartTime %s : %s",
                                availabilityStartTimeUtc,
                                e));
            }
            return date.getTime();
        }
        return -1;
    }

    @Override
    public StreamIndex getAudioStream(@Nonnull final String fourCC,
                                      @Nullable final String language) {
        Preconditions.checkNotNull(fourCC, "fourCC");

        final int streamCount = getNumStreams();
        int greatestBitrateStreamNum = -1;
        int bitrate = Integer.MIN_VALUE;
        int lowestBitrate = Integer.MAX_VALUE;
        int lowestBitrateStreamNum = -1;

        for (int streamNum = 0; streamNum < streamCount; ++streamNum) {
            final StreamIndex stream = mStreams[streamNum];
            // Get all audio streams that are the same codec type in the same language and determine which one
            // has the greatest bitrate.
            if (stream.getType() == StreamType.AUDIO) {
                // Index 0 of the sorted levels is treated as the lowest bitrate and the last index
                // as the highest, and the codec check looks only at the level at index 0.
                final QualityLevel[] qualities = stream.getSortedQualityLevels(0);
                if (fourCC.equalsIgnoreCase(qualities[0].getFourCC())
                        && (language == null || language.equalsIgnoreCase(stream.getLanguage()))) {
                    final QualityLevel lowest = qualities[0];
                    final QualityLevel highest = qualities[qualities.length - 1];
                    // Strict comparisons keep the earlier stream on ties; streams with bitrate
                    // ranges 64..128 and 96..192 give lowest stream 0 and greatest stream 1.
                    if (lowest.getBitrate() < lowestBitrate) {
                        lowestBitrate = lowest.getBitrate();
                        lowestBitrateStreamNum = streamNum;
                    }
                    if (highest.getBitrate() > bitrate) {
                        bitrate = highest.getBitrate();
                        greatestBitrateStreamNum = streamNum;
                    }
                }
            }
        }
        // take lowest bitrate if desired
        if (SmoothStreamingPlaybackConfig.INSTANCE.shouldSelectLowerAudioBitrates()) {
            greatestBitrateStreamNum = lowestBitrateStreamNum;
        }

        // Null language means unknown - search over all languages
        if (greatestBitrateStreamNum < 0 && language != null) {
            // The retry passes a null language, so the recursion goes at most one level deep.
            return getAudioStream(fourCC, null);
        }
        return greatestBitrateStreamNum >= 0 ? mStreams[greatestBitrateStreamNum] : null;
    }

    @Override
    public long getAvailabilityStartTimeMillis() {
        return mAvailabilityStartTimeMillis;
    }

    @Override
    public Set<String> getAvailableAudioLanguages(@Nonnull final String fourCC) {
        Preconditions.checkNotNull(fourCC, "fourCC");

        // Languages are lowercased with Locale.US, so tags that differ only in case collapse into
        // one set entry.
        final Set<String> languages = Sets.newHashSet();
        for (final StreamIndex stream : mStreams) {
            if ((stream.getType() == StreamType.AUDIO)
                    && fourCC.equalsIgnoreCase(stream.getSortedQualityLevels(0)[0].getFourCC())) {
                languages.add(stream.getLanguage().toLowerCase(Locale.US));
            }
        }
        return languages;
    }

    @Override
    public Set<String> getAvailableAudioLanguagesAcrossAudioStreams() {
        final Set<String> languages = Sets.newHashSet();
        for (final StreamIndex stream : mStreams) {
            if (stream.getType() == StreamType.AUDIO) {
                languages.add(stream.getLanguage().toLowerCase(Locale.US));
            }
        }
        return languages;
    }

    @Override
    public TimeSpan getDuration() {
        return mDuration;
    }

    /**
     * Fetch the QualityLevel with the highest bitrate.
     */
    @Override
    @Nullable
    public QualityLevel getHighestVideoQualityLevel() {
       // Returns null when there is no video stream; otherwise it returns the last sorted level,
       // which the code treats as the highest bitrate.
       final StreamIndex videoStream = getVideoStream();

       if (videoStream == null) {
           return null;
       }
       final QualityLevel[] qualityLevels = videoStream.getSortedQualityLevels(0);
       return qualityLevels[qualityLevels.length - 1];
    }

    @Override
    @Nullable
    public StreamIndex getImageStream() {
        for (final StreamIndex stream : mStreams) {
            if (stream.getType() == StreamType.IMAGE) {
                return stream;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public TimeSpan getManifestEndTime() {
        return mManifestEndTime;
    }

    @Override
    public long getManifestHandle() {
        // Segment-template manifests report 0 here even while the native handle is live; after
        // release() this also returns 0.
        return mIsSegmentTemplateBased ? 0 : mManifestHandle;
    }

    @Override
    @Nullable
    public TimeSpan getManifestStartTime() {
        return mManifestStartTime;
    }

    @Override
    public TimeSpan getMinimumUpdatePeriod() {
        return mMinimumUpdatePeriod;
    }

    @Override
    public int getNumStreams() {
        return mStreams.length;
    }

    @Override
    public ProtectionHeader getProtectionHeader() {
        return mProtectionHeader;
    }

    /**
     * @return the list of streams in the manifest
     */
    @Override
    public List<StreamIndex> getStreams() {
        // Copies the array into an immutable list, so callers cannot change mStreams through the
        // result.
        final ImmutableList.Builder<StreamIndex> builder = new ImmutableList.Builder<>();
        for (final StreamIndex stream : mStreams) {
            builder.add(stream);
        }
        return builder.build();
    }

    @Override
    @Nullable
    public StreamIndex getSubtitleStream() {
        for (final StreamIndex stream : mStreams) {
            if (stream.getType() == StreamType.SUBTITLES) {
                return stream;
            }
        }
        return null;
    }

    @Override
    public TimeSpan getSuggestedFrontMargin() {
        return mSuggestedFrontMargin;
    }

    @Override
    public List<StreamIndex> getSupportedAudioStreams(@Nullable final String language,
                                                      @Nonnull final List<String> supportedCodecs) {
        final ImmutableList.Builder<StreamIndex> builder = new ImmutableList.Builder<>();
        for (final StreamIndex stream : mStreams) {
            // Unlike getAudioStream, this skips null slots and streams with no quality levels, and
            // the codec test is a case-sensitive List.contains.
            if (stream != null && (stream.getType() == StreamType.AUDIO)) {
                final QualityLevel[] qualities = stream.getSortedQualityLevels(0);
                if ((qualities.length > 0)
                        && supportedCodecs.contains(qualities[0].getFourCC())
                        // Null language means unknown - search over all languages
                        && (language == null || language.equalsIgnoreCase(stream.getLanguage()))) {
                    builder.add(stream);
                }
            }
        }
        final ImmutableList<StreamIndex> supportedAudioStreams = builder.build();
        // Try one more time with the null language
        if (supportedAudioStreams.isEmpty() && language != null) {
            // The retry with a null language happens at most once and returns every audio stream
            // whose codec is supported.
            return getSupportedAudioStreams(null, supportedCodecs);
        }
        return supportedAudioStreams;
    }

    @Override
    public TimeSpan getTimeshiftBufferDuration() {
        return mTimeshiftBufferDuration;
    }

    @Override
    @Nullable
    public StreamIndex getVideoStream() {
        // The first stream whose isVideo() is true is the one used by getHighestVideoQualityLevel,
        // isHD and the HDR flag.
        for (final StreamIndex stream : mStreams) {
            if (stream.isVideo()) {
                return stream;
            }
        }
        return null;
    }

    @Override
    public boolean hasMultiPeriodSupport() {
        return mShouldBeMultiPeriod;
    }

    @Override
    public boolean hasStitchedAds() {
        return mHasStitchedAds;
    }

    @Override
    public boolean isDynamic() {
        return mIsDynamic;
    }

    @Override
    public boolean isEncrypted() {
        return mIsEncrypted;
    }

    @Override
    public boolean isHD() {
        // Requires a video stream to exist; each level is cast to VideoQualityLevel, and the first
        // HD level ends the scan.
        final QualityLevel[] qualityLevels = getVideoStream().getSortedQualityLevels(0);
        for (final QualityLevel qualityLevel : qualityLevels) {
            final VideoQualityLevel videoQualityLevel = (VideoQualityLevel) qualityLevel;
            if (videoQualityLevel.isHD()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isHdr() {
        return mIsHdr;
    }

    public boolean isMultiPeriod(final long minimumUpdatePeriodInMillis,
                                 final boolean isLiveContent,
                                 final long minUpdatePeriodToEnableManifestRefreshThresholdInMillis,
                                 final boolean supportMultiPeriodForLegacyLiveStreams,
                                 final boolean isSegmentTemplateBased,
                                 final long periodCount) {
        // Live content uses multi-period when the minimum update period is positive and below the
        // refresh threshold, or when the legacy flag is on; with a threshold of 10000 ms, a 2000
        // ms period gives true, while 0 gives true only with the flag.
        if (isLiveContent) {
            return (minimumUpdatePeriodInMillis > 0
                    && minimumUpdatePeriodInMillis < minUpdatePeriodToEnableManifestRefreshThresholdInMillis)
                    || supportMultiPeriodForLegacyLiveStreams;
        } else {
            // For on-demand content, the config decides whether segment-template use alone is
            // enough or more than one period is also required.
            if(mSmoothStreamingPlaybackConfig.useMultiPeriodForSegmentTemplateBasedManifest()) {
                return isSegmentTemplateBased;
              // Otherwise also require more than one period
            }else {
                return isSegmentTemplateBased && periodCount > 1;
            }
        }
    }

    @Override
    public Boolean isPatternTemplateManifest(){
      return mIsPatternTemplateManifest;
    }

    @Override
    public void release() {
        // Stream indexes are released before the native manifest they were read from; zeroing the
        // handle makes a repeat call only log a warning.
        if (mManifestHandle != 0) {
            for (final StreamIndex streamIndex : mStreams) {
                streamIndex.release();
            }
            mManifestJni.releaseManifest(mManifestHandle);
            mManifestHandle = 0;
        } else {
            DLog.warnf("Manifest was released before!");
        }
    }

    /**
     * Validates the number of streams per period.
     * The requirement is that every period should have atleast one audio stream and one video stream.
     */
    @VisibleForTesting
    void validateMinimalStreamCountPerPeriod(final int periodIndex,
                                             final int streamCount,
                                             final boolean shouldValidateMinimalStreamCountPerPeriod)
            throws ContentException {
        // Only stream types are inspected, and any type other than video or audio counts toward
        // neither flag.
        if (shouldValidateMinimalStreamCountPerPeriod) {
            final long periodHandle = mManifestJni.getPeriodHandle(mManifestHandle, periodIndex);
            final String periodId = mManifestJni.getPeriodIdString(periodHandle);
            boolean missingVideo = true;
            boolean missingAudio = true;

            for (int streamNum = 0; streamNum < streamCount; ++streamNum) {
                final long streamHandle = mManifestJni.getAvailableStream(mManifestHandle, periodIndex, streamNum);
                final StreamType type = mManifestJni.getStreamIndexType(streamHandle);

                if (type == StreamType.VIDEO) {
                    missingVideo = false;
                } else if (type == StreamType.AUDIO) {
                    missingAudio = false;
                }
            }

            // Video is named when both are missing, so a period with no streams reports a missing
            // video track.
            if (missingVideo || missingAudio) {
                throw new ContentException(ContentException.ContentError.MALFORMED_MANIFEST,
                        String.format(Locale.US, "Period %s: missing %s track", periodId,
                                (missingVideo ? "Video" : "Audio")));
            }
        }
    }
}
