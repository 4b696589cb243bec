package com.amazon.avod.media.framework.playback.util;

import android.view.ViewGroup;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.config.PlaybackZoomConfig;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public class ZoomCalculator {
    
    /**
     * Origin at -1,-1 places the region off screen; the nonzero variant keeps a 1x1 size for
     * configs that need a surface with area.
     */
    private static final VideoRegion OFF_SCREEN_REGION = new VideoRegion(-1, -1, 0, 0);
    private static final VideoRegion OFF_SCREEN_REGION_NON_ZERO = new VideoRegion(-1, -1, 1, 1);
    /**
     * Aspect ratios within 0.01 of each other count as equal, for example 1.78 and 1.777 for 16:9
     * content.
     */
    private static final Double DELTA = 0.01;
    
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final VideoRegion mScreenVideoRegion;
    private final boolean mInvisibleZoomHasNonZeroSize;
    
    private ViewGroup mParentViewGroup;
    private int mVideoResolutionWidth;
    private int mVideoResolutionHeight;
    
    /**
     * Construct a new ZoomCalculator instance
     *
     * @param deviceConfiguration Device configuration of the device where the calculations will be
     *                            applied
     */
    public ZoomCalculator(@Nonnull final DeviceConfiguration deviceConfiguration) {
        mScreenWidth = deviceConfiguration.getScreenWidth();
        mScreenHeight = deviceConfiguration.getScreenHeight();
        mScreenVideoRegion = new VideoRegion(0, 0, mScreenWidth, mScreenHeight);
        mInvisibleZoomHasNonZeroSize =
                PlaybackZoomConfig.getInstance().doesInvisibleZoomHaveNonZeroSize();
    }
    
    /**
     * Returns the usable pixel height of the screen.
     *
     * @return the usable pixel height of the screen
     */
    private int getUsableScreenHeight() {
        // The parent view's size is used only once it has been laid out (size > 0); until then the
        // whole screen is used.
        if (mParentViewGroup != null && mParentViewGroup.getHeight() > 0) {
            return mParentViewGroup.getHeight();
        }
        return mScreenHeight;
    }

    /**
     * Returns the usable pixel width of the screen.
     *
     * @return the usable Pixel width of the screen
     */
    private int getUsableScreenWidth() {
        if (mParentViewGroup != null && mParentViewGroup.getWidth() > 0) {
            return mParentViewGroup.getWidth();
        }
        return mScreenWidth;
    }
    
    /**
     * @return the {@link PlaybackZoomLevel} for full screen playback
     */
    @Nonnull
    private PlaybackZoomLevel getZoomLevelForFullScreen() {
        PlaybackZoomLevel zoomLevel = PlaybackZoomLevel.FULL_SCREEN;
        // If the video matches the usable area's shape, full screen is switched to the 2.39:1
        // ratio path.
        final double screenAspectRatio = (double) getUsableScreenWidth() / getUsableScreenHeight();
        final double videoAspectRatio = (double) mVideoResolutionWidth / mVideoResolutionHeight;
        if (DELTA > Math.abs(screenAspectRatio - videoAspectRatio)) {
            zoomLevel = PlaybackZoomLevel.RATIO_239_1;
            DLog.logf("Adjusting custom zoom for screen %dx%d, and video %dx%d",
                    getUsableScreenWidth(), getUsableScreenHeight(),
                    mVideoResolutionWidth, mVideoResolutionHeight);
        }
        return zoomLevel;
    }

    /**
     * Takes a PlaybackZoomLevel and returns a VideoRegion object
     * which specifies the {@link VideoRegion} that should be used
     * to render video.
     *
     * @param zoomLevel the zoomLevel to zoom to
     * @return the {@link VideoRegion} for the specified {@link PlaybackZoomLevel}
     */
    @Nonnull
    public VideoRegion getVideoRegion(@Nonnull PlaybackZoomLevel zoomLevel) {
        // NO_ZOOM is only a reference ratio for comparing the other zoom levels, not a level to
        // lay out.
        Preconditions.checkArgument(zoomLevel != PlaybackZoomLevel.NO_ZOOM, "No zoom is not supported by the ZoomCalculator.");
        if (zoomLevel.getZoomLevel() == PlaybackZoomLevel.ZoomLevel.INVISIBLE) {
            return mInvisibleZoomHasNonZeroSize ? OFF_SCREEN_REGION_NON_ZERO : OFF_SCREEN_REGION;
        }

        if (zoomLevel == PlaybackZoomLevel.FULL_SCREEN) {
            zoomLevel = getZoomLevelForFullScreen();
        }

        // Video width and height must be set first; with zero values these divisions give Infinity
        // or NaN.
        final double horizontalMagnification = (double) getUsableScreenWidth() / mVideoResolutionWidth;
        final double verticalMagnification = (double) getUsableScreenHeight() / mVideoResolutionHeight;
        final double videoAspectRatio = (double) mVideoResolutionWidth / mVideoResolutionHeight;
        double magnification;
        if (zoomLevel.getZoomLevel() == PlaybackZoomLevel.ZoomLevel.NATIVE) {
            // The smaller scale fits the whole frame on screen, for example 1920x1080 into
            // 1280x1024: min(0.667, 0.948) = 0.667.
            magnification = Math.min(horizontalMagnification, verticalMagnification);
        } else if (zoomLevel.getZoomLevel() == PlaybackZoomLevel.ZoomLevel.FULL_SCREEN) {
            // Leverage min/max to adjust zoom factor so zooming in does not result in letterboxing.
            magnification = Math.max(horizontalMagnification, verticalMagnification);
        } else if (zoomLevel.getZoomRatio() < PlaybackZoomLevel.NO_ZOOM.getZoomRatio()) {
            // Ratios under the NO_ZOOM reference shrink the fitted frame in proportion to that
            // ratio.
            magnification = Math.min(horizontalMagnification, verticalMagnification) * zoomLevel.getZoomRatio();
        } else {
            // Leverage min/max to adjust zoom factor so zooming in does not result in letterboxing.
            final double zoomAspectRatio = Math.max(zoomLevel.getZoomRatio(), videoAspectRatio);
            final double videoAspectRatioAdjustment = Math.min(zoomLevel.getZoomRatio(), videoAspectRatio);
            // The max/min ratio is always >= 1, so this path only enlarges beyond the fill scale
            // and never letterboxes.
            magnification = (Math.max(horizontalMagnification, verticalMagnification)) * (zoomAspectRatio / videoAspectRatioAdjustment);
        }

        // Truncating to int can lose up to one pixel per side, and sizes larger than the screen
        // give negative top/left values.
        final int height = (int)(mVideoResolutionHeight * magnification);
        final int width = (int)(mVideoResolutionWidth * magnification);
        
        // Center the magnified video within the usable screen area.
        final int top =  (getUsableScreenHeight() - height) / 2;
        final int left = (getUsableScreenWidth() - width) / 2;
        
        // The constructor is called with top before left, the reverse of the x/y order used
        // elsewhere.
        return new VideoRegion(top, left, width, height);
    }
    
    /**
     * @return the device specific {@link VideoRegion} using the device screen size
     */
    public VideoRegion getVideoRegionForScreenSize() {
        return mScreenVideoRegion;
    }
    
    /**
     * @param parentViewGroup implying the amount of space where video can be displayed before the
     * zoom calculator understands that it will be backgrounded
     */
    public void setParentLayoutOverride(@Nonnull final ViewGroup parentViewGroup) {
        mParentViewGroup = Preconditions.checkNotNull(parentViewGroup, "parentViewGroup");
    }

    /**
     * Set the video height/width based on the given resolution
     *
     * @param videoResolution VideoResolution object to set video height/width
     */
    public void setVideoResolution(@Nonnull final VideoResolution videoResolution) {
        mVideoResolutionWidth = videoResolution.getWidth();
        // An aspect ratio of -1 means unknown; any other value derives the height, for example
        // 1920 / 2.4 = 800.
        if ((Math.abs(videoResolution.getAspectRatio() - -1.0)) > DELTA) {
            mVideoResolutionHeight = (int) (mVideoResolutionWidth / videoResolution.getAspectRatio());
        } else {
            mVideoResolutionHeight = videoResolution.getHeight();
        }
    }

}
