/*
 * Models one image quality level of a DASH period, where each fetched image chunk is a grid of
 * thumbnails. The static factory builds the level and then reads the segment-template timing, the
 * media URL template and a "COLSxROWS" tile layout from the manifest through DashManifestJni. The
 * time methods turn a playback time into a chunk number and a cell within that chunk, and turn a
 * chunk and cell back into a time. All time math is measured from mStreamStartNanos. Only the
 * three time-mapping methods require mIsInitialized; the plain getters return whatever was read,
 * or defaults.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.image.ImageQualityLevelInterface;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.util.DLog;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * {@link ImageQualityLevelInterface} implementation
 */
public class ImageQualityLevel extends DashQualityLevel implements ImageQualityLevelInterface {

    //set at construction
    private final long mPeriodHandle;
    private final long mAdaptationSetHandle;
    /**
     * Period start in nanoseconds; together with the presentation time offset it yields
     * mStreamStartNanos.
     */
    private final long mPeriodStartNanos;
    private final long mPeriodEndNanos;

    //known after initialization
    private String mImageMediaUrlBase;
    private int mChunkStartNumber;
    private int mAvailabilityTimeOffsetSeconds;
    private long mPresentationTimeOffsetNanos;
    /**
     * Playback time that matches template time zero: period start minus the presentation time
     * offset.
     */
    private long mStreamStartNanos;
    /**
     * Tile grid columns and rows taken from the essential property; both are above zero once the
     * level is initialized.
     */
    private int mChunkNumCol;
    private int mChunkNumRow;
    /**
     * Media time one image chunk (the whole grid) covers, converted from template duration and
     * timescale.
     */
    private long mImageDurationNanos;

    //Secondary Variables.
    private boolean mIsInitialized = false;

    /**
     * @param manifestJni {@link DashManifestJni}
     * @param periodHandle associated period
     * @param adaptationSetHandle associated adaptation set
     * @param qualityLevelHandle handle for this quality
     * @param isSegmentTemplate assume that if this isn't an alternatebasedurl, it's directly a segmenttemplate
     */
    private ImageQualityLevel(final DashManifestJni manifestJni, final long periodHandle,
            final long adaptationSetHandle, final long qualityLevelHandle,
            final boolean isSegmentTemplate, final long periodStartNanos, final long periodEndNanos) {
        super(manifestJni, qualityLevelHandle, isSegmentTemplate);
        mPeriodHandle = periodHandle;
        mAdaptationSetHandle = adaptationSetHandle;
        mPeriodStartNanos = periodStartNanos;
        mPeriodEndNanos = periodEndNanos;
    }

    /**
     *
     * @param manifestJni {@link DashManifestJni}
     * @param periodHandle associated period
     * @param adaptationSetHandle associated adaptation set
     * @param qualityLevelHandle handle for this quality
     * @param isSegmentTemplate assume that if this isn't an alternatebasedurl, it's directly a segmenttemplate
     */
    public static ImageQualityLevel createImageQualityLevel(final DashManifestJni manifestJni,
            final long periodHandle, final long adaptationSetHandle, final long qualityLevelHandle,
            final boolean isSegmentTemplate, final long periodStartNanos, final long periodEndNanos) {
        // Initialization runs inside the factory, but a failed initialization still returns the
        // level, so callers must check isInitialized.
        final ImageQualityLevel imageQualityLevel = new ImageQualityLevel(manifestJni, periodHandle,
                adaptationSetHandle, qualityLevelHandle, isSegmentTemplate, periodStartNanos, periodEndNanos);
        imageQualityLevel.initialize(manifestJni);
        return imageQualityLevel;
    }

    /**
     * Reads the segment template values and the tile grid of the essential property.
     * Leaves the level uninitialized if either is missing or invalid.
     */
    private void initialize(final DashManifestJni manifestJni) {

        // Only the essential property at index 0 is read. A null result aborts initialization and
        // leaves every value at its default.
        final EssentialProperty essentialProperty = manifestJni.getEssentialProperty(mQualityLevelHandle, 0);
        if (essentialProperty != null) {
            final long imageduration =
                    manifestJni.getDurationFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            final long imagetimescale =
                    manifestJni.getTimescaleFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            // For example, a duration of 60000 with a timescale of 1000 gives 60 s, which is
            // 60,000,000,000 ns.
            mImageDurationNanos = TimeSpan.nanosecondsFromTimeScale(imageduration, imagetimescale);
            // The offset in timescale units is divided by the timescale to give whole seconds, so
            // 2500 / 1000 becomes 2.
            mAvailabilityTimeOffsetSeconds =
                    manifestJni.getAvailabilityTimeOffsetFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle) /
                            manifestJni.getTimescaleFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            mImageMediaUrlBase =
                    manifestJni.getMediaFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            mChunkStartNumber =
                    manifestJni.getStartNumberFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            final long presentationTimeOffset =
                    manifestJni.getPresentationTimeOffsetFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle);
            mPresentationTimeOffsetNanos = TimeSpan.nanosecondsFromTimeScale(presentationTimeOffset,
                    manifestJni.getTimescaleFromSegmentTemplate(mPeriodHandle, mAdaptationSetHandle, mQualityLevelHandle));
            // For example, a period start of 100 s and an offset of 10 s put template time zero at
            // 90 s.
            mStreamStartNanos = mPeriodStartNanos - mPresentationTimeOffsetNanos;

