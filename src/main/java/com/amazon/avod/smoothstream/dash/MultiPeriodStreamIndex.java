package com.amazon.avod.smoothstream.dash;

import static com.amazon.avod.content.ContentException.ContentError.MALFORMED_MANIFEST;

import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.PeriodAwareStreamIndex;
import com.amazon.avod.content.smoothstream.manifest.MultiPeriodStreamIndexSynchronizer;
import com.amazon.avod.content.smoothstream.manifest.PeriodView;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamIndexIdentity;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presents the matching stream from every period of a DASH manifest as one stream index. Callers
 * address chunks by a virtual index that runs across all periods, and mPeriodView maps it back to
 * a period's own stream and that stream's manifest chunk index. The class assumes the content is
 * the same in every period, so many getters read only the first period's stream.
 */
class MultiPeriodStreamIndex implements PeriodAwareStreamIndex {
    private final List<DashStreamIndex> mDashStreamIndices = Lists.newLinkedList();
    private final DashManifestJni mManifestJni;
    private final String mDefaultAudioLanguage;
    private final long mManifestHandle;
    private final int mRequestedStreamIndex;
    private final boolean mIsDynamic;
    private final long mManifestTimescale;
    private final DrmScheme mDrmScheme;

    private long mFirstPeriodHandle;
    private PeriodView mPeriodView;
    private double mDisplayAspectRatio;
    private int mMaxWidth;
    private int mMaxHeight;
    private float mMaxFrameRate;
    private String mFourCC;
    private JSONObject mJsonRepresentation;
    private int mAdjustedStreamIndex;

    private MultiPeriodStreamIndex(@Nonnull final DashManifestJni manifestJni,
                                   final long manifestHandle,
                                   final int streamIndex,
                                   final boolean isDynamic,
                                   final long manifestTimescale,
                                   @Nonnull final DrmScheme drmScheme) {
        mManifestJni = Preconditions.checkNotNull(manifestJni, "manifestJni");
        mManifestHandle = manifestHandle;
        mRequestedStreamIndex = streamIndex;
        mIsDynamic = isDynamic;
        mManifestTimescale = manifestTimescale;
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
        mDefaultAudioLanguage = SmoothStreamingPlaybackConfig.INSTANCE.getDefaultAudioLanguageForMultiPeriod();
    }

    /**
     * Factory to be the only method to create instances of this. It enforces initial set up of mPeriodView as an empty
     * {@link PeriodView} instance prior to being exposed into the wild.
     *
     * @param manifestJni J/N portal instance.
     * @param manifestHandle Handle used to access underlying manifest object.
     * @param streamIndex An index used to locate the matching
     *                         stream.
     * @param isDynamic Whether the stream is dynamic.
     * @param manifestTimescale The timescale of the manifest with
     *                          which all times are represented relative
     *                          to.
     * @param drmScheme The indicator for which media codec type.
     * @return An instance of MultiPeriodStreamIndex.
     * @throws ContentException
     */
    @Nonnull
    static MultiPeriodStreamIndex createMultiPeriodDashIndex(@Nonnull final DashManifestJni manifestJni,
                                                             final long manifestHandle,
                                                             final int streamIndex,
                                                             final boolean isDynamic,
                                                             final long manifestTimescale,
                                                             @Nonnull final DrmScheme drmScheme) throws ContentException {
        // Instances come only from here, so initialize() has always run and mPeriodView is set
        // before any caller sees the object. An empty PeriodView stands in as the prior view on
        // first build.
        final MultiPeriodStreamIndex multiPeriodStreamIndex = new MultiPeriodStreamIndex(manifestJni, manifestHandle,
                streamIndex, isDynamic, manifestTimescale, drmScheme);
        multiPeriodStreamIndex.initialize(PeriodView.createEmptyPeriod());
        return multiPeriodStreamIndex;
    }

