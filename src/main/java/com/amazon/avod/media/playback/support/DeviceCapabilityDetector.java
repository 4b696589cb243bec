package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.service.PlaybackResourceServiceConstants;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Detects the playback capabilities of the device.
 */
public interface DeviceCapabilityDetector {

    /**
     * Get the {@link DeviceCapability} that represents this device.
     *
     * @return the primary DeviceCapability for this device.
     */
    DeviceCapability getDeviceCapability();

    /**
     * Gets the highest bitrate that the device is able to play in a sustained manner.
     *
     * @return the highest bitrate that the device is able to play in a sustained manner.
     */
    int getHighestSustainableBitrate();

    /**
     * Get the information on the known playback capabilities of this device.
     *
     * @return the playback support information.
     */
    PlaybackSupportInfo getPlaybackSupportInfo();

    /**
     * Gets the supported audio codecs.
     *
     * @return the supported audio codecs.
     */
    List<String> getSupportedAudioCodecs();

    /**
     * Gets the supported HDR formats.
     *
     * @return the supported HDR formats.
     */
    ImmutableList<PlaybackResourceServiceConstants.HdrFormat> getSupportedHdrFormats();

    /**
     * Whether the device supports AV1 decoding.
     */
    boolean isAv1Supported();

    /**
     * Whether the device supports Dolby Digital Plus audio playback.
     *
     * @return <code>true</code> if the device supports Dolby Digital Plus; <code>false</code> otherwise.
     */
    boolean isDolbyDigitalPlusSupported();

    /**
     * Whether the device supports Dolby Digital Plus with Atmos playback.
     *
     * @return <code>true</code> if the device supports Dolby Digital Plus with Atmos; <code>false</code> otherwise.
     */
    boolean isDolbyDigitalPlusWithAtmosSupported();

    /**
     * Whether the device supports HD playback.
     *
     * @return <code>true</code> if the device supports HD; <code>false</code> otherwise.
     */
    boolean isHdSupported();

    /**
     * Whether the device supports HDR playback.
     *
     * @return <code>true</code> if the device supports HDR; <code>false</code> otherwise.
     */
    boolean isHdrSupported();

    /**
     * Whether the device supports HEVC playback.
     *
     * @return <code>true</code> if the device supports HEVC; <code>false</code> otherwise.
     */
    boolean isHevcSupported();

    /**
     * Whether the device supports multiple keys decryption during playback.
     *
     * @param contentType The type of content whose support to query
     * @return <code>true</code> if multikey is supported on this device, <code>false</code> otherwise.
     */
    boolean isMultiKeyDecryptionSupported(ContentType contentType);

    /**
     * Whether the device supports UHD playback.
     *
     * @return <code>true</code> if the device supports UHD; <code>false</code> otherwise.
     */
    boolean isUhdSupported();
}
