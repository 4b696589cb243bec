package com.amazon.avod.media.playback;

import android.view.Surface;
import android.view.ViewGroup;

import com.amazon.avod.media.framework.config.PlaybackZoomConfig;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.google.common.base.Preconditions;

/**
 * Set of all settings needed to configure video playback rendering (in other words, all video, regardless of format).
 */
public class VideoRenderingSettings {
    /**
     * Which fields are populated depends on the constructor. Callers should switch on
     * mSurfaceHandlingMode before reading mParentViewGroup or mSurface, since either may be null.
     */
    private final ViewGroup mParentViewGroup;
    private final Surface mSurface;
    private final PlaybackZoomLevel mPlaybackZoomLevel;
    private final SurfaceHandlingMode mSurfaceHandlingMode;
    /**
     * A value of -1 marks constructors that take no flags. It is not a real flag combination.
     */
    private final int mSystemUIFlags;
    private final boolean mIsMediaOverlay;
    private final boolean mIsVideoTrackRecreationEnabled;

    /**
     * {@link VideoRenderingSettings} instance for audio only playback.
     */
    public VideoRenderingSettings() {
        // Audio only, with video track recreation disabled.
        this(false);
    }

    /**
     * Set up a new {@link VideoRenderingSettings} instance with the view group for rendering video content.
     *
     * @param parentViewGroup The parent view group which will contain any needed view to render video.
     * @param systemUIFlags Flags such as {@link android.view.View#SYSTEM_UI_FLAG_HIDE_NAVIGATION},
     *                      {@link android.view.View#SYSTEM_UI_FLAG_FULLSCREEN},
     *                      {@link android.view.View#SYSTEM_UI_FLAG_LOW_PROFILE},
     *                      and {@link android.view.View#SYSTEM_UI_FLAG_IMMERSIVE_STICKY}.
     * @param isMediaOverlay This flag indicates whether the view created by the VideoPlayer should be an overlay.
     *                       If true, then said view will be added to the parentViewGroup. If false,
     *                       then said view will be added to a left-most index in the WindowManager (i.e.
     *                       it will be added first, then the activity view will be added after it, and
     *                       so on).
     * @param isVideoTrackRecreationEnabled indicate whether the player should recreate the video codec
     *                                   when the video track is changed.
     */
    public VideoRenderingSettings(final ViewGroup parentViewGroup, final int systemUIFlags, final boolean isMediaOverlay,
                                  final boolean isVideoTrackRecreationEnabled) {
        // CREATE mode always has a parent view but never a surface, because the player builds its
        // own view inside the parent.
        mParentViewGroup = Preconditions.checkNotNull(parentViewGroup, "parentViewGroup");
        mSurface = null;
        mSurfaceHandlingMode = SurfaceHandlingMode.CREATE;
        // The zoom level is read from PlaybackZoomConfig once, at construction. Later config
        // changes do not affect this instance.
        mPlaybackZoomLevel = PlaybackZoomConfig.getInstance().getPlaybackZoomLevel();
        mSystemUIFlags = systemUIFlags;
        mIsMediaOverlay = isMediaOverlay;
        mIsVideoTrackRecreationEnabled = isVideoTrackRecreationEnabled;
    }

    /**
     * Set up a new {@link VideoRenderingSettings} instance with existing surface.
     *
     * @param parentViewGroup The parent view group which will contain any needed view to render video.
     * @param surface The surface which is used to render video.
     */
    public VideoRenderingSettings(final ViewGroup parentViewGroup, final Surface surface) {
        // In ATTACH mode both the view and the surface are required, and a null for either fails
        // fast here.
        mParentViewGroup = Preconditions.checkNotNull(parentViewGroup, "parentViewGroup");
        mSurface = Preconditions.checkNotNull(surface, "surface");
        mSurfaceHandlingMode = SurfaceHandlingMode.ATTACH;
        mPlaybackZoomLevel = PlaybackZoomConfig.getInstance().getPlaybackZoomLevel();
        // Overlay mode, system UI flags and track recreation are fixed off for an attached
        // surface. The caller cannot set them through this constructor.
        mIsMediaOverlay = false;
        mSystemUIFlags = -1;
        mIsVideoTrackRecreationEnabled = false;
    }

    /**
     * Set up a new {@link VideoRenderingSettings} instance without parent view and surface. Used by audio only playback.
     *
     * @param isVideoTrackRecreationEnabled indicate whether the player should recreate the video codec
     *                                   when the video track is changed.
     */
    public VideoRenderingSettings(final boolean isVideoTrackRecreationEnabled) {
        // In AUDIO_ONLY mode both the parent view and the surface are null. Code that renders
        // video must check the mode before using either.
        mParentViewGroup = null;
        mSurface = null;
        mSurfaceHandlingMode = SurfaceHandlingMode.AUDIO_ONLY;
        mPlaybackZoomLevel = PlaybackZoomConfig.getInstance().getPlaybackZoomLevel();
        mIsMediaOverlay = false;
        mSystemUIFlags = -1;
        mIsVideoTrackRecreationEnabled = isVideoTrackRecreationEnabled;
    }

    public ViewGroup getParentView() {
        return mParentViewGroup;
    }

    public PlaybackZoomLevel getPlaybackZoomLevel() {
        return mPlaybackZoomLevel;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceHandlingMode getSurfaceHandlingMode() {
        return mSurfaceHandlingMode;
    }

    /**
     * Returns -1 for every mode except CREATE.
     */
    public int getSystemUIFlags() {
        return mSystemUIFlags;
    }

    public boolean isMediaOverlay() {
        return mIsMediaOverlay;
    }

    public boolean isVideoTrackRecreationEnabled() {
        return mIsVideoTrackRecreationEnabled;
    }
}
