/*
 * Exposes DynamicMemoryStore settings as config values with defaults, each read through a getter
 * on the single INSTANCE. There are two integer megabyte sizes for native memory allocation and
 * three boolean switches.
 */
package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Configuration for DynamicMemoryStore.
 */
public class DynamicMemoryStoreConfig extends MediaConfigBase {

    /**
     * Held as whole megabytes, with a default of 20.
     */
    private final ConfigurationValue<Integer> mNativeMemoryAllocationForAudioInMegabytes = newIntConfigValue("playback_nativeMemoryAllocationForAudioInMegabytes", 20 );

    /**
     * Default of 40 megabytes between the maximum and minimum native allocation, kept apart from
     * the audio figure above.
     */
    private final ConfigurationValue<Integer> mNativeMemoryAllocationGapBetweenMaxAndMinInMegabytes = newIntConfigValue("playback_nativeMemoryAllocationGapBetweenMaxAndMinInMegabytes", 40);

    /**
     * All three switches default to true, so turning one off takes an explicit config value of
     * false.
     */
    private final ConfigurationValue<Boolean> mCheckHeapVersion = newBooleanConfigValue("playback_CheckHeapVersion", true);

    private final ConfigurationValue<Boolean> mCheckThreadInterrupt = newBooleanConfigValue("playback_CheckThreadInterrupt", true);

    private final ConfigurationValue<Boolean> mCopyStreamCheckContentActive = newBooleanConfigValue("playback_CopyStreamCheckContentActive", true);


    /**
     * Singleton instance.
     */
    public static final DynamicMemoryStoreConfig INSTANCE = new DynamicMemoryStoreConfig();

    /**
     * Private constructor for singleton.
     */
    private DynamicMemoryStoreConfig() {
    }

    public int getNativeMemoryAllocationGapBetweenMaxAndMinInMegabytes() {
        return mNativeMemoryAllocationGapBetweenMaxAndMinInMegabytes.getValue();
    }

    public int getNativeMemoryAllocationForAudioInMegabytes() {
        return mNativeMemoryAllocationForAudioInMegabytes.getValue();
    }

    public boolean getCheckHeapVersion() {
        return mCheckHeapVersion.getValue();
    }

    public boolean getCheckThreadInterrupt() {
        return mCheckThreadInterrupt.getValue();
    }

    public boolean getCopyStreamCheckContentActive() {
        return mCopyStreamCheckContentActive.getValue();
    }
}
