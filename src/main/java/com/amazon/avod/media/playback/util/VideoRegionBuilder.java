/*
 * Computes where a video of a given aspect ratio sits on a screen, following layout rules. The
 * rules are optional margins and size limits, each in pixels or as a percentage of the screen,
 * plus a horizontal and a vertical alignment. fromVideoRegionRules copies every field from a
 * VideoRegionRules. build then resolves the margins, clamps the size to the space between them,
 * fits the aspect ratio and places the box by alignment. A rule left unset means no margin, no
 * size limit beyond the free space, and centering.
 */
package com.amazon.avod.media.playback.util;

public class VideoRegionBuilder {
    public enum HorizontalAlign {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum VerticalAlign {
        TOP,
        CENTER,
        BOTTOM
    }

    private HorizontalAlign mHorizontalAlign = HorizontalAlign.CENTER;
    private VerticalAlign mVerticalAlign = VerticalAlign.CENTER;
    private Integer mWidth = null;
    private Float mWidthPercent = null;
    private Integer mHeight = null;
    private Float mHeightPercent = null;
    private Integer mTop = null;
    private Float mTopPercent = null;
    private Integer mBottom = null;
    private Float mBottomPercent = null;
    private Integer mLeft = null;
    private Float mLeftPercent = null;
    private Integer mRight = null;
    private Float mRightPercent = null;

    public static VideoRegionBuilder fromVideoRegionRules(
            final VideoRegionRules videoRegionRules) {
        final VideoRegionBuilder videoRegionBuilder = new VideoRegionBuilder();
        videoRegionBuilder.mHorizontalAlign = videoRegionRules.mHorizontalAlign;
        videoRegionBuilder.mVerticalAlign = videoRegionRules.mVerticalAlign;
        videoRegionBuilder.mWidth = videoRegionRules.mWidth;
        videoRegionBuilder.mWidthPercent = videoRegionRules.mWidthPercent;
        videoRegionBuilder.mHeight = videoRegionRules.mHeight;
        videoRegionBuilder.mHeightPercent = videoRegionRules.mHeightPercent;
        videoRegionBuilder.mTop = videoRegionRules.mTop;
        videoRegionBuilder.mTopPercent = videoRegionRules.mTopPercent;
        videoRegionBuilder.mBottom = videoRegionRules.mBottom;
        videoRegionBuilder.mBottomPercent = videoRegionRules.mBottomPercent;
        videoRegionBuilder.mLeft = videoRegionRules.mLeft;
        videoRegionBuilder.mLeftPercent = videoRegionRules.mLeftPercent;
        videoRegionBuilder.mRight = videoRegionRules.mRight;
        videoRegionBuilder.mRightPercent = videoRegionRules.mRightPercent;

        return videoRegionBuilder;
    }

    /**
     * The allowed rules are subject to some rules. They cannot overlap but as long as they do not,
     * any combination is allowed.
     *
     * @param aspectRatio float giving the appropriate aspect ratio for these rules.
     * @param screenWidth int containing the width of the viewport.
     * @param screenHeight int containing the height of the viewport.
     * @return VideoRegion to fit within the viewport given these rules.
     */
    public VideoRegion build(final float aspectRatio, final int screenWidth,
                             final int screenHeight) {
        int finalFromTop;
        // For each margin a pixel value takes precedence over a percentage, and with neither set
        // the margin is 0: a top of 10 percent on a 1080-pixel screen gives 108.
        if (mTop != null) {
            finalFromTop = mTop;
        } else if (mTopPercent != null) {
            finalFromTop = (int)(screenHeight * mTopPercent / 100f);
        } else {
            finalFromTop = 0;
        }

        int finalFromBottom;
        if (mBottom != null) {
            finalFromBottom = mBottom;
        } else if (mBottomPercent != null) {
            finalFromBottom = (int) (screenHeight * mBottomPercent / 100f);
        } else {
            finalFromBottom = 0;
        }

        int finalFromLeft;
        if (mLeft != null) {
            finalFromLeft = mLeft;
        } else if (mLeftPercent != null) {
            finalFromLeft = (int)(screenWidth * mLeftPercent / 100f);
        } else {
            finalFromLeft = 0;
        }

        int finalFromRight;
        if (mRight != null) {
            finalFromRight = mRight;
        } else if (mRightPercent != null) {
            finalFromRight = (int)(screenWidth * mRightPercent / 100f);
        } else {
            finalFromRight = 0;
        }

        // This is the space left between opposite margins. It goes negative when the margins
        // exceed the screen, and the clamp below then turns the size into 0.
        final int maxHorizontalSpace = screenWidth - finalFromLeft - finalFromRight;
        final int maxVerticalSpace = screenHeight - finalFromTop - finalFromBottom;
        final int maxWidth;
        if (mWidth != null) {
            maxWidth = mWidth;
        } else if (mWidthPercent != null) {
            maxWidth = (int)(screenWidth * mWidthPercent / 100f);
        } else {
            maxWidth = maxHorizontalSpace;
        }
        // An explicit width is only a ceiling. With 100-pixel margins on each side of a 1920
        // screen, 1720 is free, so a width of 2000 becomes 1720; the result is never below 0.
        int finalWidth = Math.max(Math.min(maxWidth, maxHorizontalSpace), 0);

        final int maxHeight;
        if (mHeight != null) {
            maxHeight = mHeight;
        } else if (mHeightPercent != null) {
            maxHeight = (int)(screenHeight * mHeightPercent / 100f);
        } else {
            maxHeight = maxVerticalSpace;
        }
        int finalHeight = Math.max(Math.min(maxHeight, maxVerticalSpace), 0);

        // Shrink whichever dimension exceeds the requested aspect ratio
        final boolean restrictHorizontally =
                ((finalWidth / (float) finalHeight) > aspectRatio);
        // Keeps the largest box of the requested width-to-height ratio inside the clamped size. A
        // 1720 by 1080 box is narrower than 16/9, so the height shrinks to (int)(1720 / (16/9)) =
        // 967. A zero height makes the ratio infinite, which cuts the width to 0.
        if (restrictHorizontally) {
            finalWidth = (int) (finalHeight * aspectRatio);
        } else {
            finalHeight = (int) (finalWidth / aspectRatio);
        }

        switch (mHorizontalAlign) {
            case CENTER:
                // Centering splits the leftover space evenly after both margins: a 1600-wide video
                // between 100-pixel margins on 1920 gets a left offset of 100 + 120 / 2 = 160.
                // RIGHT places the video against the right margin, and LEFT keeps the left margin.
                finalFromLeft += (screenWidth - finalWidth - finalFromRight - finalFromLeft) / 2;
                break;
            case RIGHT:
                finalFromLeft = screenWidth - finalWidth - finalFromRight;
                break;
            default:
                break;
        }

        switch (mVerticalAlign) {
            case CENTER:
                // With the 967-pixel height on a 1080 screen and no margins, the top becomes 113 /
                // 2 = 56, leaving 57 pixels below.
                finalFromTop += (screenHeight - finalHeight - finalFromBottom - finalFromTop) / 2;
                break;
            case BOTTOM:
                finalFromTop = screenHeight - finalHeight - finalFromBottom;
                break;
            default:
                break;
        }

        return new VideoRegion(finalFromTop, finalFromLeft, finalWidth, finalHeight);
    }
}
