/*
 * Holds four fixed readings of the device's processor, all set once by the constructor and never
 * changed; the getters hand them back and toString renders them for logs.
 */
package com.amazon.avod.playback.capability;

import com.google.common.base.MoreObjects;

/**
 * What the device's processor offers for video decoding: cores, clock speed (MHz), NEON
 * instructions and hardware decoding.
 */
public class DeviceCapability {
    private final int mNumberOfCores;
    private final int mCoreFrequency;
    private final boolean mNeonSupport;
    private final boolean mHardwareAcceleration;

    /**
     * Stores each argument as given, with no range or sign checks, so a zero or negative core
     * count or frequency passes through unchanged.
     */
    public DeviceCapability(final int numberOfCores, final int coreFrequency, final boolean neonSupport,
            final boolean hardwareAcceleration) {
        mNumberOfCores = numberOfCores;
        mCoreFrequency = coreFrequency;
        mNeonSupport = neonSupport;
        mHardwareAcceleration = hardwareAcceleration;
    }

    public int getNumberOfCores() {
        return mNumberOfCores;
    }

    /** @return the clock speed of a core, in MHz. */
    public int getCoreFrequency() {
        return mCoreFrequency;
    }

    public boolean getNeonSupport() {
        return mNeonSupport;
    }

    public boolean getHardwareAcceleration() {
        return mHardwareAcceleration;
    }

    @Override
    public String toString() {
        // Guava's helper labels each field with the simple class name, so 4 cores at 1800 MHz with
        // NEON prints "DeviceCapability{cores=4, frequencyMHz=1800, neon=true,
        // hardwareAcceleration=false}".
        return MoreObjects.toStringHelper(this)
                .add("cores", mNumberOfCores)
                .add("frequencyMHz", mCoreFrequency)
                .add("neon", mNeonSupport)
                .add("hardwareAcceleration", mHardwareAcceleration)
                .toString();
    }
}
