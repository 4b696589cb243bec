package com.amazon.avod.media.playback.android;

import android.content.Context;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.avod.media.framework.platform.Handlers;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.upscaler.UpscalerUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.base.Ticker;

import java.util.concurrent.TimeUnit;

/**
 * A view used by the Android video decoder that has a particular layout with other surfaces,
 * along with utilities for managing the Surface in the u/i thread.
 */
public class AndroidVideoSurface {
    /**
     * Used by consumers of this class to communicate changes to the creation state of the
     * Surface used to display the video.
     */
    public interface CreationListener {
        void onCreated(SurfaceHolder surfaceHolder);
        void onDestroyed(SurfaceHolder surfaceHolder);
    }

    /**
     * All parameters which affect the AndroidVideoSurface's behavior or creation, and which are needed
     * before the constructor runs.
     */
    private final Handler mUIHandler;
    private final Context mContext;
    private final boolean mIsPlaybackSurfaceParentLayoutBlack;
    private final boolean mIsSecurePlaybackSurfaceEnabled;
    private final int mSurfaceViewSystemUIFlags;

    /**
     * The followings are fields which change within the lifecycle of AndroidVideoSurface
     * members are empty or null before createAsync and valid after
     */
    private final Object mMutex = new Object();
    private boolean mIsMediaOverlay;
    private boolean mIsSuperResolutionUpscalerEnabled;
    /**
     * -1 means no override, so the system UI flags chosen in the constructor are used.
     */
    private int mSystemUIFlagsOverride = -1;
    private boolean mCustomLayoutParamsApplied = false;
    /**
     * Set before the destroy runnable runs so getSurfaceView returns null as soon as destroy() is
     * called.
     */
    private boolean mDestroyCalled = false;

    /**
     * All members below are created fields which change within the lifecycle of AndroidVideoSurface
     * members may be empty or null before createAsync and valid after
     */
    private ViewGroup mViewGroup;
    private SurfaceView mSurfaceView;
    private CreationListener mCreationListener;

    public AndroidVideoSurface(final Context context) {
        this(Handlers.getUIHandler(),
             context,
             PlaybackConfig.getInstance().isPlaybackBackgroundBlack(),
             PlaybackConfig.getInstance().isImmersiveModeEnabled(),
             PlaybackConfig.getInstance().isSecurePlaybackSurfaceEnabled());
    
    }

