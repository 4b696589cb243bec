/*
 * Decides whether, and how well, this device can play content through the VisualOn renderer, and
 * gives fixed answers for the other feature queries. getPlaybackSupportInfo runs ordered gates: OS
 * level, configured CPU architecture, device exclusion list, availability of native device
 * capabilities and a low-capability check. A device that passes all of them is graded by comparing
 * its sustainable bitrate with the lowest playback bitrate. Capabilities are fetched from the
 * provider on every call rather than kept here.
 */
package com.amazon.avod.playback.renderer.visualon;

import android.os.Build;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingDeviceCapabilityConfig;
import com.amazon.avod.content.smoothstream.quality.capability.RuntimeDeviceCapabilityBasedBitrateResolver;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.PlaybackSupportInfo;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.util.DLog;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Provider;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Detects device capabilities as related to playback via the VisualOn renderer
 */
public class VisualOnDeviceCapabilityDetector implements DeviceCapabilityDetector {
    /**
     * ICE_CREAM_SANDWICH_MR1 is API level 15, so for example SDK 14 is rejected as an unsupported
     * OS before any other check runs.
     */
    private static final int MINIMUM_SUPPORTED_SDK_VERSION = android.os.Build.VERSION_CODES
            .ICE_CREAM_SANDWICH_MR1;

    private final Provider<DeviceCapability> mDeviceCapabilityProvider;
    private final RuntimeDeviceCapabilityBasedBitrateResolver mBitrateResolver;
    private final VisualOnDeviceCapabilityConfig mVisualOnConfig;

    @Inject
    public VisualOnDeviceCapabilityDetector(final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        this(new RuntimeDeviceCapabilityBasedBitrateResolver(SmoothStreamingDeviceCapabilityConfig.INSTANCE),
             VisualOnDeviceCapabilityConfig.INSTANCE, new VisualOnDeviceCapabilityProvider(nativeLibrariesLoader));
    }

    /**
     * Package-private so the resolver, config and capability source can be supplied directly; the
     * injected constructor wires the shared config instances and a provider backed by the native
     * library loader.
     */
    VisualOnDeviceCapabilityDetector(@Nonnull final RuntimeDeviceCapabilityBasedBitrateResolver bitrateResolver,
                                     @Nonnull final VisualOnDeviceCapabilityConfig voDeviceConfig,
                                     @Nonnull final Provider<DeviceCapability> deviceCapabilityProvider) {
        mBitrateResolver = checkNotNull(bitrateResolver);
        mVisualOnConfig = checkNotNull(voDeviceConfig);
        mDeviceCapabilityProvider = checkNotNull(deviceCapabilityProvider);
    }

    /**
     * Produces "MANUFACTURER MODEL" joined by one space, which is the form exclusion list entries
     * must match; the space keeps the result non-empty for the config's non-empty check.
     */
    private String getDeviceTypeInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * True only when both hold: exactly one core and a core frequency below the configured MHz
     * threshold. For example, one core at 800 with a threshold of 1000 is limited, while two cores
     * at 800 are not. Each getDeviceCapability call queries the provider again, and the result is
     * dereferenced unchecked, so this must not be reached when the capability is null.
     */
    private boolean isLimitedCapabilityDevice() {
        final boolean isSingleCore = getDeviceCapability().getNumberOfCores() == 1;
        final boolean isLowFreqDevice = getDeviceCapability().getCoreFrequency() < mVisualOnConfig.getLimitedCapabilityCoreFrequency();

        return isSingleCore && isLowFreqDevice;
    }

    @Override
    public DeviceCapability getDeviceCapability() {
        return mDeviceCapabilityProvider.get();
    }

    @Override
    public PlaybackSupportInfo getPlaybackSupportInfo() {
        return getPlaybackSupportInfo(Build.VERSION.SDK_INT);
    }

    /**
     * The first failing gate decides the result, so order matters: the null capability check must
     * come before isLimitedCapabilityDevice, which dereferences the capability.
     */
    PlaybackSupportInfo getPlaybackSupportInfo(int sdkVersion) {
        if (sdkVersion < MINIMUM_SUPPORTED_SDK_VERSION) {
            return PlaybackSupportInfo.NOT_SUPPORTED_PLATFORM_OS;
        } else if (!mVisualOnConfig.isSupportedArchitecture(VisualOnCpuArchitecture.INSTANCE)) {
            return PlaybackSupportInfo.NOT_SUPPORTED_HARDWARE_ARCHITECTURE;
        } else if (mVisualOnConfig.isDeviceBlackListed(getDeviceTypeInfo())) {
            return PlaybackSupportInfo.NOT_SUPPORTED_BLACK_LISTED;
        } else if (getDeviceCapability() == null) {
            return PlaybackSupportInfo.NOT_SUPPORTED_NATIVE_LIB_LOAD_TIMEOUT;
        } else if (isLimitedCapabilityDevice()) {
            return PlaybackSupportInfo.NOT_SUPPORTED_LIMITED_CAPABILITIES;
        }

        // If the lowest playback bitrate exceeds what the device can sustain, playback is still
        // allowed but flagged as degraded; for example sustainable 300000 against lowest 500000
        // gives SUPPORTED_SOFTWARE_PERFORMANCE_DEGRADATION.
        final int lowestBitrate = mBitrateResolver.getLowestPlaybackBitrate();
        final int highestSustainableBitrate = getHighestSustainableBitrate();

        if (highestSustainableBitrate < lowestBitrate) {
            return PlaybackSupportInfo.SUPPORTED_SOFTWARE_PERFORMANCE_DEGRADATION;
        }

        return PlaybackSupportInfo.SUPPORTED_SOFTWARE;
    }

    @Override
    public List<String> getSupportedAudioCodecs() {
        return mVisualOnConfig.getDefaultSupportedAudioCodecs();
    }

    @Override
    public ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats() {
        return ImmutableList.of(PlaybackResourceServiceConstants.HdrFormat.None);
    }

    @Override
    public int getHighestSustainableBitrate() {
        try {
            return mBitrateResolver.getHighestSustainableBitrate(getDeviceCapability());
        } catch (final ContentException ce) {
            DLog.errorf("Getting the sustainable bitrate failed with: %s", ce);

            // Integer.MAX_VALUE is never below the lowest bitrate, so a resolver failure makes
            // getPlaybackSupportInfo report full software support rather than degradation.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isDolbyDigitalPlusSupported() {
        return false;
    }

    @Override
    public boolean isDolbyDigitalPlusWithAtmosSupported() {
        return false;
    }

    @Override
    public boolean isHevcSupported() {
        // HEVC support follows the capability's NEON flag; when no capability is available, as
        // when the native library wait fails, it reports false.
        final DeviceCapability deviceCapability = getDeviceCapability();
        return deviceCapability != null ? deviceCapability.getNeonSupport() : false;
    }

    @Override
    public boolean isAv1Supported() {
        return false;
    }

    @Override
    public boolean isHdrSupported() {
        return false;
    }

    @Override
    public boolean isHdSupported() {
        return false;
    }

    @Override
    public boolean isUhdSupported() {
        return false;
    }

    @Override
    public boolean isMultiKeyDecryptionSupported(@Nonnull final ContentType contentType) {
        return false;
    }
}
