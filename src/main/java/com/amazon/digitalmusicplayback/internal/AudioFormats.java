package com.amazon.digitalmusicplayback.internal;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AudioSampleFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio formats known to the driver and conversions to Android constants.
 */
final class AudioFormats {

    /**
     * All of the audio formats known to the driver.
     */
    public static final ArrayList<AudioFormat> kAllFormats = new ArrayList<AudioFormat>();

    /**
     * Set once in the static block. Only kNativeFormat is ever added to kAllFormats; kBasicDDP is
     * not.
     */
    public static final AudioFormat kBasicDDP;
    public static final AudioFormat kNativeFormat;

    /**
     * Integer encoding values used in place of named Android constants, returned by
     * toAndroidEncoding for the JOC and MPEG-H sample formats.
     */
    public static final int ENCODING_MPEGH_BL_L3    = 23;
    public static final int ENCODING_MPEGH_BL_L4    = 24;
    public static final int ENCODING_MPEGH_LC_L3    = 25;
    public static final int ENCODING_MPEGH_LC_L4    = 26;

    public static final int ENCODING_E_AC3_JOC      = 18;
    public static final int ENCODING_IEC61937       = 13;

    /**
     * Compares rate, layout, sample format and channel count only; a null argument throws.
     */
    public static boolean equals(AudioFormat format1, AudioFormat format2) {
        return format1.getSampleRate() == format2.getSampleRate() &&
                format1.getChannelLayout() == format2.getChannelLayout() &&
                format1.getSampleFormat() == format2.getSampleFormat() &&
                format1.getChannelCount() == format2.getChannelCount();
    }

    /**
     * Converts the given channel layout to the corresponding Android channel mask.
     */
    public static int toAndroidChannelMask(long channelLayout) {
        // The layout bits are shifted left by two to form the mask. For example, stereo layout 3
        // (binary 11) becomes 12 (binary 1100). The long is cut to int before the shift.
        return ((int)channelLayout) << 2;
    }

    /**
     * Converts the given {@link AudioSampleFormat} to the corresponding Android-land encoding
     * type constant (among Android constants like AudioFormat.ENCODING_PCM_8BIT, etc).
     * <p>
     * Returns 0 for formats without a mapping.
     */
    public static int toAndroidEncoding(AudioSampleFormat format) {
        // SAMPLEFORMATS16 and SAMPLEFORMATFLOAT map to PCM encodings; any value without a case
        // falls through to 0.
        switch (format) {
            case SAMPLEFORMATS16:    return android.media.AudioFormat.ENCODING_PCM_16BIT;
            case SAMPLEFORMATFLOAT:  return android.media.AudioFormat.ENCODING_PCM_FLOAT;
            case COMPRESSED_EAC3:    return android.media.AudioFormat.ENCODING_E_AC3;
            case COMPRESSED_EAC3_JOC:return ENCODING_E_AC3_JOC;
            case COMPRESSED_MPEGH_BL3: return ENCODING_MPEGH_BL_L3;
            case COMPRESSED_MPEGH_BL4: return ENCODING_MPEGH_BL_L4;
            case COMPRESSED_MPEGH_LC3: return ENCODING_MPEGH_LC_L3;
            case COMPRESSED_MPEGH_LC4: return ENCODING_MPEGH_LC_L4;
        }
        return 0;
    }

    /**
     * Return true if the format of the given encoding is one of the pcm formats
     */
    public static boolean isPCM(AudioSampleFormat format) {
        // Every value that is not one of the listed compressed formats counts as PCM, including
        // any new enum value.
        switch (format) {
            case COMPRESSED_EAC3_JOC:
            case COMPRESSED_EAC3:
            case COMPRESSED_MPEGH_BL3:
            case COMPRESSED_MPEGH_BL4:
            case COMPRESSED_MPEGH_LC3:
            case COMPRESSED_MPEGH_LC4:
                return false;
            default:
                return true;
        }
    }

    /**
     * Return true if the format of the given encoding is one of the MPEGH formats
     */
    public static boolean isMPEGH(AudioSampleFormat format) {
        switch (format) {
            case COMPRESSED_MPEGH_BL3:
            case COMPRESSED_MPEGH_BL4:
            case COMPRESSED_MPEGH_LC3:
            case COMPRESSED_MPEGH_LC4:
                return true;
            default:
                return false;
        }
    }

    public static String toShortString(int sampleRate, int encoding, int channels) {
        // The sample rate is shown in whole kHz through integer division, so 44100 prints as
        // 44kHz.
        return String.format("AndroidFormat{%skHz,enc=%s,%sch}", sampleRate / 1000, encoding, channels);
    }

    public static String toShortString(android.media.AudioFormat format) {
        return toShortString(format.getSampleRate(), format.getEncoding(), format.getChannelCount());
    }

    public static String toShortString(AudioTrack audioTrack) {
        return toShortString(audioTrack.getSampleRate(), audioTrack.getAudioFormat(), audioTrack.getChannelCount());
    }

    static {
        // Set up the AudioFormats that we know about (channel layout 3L = stereo)
        kAllFormats.add(new AudioFormat(44100, 3L, AudioSampleFormat.SAMPLEFORMATS16, 2));
        // Every rate is listed twice, once for 16-bit and once for float samples, all in stereo.
        kAllFormats.add(new AudioFormat(48000, 3L, AudioSampleFormat.SAMPLEFORMATS16, 2));
        kAllFormats.add(new AudioFormat(96000, 3L, AudioSampleFormat.SAMPLEFORMATS16, 2));
        kAllFormats.add(new AudioFormat(192000, 3L, AudioSampleFormat.SAMPLEFORMATS16, 2));
        kAllFormats.add(new AudioFormat(44100, 3L, AudioSampleFormat.SAMPLEFORMATFLOAT, 2));
        kAllFormats.add(new AudioFormat(48000, 3L, AudioSampleFormat.SAMPLEFORMATFLOAT, 2));
        kAllFormats.add(new AudioFormat(96000, 3L, AudioSampleFormat.SAMPLEFORMATFLOAT, 2));
        kAllFormats.add(new AudioFormat(192000, 3L, AudioSampleFormat.SAMPLEFORMATFLOAT, 2));
        // Channel layout 63L = 5.1
        kBasicDDP = new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_EAC3, 6);

        kAllFormats.add(new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_EAC3_JOC, 6));
        kAllFormats.add(new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_MPEGH_BL3, 6));
        kAllFormats.add(new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_MPEGH_BL4, 6));
        kAllFormats.add(new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_MPEGH_LC3, 6));
        kAllFormats.add(new AudioFormat(48_000, 63L, AudioSampleFormat.COMPRESSED_MPEGH_LC4, 6));

        // This queries the device's native output rate once, when the class loads; changes after
        // that are not picked up.
        kNativeFormat = new AudioFormat(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC),
                3L, AudioSampleFormat.SAMPLEFORMATS16, 2);
        {
            // If the native format is not already there, add it first in the list.
            boolean found = false;
            // formats is the same list as kAllFormats, so adding here changes the public list.
            List<AudioFormat> formats = kAllFormats;
            for (AudioFormat fmt : formats) {
                if (!found && equals(fmt, kNativeFormat)) {
                    found = true;
                }
            }

            if (!found) {
                // Index 0 makes the native format first. It only goes in when no entry with the
                // same rate, layout, sample format and channels exists, so there are never
                // duplicates of it.
                formats.add(0, kNativeFormat);
            }

            // This loop has no body and has no effect.
            for (AudioFormat fmt: formats) {
            }

        }
    }
}
