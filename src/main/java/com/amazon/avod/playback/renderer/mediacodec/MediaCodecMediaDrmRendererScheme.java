/*
 * Decides whether this device can play through MediaCodec decoding with MediaDrm protection, and
 * at which profile, and hands out the objects a renderer needs. initialize must run first: it
 * builds and preloads the DRM session, then builds the capability detector around it.
 * createRenderer, getDrmFramework and getCapabilityDetector return that same session and detector,
 * and they are null before initialize. isAvailable picks a DRM scheme if none was given, runs
 * codec and DRM checks and caches the result for getAvailabilityStatus. When auto scheme
 * resolution is on, a passing DRM result is refined into a playback profile from the HDCP level,
 * the HEVC decoder and display checks.
 */
package com.amazon.avod.playback.renderer.mediacodec;

import android.content.Context;
import android.media.MediaFormat;

import com.amazon.avod.media.drm.MediaDrmSanityEvaluator;
import com.amazon.avod.media.drm.MediaDrmSession;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.media.framework.libraries.LoadableNativeLibrary;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.media.framework.profiling.MediaProfiler;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.playback.support.AvailabilityCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.DisplayModeAndToneMappingEvaluator;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.media.playback.support.RendererSchemeOverrides;
import com.amazon.avod.media.playback.support.RendererSchemeResolverConfig;
import com.amazon.avod.media.playback.support.VideoRenderer;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Set;