    /**
     * Returns the index to use in period 0. If a stream exists at the requested index, that index
     * is kept. Otherwise the result is the last audio stream whose language matches defaultLang,
     * ignoring case, or -1 if none matches. Both values pass through String.valueOf, so a null
     * type or language becomes the text "null" rather than failing.
     */
    private int getAdjustedIndexIfMissingAudio(int streamIndex, @Nonnull final DashManifestJni jni,
                                               long manifestHandle, final String defaultLang) {
        long candidateStream = jni.getAvailableStream(manifestHandle, 0 /* periodIndex */, streamIndex);
        // A zero handle means period 0 has no stream at this index. Only then is the fallback
        // search run.
        if (candidateStream == 0) {
            streamIndex = -1;
            for (int i = 0, streamCount = jni.getAvailableStreamCount(manifestHandle, 0 /* periodIndex */);
                 i < streamCount; i++) {
                candidateStream = jni.getAvailableStream(manifestHandle, 0 /* periodIndex */, i);
                final StreamType type = jni.getStreamIndexType(candidateStream);
                final String lang = jni.getStreamLanguage(candidateStream);
                // There is no break, so the last matching stream wins. Example: audio in the
                // default language at indices 1 and 4 gives 4.
                if ("AUDIO".equalsIgnoreCase(String.valueOf(type)) && defaultLang.equalsIgnoreCase(String.valueOf(lang))) {
                    streamIndex = i;
                }
            }
        }
        return streamIndex;
    }

