/*
 * Exposes software-PlayReady MediaCodec rendering as a RendererScheme by forwarding every call to
 * one static inner instance, so all outer objects share a single DRM session, capability detector
 * and context. The expected order is isAvailable, which probes the AAC, AVC and optionally HEVC
 * decoders, then initialize, which builds and starts the DRM session, and only then createRenderer
 * and the getters that return those objects. Availability is held twice: the inner instance keeps
 * the latest probe result, and each outer object keeps its own copy from its own isAvailable call.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import android.content.Context;

import com.amazon.avod.drm.SoftwarePlayReadyNativeLibrary;
import com.amazon.avod.media.drm.SoftwarePlayReadyDrmSession;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * A renderer scheme for third party SD playback using MediaCodec with software PlayReady.
 * Delegates to a shared singleton and includes MediaCodec capability detection.
 */
public class MediaCodecSoftwarePlayReadyRendererScheme implements RendererScheme {
    /**
     * Set only by this object's isAvailable, so getAvailabilityStatus fails here even if another
     * outer instance has already probed the shared singleton.
     */
    private AvailabilityStatus mAvailabilityStatus;

    /**
     * Singleton class that provides rendering with MediaCodec using software PlayReady.
     */
    private static class MediaCodecRendererSchemeApi17 implements RendererScheme {
        /**
         * Eagerly created when the inner class loads, so every outer instance reaches the same
         * fields and a later initialize replaces them for all of them.
         */
        private static final MediaCodecRendererSchemeApi17 INSTANCE = new MediaCodecRendererSchemeApi17();

        /**
         * An immutable set holding a single library, and the same set object is returned to every
         * caller.
         */
        private final Set<LoadableNativeLibrary> mNativeLibraries = ImmutableSet.<LoadableNativeLibrary>of(
                new SoftwarePlayReadyNativeLibrary());

        /**
         * Scheme type for this renderer.
         */
        private static final RendererSchemeType mRendererSchemeType = RendererSchemeType.MEDIACODEC_SOFTWAREPLAYREADY;

        /**
         * The instance of drm framework we use.
         */
        private SoftwarePlayReadyDrmSession mDrmFramework;

        /**
         * Built in initialize around the DRM session, so it stays null until initialize has run.
         */
        private MediaCodecDeviceCapabilityDetector mCapabilityDetector;

        private MediaSystemSharedContext mContext;

        /**
         * Overwritten on every isAvailable call, so it reflects the most recent probe only.
         */
        private AvailabilityStatus mAvailabilityStatus;

        /**
         * Read on each isAvailable call, so the HEVC and auto-resolution flags are re-read every
         * time availability is checked.
         */
        private final RendererSchemeResolverConfig mRendererSchemeResolverConfig = RendererSchemeResolverConfig.getInstance();

