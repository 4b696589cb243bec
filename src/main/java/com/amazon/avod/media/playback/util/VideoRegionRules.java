/*
 * A mutable set of layout rules that VideoRegionBuilder.fromVideoRegionRules reads through
 * package-private fields. Every rule starts unset with centered alignment, and only the left and
 * top margins have setters here.
 */
package com.amazon.avod.media.playback.util;

public class VideoRegionRules {
    VideoRegionBuilder.HorizontalAlign mHorizontalAlign = VideoRegionBuilder.HorizontalAlign.CENTER;
    VideoRegionBuilder.VerticalAlign mVerticalAlign = VideoRegionBuilder.VerticalAlign.CENTER;
    Integer mWidth = null;
    Float mWidthPercent = null;
    Integer mHeight = null;
    Float mHeightPercent = null;
    Integer mTop = null;
    Float mTopPercent = null;
    Integer mBottom = null;
    Float mBottomPercent = null;
    Integer mLeft = null;
    Float mLeftPercent = null;
    Integer mRight = null;
    Float mRightPercent = null;

    public VideoRegionRules left(final int left) {
        // Setting the pixel margin clears the percentage form, so only one form of this margin is
        // held; top does the same.
        mLeft = left;
        mLeftPercent = null;
        return this;
    }

    public VideoRegionRules top(final int top) {
        mTop = top;
        mTopPercent = null;
        return this;
    }
}