public class MediaCodecMediaDrmRendererScheme
        implements RendererScheme {
    /**
     * Constant for every instance; getSchemeType returns it unchanged.
     */
    private static final RendererSchemeType mRendererSchemeType =
            RendererSchemeType.MEDIACODEC_MEDIADRM;

    private MediaCodecDeviceCapabilityDetector mCapabilityDetector;
    /**
     * Created in initialize and shared by the capability detector and every renderer built by
     * createRenderer, so all of them use one DRM session.
     */
    private MediaDrmSession mDrmFramework;
    private MediaSystemSharedContext mContext;

    /** Cached availability status from a call to {@link #isAvailable(Context)}. */
    private AvailabilityStatus mAvailabilityStatus;

    /** Set of all Native libraries that must be loaded in order to play back with this renderer. */
    private final Set<LoadableNativeLibrary> mNativeLibraries = Collections.emptySet();

    /** Default DRM scheme to be used if one isn't explicitly passed in. */
    private DrmScheme mSupportedDrmScheme = null;

    /** Configuration settings for media. */
    private final MediaDefaultConfiguration mMediaConfig;

    /** Configuration settings for the renderer scheme resolver. */
    private final RendererSchemeResolverConfig mRendererSchemeResolverConfig;

    /**
     * Passes a null DRM scheme, so the scheme is chosen on the first isAvailable call from the
     * singleton configurations.
     */
    public MediaCodecMediaDrmRendererScheme() {
        this(null, MediaDefaultConfiguration.getInstance(), RendererSchemeResolverConfig.getInstance());
    }

    /**
     * drmScheme may be null, but both configurations must be non-null or checkNotNull throws
     * NullPointerException.
     */
    public MediaCodecMediaDrmRendererScheme(final DrmScheme drmScheme,
                                            final MediaDefaultConfiguration mediaConfig,
                                            final RendererSchemeResolverConfig rendererSchemeResolverConfig) {
        mSupportedDrmScheme = drmScheme;
        mMediaConfig = Preconditions.checkNotNull(mediaConfig, "mediaConfig");
        mRendererSchemeResolverConfig = Preconditions.checkNotNull(rendererSchemeResolverConfig, "rendererSchemeResolverConfig");
    }

    @Override
    public void initialize(final MediaSystemSharedContext mediaSystemSharedContext,
                           final MediaProfiler profiler,
                           final FileSystem fileSystem,
                           final PlaybackNativeLibrariesLoader playbackNativeLibrariesLoader,
                           final RendererSchemeOverrides rendererSchemeOverrides) {
        mContext = Preconditions.checkNotNull(mediaSystemSharedContext, "context");
        // Widevine is forced only when the overrides ask for Widevine and do not ask for software
        // PlayReady; for example forceWidevine true with forceMediaCodecSwPlayReady true gives
        // false. The non-short-circuit & still yields the same boolean as &&.
        mDrmFramework = new MediaDrmSession(rendererSchemeOverrides.getForceWidevine() & !rendererSchemeOverrides.getForceMediaCodecSwPlayReady());
        mDrmFramework.preLoadMediaDrm();
        // The detector is given the session built just above, so it must be created after the
        // session.
        mCapabilityDetector = new MediaCodecDeviceCapabilityDetector(mediaSystemSharedContext, mDrmFramework);
    }

    @Override
    public void notifyReset() {
        // not necessary
    }

    @Override
    public AvailabilityStatus isAvailable(final Context context) {
        // The scheme is chosen once: after the first call the field is non-null, so later calls
        // reuse it even if configuration changes. With auto resolution Widevine is always chosen;
        // otherwise the media config flag picks Widevine or PlayReady.
        if (mSupportedDrmScheme == null) {
            if (!mRendererSchemeResolverConfig.isAutoSchemeResolutionEnabled()) {
                mSupportedDrmScheme = mMediaConfig.isWidevineEnabled() ?
                        DrmScheme.WIDEVINE : DrmScheme.PLAYREADY;
            } else {
                mSupportedDrmScheme = DrmScheme.WIDEVINE;
            }
        }
        // Every call reruns all checks and overwrites the cached status that getAvailabilityStatus
        // returns.
        mAvailabilityStatus = isAvailableForDrmScheme(mSupportedDrmScheme, context);
        return mAvailabilityStatus;
    }


    @Override
    public VideoRenderer createRenderer() {
        // Builds a new renderer on each call around the shared context, DRM session and detector.
        return new MediaCodecRenderer(mContext, mDrmFramework, mCapabilityDetector);
    }

    @Override
    public AvailabilityStatus getAvailabilityStatus() {
        // Throws IllegalStateException if isAvailable has never run on this instance.
        Preconditions.checkState(mAvailabilityStatus != null,
                "Must call isAvailable() before calling getAvailabilityStatus()");
        return mAvailabilityStatus;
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
    public Set<LoadableNativeLibrary> getNativeLibraries() {
        return mNativeLibraries;
    }

    @Override
    public DeviceCapabilityDetector getCapabilityDetector() {
        return mCapabilityDetector;
    }

    /**
     * Checks if this renderer scheme, and the given DRM scheme, are available on the current device.
     */
    private AvailabilityStatus isAvailableForDrmScheme(final DrmScheme drmScheme, final Context context) {
        // The checks run in order AAC, AVC, then DRM, and the first failure returns its own code,
        // so later checks are skipped.
        Preconditions.checkNotNull(drmScheme, "drmScheme");

        // AAC is checked as a non-secure decoder with no HD requirement, while AVC below must have
        // a secure decoder with HD support.
        if(!MediaCodecSanityEvaluator.evaluateDecoderSanity(MediaFormat.MIMETYPE_AUDIO_AAC, false, false, context)) {
            DLog.warnf("AAC decoder not supported by MediaCodec!");
            return new AvailabilityStatus(AvailabilityCode.AUDIO_CODEC_UNSUPPORTED);
        }

        if (!MediaCodecSanityEvaluator.evaluateDecoderSanity(MediaFormat.MIMETYPE_VIDEO_AVC, true, true, context)) {
            DLog.warnf("AVC decoder not supported by MediaCodec!");
            return new AvailabilityStatus(AvailabilityCode.VIDEO_AVC_CODEC_UNSUPPORTED);
        }

        final AvailabilityStatus drmAvailabilityStatus = MediaDrmSanityEvaluator.evaluateDrmSanity(drmScheme, context);
        if (!drmAvailabilityStatus.isAvailable()) {
            return drmAvailabilityStatus;
        }

        // Without auto resolution the DRM status is returned as is; with it, the DRM status is
        // replaced by a profiled one built from its maximum HDCP level.
        return mRendererSchemeResolverConfig.isAutoSchemeResolutionEnabled() ? getProfiledAvailabilityStatus(context, drmAvailabilityStatus.getMaxHdcpLevel()) : drmAvailabilityStatus;
    }

    private AvailabilityStatus getProfiledAvailabilityStatus(final Context context,
                                                             final int hdcpLevel) {
        // Example: an HDCP level of 1 returns HDCP_INSUFFICIENT_SECURITY_LEVEL even though the DRM
        // check passed; level 2 goes on.
        if (hdcpLevel < 2) {
            DLog.warnf("MediaDrm HDCP level: %s not sufficient for HD playback!", hdcpLevel);
            return new AvailabilityStatus(AvailabilityCode.HDCP_INSUFFICIENT_SECURITY_LEVEL);
        }
        // HEVC counts only if a secure decoder with HD support passes the same sanity check as
        // AVC.
        final boolean hasHighDefinition = MediaCodecSanityEvaluator.evaluateDecoderSanity(MediaFormat.MIMETYPE_VIDEO_HEVC, true, true, context);
        final boolean isDisplayModeAndToneMappingEvaluationEnabled = mRendererSchemeResolverConfig.isDisplayToneMappingEvaluationEnabled();
        // HDR needs the config flag, an HDCP level of at least 5 and at least one supported HDR
        // format; with the flag off it is false.
        final boolean hasHdr = isDisplayModeAndToneMappingEvaluationEnabled ? (hdcpLevel >= 5 && !DisplayModeAndToneMappingEvaluator.getSupportedHdrFormats(context).isEmpty()) : false;
        if (!isDisplayModeAndToneMappingEvaluationEnabled) {
            DLog.warnf("Display tone mapping evaluation is disabled by config, HDR = None.");
        }

        final boolean isDisplayResolutionEvaluationEnabled = mRendererSchemeResolverConfig.isDisplayResolutionEvaluationEnabled();
        // UHD needs the config flag, a UHD-capable display, a UHD-capable decoder and an HDCP
        // level of at least 5.
        final boolean isDisplayUhdCapable = isDisplayResolutionEvaluationEnabled ? (DisplayModeAndToneMappingEvaluator.isDisplayUhdCapable(context) && DisplayModeAndToneMappingEvaluator.isDecoderUhdCapable() && hdcpLevel >= 5) : false;
        if (!isDisplayResolutionEvaluationEnabled) {
            DLog.warnf("Display resolution evaluation is disabled by config, UHD = false.");
        }

        final ThirdPartyProfileName resolvedProfileName;
        // No HEVC always gives HD, even when HDR and UHD pass. HEVC without HDR gives HD_HEVC, so
        // UHD alone never raises the profile. Example: HDCP 5, HEVC passes, no HDR formats, UHD
        // true gives HD_HEVC.
        if (!hasHighDefinition) {
            resolvedProfileName = ThirdPartyProfileName.HD;
        } else {
            if (hasHdr) {
                if (isDisplayUhdCapable) {
                    resolvedProfileName = ThirdPartyProfileName.UHD_HDR;
                } else {
                    resolvedProfileName = ThirdPartyProfileName.HDR;
                }
            } else {
                resolvedProfileName = ThirdPartyProfileName.HD_HEVC;
            }
        }

        // The status carries the resolved profile and the HDCP level that was checked.
        return new AvailabilityStatus(AvailabilityCode.AVAILABLE, resolvedProfileName, hdcpLevel, true);
    }
}