    /**
     * Builds one DashStreamIndex per period and a PeriodView that chains those periods after
     * priorPeriodView. It is called on first build and again from applyPeriodView() with each
     * newer view.
     */
    private void initialize(@Nonnull final PeriodView priorPeriodView) throws ContentException {
        // Used for creating and injecting a StreamIndexIdentity into the PeriodView instance.
        final MultiPeriodStreamIndexSynchronizer synchronizer = priorPeriodView.getStreamIndexSynchronizer();

        // The adjusted index is used only to read period 0 when no identity exists yet. The
        // synchronizer stays keyed by mRequestedStreamIndex, so later refreshes find the same
        // identity.
        mAdjustedStreamIndex = getAdjustedIndexIfMissingAudio(mRequestedStreamIndex, mManifestJni, mManifestHandle,
                mDefaultAudioLanguage);
        final StreamIndexIdentity identity;
        // Build the identity from the first period's stream if none is stored for this index yet,
        // otherwise reuse the stored identity.
        if (!synchronizer.containsIndex(mRequestedStreamIndex)) {
            final long streamHandle = mManifestJni.getAvailableStream(mManifestHandle, 0 /* periodIndex */, mAdjustedStreamIndex);
            final long qualityLevelHandle = mManifestJni.getStreamQualityLevel(streamHandle, 0 /* levelIndex */);
            mFourCC = mManifestJni.getQualityLevelFourCC(qualityLevelHandle);
            StreamType type = mManifestJni.getStreamIndexType(streamHandle);
            final String language = mManifestJni.getStreamLanguage(streamHandle);
            identity = new StreamIndexIdentity(type, language, mFourCC);
            synchronizer.putIdentityAtIndex(identity, mRequestedStreamIndex);
        } else {
            identity = synchronizer.getStreamIndexId(mRequestedStreamIndex);
            mFourCC = identity.getFourCC();
        }

        final int periodCount = mManifestJni.getPeriodCount(mManifestHandle);
        // With no periods, mDashStreamIndices would stay empty and the get(0) calls below and in
        // the getters would fail. A manifest like this is rejected here as malformed.
        if (periodCount < 1) {
            throw new ContentException(MALFORMED_MANIFEST, "period count can't be zero or negative");
        }
        final PeriodView.Builder periodViewBuilder = new PeriodView.Builder(RefreshableManifestValidator.RefreshableManifestValidatorConfig.getInstance(), priorPeriodView);
        mDashStreamIndices.clear();
        // For each of the periods in the manifest find matching stream and build virtualized representation.
        for (int periodIndex = 0; periodIndex < periodCount; periodIndex++) {
            final long periodHandle = mManifestJni.getPeriodHandle(mManifestHandle, periodIndex);
            final String periodId = mManifestJni.getPeriodIdString(periodHandle);
            // Within the period attempt retrieving the stream matching the identity's
            // type, language and FourCC values.
            int streamIndex = -1;
            final int numStreams = mManifestJni.getAvailableStreamCount(mManifestHandle, periodIndex);
            // The scan has no break, so when several streams match the identity, the last one in
            // the period is used.
            for (int index = 0; index < numStreams; index++) {
                final long streamHandle = mManifestJni.getAvailableStream(mManifestHandle, periodIndex, index);
                final long qualityLevelHandle = mManifestJni.getStreamQualityLevel(streamHandle, 0 /* levelIndex */);
                // Obtain the keys for the current candidate.
                final StreamType type = mManifestJni.getStreamIndexType(streamHandle);
                final String language = mManifestJni.getStreamLanguage(streamHandle);
                final String fourCC = mManifestJni.getQualityLevelFourCC(qualityLevelHandle);
                // StreamType is compared by reference. Language and FourCC use null-tolerant
                // equality, so two nulls count as a match.
                if (type == identity.getStreamType() && Objects.equal(language, identity.getLanguage())
                        && Objects.equal(fourCC, identity.getFourCC())) {
                    streamIndex = index;
                }
            }
            // Every period must carry the identified stream. Otherwise virtual indices would have
            // a gap, so the whole manifest is rejected.
            if (streamIndex < 0) {
                throw new ContentException(MALFORMED_MANIFEST, String.format(
                        Locale.US,
                        "Period: %s stream index not found for %s",
                        periodId, identity)
                );
            }

            final long streamHandle = mManifestJni.getAvailableStream(mManifestHandle, periodIndex, streamIndex);
            // This is overwritten on each pass, so the value kept is the last period's aspect
            // ratio.
            mDisplayAspectRatio = mManifestJni.getStreamDisplayAspectRatio(streamHandle);
            if (streamHandle != 0) {
                final DashStreamIndex dashStreamIndex =
                        DashStreamIndex.createDashIndex(mManifestJni, mManifestHandle, periodHandle, streamHandle,
                                streamIndex, mIsDynamic, mManifestTimescale, mDrmScheme);
                // Maxima are taken across all periods. Example: periods at 1280x720 and 1920x1080
                // report a max of 1920x1080.
                mMaxFrameRate = Math.max(mMaxFrameRate, dashStreamIndex.getMaxFrameRate());
                mMaxWidth = Math.max(mMaxWidth, dashStreamIndex.getMaxWidth());
                mMaxHeight = Math.max(mMaxHeight, dashStreamIndex.getMaxHeight());
                mDashStreamIndices.add(dashStreamIndex);
                final int startIndex = dashStreamIndex.getFirstSegmentIndex();
                final int endIndex = dashStreamIndex.getLastSegmentIndex();
                // A null period id is passed as an empty string.
                periodViewBuilder.withPeriod(periodId == null ? "" : periodId, startIndex, endIndex, dashStreamIndex);
            }
        }
        mPeriodView = periodViewBuilder.build();
        // The first period's handle backs getStreamHandle() and getAudioTrackId(). This relies on
        // mDashStreamIndices being non-empty.
        mFirstPeriodHandle = mDashStreamIndices.get(0).getStreamHandle();
        final JSONArray streamIndicesJSON = new JSONArray();
        for (DashStreamIndex stream : mDashStreamIndices) {
            streamIndicesJSON.put(stream.toJson());
        }
        // The JSON is a snapshot taken at build time. toJson() and toString() return this object
        // as it was when initialize() last ran.
        mJsonRepresentation = new JSONObject(
                Collections.<String, Object>singletonMap("StreamIndices", streamIndicesJSON));
    }

    /**
     * Rebuilds the index against a newer view, with the same requested stream index and identity.
     */
    @Override
    public void applyPeriodView(@Nonnull PeriodView periodView) throws ContentException {
        Preconditions.checkNotNull(periodView, "periodView");
        initialize(periodView);
    }

