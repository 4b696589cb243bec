/*
 * Represents how content is cropped or scaled, either as one of the shared preset zoom levels or
 * as a custom ratio. Names are mapped back to presets, and any name that cannot be mapped falls
 * back to NATIVE.
 */
package com.amazon.avod.playback;

/**
 * Describes the zoom (crop level) that should be adopted on the content.
 */
public class PlaybackZoomLevel {
    public static final PlaybackZoomLevel NO_ZOOM = new PlaybackZoomLevel(ZoomLevel.NO_ZOOM);
    public static final PlaybackZoomLevel NATIVE = new PlaybackZoomLevel(ZoomLevel.NATIVE);
    public static final PlaybackZoomLevel FULL_SCREEN = new PlaybackZoomLevel(ZoomLevel.FULL_SCREEN);
    public static final PlaybackZoomLevel WINDOW_BOXING = new PlaybackZoomLevel(ZoomLevel.WINDOW_BOXING);
    /**
     * These presets go through the public float constructor, so their level is CUSTOM and their
     * ratio is 1.85, 2.35 or 2.39.
     */
    public static final PlaybackZoomLevel RATIO_185_1 = new PlaybackZoomLevel(1.85f);
    public static final PlaybackZoomLevel RATIO_235_1 = new PlaybackZoomLevel(2.35f);
    public static final PlaybackZoomLevel RATIO_239_1 = new PlaybackZoomLevel(2.39f);
    public static final PlaybackZoomLevel INVISIBLE = new PlaybackZoomLevel(ZoomLevel.INVISIBLE);

    private final ZoomLevel mZoomLevel;
    /**
     * Not final because the float constructor assigns it after delegating to the private
     * constructor. Presets other than NO_ZOOM (1.0) and WINDOW_BOXING (0.85) keep the float
     * default of 0.
     */
    private float mZoomRatio;

    public PlaybackZoomLevel(final float zoomRatio) {
        this(ZoomLevel.CUSTOM);
        this.mZoomRatio = zoomRatio;
    }

    private PlaybackZoomLevel(final ZoomLevel zoomLevel) {
        this.mZoomLevel = zoomLevel;
        if (zoomLevel == ZoomLevel.NO_ZOOM) {
            mZoomRatio = 1.0f;
        }
        if (zoomLevel == ZoomLevel.WINDOW_BOXING) {
            mZoomRatio = 0.85f;
        }
    }

    public static PlaybackZoomLevel getZoomLevelFromName(final String zoomLevelName) {
        try {
            if (zoomLevelName == null) {
                return NATIVE;
            }

            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name,
            // which is caught below. Only WINDOW_BOXING and FULL_SCREEN map to themselves, so
            // "NO_ZOOM", "CUSTOM" or "full_screen" all yield NATIVE.
            switch (ZoomLevel.valueOf(zoomLevelName)) {
                case WINDOW_BOXING:
                    return WINDOW_BOXING;
                case FULL_SCREEN:
                    return FULL_SCREEN;
                default:
                    return NATIVE;
            }
        } catch (IllegalArgumentException e) {
            return NATIVE;
        }
    }

    public ZoomLevel getZoomLevel() {
        return mZoomLevel;
    }

    public float getZoomRatio() {
        return mZoomRatio;
    }

    public enum ZoomLevel {
        NO_ZOOM,
        NATIVE,
        FULL_SCREEN,
        WINDOW_BOXING,
        CUSTOM,
        INVISIBLE
    }
}
