package com.amazon.avod.media.playback.support;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import com.amazon.avod.media.framework.MediaSystemSharedContext;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.playback.drm.DrmSecurityLevel;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

/**
 * Capability detector of the MediaCodec renderers: on top of the codec checks of
 * {@link DefaultDeviceCapabilityDetector}, HD and UHD depend on the security level of the DRM framework the renderer
 * decrypts with, and Dolby audio output depends on the audio devices connected right now (an HDMI or optical
 * receiver that takes E-AC3 as is, a Bluetooth headset that may not).
 */
public class MediaCodecDeviceCapabilityDetector extends DefaultDeviceCapabilityDetector {
    private final MediaSystemSharedContext mSharedContext;
    private final DrmFramework mDrmFramework;

    @Inject
    public MediaCodecDeviceCapabilityDetector(final MediaSystemSharedContext sharedContext,
                                              final DrmFramework drmFramework) {
        // The shared context is also kept here because it is needed to look up audio output
        // devices.
        super(sharedContext);
        mSharedContext = Preconditions.checkNotNull(sharedContext, "sharedContext");
        mDrmFramework = Preconditions.checkNotNull(drmFramework, "drmFramework");
    }

    /**
     * HD needs keys held by a hardware-backed or production-hardened DRM level (Widevine L1, PlayReady SL2000 or
     * SL3000); a software-only level (L3, SL150) or an unprovisioned device plays SD only.
     */
    @Override
    public boolean isHdSupported() {
        final DrmSecurityLevel level = mDrmFramework.getDrmSecurityLevel();
        // Any other level, including a null one, gives SD only.
        return level == DrmSecurityLevel.LEVEL_1 || level == DrmSecurityLevel.SL_2000 || level == DrmSecurityLevel.SL_3000;
    }

    /**
     * UHD needs a UHD-capable display, an HEVC decoder and the hardware DRM level (Widevine L1 or PlayReady SL3000).
     */
    @Override
    public boolean isUhdSupported() {
        final DrmSecurityLevel level = mDrmFramework.getDrmSecurityLevel();
        // The DRM level is checked first, so the display and HEVC checks never run on a device
        // with the wrong level.
        if (level != DrmSecurityLevel.LEVEL_1 && level != DrmSecurityLevel.SL_3000) {
            DLog.logf("Uhd video not supported; DRM security level is %s", level);
            return false;
        }
        // Both must hold; isHevcSupported is not called when the parent check fails.
        return super.isUhdSupported() && isHevcSupported();
    }

    /**
     * @return true when an HDMI or optical (S/PDIF) output that takes E-AC3 is connected and passthrough over that
     *         kind of output is enabled in the configuration
     */
    public boolean isDolbyPassthroughSupported() {
        final MediaDefaultConfiguration config = mMediaConfig;
        // Devices are queried on each call, so the answer follows outputs being plugged in or
        // removed.
        for (final AudioDeviceInfo device : getOutputDevices()) {
            // HDMI and optical each have their own configuration switch; no other device type
            // counts.
            final boolean passthroughEnabled =
                    (device.getType() == AudioDeviceInfo.TYPE_HDMI && config.isHDMIAudioPassthroughEnabled())
                    || (device.getType() == AudioDeviceInfo.TYPE_LINE_DIGITAL && config.isOpticalAudioPassthroughEnabled());
            if (passthroughEnabled && supportsEncoding(device, AudioFormat.ENCODING_E_AC3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return false only while a Bluetooth audio output is connected and the configuration says Dolby audio cannot
     *         be played over Bluetooth; true otherwise
     */
    public boolean isDolbyOverBluetoothSupported() {
        // When the configuration allows Dolby over Bluetooth, the result is true without looking
        // at any device.
        if (mMediaConfig.isDolbyOverBluetoothAudioOutputSupported()) {
            return true;
        }
        for (final AudioDeviceInfo device : getOutputDevices()) {
            // A2DP and SCO both count, and a single Bluetooth output gives false even when HDMI is
            // also connected.
            if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                return false;
            }
        }
        return true;
    }

    private AudioDeviceInfo[] getOutputDevices() {
        final Context context = mSharedContext.getAppContext();
        final AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With no context or AudioManager the list is empty: passthrough reads false and Dolby
        // over Bluetooth reads true.
        return audioManager == null ? new AudioDeviceInfo[0] : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
    }

    private static boolean supportsEncoding(final AudioDeviceInfo device, final int encoding) {
        // A device that reports an empty encoding list gives false.
        for (final int supported : device.getEncodings()) {
            if (supported == encoding) {
                return true;
            }
        }
        return false;
    }
}
