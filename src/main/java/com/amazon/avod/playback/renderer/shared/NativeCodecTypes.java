package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.playback.PlaybackException;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;

/**
 * Various definitions and utilities for codec types that we use in the native rendering code
 */
public class NativeCodecTypes {
    /* Audio stream types understood by native rendering */
    public static final int AUDIO_STREAM_AAC = 2732;
    public static final int AUDIO_STREAM_DDP = 3544;

    /* Video stream types understood by native rendering */
    public static final int VIDEO_STREAM_AVC = 612;
    public static final int VIDEO_STREAM_HEVC = 613;

    /* Create sets of fourCC's for various AVC/H264 and HEVC/H265 codecs */
    private static final Set<String> HEVC_FOUR_CCS = ImmutableSet.of("HVC1", "HEV1", "H265");
    private static final Set<String> AVC_FOUR_CCS = ImmutableSet.of("AVC1", "H264");

    /**
     * Takes in String representations of the codecs that we support and return int representation
     *
     * @param fourCC 4 character code that represents the codec
     * @return Integer magic number that native rendering understands
     * @throws PlaybackException if asked for an unknown fourCC
     */
    public static int valueOf(final String fourCC) throws PlaybackException {
        // Audio codes are matched case-insensitively against the AudioStreamType fourCCs, and all
        // three AAC variants map to the same native value. A null fourCC throws
        // NullPointerException here, before any match is tried.
        if (fourCC.equalsIgnoreCase(AudioStreamType.AACL.getFourCC())
                || fourCC.equalsIgnoreCase(AudioStreamType.AACH.getFourCC())
                || fourCC.equalsIgnoreCase(AudioStreamType.AACHV2.getFourCC())) {
            return NativeCodecTypes.AUDIO_STREAM_AAC;
        } else if (fourCC.equalsIgnoreCase(AudioStreamType.DDP.getFourCC())
                || fourCC.equalsIgnoreCase(AudioStreamType.ATMOS.getFourCC())) {
            // DDP and ATMOS both map to the DDP native type, so native rendering cannot tell them
            // apart by this value.
            return NativeCodecTypes.AUDIO_STREAM_DDP;
        } else if (AVC_FOUR_CCS.contains(fourCC.toUpperCase(Locale.US))) {
            // Video codes are upper-cased with Locale.US so that the match does not depend on the
            // device locale.
            return NativeCodecTypes.VIDEO_STREAM_AVC;
        } else if (HEVC_FOUR_CCS.contains(fourCC.toUpperCase(Locale.US))) {
            return NativeCodecTypes.VIDEO_STREAM_HEVC;
        } else {
            // Any unmatched code, including an empty string, ends in a fatal playback error rather
            // than a fallback codec.
            throw new PlaybackException(PlaybackException.PlaybackError.INTERNAL_FATAL_ERROR,
                    "Unknown requested fourCC: " + fourCC);
        }
    }
}
