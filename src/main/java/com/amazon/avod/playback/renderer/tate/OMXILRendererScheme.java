/*
 * Plugs the OMXIL renderer into the framework's renderer selection. initialize must run first: it
 * creates and starts the DRM framework and the capability detector, and stores the context that
 * createRenderer needs. isAvailable always reports AVAILABLE and must precede
 * getAvailabilityStatus. createRenderer either returns the one cached renderer, when reuse is
 * enabled, or builds a new one and caches it. notifyReset requests a native state invalidation
 * that applies at the next renderer initialize.
 */
package com.amazon.avod.playback.renderer.tate;

import android.content.Context;

import com.amazon.avod.drm.AndroidDrmFramework;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.DefaultDeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.player.PlaybackConfig;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Implementation of {@link RendererScheme} that uses direct invocation of a renderer
 */
public class OMXILRendererScheme implements RendererScheme {

    private static final RendererSchemeType mRendererSchemeType = RendererSchemeType.OMXIL;
    /**
     * The scheme declares a single native library.
     */
    private final Set<LoadableNativeLibrary> mNativeLibraries = ImmutableSet
            .of(new OMXILNativeLibrary());

    /**
     * Null until initialize runs.
     */
    private DeviceCapabilityDetector mCapabilityDetector;
    private AvailabilityStatus mAvailabilityStatus;
    private MediaSystemSharedContext mContext;
    private AndroidDrmFramework mDrmFramework;
    /**
     * Last renderer created. It is replaced on each createRenderer call unless reuse is enabled.
     */
    private OMXILRenderer mRenderer = null;
    private final PlaybackConfig mPlaybackConfig = PlaybackConfig.INSTANCE;

    @Override
    public DeviceCapabilityDetector getCapabilityDetector() {
        return mCapabilityDetector;
    }

    @Override
    public Set<LoadableNativeLibrary> getNativeLibraries() {
        return mNativeLibraries;
    }

    @Override
    public DrmFramework getDrmFramework() {
        return mDrmFramework;
    }

    @Override
    public RendererSchemeType getSchemeType() {
        return mRendererSchemeType;
    }

    @Override
    public void initialize(final MediaSystemSharedContext context,
                           final MediaProfiler mediaProfiler, final FileSystem fileSystem,
                           final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader,
                           final RendererSchemeOverrides rendererSchemeOverrides) {

        mContext = Preconditions.checkNotNull(context, "context");
        mDrmFramework = new AndroidDrmFramework(mContext.getAppContext(), mediaProfiler, mContext.getExecutorService());
        mCapabilityDetector = new DefaultDeviceCapabilityDetector(context);
        // The DRM framework is started only after it has been constructed with the app context,
        // the profiler and the executor.
        mDrmFramework.initialize();
    }

    @Override
    public AvailabilityStatus isAvailable(final Context context) {
        // Reports AVAILABLE with no device checks and builds a new status on each call.
        mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.AVAILABLE);

        return mAvailabilityStatus;
    }

    @Override
    public AvailabilityStatus getAvailabilityStatus() {
        Preconditions.checkState(mAvailabilityStatus != null, "Must call isAvailable() before calling getAvailabilityStatus()");
        return mAvailabilityStatus;
    }

    @Override
    public VideoRenderer createRenderer() {
        // Reuses only when reuse is enabled and a renderer exists. Otherwise a new instance
        // replaces the cache. This needs initialize first, because the renderer constructor reads
        // the executor from mContext.
        if (mPlaybackConfig.isRendererReuseEnabled() && mRenderer != null) {
            DLog.logf("Reusing a previously created renderer instance");
        } else {
            DLog.logf("creating a new renderer instance");
            mRenderer = new OMXILRenderer(mContext);
        }
        return mRenderer;
    }

    @Override
    public void notifyReset() {
        DLog.warnf("Invalidating OMXILRenderer singleton state.");
        // Sets a static flag, so it affects the next initialize of any OMXILRenderer, including a
        // reused instance.
        OMXILRenderer.invalidateOMXILState();
    }
}
