package com.amazon.avod.content.smoothstream.quality.capability;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.config.SmoothStreamingDeviceCapabilityConfig;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;

import java.util.Locale;

/** 
 * This class is responsible for fetching config values and calculating the appropriate bitrate value 
 * for the given device capability at runtime.
 */
public class RuntimeDeviceCapabilityBasedBitrateResolver {
    /**
     * Rejects any resolved cap below 1000, including a zero or negative value from config.
     */
    private static final Range<Integer> VALID_BITRATE_RANGE = Range.closed(1000, Integer.MAX_VALUE);
    /**
     * Both frequency thresholds are validated before any capability check, even for devices that
     * end up uncapped.
     */
    private static final Range<Integer> VALID_CORE_FREQUENCY_RANGE = Range.closed(300, 20000);
    private final SmoothStreamingDeviceCapabilityConfig mDeviceCapabilityConfig;
    
    /**
     * Constructs the bitrate resolver.
     * @param deviceCapabilityConfig the device capability config
     */
    public RuntimeDeviceCapabilityBasedBitrateResolver(final SmoothStreamingDeviceCapabilityConfig deviceCapabilityConfig) {
        Preconditions.checkArgument(deviceCapabilityConfig != null);
        mDeviceCapabilityConfig = deviceCapabilityConfig;
    }

    
    /**
     * Gets the highest sustainable bitrate given the supplied device capabilities. This is calculated based on the number 
     * of cores, hardware acceleration, Neon support and frequency
     * @param deviceCapability the device capabilities
     * @return Returns the highest bitrate that can be sustained on a given device. The return value is Integer.MAX_VALUE if the
     * bit rate is not capped, otherwise a configured cap depending on core count and frequency.
     */
    public int getHighestSustainableBitrate(final DeviceCapability deviceCapability) throws ContentException {
        // The lowest playback bitrate is the result for software-decoding devices with one or two
        // cores and no Neon support.
        Preconditions.checkNotNull(deviceCapability, "deviceCapability");
        
        // Read the respective bit rate and frequency parameters from the config
        int highestSustainableBitrate = mDeviceCapabilityConfig.getLowestPlaybackBitrate(); // default to the lowest playback bitrate
        final int singleCoreSpeedThresholdInMHz = mDeviceCapabilityConfig.getSingleCoreNominalFrequencyThresholdInMHz();
        final int dualCoreSpeedThresholdInMHz = mDeviceCapabilityConfig.getDualCoreNominalFrequencyThresholdInMHz();
        final int singleCoreFastCPUBitrateCapValue = mDeviceCapabilityConfig.getSingleCoreHighBitrate();
        final int dualCoreFastCPUBitrateCapValue = mDeviceCapabilityConfig.getDualCoreHighBitrate();
        final int singleCoreSlowCPUBitrateCapValue = mDeviceCapabilityConfig.getSingleCoreLowBitrate();
        final int dualCoreSlowCPUBitrateCapValue = mDeviceCapabilityConfig.getDualCoreLowBitrate();
        
        if (!VALID_CORE_FREQUENCY_RANGE.contains(singleCoreSpeedThresholdInMHz)) {
            ContentException e = new ContentException(
                    String.format(Locale.US,"Invalid single core frequency threshold is specified in the server config %d", 
                            singleCoreSpeedThresholdInMHz));
            DLog.exceptionf(e);
            throw e;
        }
        
        if (!VALID_CORE_FREQUENCY_RANGE.contains(dualCoreSpeedThresholdInMHz)) {
            ContentException e = new ContentException(
                    String.format(Locale.US,"Invalid dual core frequency threshold is specified in the server config %d", 
                            dualCoreSpeedThresholdInMHz));
            DLog.exceptionf(e);
            throw e;
        }
        
        DLog.devf("Device capabilities returned: %s", deviceCapability.toString());
        DLog.devf("Single core frequency threshold value: %d", singleCoreSpeedThresholdInMHz);
        DLog.devf("Dual core frequency threshold value: %d", dualCoreSpeedThresholdInMHz);
        DLog.devf("Single core low bitrate: %d, high bitrate: %d", 
                singleCoreSlowCPUBitrateCapValue, singleCoreFastCPUBitrateCapValue);
        DLog.devf("Dual core low bitrate: %d, high bitrate: %d", 
                dualCoreSlowCPUBitrateCapValue, dualCoreFastCPUBitrateCapValue);
        
        // Devices with hardware acceleration or more than two cores are not capped;
        // only one or two core devices decoding in software are capped
        final int numberOfCores = deviceCapability.getNumberOfCores();
        // Hardware acceleration or more than two cores always lifts the cap to Integer.MAX_VALUE,
        // which still passes the range check.
        if (deviceCapability.getHardwareAcceleration() || numberOfCores > 2) {
            highestSustainableBitrate = Integer.MAX_VALUE;
        } else {
            if (deviceCapability.getNeonSupport()) {
                final int coreFreq = deviceCapability.getCoreFrequency();
                // Any core count up to two other than one, including zero or negative, takes the
                // dual-core branch.
                if (numberOfCores==1) {
                    // Single core device with neon support
                    if (coreFreq >= singleCoreSpeedThresholdInMHz) {
                        highestSustainableBitrate = singleCoreFastCPUBitrateCapValue;
                    } else {
                        highestSustainableBitrate = singleCoreSlowCPUBitrateCapValue;
                    }
                } else {
                    // Dual core device with neon support
                    if (coreFreq >= dualCoreSpeedThresholdInMHz) {
                        highestSustainableBitrate = dualCoreFastCPUBitrateCapValue;
                    } else {
                        highestSustainableBitrate = dualCoreSlowCPUBitrateCapValue;
                    }
                }
            }
            // If no Neon support, it's set to the lowest playback bitrate by default.
        }
        
        // Checks the chosen cap whichever branch produced it, so a bad low or high bitrate in
        // config fails only on devices that select it.
        if (!VALID_BITRATE_RANGE.contains(highestSustainableBitrate)) {
            ContentException e = new ContentException(
                    String.format(Locale.US, "Invalid bitrate is specified in the server config %d", 
                            highestSustainableBitrate));
            DLog.exceptionf(e);
            throw e;
        }

        DLog.logf("The calculated bitrate cap value is %d", highestSustainableBitrate);
        return highestSustainableBitrate;
    }
    
    /**
     * This method will return the starting bit rate for low end devices
     * 
     * @return startup bit rate value for low end devices.
     */
    public int getLowEndDeviceStartingBitrate() {
          return mDeviceCapabilityConfig.getLowEndDeviceStartingBitrate();
    }
    
    /**
     * This method will return the lowest playback bit rate.
     * 
     * @return the lowest playback bit rate.
     */
    public int getLowestPlaybackBitrate() {
          return mDeviceCapabilityConfig.getLowestPlaybackBitrate();
    }
    
    /**
     * Checks if a given device is a low end device, i.e. its highest sustainable bitrate does not exceed
     * the configured single core low bitrate
     * @param deviceCapability the device capabilities
     * @return Returns true if the device is a low end device, false otherwise.
     * @throws ContentException if the device capabilities parameters are invalid in the server config
     */
    public boolean isLowEndDevice(final DeviceCapability deviceCapability) throws ContentException {
        // Propagates the same ContentException as the bitrate calculation. An uncapped device is
        // never low end, because Integer.MAX_VALUE can only equal the single core low bitrate if
        // that is also MAX_VALUE.
        return getHighestSustainableBitrate(deviceCapability) <= mDeviceCapabilityConfig.getSingleCoreLowBitrate();
    }
}
