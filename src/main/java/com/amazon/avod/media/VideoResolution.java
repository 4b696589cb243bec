package com.amazon.avod.media;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * The resolution of a video. Includes height and width, in pixels.
 */
public class VideoResolution {
    /** Width of the video. */
    private final int mWidth;
    /** Height of the video. */
    private final int mHeight; 
    /** Pixel Aspect Ratio of the video. */
    private final double mAspectRatio;

    /** 
     * Marks the aspect ratio is not set (unknown).
     */
    private static final double PIXEL_ASPECT_RATIO_UNKNOWN = -1;

    /** Marks the delta is which is used to compare double values. */
    private static final Double DELTA = 0.01;

    /**
     * Construct a video resolution from width and height.
     *
     * @param width
     *            Width of the video, in pixels.
     * @param height
     *            Height of the video, in pixels.
     */
    public VideoResolution(final int width, final int height) {
        // Aspect ratio -1 is the sentinel for unknown, which getResolutionBand and
        // getStorageAspectRatioAdjustedHeight both check for.
        this(width, height, PIXEL_ASPECT_RATIO_UNKNOWN);
    }

    /**
     * Construct a video resolution from width, height and the pixel aspect ratio.
     *
     * @param width
     *            Width of the video, in pixels.
     * @param height
     *            Height of the video, in pixels.
     * @param pixelAspectRatio
     *            Pixel Aspect Ratio of the video, refers to the ratio of the width of a
     *            source pixel, in scan lines, to its height. This could be 1:1, 4:3,
     *            hence the actual resolution should be computed when given a pixel
     *            aspect ratio.
     */
    public VideoResolution(final int width, final int height, final double pixelAspectRatio) {
        Preconditions.checkArgument(width >= 0, "width must be non-negative!");
        Preconditions.checkArgument(height >= 0, "height must be non-negative!");

        mWidth = width;
        mHeight = height;
        mAspectRatio = pixelAspectRatio;
    }

    /**
     * Width 0 is rejected because the ratio divides by it; the exact == comparison matches only
     * the literal sentinel -1.
     */
    public static ResolutionBand getResolutionBand(final int width, final int height,
            final double pixelAspectRatio) {
        Preconditions.checkArgument(width != 0, "width should not be 0");
        final double heightWidthRatio = ((double)height / width);
        // An unknown pixel aspect ratio is treated as 16:9
        final double aspectRatioAdjustedHeightWidthRatio = pixelAspectRatio == PIXEL_ASPECT_RATIO_UNKNOWN
                ? heightWidthRatio * 1.7777777777777777
                : heightWidthRatio * pixelAspectRatio;
        int updatedWidth = width;
        int updatedHeight = height;
        // At a ratio of 1 or more only the width is scaled, otherwise only the height; 1920x1080
        // with unknown PAR gives a ratio of 1.0, so the width stays 1920.
        if (aspectRatioAdjustedHeightWidthRatio >= 1) {
            updatedWidth = (int) (width * aspectRatioAdjustedHeightWidthRatio);
        } else {
            updatedHeight = (int) (height * aspectRatioAdjustedHeightWidthRatio);
        }

        // The bands are tested from lowest to highest, and the first failed threshold picks the
        // band below it.
        if (!isSDOrHigher(updatedWidth, updatedHeight)) {
            return ResolutionBand.SUB_SD;
        } else if (!isHDOrHigher(updatedWidth, updatedHeight)) {
            return ResolutionBand.SD;
        } else if (!isHD1080pOrHigher(updatedWidth, updatedHeight)) {
            return ResolutionBand.HD;
        } else if (!isUltraHDOrHigher(updatedWidth, updatedHeight)) {
            return ResolutionBand.HD_1080P;
        }else if (isUltraHDOrHigher(updatedWidth, updatedHeight)) {
            return ResolutionBand.ULTRA_HD;
        }

        return ResolutionBand.UNKNOWN;
    }

    /**
     * @return True if video resolution satisfies or is better than HD 1080p. False
     *         otherwise.
     */
    private static boolean isHD1080pOrHigher(final int width, final int height) {
        return ResolutionBand.HD_1080P.satisfiesOrExceeds(width, height);
    }

    /**
     * @return True if video resolution satisfies or is better than HD. False otherwise.
     */
    private static boolean isHDOrHigher(final int width, final int height) {
        return ResolutionBand.HD.satisfiesOrExceeds(width, height);
    }
    
    /**
     * @return True if video resolution satisfies or is better than SD. False
     *         otherwise.
     */
    private static boolean isSDOrHigher(final int width, final int height) {
        return ResolutionBand.SD.satisfiesOrExceeds(width, height);
    }

    /**
     * @return True if video resolution satisfies or is better than UltraHD. False otherwise.
     */
    private static boolean isUltraHDOrHigher(final int width, final int height) {
        return ResolutionBand.ULTRA_HD.satisfiesOrExceeds(width, height);
    }

