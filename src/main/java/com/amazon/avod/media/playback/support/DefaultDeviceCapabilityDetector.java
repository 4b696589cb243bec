/*
 * Supplies baseline answers for every DeviceCapabilityDetector question: most return fixed values,
 * audio codecs come from MediaDefaultConfiguration, and only AV1, HEVC and UHD are actually
 * probed. Codec probes ask MediaCodecEnumerator for a decoder matching the configured MIME types.
 * HEVC is further gated by a firmware number read once at construction, an optional platform check
 * from RendererSchemeResolverConfig, and a decoder-name test. UHD depends on the display, read
 * from a system property or, failing that, from DisplayModeAndToneMappingEvaluator. The protected
 * fields and firmware comparison are open to subclasses.
 */
package com.amazon.avod.media.playback.support;

import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Pair;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.MediaCodecEnumerator;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Default capability detector; subclasses may refine individual capability checks.
 */
public class DefaultDeviceCapabilityDetector implements DeviceCapabilityDetector {
    /**
     * The capability reported by default by this detector.
     */
    static final DeviceCapability DEFAULT_DEVICE_CAPABILITY_INSTANCE = new DeviceCapability(2, 1200, true, true);
    /**
     * Requires the whole property to be two decimal numbers joined by a lowercase x, e.g.
     * "1920x1080"; matches() rejects any surrounding text such as "1920x1080p".
     */
    private static final Pattern DISPLAY_SIZE_PATTERN = Pattern.compile("([0-9]+)x([0-9]+)");
    /**
     * Default for a missing firmware property; it is not numeric, so getFirmwareVersionNum turns
     * it into -1.
     */
    private static final String UNKNOWN = "unknown";
    private static final String RO_BUILD_VERSION_NUMBER = "ro.build.version.number";
    /**
     * Name prefix of software decoders.
     */
    private static final String SOFTWARE_DECODER_PREFIX = "OMX.google.";
    /**
     * System property holding the display size, formatted as WIDTHxHEIGHT.
     */
    private static final String DISPLAY_SIZE_SYSTEM_PROPERTY_KEY = "sys.display-size";
    /**
     * Protected so subclasses can run their own codec and configuration lookups.
     */
    protected final MediaCodecEnumerator mCodecEnumerator;
    protected final MediaDefaultConfiguration mMediaConfig;
    private final MediaSystemSharedContext mSharedContext;
    private final PlaybackConfig mPlaybackConfig;
    private final RendererSchemeResolverConfig mRendererConfig;
    /**
     * Set to -1 when the property is missing or is not a plain long.
     */
    private final long mFirmwareVersionNum;

    public DefaultDeviceCapabilityDetector(final MediaSystemSharedContext sharedContext) {
        this(sharedContext,
             MediaDefaultConfiguration.getInstance(),
             MediaCodecEnumerator.getInstance(),
             PlaybackConfig.getInstance(),
             RendererSchemeResolverConfig.getInstance());
    }

    DefaultDeviceCapabilityDetector(final MediaSystemSharedContext sharedContext,
                                    final MediaDefaultConfiguration mediaConfig,
                                    final MediaCodecEnumerator codecEnumerator,
                                    final PlaybackConfig playbackConfig,
                                    final RendererSchemeResolverConfig rendererSchemeResolverConfig) {
        mSharedContext = Preconditions.checkNotNull(sharedContext, "sharedContext");
        mMediaConfig = Preconditions.checkNotNull(mediaConfig, "mediaConfig");
        mCodecEnumerator = Preconditions.checkNotNull(codecEnumerator, "codecEnumerator");
        mPlaybackConfig = Preconditions.checkNotNull(playbackConfig, "playbackConfig");
        mRendererConfig = Preconditions.checkNotNull(rendererSchemeResolverConfig, "rendererSchemeResolverConfig");

        // Computed once here, so later HEVC checks do not see property changes made after
        // construction.
        mFirmwareVersionNum = getFirmwareVersionNum();
    }

    /**
     * Reads the firmware version number from the system properties; -1 if it is not numeric.
     */
    private long getFirmwareVersionNum() {
        try {
            // Example: the property "123" gives 123; an absent property gives "unknown", which
            // throws and yields -1; "12.3" also yields -1.
            return Long.parseLong(SystemProperties.get(RO_BUILD_VERSION_NUMBER, UNKNOWN));
        } catch(final NumberFormatException nfe) {
            DLog.warnf("Firmware version number is not numeric");
            return -1;
        }
    }

    @Override
    public DeviceCapability getDeviceCapability() {
        // The same shared instance is returned for every caller and every detector of this class.
        return DEFAULT_DEVICE_CAPABILITY_INSTANCE;
    }

    @Override
    public int getHighestSustainableBitrate() {
        // No bitrate ceiling is imposed: Integer.MAX_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public PlaybackSupportInfo getPlaybackSupportInfo() {
        return PlaybackSupportInfo.SUPPORTED_HARDWARE;
    }

    @Override
    public List<String> getSupportedAudioCodecs() {
        return mMediaConfig.getDefaultSupportedAudioCodecs();
    }

    @Override
    public ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats() {
        // Only HdrFormat.None, which matches isHdrSupported returning false.
        return ImmutableList.of(PlaybackResourceServiceConstants.HdrFormat.None);
    }

    @Override
    public boolean isAv1Supported() {
        // getSupportedCodec returns null when no decoder matches; otherwise the second element of
        // the pair is the matching decoder's info, whose name is logged.
        final Pair<String, MediaCodecInfo> codecInfo = mCodecEnumerator.getSupportedCodec(mMediaConfig.getAv1MimeTypes());

        if (codecInfo == null) {
            DLog.logf("No AV1 decoder found");
            return false;
        }

        DLog.devf("AV1 decoder detected %s", codecInfo.second.getName());
        return true;
    }

