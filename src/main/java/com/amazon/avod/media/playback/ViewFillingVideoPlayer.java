/*
 * Wraps a delegate player so that, unless the caller supplies a Surface or asks for audio-only
 * mode, video renders into a RelativeLayout inserted at index 0 of the caller's parent view. A
 * black background view is added behind the video when playback starts, and terminate removes the
 * layout again in the matching case. setRenderingSettings must come before start, which checks for
 * it. Every view change is posted to the UI handler, so it runs after the call that queued it has
 * returned.
 */
package com.amazon.avod.media.playback;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.platform.Handlers;
import com.google.common.base.Preconditions;

/**
 * A decorator for {@link VideoPlayer} that places the video inside a full-size layout which is added to the parent
 * view, with a black background view behind the video.
 */
public class ViewFillingVideoPlayer extends VideoPlayerProxy {
    private final VideoPlayer mDelegate;
    private final RelativeLayout mRelativeLayout;
    private final View mBackgroundView;
    private final Handler mUiHandler;

    /**
     * Holds the caller's settings as passed in, not the rewritten copy given to the delegate, so
     * terminate can find the original parent view.
     */
    private VideoRenderingSettings mRenderingSettings;

    public ViewFillingVideoPlayer(final VideoPlayerBase videoPlayer, final Context context) {
        this(videoPlayer, new RelativeLayout(context), new View(context), Handlers.getUIHandler());
    }

    /**
     * Takes the layout, background view and handler directly instead of building them from a
     * Context.
     */
    ViewFillingVideoPlayer(final VideoPlayer delegate,
                           final RelativeLayout relativeLayout,
                           final View backgroundView,
                           final Handler uiHandler) {
        mDelegate = delegate;
        mRelativeLayout = relativeLayout;
        mBackgroundView = backgroundView;
        mUiHandler = uiHandler;
    }

    @Override
    protected VideoPlayer getDelegate() {
        return mDelegate;
    }

    @Override
    public void setRenderingSettings(final VideoRenderingSettings settings) {
        mRenderingSettings = Preconditions.checkNotNull(settings, "settings");
        if (mRenderingSettings.getSurface() != null) {
            // If Surface is already configured, there's nothing for us to do here
            super.setRenderingSettings(mRenderingSettings);
        } else if (mRenderingSettings.getSurfaceHandlingMode() == SurfaceHandlingMode.AUDIO_ONLY) {
            super.setRenderingSettings(settings);
        } else {
            Preconditions.checkNotNull(mRenderingSettings.getParentView(), "parentViewGroup");

            // Index 0 places the layout beneath the parent's existing children. Because of the
            // post, the delegate receives the new settings before the layout is attached.
            mUiHandler.post(() -> {
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                mRenderingSettings.getParentView().addView(mRelativeLayout, 0, layoutParams);
            });

            // The delegate sees the layout as its parent view, while the system UI flags, overlay
            // flag and track recreation flag are copied from the caller's settings.
            super.setRenderingSettings(new VideoRenderingSettings(mRelativeLayout, mRenderingSettings.getSystemUIFlags(),
                    mRenderingSettings.isMediaOverlay(), mRenderingSettings.isVideoTrackRecreationEnabled()));
        }
    }

    @Override
    public void start() {
        Preconditions.checkNotNull(mRenderingSettings, "setRenderingSettings must be called before starting playback.");
        mUiHandler.post(() -> {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mBackgroundView.setBackgroundColor(Color.argb(255, 0, 0, 0));

            // Without this check a second start would add a view that already has a parent, which
            // Android rejects with an exception.
            if (mBackgroundView.getParent() == null) {
                mRelativeLayout.addView(mBackgroundView, 0, layoutParams);
            }
        });
        super.start();
    }

    @Override
    public void terminate(final boolean disableVideoPlayback, final MediaException exception) {
        super.terminate(disableVideoPlayback, exception);
        if (mRenderingSettings != null) {
            // Only when no Surface was supplied could the layout have been added, so removal is
            // limited to that case.
            if (mRenderingSettings.getSurface() == null && mRenderingSettings.getParentView() != null) {
                mUiHandler.post(() -> mRenderingSettings.getParentView().removeView(mRelativeLayout));
            }
        }
    }

}