    /**
     * Equality and hashCode use only width and height, so resolutions that differ only in aspect
     * ratio are equal.
     */
    @Override
    public boolean equals(final Object otherObject) {
        if (otherObject == null) {
            return false;
        }

        if (!(otherObject instanceof VideoResolution)) {
            return false;
        }
        final VideoResolution otherResolution = (VideoResolution) otherObject;

        return
                Objects.equal(this.getWidth(), otherResolution.getWidth())
                        && Objects.equal(this.getHeight(), otherResolution.getHeight());
    }

    /**
     * @return AspectRatio
     */
    public double getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Get video height in pixels.
     *
     * @return Height in pixels.
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * @return {@link ResolutionBand} for the width and height of this resolution.
     */
    public ResolutionBand getResolutionBand() {
        // A resolution passes a band threshold if either dimension reaches it, so 1920x100 counts
        // as HD_1080P.
        if (!isSDOrHigher()) {
            return ResolutionBand.SUB_SD;
        } else if (!isHDOrHigher()) {
            return ResolutionBand.SD;
        } else if (!isHD1080pOrHigher()) {
            return ResolutionBand.HD;
        } else if (!isUltraHDOrHigher()) {
            return ResolutionBand.HD_1080P;
        }
        return ResolutionBand.ULTRA_HD;
    }
    
    /**
     * Returns the width divided by mAspectRatio when a valid positive aspect ratio is set,
     * otherwise the stored height.
     *
     * @return Image height at adjusted image AspectRatio.
     */
    public int getStorageAspectRatioAdjustedHeight() {
        // DELTA gives a tolerance around the -1 sentinel; the check on values above 0 already
        // rules it out.
        if ((mAspectRatio > 0.0) && (Math.abs(mAspectRatio - PIXEL_ASPECT_RATIO_UNKNOWN) > DELTA)) {
            return (int)(mWidth / mAspectRatio);
        }

        return mHeight;
    }

    /**
     * Get video width in pixels.
     *
     * @return Width in pixels.
     */
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getWidth(), getHeight());
    }

    /**
     * @return True if video resolution satisfies or is better than HD 1080p. False
     *         otherwise.
     */
    public boolean isHD1080pOrHigher() {
        return isHD1080pOrHigher(mWidth, mHeight);
    }

    /** 
     * @return True if video resolution satisfies or is better than HD. False otherwise.
     */
    public boolean isHDOrHigher() {
        return isHDOrHigher(mWidth, mHeight);
    }

    /** 
     * @return True if video resolution satisfies or is better than SD. False otherwise.
     */
    public boolean isSDOrHigher() {
        return isSDOrHigher(mWidth, mHeight);
    }

    /**
     * @return True if video resolution satisfies or is better than UltraHD. False otherwise.
     */
    public boolean isUltraHDOrHigher() {
        return isUltraHDOrHigher(mWidth, mHeight);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(getClass())
            .add("Height", getHeight())
            .add("Width", getWidth())
            .add("AspectRatio", getAspectRatio())
            .add("StorageAspectRatioAdjustedHeight", getStorageAspectRatioAdjustedHeight())
            .toString();
    }

    /**
     * Resolution bands commonly used, with minimum width/height values for that band.
     */

    public enum ResolutionBand implements MetricParameter {
        /**
         * UNKNOWN has MIN_VALUE thresholds, so satisfiesOrExceeds is always true for it.
         */
        UNKNOWN(Integer.MIN_VALUE, Integer.MIN_VALUE),
        SUB_SD(0, 0),
        SD(640, 480),
        HD(1280, 720),
        HD_1080P(1920, 1080),
        ULTRA_HD(3840, 2160);

        private final int mMinWidth;
        private final int mMinHeight;

        ResolutionBand(final int minWidth, final int minHeight) {
            mMinWidth = minWidth;
            mMinHeight = minHeight;
        }

        /**
         * Each band is bounded by the next band's threshold; ULTRA_HD has no upper bound and
         * UNKNOWN always returns false.
         */
        public boolean doesNotExceed(final int width, final int height) {
            switch (this) {
                case SUB_SD:
                    return !( SD.satisfiesOrExceeds(width, height) );
                case SD:
                    return !( HD.satisfiesOrExceeds(width, height) );
                case HD:
                    return !( HD_1080P.satisfiesOrExceeds(width, height) );
                case HD_1080P:
                    return !( ULTRA_HD.satisfiesOrExceeds(width, height) );
                case ULTRA_HD:
                    return true;
                default:
                    return false;
            }
        }

        public int getMinHeight() {
            return mMinHeight;
        }

        public int getMinWidth() {
            return mMinWidth;
        }

        /**
         * @return True if the width/height given satisfies or exceeds the width or
         * height of this band.
         */
        public boolean satisfiesOrExceeds(final int width, final int height) {
            // This is an OR, so reaching only one of the two minimums is enough.
            return width >= mMinWidth || height >= mMinHeight;
        }

        @Override
        public String toReportableString() {
            // The enum name is the reported metric value, so renaming a constant changes what gets
            // reported.
            return name();
        }
    }
}
