/*
 * An immutable screen rectangle, given as offsets from the top and left edges plus a width and
 * height. Equality compares all four fields, and interpolate blends one region linearly toward
 * another.
 */
package com.amazon.avod.media.playback.util;

public class VideoRegion {
    private final int mFromTop;
    private final int mFromLeft;
    private final int mWidth;
    private final int mHeight;

    public VideoRegion(final int fromTop, final int fromLeft, final int width, final int height) {
        mFromTop = fromTop;
        mFromLeft = fromLeft;
        mWidth = width;
        mHeight = height;
    }

    private static int interpolate(final int start, final int end, final float interpolationFactor) {
        // The difference is scaled and then truncated toward zero: from 100 to 200 at 0.25 gives
        // 125, and from 100 to 103 at 0.5 gives 101. Factors outside 0 to 1 extrapolate rather
        // than clamp.
        return start + (int)((end - start) * interpolationFactor);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        VideoRegion that = (VideoRegion) o;

        if (mFromTop != that.mFromTop) {
            return false;
        }
        if (mFromLeft != that.mFromLeft) {
            return false;
        }
        if (mWidth != that.mWidth) {
            return false;
        }
        return mHeight == that.mHeight;

    }

    public int getFromLeft() {
        return mFromLeft;
    }

    public int getFromTop() {
        return mFromTop;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int hashCode() {
        // Folds in the same four fields that equals compares, so equal regions get equal hashes.
        int result = mFromTop;
        result = 31 * result + mFromLeft;
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        return result;
    }

    /**
     * Each field is blended on its own, so a factor of 0 reproduces this region's values and a
     * factor of 1 gives the end region's values.
     */
    public VideoRegion interpolate(final VideoRegion endRegion,
                                   final float interpolationFactor) {
        int newFromLeft = interpolate(getFromLeft(), endRegion.getFromLeft(), interpolationFactor);
        int newFromTop = interpolate(getFromTop(), endRegion.getFromTop(), interpolationFactor);
        int newWidth = interpolate(getWidth(), endRegion.getWidth(), interpolationFactor);
        int newHeight = interpolate(getHeight(), endRegion.getHeight(), interpolationFactor);

        return new VideoRegion(newFromTop, newFromLeft, newWidth, newHeight);
    }

    @Override
    public String toString() {
        return "[from top=" + mFromTop + ", from left=" + mFromLeft + ", width=" + mWidth
                + ", height=" + mHeight + "]";
    }
}
