/*
 * Drives an OpenMAX IL native renderer on top of NativeRendererBase, adding behaviour flags,
 * secure-path routing and resizing driven by layout changes. initialize builds a bit mask from
 * config and from a static one-shot invalidation request, then gives it to the JNI wrapper and to
 * the base. configureCodecs may add the zero memcopy bit and passes the mask to configureRenderer.
 * configureOutputDisplay keeps at most one layout listener on the parent view, which resizes the
 * video from the aspect ratio captured in configureCodecs, and dispose removes it. submitSample
 * tags unencrypted samples with clear-text encryption info when they have to travel the secure
 * path.
 */
package com.amazon.avod.playback.renderer.tate;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.playback.util.ZoomCalculator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.SurfaceHandlingMode;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.AudioTrackAdapter;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.media.playback.util.VideoRegionBuilder;
import com.amazon.avod.media.playback.util.VideoRegionRules;
import com.amazon.avod.media.playback.util.VideoTrackAdapter;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.VideoRegionInterpolator;
import com.amazon.avod.playback.renderer.shared.NativeCodecTypes;
import com.amazon.avod.playback.renderer.shared.NativeRendererBase;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link com.amazon.avod.media.playback.support.VideoRenderer} implementation to handle video rendering using
 * Tate's implementation of OpenMax IL.
 */
public final class OMXILRenderer extends NativeRendererBase {

    /**
     * Process-wide one-shot request shared by every instance. invalidateOMXILState sets it, and
     * the next initialize on any renderer consumes it and resets it to false, so only one
     * initialization sees it.
     */
    private static final AtomicBoolean INVALIDATE_OMXIL_STATE = new AtomicBoolean(false);

    /**
     * Bit mask passed to native code: 1 when long-lived play is enabled in config, 2 when an
     * invalidation was pending, 4 for the zero memcopy path. Bits are only ever OR-ed in, so a
     * reused instance keeps bits set by earlier calls.
     */
    private int mBehaviorFlags = 0;
    private final MediaDefaultConfiguration mMediaDefaultConfiguration;
    private final boolean mSendClearContentToSecurePath;
    private final boolean mSendClearIntersititalsToSecurePath;
    private final OMXILRendererConfig mRendererConfig;
    private final OMXILRendererJni mOMXILRendererJni;
    /**
     * Set on each configureCodecs call. Together with the two config booleans above, it decides
     * secure-path routing in configureCodecs and submitSample.
     */
    private boolean mIsConfiguredForEncryptedContent = false;
    /**
     * -1.0 means no aspect ratio is known yet. The layout listener skips resizing until
     * configureCodecs stores a real one.
     */
    private double mVideoAspectRatio = -1.0;
    /**
     * Non-null only while a listener registered by configureOutputDisplay is attached to this
     * view.
     */
    private ViewGroup mLayoutChangeParentView;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    /**
     * Production constructor: takes the executor and the device configuration from the shared
     * context, and uses the singleton configs and a fresh JNI wrapper.
     */
    public OMXILRenderer(final MediaSystemSharedContext context) {
        this(context.getExecutorService(),
                PlaybackConfig.INSTANCE,
                OMXILRendererConfig.INSTANCE,
                new VideoRegionInterpolator(),
                new ZoomCalculator(context.getDeviceConfiguration()),
                new OMXILRendererJni(),
                MediaDefaultConfiguration.getInstance());
    }

    /**
     * @param executor executor service to use
     * @param playbackConfig playback configuration for player including renderer configuration on off state
     * @param rendererConfig configurable renderer properties
     * @param videoRegionInterpolator interpolator used to adjust the video surface
     * @param zoomCalculator    calculate required display rectangle region
     * @param rendererJni native code interface
     * @param mediaDefaultConfiguration MediaDefaultConfiguration instance to use
     */
    private OMXILRenderer(
            final ExecutorService executor,
            final PlaybackConfig playbackConfig,
            final OMXILRendererConfig rendererConfig,
            final VideoRegionInterpolator videoRegionInterpolator,
            final ZoomCalculator zoomCalculator,
            final OMXILRendererJni rendererJni,
            final MediaDefaultConfiguration mediaDefaultConfiguration) {
        // The base receives the JNI wrapper as its generic type. It is also kept here as the
        // concrete type so OpenMAX-specific calls such as configureRenderer and setBehaviorFlags
        // can be reached. The secure-path flags are read once, so config changes after
        // construction do not affect this instance.
        super(executor, playbackConfig, videoRegionInterpolator, zoomCalculator, rendererJni, mediaDefaultConfiguration);
        mOMXILRendererJni = rendererJni;
        mRendererConfig = rendererConfig;
        mSendClearContentToSecurePath = mRendererConfig.getSendClearContentToSecurePath();
        mSendClearIntersititalsToSecurePath = mRendererConfig.shouldSendClearIntersititalsToSecurePath();
        mMediaDefaultConfiguration = Preconditions.checkNotNull(mediaDefaultConfiguration, "mediaDefaultConfiguration");
    }