    @Nonnull
    @Override
    public AudioFormat getAudioFormat() {
        // This is to assume that logic throughout this class that assumes the content in this period is
        // identical is correct.
        return mDashStreamIndices.get(0).getAudioFormat();
    }

    @Override
    public String getAudioTrackId() {
        // Audio Track ID is the same across periods, so delegate call to dash manifest and return.
        return mManifestJni.getStreamAudioTrackId(mFirstPeriodHandle);
    }

    @Override
    public long getChunkDurationInNanos(int virtualIndex) {
        // lookup.first is the chunk index inside the period's own stream; lookup.second is that
        // period's stream.
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getChunkDurationInNanos(lookup.first);
    }

    @Override
    public int getChunkIndexFromNanos(long timeStampInNanos) {
        return mPeriodView.lookupVirtualIndex(timeStampInNanos);
    }

    @Override
    public double getChunkQualityScore(final QualityLevel qualityLevel, final int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getChunkQualityScore(qualityLevel, lookup.first);
    }

    @Override
    public long getChunkTimeInNanos(int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");

        return lookup.second.getChunkTimeInNanos(lookup.first);
    }

    @Override
    public long getChunkTimeOffsetInNanos(final int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");

        return lookup.second.getChunkTimeOffsetInNanos(lookup.first);
    }