            try {
                // Split with a limit of 2, "5x4" gives {"5","4"}, and "5" alone fails the length
                // check. "5x4x2" yields "4x2", and parseInt then throws NumberFormatException,
                // which is an IllegalArgumentException and so is caught below.
                final String[] gridLayout = essentialProperty.getValue().split("x", 2);
                Preconditions.checkArgument(gridLayout.length == 2,
                        String.format("invalid essentialproperty value: %s", essentialProperty.getValue()));

                mChunkNumCol = Integer.parseInt(gridLayout[0]);
                mChunkNumRow = Integer.parseInt(gridLayout[1]);

                // Rejecting zero here also keeps the pixel and thumbnail-duration divisions from
                // dividing by zero once the level is initialized.
                Preconditions.checkArgument(mChunkNumCol > 0 && mChunkNumRow > 0, String.format(
                        "invalid essentialproperty tile dimensions: column: %s, row: %s", mChunkNumCol,
                        mChunkNumRow));
            } catch (final IllegalArgumentException e) {
                // A bad layout leaves the level uninitialized, even though the template values
                // above are already assigned.
                DLog.warnf("Caught exception trying to parse tile dimensions: %s, value: %s", e,
                        essentialProperty.getValue());
                return;
            }
        } else {
            DLog.devf("No essential property found for image stream. Aborting initialization");
            return;
        }
        mIsInitialized = true;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if ( ! (obj instanceof ImageQualityLevel)) {
            return false;
        }

        final ImageQualityLevel that = (ImageQualityLevel)obj;

        // Equality compares the values read from the manifest, not the handles. mStreamStartNanos
        // is left out because it follows from the period start and the offset, which are compared.
        return mPeriodStartNanos == that.mPeriodStartNanos &&
                mAvailabilityTimeOffsetSeconds == that.mAvailabilityTimeOffsetSeconds &&
                mPresentationTimeOffsetNanos == that.mPresentationTimeOffsetNanos &&
                mChunkNumCol == that.mChunkNumCol &&
                mChunkNumRow == that.mChunkNumRow &&
                mImageDurationNanos == that.mImageDurationNanos &&
                Objects.equal(mImageMediaUrlBase, that.mImageMediaUrlBase) &&
                mChunkStartNumber == that.mChunkStartNumber;
    }

    @Override
    public int getAvailabilityTimeOffsetSeconds()
    {
        return mAvailabilityTimeOffsetSeconds;
    }

    @Override
    public long getChunkIndexFromNanos(final long nanos) {
        Preconditions.checkState(mIsInitialized, "cannot call getChunkIndexFromNanos before initialization");
        if (mImageDurationNanos == 0) {
            DLog.warnf("ImageDuration is 0");
            return 0;
        }
        // For example, with a stream start of 90 s, a 60 s chunk and a start number of 1, time 200
        // s gives (110 / 60) + 1 = chunk 2.
        return (nanos - mStreamStartNanos) / mImageDurationNanos + mChunkStartNumber;
    }

    @Override 
    public int getChunkNumCol() {
        return mChunkNumCol;
    }

    @Override 
    public int getChunkNumRow() {
        return mChunkNumRow;
    }

    @Override
    public long getImageDurationNanos() {
        return mImageDurationNanos;
    }

    @Override
    public String getImageMediaUrl(final int chunkIndex) {
        return buildUri(mImageMediaUrlBase, chunkIndex);
    }

    @Override
    public long getThumbnailDurationNanos() {
        // Integer division of the chunk duration by the tile count; for example, 60 s across a 5x4
        // grid (20 tiles) gives 3 s per thumbnail.
        return mImageDurationNanos / getTotalThumbnailPerChunk();
    }

    @Override
    public int getThumbnailHeightInPixels() {
        // The level's maximum height is split evenly across the grid rows; for example, 900 px
        // over 4 rows gives 225 px.
        return getMaxHeight() / mChunkNumRow;
    }

    @Override
    public int getThumbnailIndexFromNanos(final long nanos) {
        Preconditions.checkState(mIsInitialized, "cannot call getThumbnailIndexFromNanos before initialization");
        if (mImageDurationNanos == 0) {
            DLog.warnf("ImageDuration is 0");
            return 0;
        }
        // The offset inside the current chunk is divided by the thumbnail length. Continuing the
        // example, 110 s mod 60 s is 50 s, and 50 / 3 gives cell 16.
        return (int) (((nanos - mStreamStartNanos) % mImageDurationNanos) / getThumbnailDurationNanos());
    }

    @Override
    public long getThumbnailTimeInNanos(final long currentChunk, final int currentIndexInChunk) {
        Preconditions.checkState(mIsInitialized, "cannot call getThumbnailTimeInNanos before initialization");

        // Inverse of the two index methods: chunk 2, cell 16 gives (2-1)*60 + 16*3 + 90 = 198 s,
        // the start of the thumbnail that holds 200 s.
        return ((currentChunk - mChunkStartNumber) * mImageDurationNanos) + currentIndexInChunk * getThumbnailDurationNanos() + mStreamStartNanos;
    }

    @Override
    public int getThumbnailWidthInPixels() {
        // For example, a maximum width of 1600 px over 5 columns gives thumbnails 320 px wide.
        return getMaxWidth() / mChunkNumCol;
    }

    @Override 
    public int getTotalThumbnailPerChunk() {
        return mChunkNumCol * mChunkNumRow;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so the two stay consistent.
        return Objects.hashCode(mPeriodStartNanos, mAvailabilityTimeOffsetSeconds,
                mPresentationTimeOffsetNanos, mChunkNumCol, mChunkNumRow, mImageDurationNanos,
                mImageMediaUrlBase, mChunkStartNumber);
    }

    @Override 
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public String toString() {
        // Gives, for example, "5x4 image:1600wx900hx60s"; the seconds are truncated.
        return String.format(Locale.ENGLISH, "%sx%s image:%swx%shx%ss", getChunkNumCol(),
                getChunkNumRow(), getMaxWidth(), getMaxHeight(),
                TimeUnit.NANOSECONDS.toSeconds(getImageDurationNanos()));
    }
}