    /**
     * Makes the next renderer initialization call also request invalidation of the native renderer state.
     */
    public static void invalidateOMXILState() {
        // Only records the request. It takes effect at the next initialize, on whichever renderer
        // calls it first.
        INVALIDATE_OMXIL_STATE.set(true);
    }

    /**
     * Polls the shared native status only when the caller says a failing result would be fatal.
     * Any non-zero code is wrapped in OMXILPlaybackException, which keeps the raw native code and
     * adds a readable description to the message.
     */
    @Override
    public void checkRendererError(final boolean resultIsFatalIfTrue) throws MediaException {
        if (!resultIsFatalIfTrue) { return; }

        final int errorCode = mPlaybackStatus.checkRendererError();
        if (errorCode != 0) {
            throw new OMXILPlaybackException("Error returned on NativePlaybackStatus", errorCode);
        }
    }

    @Override
    public int configureCodecs(final VideoConfig videoConfig, final AudioConfig audioConfig, final boolean isEncrypted, final TimeSpan contentBufferLookAheadSize)
            throws PlaybackException {
        // Checked before any native work, so a null look-ahead fails with NullPointerException
        // before the renderer is touched.
        mContentBufferLookAheadSize = Preconditions.checkNotNull(contentBufferLookAheadSize, "contentBufferLookAheadSize");
        mIsConfiguredForEncryptedContent = isEncrypted;
        // For example, clear content with the forcing flag off gives false, while encrypted
        // content gives true whatever the config says.
        final boolean isSecurePathRequired = mSendClearContentToSecurePath || mIsConfiguredForEncryptedContent;
        DLog.logf("Configuring renderer with VideoConfig=%s, AudioConfig=%s, isEncrypted=%s, sendToSecurePath=%s",
                videoConfig, audioConfig, mIsConfiguredForEncryptedContent, isSecurePathRequired);
        try {
            // Stream handler setup lives in the base. Only OMXILPlaybackException is intercepted,
            // to log a hint when the component is missing, and it is rethrown unchanged. Other
            // PlaybackExceptions propagate directly and leave the aspect ratio untouched.
            super.configureStreamHandlers(videoConfig, audioConfig);
        } catch (OMXILPlaybackException ompe) {
            final int errorCode = ompe.getNativeErrorCode();

            if (errorCode == OMXILPlaybackError.OMX_COMPONENT_NOT_FOUND.getID()) {
                DLog.errorf("OMX_COMPONENT_NOT_FOUND error, probably caused by an attempt to play Dolby 5.1 audio on a platform that does not support it");
            }
            // re-throw ompe
            throw ompe;
        }

        // Stored only after the stream handlers succeed. The layout listener reads it to keep the
        // video shape when the parent resizes.
        mVideoAspectRatio = videoConfig.getDisplayAspectRatio();

        // Flag 4 selects the zero memcopy source path, which feeds samples through the sample metadata queues
        if (mMediaDefaultConfiguration.isMemStoreBasedRendererZeroMemCopyAllowed() &&
                mMediaDefaultConfiguration.isOmxIlZeroMemCopyEnabled()) {
            DLog.logf("OMX IL renderer is using zero memcopy media source path");
            // Also pushed to the JNI wrapper, because its copy was set at initialize without this
            // bit. flushRenderer and terminateRenderer read that copy to decide whether to clear
            // the sample metadata queues.
            mBehaviorFlags |= 4;
            mOMXILRendererJni.setBehaviorFlags(mBehaviorFlags);
        }

        // FourCC codes from the configs are mapped to the integer codec ids the native call
        // expects.
        final int videoCodec = NativeCodecTypes.valueOf(videoConfig.getFourCC());
        final int audioCodec = NativeCodecTypes.valueOf(audioConfig.getFourCC());

        // The native result is returned to the caller as-is. Any native failure surfaces as
        // OMXILPlaybackException.
        return mOMXILRendererJni.configureRenderer(
                videoCodec,
                audioCodec,
                audioConfig.getSampleRate(),
                audioConfig.getChannels(),
                audioConfig.getBitRate(),
                isSecurePathRequired,
                mBehaviorFlags
        );
    }

