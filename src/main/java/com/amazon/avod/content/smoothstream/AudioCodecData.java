package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.framework.util.BitUtils;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Strings;

import java.net.URL;
import java.nio.ByteBuffer;

/**
 * AudioCodecData (AAC/MP4A)
 *
 */
class AudioCodecData implements CodecData {
    /**
     * Position in this table is the samplingFrequencyIndex written into the decoder config, so the
     * order must not change; for example 44100 sits at index 4 and 48000 at index 3.
     */
    public static final int[] AAC_SAMPLING_FREQUENCY = new int[] {
        96000,
        88200,
        64000,
        48000,
        44100,
        32000,
        24000,
        22050,
        16000,
        12000,
        11025,
        8000,
        7350,
    };

    /**
     * The opening bytes passed to the decoder when decoding MP4A encrypted or not.
     */
    public static byte[] getAACLConfig(final AudioQualityLevel aAudioQualityLevel) {
        /*
         * The first two bytes specify the samplingFrequencyIndex and channels for the file opening bytes:
         * The first byte indicates the profile using the 5 most significant bits or mask 248
         * The samplingFrequencyIndex use the last 3 bits of the first byte combine with the most significant bit of the second byte by mask 128, and the last 4 bits are used to specify the number of channels
         */

        // Find the index for this sample rate
        int samplingFrequencyIndex;
        // Linear search for an exact match; a rate not listed, such as 44000, leaves the index
        // equal to the table length.
        for (samplingFrequencyIndex = 0; samplingFrequencyIndex < AAC_SAMPLING_FREQUENCY.length; samplingFrequencyIndex++) {
            if (AAC_SAMPLING_FREQUENCY[samplingFrequencyIndex] == aAudioQualityLevel.getSampleRate()) {
                break;
            }
        }
        // If index is at the end of the array then we didn't find a valid one
        if (samplingFrequencyIndex == AAC_SAMPLING_FREQUENCY.length) {
            // Callers turn a null here into a null SampleCodecData, so an unlisted sample rate
            // gives no codec data instead of a wrong index.
            return null;
        }
        
        final int channels = aAudioQualityLevel.getNumChannels();
        final byte[] openingBytes = new byte[]{0, 0};
        // Profile goes into the top 5 bits of byte 0; the value 2 is always written, even for the
        // AACH and AACHV2 FourCCs that also reach this method.
        openingBytes[0] |= BitUtils.createMaskedByte(2, 0, 3, 5); // Assume AAC LC profile: 00010
        // The 4-bit frequency index is split across bytes: its upper 3 bits fill the low 3 bits of
        // byte 0. For 44100 (index 4, binary 0100) byte 0 becomes 0x12.
        openingBytes[0] |= BitUtils.createMaskedByte(samplingFrequencyIndex, 1, 0, 3); // frequency index
        // The lowest bit of the index becomes the top bit of byte 1. For index 4 that bit is 0, so
        // with 2 channels byte 1 is 0x10.
        openingBytes[1] |= BitUtils.createMaskedByte(samplingFrequencyIndex, 0, 7, 1); //frequency index
        // Only 4 bits are available for channels, so a count above 15 cannot be represented in
        // this field.
        openingBytes[1] |= BitUtils.createMaskedByte(channels, 0, 3, 4); // channel configuration (up to 15)

        return openingBytes;
    }

    /**
     * Picks the codec data source by FourCC: AAC variants are built from the sample rate and
     * channel count, DDP and ATMOS need a fragment, and anything else falls back to the supplied
     * hex string. Returns null when nothing usable is found.
     */
    private SampleCodecData getSampleCodecData(final QualityLevel aQualityLevel, final Fragment aFragment, final String aFragmentCodecData) {
        final AudioQualityLevel audioQualityLevel = (AudioQualityLevel) aQualityLevel;

        //AACL/AACLC codec data
        if (audioQualityLevel.getFourCC().equalsIgnoreCase(AudioStreamType.AACL.getFourCC())
                || audioQualityLevel.getFourCC().equalsIgnoreCase(AudioStreamType.AACH.getFourCC())
                || audioQualityLevel.getFourCC().equalsIgnoreCase(AudioStreamType.AACHV2.getFourCC()))
        {
            final byte[] aAACLConfig = getAACLConfig(audioQualityLevel);
            if (aAACLConfig != null) {
                return new SampleCodecData(aAACLConfig, new byte[0], new byte[0]);
            } else {
                return null;
            }
        } 
        //DDP codec data
        else if (aFragment != null
                && (audioQualityLevel.getFourCC().equalsIgnoreCase(AudioStreamType.DDP.getFourCC())
                        || audioQualityLevel.getFourCC().equalsIgnoreCase(AudioStreamType.ATMOS.getFourCC())))
        {
            // For DDP and ATMOS the fragment's own private data is read; the aFragmentCodecData
            // argument is not used on this branch.
            final String hexData = aFragment.getCodecPrivateData();
            if (Strings.isNullOrEmpty(hexData)) {
                return null;
            }
            return SampleCodecData.fromHexString(hexData);
        }
        else {
            if (!Strings.isNullOrEmpty(aFragmentCodecData)) {
                return SampleCodecData.fromHexString(aFragmentCodecData);
            } else {
                return null;
            }
        }
    }

    /**
     * Fragment-level path; aFragment is dereferenced here, so it must be non-null.
     */
    @Override
    public SampleCodecData getSampleCodecData(final SmoothStreamingURI aSSURI, final Fragment aFragment) {
        return getSampleCodecData(aSSURI.getQualityLevel(), aFragment, aFragment.getCodecPrivateData());
    }

    @Override
    public SampleCodecData getSampleCodecData(final QualityLevel aQualityLevel) {
        // Manifest-level path with no fragment, so DDP and ATMOS fall through to the quality
        // level's codec data string.
        return getSampleCodecData(aQualityLevel, null, aQualityLevel.getCodecData());
    }

    @Override
    public SampleType getSampleType() {
        return SampleType.AUDIO_SAMPLE;
    }

    @Override
    public long validateSample(final ByteBuffer aBuffer, final long aPTS, final URL aSampleUrl) throws ContentException {
        // Audio samples are not checked; the timestamp is passed through unchanged.
        return aPTS;
    }
}
