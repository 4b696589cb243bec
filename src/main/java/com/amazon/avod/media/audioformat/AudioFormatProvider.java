package com.amazon.avod.media.audioformat;

import com.amazon.avod.config.DeviceCapabilityConfig;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.playbackclient.audiotrack.AudioTrackConfig;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

/**
 * Chooses the audio format from the customer's preference, capped by what the platform and device
 * report they can play.
 */
public class AudioFormatProvider {
    /** Provides information about the platform's audio encoding support for certain formats (eg, whether or not it supports pass-through). */
    public interface PlatformAudioSupport {
        boolean isDolbyDigitalPlusWithAtmosSupported();
        boolean isPassThroughAvailable();
    }

    /**
     * Fallback used until another PlatformAudioSupport is supplied: it reports pass-through as
     * available and Atmos as unsupported, so surround then depends only on the device config.
     */
    private static final class DefaultPlatformAudioSupport implements PlatformAudioSupport {
        @Override public boolean isDolbyDigitalPlusWithAtmosSupported() { return false; }
        @Override public boolean isPassThroughAvailable() { return true; }
    }

    private static class SingletonHolder {
        private static final AudioFormatProvider INSTANCE = new AudioFormatProvider();
    }

    /**
     * Returns the audio format (codec + mapping) that should be used based on the customer's config and the device's audio capabilities.
     */
    protected static AudioFormat getCustomerPreferredAudioFormat(final AudioTrackConfig audioTrackConfig,
                                                                 final boolean isSurroundSoundSupported,
                                                                 final boolean isDdPlusAtmosSupported) {
        Preconditions.checkNotNull(audioTrackConfig, "audioTrackConfig");

        final AudioFormat surroundSound;

        if (isSurroundSoundSupported) {
            final AudioFormat customerPreferredAudioFormat = audioTrackConfig.getCustomerPreferredAudioFormat();

            // in case that the device is eligible for Dolby Digital Plus, but does not support Atmos
            if (!isDdPlusAtmosSupported && AudioFormat.AC_3_7_1.equals(customerPreferredAudioFormat)) {
                surroundSound = AudioFormat.AC_3_5_1;
            } else {
                surroundSound = customerPreferredAudioFormat;
            }
        } else {
            // Without surround support the customer's preference is never consulted and stereo is
            // always returned.
            surroundSound = AudioFormat.STEREO;
        }

        return surroundSound;
    }

    private final AudioTrackConfig mAudioTrackConfig;
    private final DeviceCapabilityConfig mDeviceCapabilityConfig;
    /**
     * Volatile so a replacement support object is seen by all threads.
     */
    private volatile PlatformAudioSupport mPlatformAudioSupport = new DefaultPlatformAudioSupport();

    /** Use the singleton factory to get the singleton instance. */
    private AudioFormatProvider() {
        // The shared instance reads both configs from their own singletons.
        this(AudioTrackConfig.getInstance(), DeviceCapabilityConfig.getInstance());
    }

    @VisibleForTesting
    AudioFormatProvider(final AudioTrackConfig audioTrackConfig, final DeviceCapabilityConfig deviceCapabilityConfig) {
        mAudioTrackConfig = Preconditions.checkNotNull(audioTrackConfig);
        mDeviceCapabilityConfig = Preconditions.checkNotNull(deviceCapabilityConfig);
    }

    public static AudioFormatProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** Returns the audio format (codec + mapping) that should be used. */
    public AudioFormat determineAudioFormat() {
        // Surround needs both pass-through on the platform and Dolby 5.1 support in the device
        // config; either one being false forces stereo.
        final boolean isSurroundSoundSupported = mPlatformAudioSupport.isPassThroughAvailable() &&
                                                 mDeviceCapabilityConfig.supportsDolby51();

        final boolean isDdPlusAtmosSupported = mPlatformAudioSupport.isDolbyDigitalPlusWithAtmosSupported();

        return getCustomerPreferredAudioFormat(mAudioTrackConfig, isSurroundSoundSupported, isDdPlusAtmosSupported);
    }
}