        /**
         * Checks the AAC, AVC and (if enabled) HEVC decoders and records the resulting status.
         */
        @Override
        public AvailabilityStatus isAvailable(final Context context) {
            // Checks stop at the first failure in the order audio, AVC, HEVC; for example, if AAC
            // passes but AVC fails, the result is VIDEO_AVC_CODEC_UNSUPPORTED and HEVC is never
            // probed.
            if (!MediaCodecSanityEvaluator.evaluateDecoderSanity("audio/mp4a-latm", false, false, context)) {
                mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.AUDIO_CODEC_UNSUPPORTED);
            } else if (!MediaCodecSanityEvaluator.evaluateDecoderSanity("video/avc", false, false, context)) {
                mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.VIDEO_AVC_CODEC_UNSUPPORTED);
            } else if (mRendererSchemeResolverConfig.isHevcEvaluationForMediaCodecSoftwarePlayreadyEnabled()
                && !MediaCodecSanityEvaluator.evaluateDecoderSanity("video/hevc", false, false, context)) {
                // Reached only when the config flag is on; with it off, HEVC is never probed and a
                // device without a usable HEVC decoder can still be reported available.
                mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.VIDEO_HEVC_CODEC_UNSUPPORTED);
            } else {
                // Success carries the SD software PlayReady profile and whether auto scheme
                // resolution is enabled in config.
                mAvailabilityStatus = new AvailabilityStatus(AvailabilityCode.AVAILABLE,
                        ThirdPartyProfileName.SD_MEDIACODEC_SOFTWARE_PLAYREADY,
                        mRendererSchemeResolverConfig.isAutoSchemeResolutionEnabled());
            }

            return mAvailabilityStatus;
        }

        @Override
        public void initialize(final MediaSystemSharedContext context,
                               final MediaProfiler mediaProfiler,
                               final FileSystem fileSystem,
                               final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                               final RendererSchemeOverrides rendererSchemeOverrides) {
            // The context is checked for null before anything else is built from it.
            mContext = Preconditions.checkNotNull(context, "context");
            mDrmFramework = new SoftwarePlayReadyDrmSession(context.getAppContext(), fileSystem, nativeLibrariesLoader);
            // The detector takes the new DRM session, so the session must exist before this line.
            mCapabilityDetector = new MediaCodecDeviceCapabilityDetector(context, mDrmFramework);

            // The session is started only after the detector holds a reference to it, and its
            // setup happens inside this call.
            mDrmFramework.initialize();
        }

        @Override
        public VideoRenderer createRenderer() {
            // Uses the fields set by initialize, so initialize must be called first or the
            // renderer gets null collaborators.
            return new MediaCodecRenderer(mContext, mDrmFramework, mCapabilityDetector);
        }

        @Override
        public RendererSchemeType getSchemeType() {
            return mRendererSchemeType;
        }

        @Override
        public DrmFramework getDrmFramework() {
            return mDrmFramework;
        }

        @Override
        public DeviceCapabilityDetector getCapabilityDetector() {
            return mCapabilityDetector;
        }

        @Override
        public Set<LoadableNativeLibrary> getNativeLibraries() {
            return mNativeLibraries;
        }

        @Override
        public void notifyReset() {

        }

        @Override
        public AvailabilityStatus getAvailabilityStatus() {
            // Fails with IllegalStateException until isAvailable has stored a status.
            Preconditions.checkState(mAvailabilityStatus != null, "Must call " +
                    "isAvailable() before calling getAvailabilityStatus()");
            return mAvailabilityStatus;
        }
    }

    @Override
    public VideoRenderer createRenderer() {
            // All outer instances hand out renderers built on the same shared DRM session and
            // detector.
            return MediaCodecRendererSchemeApi17.INSTANCE.createRenderer();
    }

    @Override
    public DrmFramework getDrmFramework() {
        return MediaCodecRendererSchemeApi17.INSTANCE.getDrmFramework();
    }

    @Override
    public DeviceCapabilityDetector getCapabilityDetector() {
        return MediaCodecRendererSchemeApi17.INSTANCE.getCapabilityDetector();
    }

    @Override
    public Set<LoadableNativeLibrary> getNativeLibraries() {
        return MediaCodecRendererSchemeApi17.INSTANCE.getNativeLibraries();
    }

    @Override
    public AvailabilityStatus isAvailable(final Context context) {
        // The probe runs on the shared singleton, and its result is also cached here for this
        // instance's getAvailabilityStatus.
        mAvailabilityStatus = MediaCodecRendererSchemeApi17.INSTANCE.isAvailable(context);
        return mAvailabilityStatus;
    }

    @Override
    public void initialize(final MediaSystemSharedContext context,
                           final MediaProfiler mediaProfiler,
                           final FileSystem fileSystem,
                           final PlaybackNativeLibrariesLoader nativeLibrariesLoader,
                           final RendererSchemeOverrides rendererSchemeOverrides) {
        // Calling this again from any outer instance creates and starts a new DRM session that
        // replaces the shared one.
        MediaCodecRendererSchemeApi17.INSTANCE.initialize(context, mediaProfiler, fileSystem, nativeLibrariesLoader, rendererSchemeOverrides);
    }

    @Override
    public void notifyReset() {
        MediaCodecRendererSchemeApi17.INSTANCE.notifyReset();
    }

    @Override
    public RendererSchemeType getSchemeType() {
        return MediaCodecRendererSchemeApi17.INSTANCE.getSchemeType();
    }

    @Override
    public AvailabilityStatus getAvailabilityStatus() {
        // Checks only this instance's cached copy, not the singleton's status.
        Preconditions.checkState(mAvailabilityStatus != null, "Must call " +
                "isAvailable() before calling getAvailabilityStatus()");
        return mAvailabilityStatus;
    }
}