    /**
     * Whether the display is capable of showing UHD content.
     */
    public boolean isDisplayUhdCapable() {
        // When configuration says not to consider the display, UHD is reported capable without any
        // check.
        if(!mRendererConfig.shouldConsiderDisplayResolutionForUHDCapabilityDetection()) {
            return true;
        }

        // On API 23 and above, the system property is tried first;
        // DisplayModeAndToneMappingEvaluator is asked only if the property is missing, unreadable
        // or below the UHD band.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String resolutionProperty =
                    SystemProperties.get(DISPLAY_SIZE_SYSTEM_PROPERTY_KEY, null);
            if (validateSystemPropertySupportsUhd(resolutionProperty)) {
                // nothing else to do; we're done
                return true;
            }

            return DisplayModeAndToneMappingEvaluator.isDisplayUhdCapable(mSharedContext.getAppContext());
        } else {
            // Before M the display resolution is not checked.
            return true;
        }
    }

    @Override
    public boolean isDolbyDigitalPlusSupported() {
        return true;
    }

    @Override
    public boolean isDolbyDigitalPlusWithAtmosSupported() {
        return true;
    }

    @Override
    public boolean isHdSupported() {
        return true;
    }

    @Override
    public boolean isHdrSupported() {
        return false;
    }

    /**
     * This function checks to see if FW version is lower than the minimum FW version that
     * supports HEVC.
     *
     * @param fwVersionNum
     *            the firmware version number of the device.
     * @param minFWVersionNumEnableHEVC
     *            the minimum to support HEVC
     * @return True if the firmware version is below the minimum, False otherwise
     */
    protected boolean isHevcDisabledByFirmwareVersionLow(final long fwVersionNum,
                                                         final long minFWVersionNumEnableHEVC) {
        // Strict comparison: a firmware number equal to the minimum counts as enabled. With the -1
        // fallback, HEVC is disabled whenever the configured minimum is 0 or more.
        final boolean hevcDisabledByFirmwareVersionLow =  fwVersionNum < minFWVersionNumEnableHEVC;
        return hevcDisabledByFirmwareVersionLow;
    }

    @Override
    public boolean isHevcSupported() {
        // Checks run in order (firmware, then platform, then codec enumeration and the
        // decoder-name test), and the first one that fails returns false.
        if (isHevcDisabledByFirmwareVersionLow(mFirmwareVersionNum, mMediaConfig.getMinimumFirmwareVersionNumEnableHEVC())) {
            return false;
        }

        // The platform detection is consulted only when its feature flag is enabled, since &&
        // stops at the flag.
        if (mRendererConfig.isChromeOsDetectionEnabled() && mRendererConfig.isChromeOs(mSharedContext.getAppContext())) {
            DLog.warnf("HEVC is disabled as the underlying platform is running ChromeOS.");
            return false;
        }
        final Pair<String, MediaCodecInfo> codecInfo = mCodecEnumerator.getSupportedCodec(mMediaConfig.getHevcMimeTypes());

        if (codecInfo == null) {
            DLog.logf("No HEVC decoder found");
            return false;
        }

        final MediaCodecInfo mediaCodecInfo = codecInfo.second;
        // A decoder whose name starts with SOFTWARE_DECODER_PREFIX is rejected only when the
        // playback config's device flag is also true; otherwise a software HEVC decoder is
        // accepted.
        if (mediaCodecInfo.getName().startsWith(SOFTWARE_DECODER_PREFIX) && mPlaybackConfig.isAmazonDevice()) {
            DLog.warnf("Software HEVC decoder detected %s but AIV.Play does not support software decoding.",
                    mediaCodecInfo.getName());
            return false;
        }

        DLog.devf("HEVC decoder detected %s", mediaCodecInfo.getName());
        return true;
    }

    @Override
    public boolean isMultiKeyDecryptionSupported(final ContentType contentType) {
        return false;
    }

    @Override
    public boolean isUhdSupported() {
        // UHD support here rests only on the display check; no UHD decoder is probed.
        return isDisplayUhdCapable();
    }
    
    /**
     * Validates if the system property supports UHD
     */
    boolean validateSystemPropertySupportsUhd(final String resolutionProperty) {
        // Null or empty means the property was absent, since it is read with a null default.
        if (Strings.isNullOrEmpty(resolutionProperty)) {
            DLog.logf("Uhd video not supported; system property %s not found", DISPLAY_SIZE_SYSTEM_PROPERTY_KEY);
            return false;
        }

        final Matcher matcher = DISPLAY_SIZE_PATTERN.matcher(resolutionProperty);
        if (!matcher.matches()) {
            DLog.logf("Uhd video not supported; system property %s = %s not readable as screen resolution", DISPLAY_SIZE_SYSTEM_PROPERTY_KEY, resolutionProperty);
            return false;
        }

        // A width or height with more digits than an int can hold makes parseInt throw
        // NumberFormatException, which is not caught in this method.
        final VideoResolution resolution = new VideoResolution(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
        // The verdict rests entirely on VideoResolution's band: e.g. "1920x1080" becomes width
        // 1920 and height 1080, and passes only if that resolution is classed as ULTRA_HD.
        if (resolution.getResolutionBand() != VideoResolution.ResolutionBand.ULTRA_HD) {
            DLog.logf("Uhd video not supported; system property %s = %s declares insufficient screen resolution %s", DISPLAY_SIZE_SYSTEM_PROPERTY_KEY, resolutionProperty, resolution);
            return false;
        }

        // if we get this far, we're UHD capable
        return true;
    }
}