    AndroidVideoSurface(final Handler uiHandler,
                        final Context context,
                        final boolean isPlaybackSurfaceParentLayoutBlack,
                        final boolean isImmersiveModeEnabled,
                        final boolean isPlaybackSurfaceProtected)
    {
        mUIHandler = uiHandler;
        mContext = Preconditions.checkNotNull(context, "context");
        mIsPlaybackSurfaceParentLayoutBlack = isPlaybackSurfaceParentLayoutBlack;
        mIsSecurePlaybackSurfaceEnabled = isPlaybackSurfaceProtected;

        // Immersive mode adds hide-navigation, fullscreen and sticky immersive on top of the
        // layout flags.
        if (isImmersiveModeEnabled) {
            this.mSurfaceViewSystemUIFlags =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            this.mSurfaceViewSystemUIFlags =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
    }

    /**
     * Kick off the creation of the S/W & H/W layers for this surface.
     */
    public void createAsync(final ViewGroup viewGroup,
                            final CreationListener creationListener,
                            final boolean isMediaOverlay,
                            final int systemUIFlagsOverride) {
        createAsync(viewGroup, creationListener, isMediaOverlay, systemUIFlagsOverride, false);
    }

    /**
     * Kick off the creation of the S/W & H/W layers for this surface, optionally backed by an
     * upscaler surface view.
     */
    public void createAsync(final ViewGroup viewGroup,
                            final CreationListener creationListener,
                            final boolean isMediaOverlay,
                            final int systemUIFlagsOverride,
                            final boolean isSuperResolutionUpscalerEnabled) {
        // Listener and parent are checked on the calling thread; the view itself is built later on
        // the UI thread.
        mCreationListener = Preconditions.checkNotNull(creationListener, "creationListener");
        mViewGroup = Preconditions.checkNotNull(viewGroup, "parentRelativeLayout");

        mIsMediaOverlay = isMediaOverlay;
        mSystemUIFlagsOverride = systemUIFlagsOverride;
        mIsSuperResolutionUpscalerEnabled = isSuperResolutionUpscalerEnabled;

        // Creation is posted, so getSurfaceView may still return null right after this returns.
        mUIHandler.post(mCreateSurfaceRunnable);
    }

    /**
     * Destroy the previously created surface, and free its resources. Calls
     * {@link CreationListener#onDestroyed(SurfaceHolder)} from Android UI thread
     * when done.
     */
    public void destroy() {
        synchronized (mMutex) {
            mDestroyCalled = true;
        }
        // The flag is set first under the lock; the view removal and surface release follow on the
        // UI thread.
        mUIHandler.post(mDestroyRunnable);
    }

    /**
     * @return the SurfaceView created for video playback or null if {@link #destroy()} has been
     * previously called.
     */
    public SurfaceView getSurfaceView() {
        synchronized (mMutex) {
            return mDestroyCalled ? null : mSurfaceView;
        }
    }

    /**
     * Set the width and length of the {@link android.view.SurfaceView}. Useful for decoders
     * that require both width and length of the video in order to render correctly.
     * @param width Width in pixels of the video.
     * @param height Height in pixels of the video.
     */
    public void setDimensions(final int width, final int height) {
        mUIHandler.post(() -> {
            synchronized (mMutex) {
                // A null view or holder means the surface was destroyed or not yet created, so the
                // request is dropped.
                if (mSurfaceView == null || mSurfaceView.getHolder() == null) {
                    // View already destroyed.
                    return;
                }
                DLog.logf("AndroidVideoSurface setDimensions width=%d height=%d", width, height);

                // A video region set earlier is reverted to centered wrap-content layout before
                // applying new dimensions.
                if(mCustomLayoutParamsApplied) {
                    final RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    mSurfaceView.setLayoutParams(layoutParams);
                    mCustomLayoutParamsApplied = false;
                }
                ((FixedDimensionView) mSurfaceView).setFixedDimensions(width, height);
            }
        });
    }

    /**
     * Must be called on the view thread of mSurfaceView. Sets the current surface view.
     */
    protected void setSurfaceView(final SurfaceView surfaceView) {
        // Not synchronized itself; callers here hold mMutex when calling it.
        mSurfaceView = surfaceView;
    }

    /**
     * Sets a custom video region.
     * @param videoRegion A {@link VideoRegion} object that contains info about the video region.
     */
    public void setVideoRegion(final VideoRegion videoRegion) {
        mUIHandler.post(() -> {
            synchronized (mMutex) {
                if (mSurfaceView == null || mSurfaceView.getHolder() == null) {
                    // View already destroyed.
                    return;
                }

                // Region width and height size the view, and the top and left margins position it
                // in the parent.
                final RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(videoRegion.getWidth(),
                                videoRegion.getHeight());
                layoutParams.topMargin = videoRegion.getFromTop();
                layoutParams.leftMargin = videoRegion.getFromLeft();
                mSurfaceView.setLayoutParams(layoutParams);
                ((FixedDimensionView) mSurfaceView).setFixedDimensions(videoRegion.getWidth(), videoRegion.getHeight());
                mCustomLayoutParamsApplied = true;
                DLog.logf("AndroidVideoSurface setVideoRegion %s", videoRegion);
            }
        });
    }

    /**
     * Unregisters the creation listener to prevent any future callbacks from occurring.
     */
    public void unregisterListener() {
        // Not under mMutex; the surface callbacks read the field without locking.
        mCreationListener = null;
    }

    /* package */ final Runnable mCreateSurfaceRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mMutex) {
                DLog.logf("AndroidVideoSurface create");
                SurfaceView surfaceView;
                // TODO: The SurfaceView selection is specific to the UpscalerSurfaceView,
                // but creation and layout is basically the same for both SurfaceViews.
                // Perhaps the optimal solution to creating the correct SurfaceView would
                // be an abstract factory.
                if (mIsSuperResolutionUpscalerEnabled) {
                    // Times reflective creation of the upscaler view for the log below.
                    final Stopwatch upscalerTimer = Stopwatch.createStarted(Ticker.systemTicker());
                    surfaceView = UpscalerUtils.getInstance().createUpscalerSurfaceViewByReflection(mViewGroup.getContext());
                    // Fails with an exception on the UI thread if the upscaler view could not be
                    // created.
                    Preconditions.checkState(surfaceView != null, "Failed to create UpscalerSurfaceView");
                    DLog.logf("UpscalerSurfaceView %s create took %s ms", surfaceView, upscalerTimer.elapsed(TimeUnit.MILLISECONDS));
                } else {
                    surfaceView = new AmazonSurfaceView(mViewGroup.getContext());
                }

                // In case the client needs to create the SurfaceView above the Activity's main SurfaceView.
                // This can be overridden by subsequent calls to setZOrderMediaOverlay(boolean).
                if (mIsMediaOverlay) {
                    surfaceView.setZOrderMediaOverlay(true);
                }

                // Secure output is requested only when configured and the default display reports
                // FLAG_SECURE.
                if (mIsSecurePlaybackSurfaceEnabled && doesDefaultDisplaySupportSecureSurfaces()) {
                    surfaceView.setSecure(true);
                }
                // Callback is registered before the view is added so the surfaceCreated event is
                // not missed.
                surfaceView.getHolder().addCallback(mSurfaceCallback);

                final ViewGroup.LayoutParams params;
                // Only a RelativeLayout parent can center the view; other parents get plain
                // wrap-content.
                if (mViewGroup instanceof RelativeLayout) {
                    final RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params = layoutParams;
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                } else {
                    DLog.warnf("AndroidVideoSurface detected non-RelativeLayout overlayView, this " +
                               "may result in video not being centered. To fix this set LayoutParams " +
                               "for all child Views in your hierarchy.");

                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // Index 0 puts the video view beneath the parent's other children.
                mViewGroup.addView(surfaceView, 0, params);

                if (mIsPlaybackSurfaceParentLayoutBlack) {
                    mViewGroup.setBackgroundColor(Color.BLACK);
                }

                if(mSystemUIFlagsOverride != -1) {
                    surfaceView.setSystemUiVisibility(mSystemUIFlagsOverride);
                } else {
                    surfaceView.setSystemUiVisibility(mSurfaceViewSystemUIFlags);
                }
                // Published last, so the getters only see a fully configured view.
                setSurfaceView(surfaceView);
            }
        }
    };

    /* package */ final Runnable mDestroyRunnable = new Runnable() {
        @Override
        public void run() {
            DLog.logf("AndroidVideoSurface destroy");
            synchronized (mMutex) {
                // Removal is skipped if creation never ran, but the fields are still cleared.
                if (mViewGroup != null && mSurfaceView != null) {
                    mViewGroup.removeView(mSurfaceView);
                    mViewGroup.invalidate();
                }
                mViewGroup = null;

                if (mSurfaceView != null &&
                        mSurfaceView.getHolder() != null &&
                        mSurfaceView.getHolder().getSurface() != null)
                {
                    // The surface is released before the callback is removed, so the view stays
                    // unusable after destroy.
                    mSurfaceView.getHolder().getSurface().release();
                    mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
                }
                setSurfaceView(null);
            }
        }
    };

    /* package */ final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
            DLog.logf("AndroidVideoSurface surface %s size changed: width=%d height=%d", surfaceHolder, width, height);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void surfaceCreated(final SurfaceHolder surfaceHolder) {
            DLog.logf("AndroidVideoSurface surface created %s", surfaceHolder);
            // The listener may have been unregistered, in which case the events are only logged.
            if (mCreationListener != null) {
                mCreationListener.onCreated(surfaceHolder);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
            DLog.logf("AndroidVideoSurface surface destroyed %s", surfaceHolder);
            if (mCreationListener != null) {
                mCreationListener.onDestroyed(surfaceHolder);
            }
        }
    };

    /*
     * Whether the default display is flagged as supporting secure surfaces.
     */
    private boolean doesDefaultDisplaySupportSecureSurfaces() {
        final Display display;
        // A missing display service or default display is treated as no secure support.
        DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        if (dm != null) {
            display = dm.getDisplay(Display.DEFAULT_DISPLAY);
        } else {
            display = null;
        }

        return display != null && ((display.getFlags() & Display.FLAG_SECURE) == Display.FLAG_SECURE);
    }
}