    @Override
    public QualityLevel getClosestQualityLevel(int virtualIndex, int quality) {
        // A virtual index outside every known period makes the lookup throw
        // IndexOutOfBoundsException. That is handled below by falling back to period 0.
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getClosestQualityLevel(lookup.first, quality);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getClosestQualityLevel(virtualIndex, quality);
        }

    }

    @Nullable
    @Override
    public VideoQualityLevel getClosestQualityLevelWithResolutionCap(final int virtualIndex,
                                                                     final int quality,
                                                                     final VideoResolution maxVideoResolution) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getClosestQualityLevelWithResolutionCap(lookup.first, quality, maxVideoResolution);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getClosestQualityLevelWithResolutionCap(virtualIndex, quality, maxVideoResolution);
        }
    }

    /**
     * Returns the first non-null key id in period order, or null if no period has one.
     */
    @Override
    public byte[] getDefaultKeyId() {
        // This is to assume that logic throughout this class that assumes the content in this period is
        // identical is correct.
        byte[] keyId = null;

        for (final DashStreamIndex streamIndex : mDashStreamIndices) {
            keyId = streamIndex.getDefaultKeyId();

            if (keyId != null) {
                break;
            }
        }

        return keyId;
    }

    @Override
    public double getDisplayAspectRatio() {
        return mDisplayAspectRatio;
    }

    @Override
    public long getEncodeTimeMillis(long streamTimeInNanos) {
        return mPeriodView.convertMediaTimeToEncodeTimeMillis(streamTimeInNanos);
    }

    @Override
    public long getExpectedChunkSizeInBytes(@Nonnull final QualityLevel quality, final int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getExpectedChunkSizeInBytes(quality, lookup.first);
    }

    @Override
    public long getExpectedInitChunkSizeInBytes(@Nonnull final QualityLevel quality) {
        /* The lookup is simplified to the earliest period. */
        return mDashStreamIndices.get(0).getExpectedInitChunkSizeInBytes(quality);
    }

    @Override
    public String getFourCC() {
        return mFourCC;
    }

    /**
     * Headers come from the stream of the period that owns virtualIndex.
     */
    @Override
    public Map<String, String> getHeaders(@Nonnull final QualityLevel quality, final int virtualIndex) {
        /*For dynamic content, no range header is needed.*/
        if (mIsDynamic) {
            return Collections.emptyMap();
        }

        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getHeaders(quality, lookup.first);
    }

    @Override
    public int getIndex() {
        return mRequestedStreamIndex;
    }

    @Override
    public Map<String, String> getInitHeaders(@Nonnull final QualityLevel quality) {
        /* As in 'getExpectedInitChunkSizeInBytes', a simple lookup of the first period is used. */
        return mDashStreamIndices.get(0).getInitHeaders(quality);
    }

    @Override
    public String getInitUrl(@Nonnull final String baseUrl, @Nonnull final QualityLevel quality, final int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getInitUrl(baseUrl, quality, lookup.first);
    }

    /**
     * Scans periods for a stream at mRequestedStreamIndex, not the adjusted index. If no period
     * has one, checkArgument throws IllegalArgumentException.
     */
    @Nonnull
    @Override
    public String getLanguage() {
        // Every period in the manifest represents the same exact language.
        boolean found = false;
        long streamHandle = 0;
        // The period count is read from the manifest on each call, so it follows the current
        // manifest rather than the stored periods.
        for (int periodIndex = 0; periodIndex < mManifestJni.getPeriodCount(mManifestHandle); periodIndex++) {
            streamHandle = mManifestJni.getAvailableStream(mManifestHandle, periodIndex, mRequestedStreamIndex);
            if (streamHandle != 0) {
                found = true;
                break;
            }
        }

        Preconditions.checkArgument(found, "no language found");
        return mManifestJni.getStreamLanguage(streamHandle);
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

    /**
     * For dynamic content the chunk count is unbounded, so Integer.MAX_VALUE is returned.
     * Otherwise it is the sum over periods. Example: periods with 100 and 50 chunks give 150.
     */
    @Override
    public int getNumChunks() {
        if (mIsDynamic) {
            return Integer.MAX_VALUE;
        }

        int chunkCount = 0;
        for (final DashStreamIndex index : mDashStreamIndices) {
            chunkCount += index.getNumChunks();
        }
        return chunkCount;
    }

    @Nullable
    @Override
    public String getPeriodIdWithTimestampNanos(final long timestampNanos) {
        return mPeriodView.lookupPeriodIdWithTimestamp(timestampNanos);
    }

    @Nonnull
    @Override
    public PeriodView getPeriodView() {
        Preconditions.checkNotNull(mPeriodView, "mPeriodView");
        return mPeriodView;
    }

    @Override
    public QualityLevel getQualityLevel(int virtualIndex, int targetBitrate) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getQualityLevel(lookup.first, targetBitrate);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getQualityLevel(virtualIndex, targetBitrate);
        }
    }

    @Override
    public QualityLevel getQualityLevel(int virtualIndex, @Nonnull QualityLevel quality) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getQualityLevel(lookup.first, quality);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getQualityLevel(virtualIndex, quality);
        }
    }

    @Override
    public QualityLevel getQualityLevelGreaterThanEqual(int virtualIndex, int targetBitrate) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getQualityLevelGreaterThanEqual(lookup.first, targetBitrate);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getQualityLevelGreaterThanEqual(virtualIndex, targetBitrate);
        }
    }

    @Override
    public QualityLevel getQualityLevelLessThanEqual(int virtualIndex, int targetBitrate) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getQualityLevelLessThanEqual(lookup.first, targetBitrate);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getQualityLevelLessThanEqual(virtualIndex, targetBitrate);
        }
    }

    @Nonnull
    @Override
    public QualityLevel[] getSortedQualityLevels(int virtualIndex) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");
            return lookup.second.getSortedQualityLevels(lookup.first);
        } catch (final IndexOutOfBoundsException exception) {
            /* There's a possibility that a virtual index is ahead-of-time request
               which has not yet fetched a PeriodView instance. Defaulting the
               lookup to the first period to handle the case or possibly provision
               applicable initialization or quality-level requirements where during
               any independent new period's setup.
              */
            return mDashStreamIndices.get(0).getSortedQualityLevels(virtualIndex);
        }
    }

    /**
     * For dynamic content the duration is reported as the largest TimeSpan.
     */
    @Override
    public long getStreamDurationInNanos() {
        if (mIsDynamic) {
            return TimeSpan.MAX_VALUE.getTotalNanoSeconds();
        }

        return getStreamEndTimestampNanos() - getStreamStartTimestampNanos();
    }

    /**
     * This is the start of the last virtual chunk plus its duration. Example: a last chunk
     * starting at 118 s that lasts 2 s gives an end of 120 s.
     */
    @Override
    public long getStreamEndTimestampNanos() {
        final int lastVirtualIndex = mPeriodView.getLatestVirtualIndex();
        return getChunkTimeInNanos(lastVirtualIndex) + getChunkDurationInNanos(lastVirtualIndex);
    }

    @Override
    public long getStreamHandle() {
        /* There is an underlying assumption that all of the DASH stream indices
           within the various periods of the delivered manifest will share
           equivalent stream handle mappings.
          */
        return mFirstPeriodHandle;
    }

    @Override
    public long getStreamStartTimestampNanos() {
        // The start time is the first period's start. Together with getStreamEndTimestampNanos(),
        // the duration spans all periods.
        return mDashStreamIndices.get(0).getStreamStartTimestampNanos();
    }

    @Override
    public StreamType getType() {
        return mDashStreamIndices.get(0).getType();
    }

    @Nonnull
    @Override
    public String getUrl(@Nonnull final String baseUrl, @Nonnull final QualityLevel quality, final int virtualIndex) {
        final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
        Preconditions.checkNotNull(lookup.first, "manifestIndex");
        Preconditions.checkNotNull(lookup.second, "streamIndex");
        return lookup.second.getUrl(baseUrl, quality, lookup.first);
    }

    @Override
    public boolean isAudio() {
        return mDashStreamIndices.get(0).isAudio();
    }

    @Override
    public boolean isHdr() {
        return mDashStreamIndices.get(0).isHdr();
    }

    /**
     * For dynamic streams, a chunk is the last downloadable one when the next virtual index maps
     * to no fetched period. For static streams, the last downloadable chunk is the last playable
     * one.
     */
    @Override
    public boolean isLastDownloadableChunk(int virtualIndex) {
        if (mIsDynamic) {
            try {
                final int nextVirtualIndex = virtualIndex + 1;
                mPeriodView.lookupManifestIndexAndStream(nextVirtualIndex);

                /* Virtual index at call site isn't the last downloadable because a
                   fetched Period associated with the subsequent virtual index is valid.
                  */
                return false;
            } catch (final IndexOutOfBoundsException exception) {
                /* The subsequent virtual index is out of bounds of any Period mapping
                   on this dynamic stream, so the current one is the last downloadable.
                  */
                return true;
            }
        }

        return isLastPlayableChunk(virtualIndex);
    }


    /**
     * This is always false for dynamic streams, because their end is not known.
     */
    @Override
    public boolean isLastPlayableChunk(int chunkIndex) {
        /*The last playable chunk is only known for non-dynamic streams*/
        return !mIsDynamic
                && mPeriodView.getLatestVirtualIndex() == chunkIndex;
    }

    /**
     * Any virtual index the PeriodView cannot map is reported as out of window.
     */
    @Override
    public boolean isOutOfWindow(int virtualIndex) {
        try {
            final Pair<Integer, StreamIndex> lookup = mPeriodView.lookupManifestIndexAndStream(virtualIndex);
            Preconditions.checkNotNull(lookup.first, "manifestIndex");
            Preconditions.checkNotNull(lookup.second, "streamIndex");

            return lookup.second.isOutOfWindow(lookup.first);
        } catch (IndexOutOfBoundsException exception) {
            /* If a lookup fails for this multiperiod stream then the provided virtual index
               is treated as out of the bounds of the active window on this stream.
              */
            return true;
        }
    }

    @Override
    public boolean isVideo() {
        return mDashStreamIndices.get(0).isVideo();
    }

    /**
     * Releases every period's stream. The periods list itself is kept.
     */
    @Override
    public void release() {
        for (final DashStreamIndex dashStreamIndex : mDashStreamIndices) {
            dashStreamIndex.release();
        }
    }

    /**
     * Returns true if any period needs init fragments, even when others do not.
     */
    @Override
    public boolean requiresInitFragments() {
        for (final DashStreamIndex index : mDashStreamIndices) {
            if (index.requiresInitFragments()) {
                return true;
            }
        }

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
}
