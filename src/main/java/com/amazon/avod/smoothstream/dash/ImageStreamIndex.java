/*
 * Serves the image adaptation set of one DASH period. The constructor records the period id and
 * the period end, taken as the next period's start in manifest time or -1 when there is none.
 * getPeriodIdWithTimestampNanos uses that end to decide which timestamps belong to the period.
 * newTypedQualityLevel builds each ImageQualityLevel from an adaptation-set index and passes in
 * this period's start and end. getSortedImageQualityLevels copies the inherited mQualityLevels and
 * orders the copy, and getUrl turns a level and chunk index into a full URL.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.image.ImageStreamIndexInterface;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.CastUtils;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

/**
 * Provide functionality to retrieve image quality levels and index-related information in one place.
 * 
 * <pre>
 * getSortedQualityLevels note
 * Quality levels are sorted by the number of thumbnails per chunk, then by thumbnail duration.
 * <pre>
 */
public class ImageStreamIndex extends DashStreamIndex implements ImageStreamIndexInterface {

    /**
     * Period count supplied by the creator and reported unchanged, although this index covers a
     * single period.
     */
    private final int mNumPeriods;
    private final String mPeriodId;
    /**
     * Nanosecond end of this period, or -1 for an open-ended last period.
     */
    private final long mPeriodEndTimeNanos;

    private ImageStreamIndex(final DashManifestJni manifestJni,
            final long manifestHandle,
            final long periodHandle,
            final long nextPeriodHandle,
            final long adaptationSetHandle,
            final int streamContentType,
            final boolean isAlternateBasedUrlStream,
            final long clockSkew,
            final DrmScheme drmScheme,
            final SmoothStreamingPlaybackConfig config,
            final PlaybackPmetMetricReporter pmetReporter,
            final int numPeriods) {
        super(manifestJni, manifestHandle, periodHandle, adaptationSetHandle, streamContentType, isAlternateBasedUrlStream, clockSkew, drmScheme, config, pmetReporter);
        mNumPeriods = numPeriods;
        // the period ends where the next period starts; -1 when there is no next period
        mPeriodEndTimeNanos = nextPeriodHandle != -1 ? TimeSpan.nanosecondsFromTimeScale(mManifestJni.getPeriodStartTime(nextPeriodHandle), mManifestTimescale) : -1L;
        // The only id this index holds; every period-id argument is compared against it.
        mPeriodId = mManifestJni.getPeriodIdString(periodHandle);
    }

    public static ImageStreamIndex createImageStreamIndex(final DashManifestJni manifestJni,
            final long manifestHandle,
            final long periodHandle,
            final long nextPeriodHandle,
            final long adaptationSetHandle,
            final int streamContentType,
            final boolean isAlternateBasedUrlStream,
            final long clockSkew,
            final DrmScheme drmScheme,
            final int numPeriods) {
        // Supplies the shared playback config and metric reporter instances, so callers pass only
        // manifest-derived values.
        return new ImageStreamIndex(manifestJni,
                manifestHandle,
                periodHandle,
                nextPeriodHandle,
                adaptationSetHandle,
                streamContentType,
                isAlternateBasedUrlStream,
                clockSkew,
                drmScheme,
                SmoothStreamingPlaybackConfig.INSTANCE,
                PlaybackPmetMetricReporter.getInstance(),
                numPeriods);
    }

    @Override
    public Set<String> getAllPeriodIds() {
        // A new set on every call, holding just this period's id.
        return Sets.newHashSet(mPeriodId);
    }

    @Override
    public String getImageUrl(final String streamBaseUrl, final QualityLevel qualityLevel,
                               final int startIndex, final String periodId) {
        Preconditions.checkNotNull(qualityLevel, "quality");
        Preconditions.checkNotNull(periodId, "periodId");
        // periodId is used only for this comparison; the URL itself depends only on the quality
        // level and the index.
        Preconditions2.checkStateWeakly(periodId.equals(mPeriodId), "periodId doesn't match");
        return getUrl(streamBaseUrl, qualityLevel, startIndex);
    }

    @Override
    public int getNumPeriods() {
        return mNumPeriods;
    }

    @Override
    public String getPeriodIdWithTimestampNanos(final long timestampNanos) {
        // A time maps to this period when it is at or after the period's start and before
        // mPeriodEndTimeNanos; with no next period (-1) there is no upper bound.
        return timestampNanos >= mPeriodStartTimeNanos
                && (mPeriodEndTimeNanos == -1L || timestampNanos < mPeriodEndTimeNanos) ? mPeriodId : null;
    }

    @Override 
    public ImageQualityLevel[] getSortedImageQualityLevels(final String periodId) {
        Preconditions.checkNotNull(periodId, "periodId");
        Preconditions2.checkStateWeakly(periodId.equals(mPeriodId), "periodId doesn't match");

        final int numberOfQualityLevels = mQualityLevels.length;
        // Copies into a new typed array so that sorting leaves mQualityLevels untouched. The copy
        // throws ArrayStoreException if any element is not an ImageQualityLevel.
        ImageQualityLevel[] result = Arrays.copyOf(mQualityLevels, numberOfQualityLevels, ImageQualityLevel[].class);

        Arrays.sort(result, new Comparator<ImageQualityLevel>() {

            @Override
            public int compare(final ImageQualityLevel first, final ImageQualityLevel second) {
                // Orders by fewest thumbnails per chunk, then by shortest thumbnail duration. For
                // example, a 4x4 grid (16) sorts before a 5x4 grid (20), and two 5x4 levels with 3
                // s and 6 s thumbnails put the 3 s level first.
                final int compareValue = Ints.compare(first.getTotalThumbnailPerChunk(), second.getTotalThumbnailPerChunk());
                return compareValue == 0 ? Longs.compare(first.getThumbnailDurationNanos(), second.getThumbnailDurationNanos()) : compareValue;
            }

        });
        return result;
    }

    @Override
    public String getUrl(final String streamBaseUrl, final QualityLevel qualityLevel, final int startIndex) {
        Preconditions.checkNotNull(qualityLevel, "quality");
        // A null result from castTo, meaning a different QualityLevel type, is turned into an
        // IllegalArgumentException.
        final ImageQualityLevel castedQualityLevel = CastUtils.castTo(qualityLevel, ImageQualityLevel.class);
        if (castedQualityLevel == null) {
            throw new IllegalArgumentException("Given quality level is not a ImageQualityLevel");
        }
        // Combines the stream base, the level's base URL and the chunk's media URL through the
        // inherited three-argument getUrl.
        return getUrl(streamBaseUrl, castedQualityLevel.getBaseUrl(), castedQualityLevel.getImageMediaUrl(startIndex));
    }

    @Override
    public void initializeIndex() throws ContentException {
        // Only delegates; the image index adds no setup of its own.
        super.initializeIndex();
    }

    //creates the typed quality level as appropriate.
    @Override
    protected DashQualityLevel newTypedQualityLevel(final int qualityLevelIndex) {
        // Looks up the native handle of the level at this index within the adaptation set.
        final long qualityLevelHandle = mManifestJni.getStreamQualityLevel(mAdaptationSetHandle, qualityLevelIndex);
        // Segment-template mode is the inverse of segment-list mode. The level initializes itself
        // inside the factory and may come back uninitialized.
        return ImageQualityLevel.createImageQualityLevel(mManifestJni, mPeriodHandle,
                mAdaptationSetHandle, qualityLevelHandle, !mIsSegmentListBased,
                mPeriodStartTimeNanos, mPeriodEndTimeNanos);
    }

}
