/*
 * Clamps video qualities to the highest bitrate the device is judged able to sustain, and leaves
 * every other stream's choice untouched. initialize works out the cap once per session from the
 * device capability and builds a clamper from the session's manifest. selectQuality then passes
 * each video choice through that clamper, so initialize must run before any selection.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingDeviceCapabilityConfig;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.content.smoothstream.quality.capability.RuntimeDeviceCapabilityBasedBitrateResolver;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Caps video quality at the highest bitrate the device can sustain, as worked out at runtime from its cores, clock,
 * Neon support and hardware acceleration.
 */
public class RuntimeDeviceCapabilityBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final QualityLevelClamperFactory mClamperFactory;
    private final DeviceCapability mDeviceCapability;
    private QualityLevelClamper mClamper;

    public RuntimeDeviceCapabilityBitrateSelectionComponent(@Nonnull final QualityLevelClamperFactory clamperFactory,
                                                            @Nonnull final DeviceCapability deviceCapability) {
        mClamperFactory = Preconditions.checkNotNull(clamperFactory, "clamperFactory");
        mDeviceCapability = Preconditions.checkNotNull(deviceCapability, "deviceCapability");
    }

    @Override
    public void initialize(final ContentSessionContext sessionContext) {
        int maxBitrate;
        try {
            maxBitrate = new RuntimeDeviceCapabilityBasedBitrateResolver(SmoothStreamingDeviceCapabilityConfig.INSTANCE)
                    .getHighestSustainableBitrate(mDeviceCapability);
        } catch (final ContentException e) {
            DLog.exceptionf(e, "Could not resolve the device bitrate cap; leaving bitrate uncapped");
            // If resolving the cap fails, it falls back to Integer.MAX_VALUE, so no int bitrate
            // can exceed it; video stays uncapped instead of the session failing.
            maxBitrate = Integer.MAX_VALUE;
        }
        // The clamper is bound to this session's manifest, so each new session needs its own
        // initialize call.
        mClamper = mClamperFactory.newDeviceCapabilityBasedQualityLevelClamper(sessionContext.getManifest(), maxBitrate);
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        // Only video is capped. The cast below relies on this check and on video streams yielding
        // VideoQualityLevel instances.
        if (!state.getStream().isVideo()) {
            return baseSelection;
        }
        return mClamper.clampQualityLevel((VideoQualityLevel) baseSelection);
    }
}