    @Override
    public void configureOutputDisplay(final VideoRenderingSettings videoRenderingSettings)
            throws PlaybackException {
        // AUDIO_ONLY fails with IllegalStateException before any base configuration happens.
        Preconditions.checkState(videoRenderingSettings.getSurfaceHandlingMode() != SurfaceHandlingMode.AUDIO_ONLY, "Audio only surface handling mode not supported by the OMX renderer!");
        super.configureOutputDisplay(videoRenderingSettings);

        // Runs on every call, so when the new settings have no parent view or dynamic resize is
        // off, no listener from an earlier configuration stays attached.
        removeLayoutChangeListener();
        final ViewGroup parentView = videoRenderingSettings.getParentView();
        if (parentView != null && mMediaDefaultConfiguration.isDynamicVideoSurfaceResizeEnabled()) {
            // Makes the zoom calculator size against the parent view's layout instead of its
            // default.
            mZoomCalculator.setParentLayoutOverride(parentView);
            // Any listener from an earlier configuration is removed first, so only one listener
            // is registered at a time.
            mLayoutChangeParentView = parentView;
            mLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                                           final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    if (mVideoAspectRatio == -1.0) {
                        DLog.logf("skip changing video size as aspect ratio is not available");
                        return;
                    }

                    final int screenWidth = v.getWidth();
                    final int screenHeight = v.getHeight();
                    final int oWidth = oldRight - oldLeft;
                    final int oHeight = oldBottom - oldTop;

                    // Resizes only when width or height changed. A view moved without a size
                    // change does nothing. Example: old bounds 1920x1080 and now 1280x720 triggers
                    // a resize, while 1920x1080 moved to a new position does not.
                    if (screenWidth != oWidth || screenHeight != oHeight) {
                        // Re-calculate the video region from the parent view's current position and measured size on screen
                        final int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Right and bottom edges in screen coordinates are the measured size plus
                        // the on-screen origin. For example, origin (100, 50) with measured size
                        // 1280x720 gives right 1380 and bottom 770, and the region is built within
                        // those bounds using the stored aspect ratio.
                        final int parentRight = v.getMeasuredWidth() + location[0];
                        final int parentBottom = v.getMeasuredHeight() + location[1];
                        final VideoRegionRules videoRegionRules = new VideoRegionRules().left(location[0]).top(location[1]);
                        VideoRegion preservedRegion = VideoRegionBuilder.fromVideoRegionRules(videoRegionRules)
                                .build((float) mVideoAspectRatio, parentRight, parentBottom);
                        DLog.logf("Video surface parent layout size changed to (w=%s h=%s), Resizing video surface to (w=%s h=%s).",
                                screenWidth, screenHeight, preservedRegion.getWidth(), preservedRegion.getHeight());
                        setVideoRegion(preservedRegion);
                    }
                }
            };
            parentView.addOnLayoutChangeListener(mLayoutChangeListener);
        }
    }


    @Override
    public void dispose(final boolean shouldUnload) {
        // The listener is removed before the base disposes, so later layout changes no longer
        // reach a disposed renderer.
        removeLayoutChangeListener();
        super.dispose(shouldUnload);
    }

    /**
     * Detaches only when both fields are set, then clears both unconditionally, so repeated calls
     * do nothing further.
     */
    private void removeLayoutChangeListener() {
        if (mLayoutChangeParentView != null && mLayoutChangeListener != null) {
            mLayoutChangeParentView.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        mLayoutChangeParentView = null;
        mLayoutChangeListener = null;
    }

    @Override
    public int initialize(final String manifestContentId, final String dataSourceUrl, final boolean hasVariablePars)
            throws PlaybackException {
        // Enable OMXILRenderer flags
        if (mRendererConfig.isLongLivedAIVPlayEnabled()) {
            mBehaviorFlags |= 1;
        }

        // getAndSet reads and resets in one atomic step, so two concurrent initialize calls can't
        // both pick up the same request.
        final boolean invalidateOMXILState = INVALIDATE_OMXIL_STATE.getAndSet(false);
        if (invalidateOMXILState) {
            mBehaviorFlags |= 2;
        }

        // Loads the native library and records the flags in the JNI wrapper before the base
        // initialize runs. The base then receives the same mask.
        mOMXILRendererJni.initialize(
                mBehaviorFlags,
                new VideoTrackAdapter(manifestContentId),
                new AudioTrackAdapter());

        return super.initialize(mBehaviorFlags, 0, manifestContentId, dataSourceUrl, hasVariablePars);
    }


    /**
     * HDR status changes are ignored by this renderer.
     */
    @Override
    public void setHdrStatus(final boolean enableHdr) {
        // NO OP
    }

    /**
     * Playback speed changes are ignored by this renderer.
     */
    @Override
    public void setPlaybackSpeed(final float speed) {
        // NO OP
    }

    @Override
    public void submitSample(final SampleHolder sample) throws PlaybackException {
        // Only samples without encryption info are touched. They are tagged when clear content is
        // forced to the secure path, or when the session is encrypted and clear interstitials go
        // to the secure path. For example, a clear ad sample in an encrypted title with the
        // interstitial flag on is tagged, using the sample's own size.
        if (sample.getEncryptionInfo() == null && (mSendClearContentToSecurePath || (mIsConfiguredForEncryptedContent && mSendClearIntersititalsToSecurePath))) {
            // Clear samples sent down the secure path are marked as unencrypted.
            sample.setEncryptionInfo(SampleEncryptionInfo.generateClearTextEncryptionInfo(sample.getSize()));
        }
        super.submitSample(sample);
    }
}
