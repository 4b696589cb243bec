/*
 * Estimates the playing time of MP3 data that starts with an ID3v2 tag. It skips the tag using its
 * syncsafe size, then walks the MPEG audio frames one at a time. For each frame it decodes the
 * 4-byte header through the bitrate, sample-rate and samples-per-frame lookups, adds that frame's
 * duration and jumps to the next frame. Any header it cannot handle ends the walk with -1 instead
 * of a partial duration.
 */
package com.amazon.alexa.voice.core.internal.audio;

import com.amazon.alexa.voice.core.Logger;

/**
 * Provides MP3-specific methods
 */
public final class MP3 {

    /**
     * Indexed by the 2-bit sample-rate field; index 3 is reserved and yields -1, which
     * getDurationMillis rejects.
     */
    private static final int[] SAMPLE_RATE_MPEG_1 = new int[]{44100, 48000, 32000, -1};
    private static final int[] SAMPLE_RATE_MPEG_2 = new int[]{22050, 24000, 16000, -1};
    private static final int[] SAMPLE_RATE_MPEG_25 = new int[]{11025, 12000, 8000, -1};
    /**
     * Bitrates in kbps, indexed by the 4-bit bitrate field; index 0 (free format) and index 15
     * (-1) both make getDurationMillis return -1.
     */
    private static final int[] BITRATE_MPEG_1_LAYER_1 = new int[]{0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448, -1};
    private static final int[] BITRATE_MPEG_1_LAYER_2 = new int[]{0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, -1};
    private static final int[] BITRATE_MPEG_1_LAYER_3 = new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -1};
    private static final int[] BITRATE_MPEG_2_LAYER_1 = new int[]{0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256, -1};
    private static final int[] BITRATE_MPEG_2_LAYER_2_3 = new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -1};

    private MP3() {
        throw new IllegalStateException("No instances!");
    }

    private static int getBitrate(final int version, final int layer, final int bitrateIdx) {
        if (version == 3) { //mpeg 1
            if (layer == 3) {
                return BITRATE_MPEG_1_LAYER_1[bitrateIdx];
            }

            if (layer == 2) {
                return BITRATE_MPEG_1_LAYER_2[bitrateIdx];
            }

            if (layer == 1) {
                return BITRATE_MPEG_1_LAYER_3[bitrateIdx];
            }
        }

        if (version == 2 || version == 0) { //mpeg 2 or 2.5
            if (layer == 3) {
                return BITRATE_MPEG_2_LAYER_1[bitrateIdx];
            }

            if (layer == 2 || layer == 1) {
                return BITRATE_MPEG_2_LAYER_2_3[bitrateIdx];
            }
        }

        return -1;
    }

    /**
     * Gets audio duration
     *
     * @param data audio content
     * @param offset start position
     * @param size number of bytes to read
     * @return duration in milliseconds or -1 if cannot get duration
     */
    public static long getDurationMillis(byte[] data, int offset, int size) {
        //Min MP3 is ID3 tag 10 bytes
        if (size < 10 || offset < 0 || size > data.length - offset) {
            // The range must lie inside data and hold at least the 10-byte tag header.
            return -1;
        }

        int position = offset;

        //Parses ID3 v2
        if (data[position++] != 73 ||
                data[position++] != 68 ||
                data[position++] != 51) {
            // The first three bytes must be the ID3v2 tag marker; raw MPEG frames without a tag
            // are not handled.
            return -1;
        }

        int majorVersion = data[position++] & 0xFF;
        int minorVersion = data[position++] & 0xFF;
        int flags = data[position++] & 0xFF;

        if (majorVersion < 3) {
            Logger.debug("ID3 v2.%d.%d is not supported", majorVersion, minorVersion);
            return -1;
        }

        //Has some flags to process
        if ((flags & 0xF) != 0) {
            // Any of the four low flag bits being set rejects the tag before the named flag bits
            // below are read.
            Logger.debug("ID3 v2.%d.%d is not supported", majorVersion, minorVersion);
            return -1;
        }

        Logger.debug("ID3 v2.%d.%d %d bytes", majorVersion, minorVersion, size);

        boolean isUnsynchronisation = (flags & 0x80) != 0;
        boolean hasExtendedHeader = (flags & 0x40) != 0;
        boolean isExperimental = (flags & 0x20) != 0;
        // The footer bit counts only for ID3 v2.4 and later; for v2.3 it is ignored.
        boolean hasFooter = majorVersion >= 4 && (flags & 0x10) != 0;

        if (isUnsynchronisation) { //Not supported
            return -1;
        }

        //Get size of ID3
        int blockSize = getSyncsafeInt(data, position);

        //Skip ID3 block
        position += 4 + blockSize;

        // A v2.4 footer is a further 10 bytes after the tag body, and the size field does not
        // count it.
        if (hasFooter) {
            position += 10;
        }

        // Counts what is left of the range after the tag; each frame subtracts its computed size,
        // and 1 to 3 leftover bytes end with -1.
        int bytesToRead = size - (position - offset);

        if (bytesToRead <= 0) {
            return -1;
        }

        long duration = 0;

        while (bytesToRead > 0) {
            if (bytesToRead < 4) {
                return -1;
            }

            int sync1 = data[position++] & 0xFF; //First byte should encode value 255
            byte b2 = data[position++]; //Bits: 111BBCCD, where 111 = sync, BB = version, CC = layer, D = protection
            byte b3 = data[position++]; //Bits: EEEEFFGH, where EEEE = bitrate, FF = sample rate, G = is padded, H = private
            byte b4 = data[position++]; //Bits: IIJJKLMM, where II = channel mode, JJ = mode extension, K = is copyrighted, L = is original, MM = emphasis

            boolean isSynched = sync1 == 0xFF && (b2 & 0xE0) == 0xE0;

            if (!isSynched) {
                return -1;
            }

            // Example: header bytes FF FB 90 give version 3 (MPEG 1), layer 1 (Layer III), bitrate
            // index 9 and sample-rate index 0, which is 128 kbps at 44100 Hz.
            int version = (b2 & 0x18) >> 3;
            int layer = (b2 & 0x06) >> 1;
            int bitrateIdx = (b3 & 0xF0) >> 4;
            int sampleRateIdx = (b3 & 0x0C) >> 2;

            int padding = (b3 & 0x02) >> 1;
            padding = getPadding(layer, padding);

            int bitrate = getBitrate(version, layer, bitrateIdx);

            if (bitrate == -1 || bitrate == 0) {
                return -1;
            }

            bitrate = bitrate * 1000; //From kbps to bps

            int sampleRate = getSampleRate(version, sampleRateIdx);

            if (sampleRate == -1) {
                return -1;
            }

            int samplesPerFrame = getSamplesPerFrame(version, layer);

            // Integer division truncates each frame to whole milliseconds: 1152 samples at 44100
            // Hz add 26 ms.
            duration += 1000 * samplesPerFrame / sampleRate; //duration in milliseconds

            int frameSize; //frame size in bytes
            if (layer == 3) {
                frameSize = (((samplesPerFrame / 8) * bitrate) / sampleRate + padding) * 4;
            } else if (layer == 2 || layer == 1) {
                // Layer III example at 128 kbps and 44100 Hz: 1152 / 8 = 144 and 144 * 128000 /
                // 44100 = 417, so an unpadded frame is 417 bytes.
                frameSize = ((samplesPerFrame / 8) * bitrate) / sampleRate + padding;
            } else {
                return -1;
            }

            //We read 4 bytes for header above
            position += frameSize - 4;
            // A last frame that runs past the range leaves bytesToRead negative, which ends the
            // loop and keeps that frame's duration.
            bytesToRead -= frameSize;
        }

        return duration;
    }

    /**
     * Turns the padding bit into the bytes to add: 4 for layer field 3 (Layer I) and 1 for Layer
     * II or III.
     */
    private static int getPadding(int layer, int isPadded) {
        if (isPadded == 0) {
            return 0;
        }

        if (layer == 3) {
            return 4;
        }

        if (layer == 2 || layer == 1) {
            return 1;
        }

        //This should never execute
        return 0;
    }

    /**
     * Uses the same version coding as getBitrate; reserved version 1 gives -1.
     */
    private static int getSampleRate(final int version, final int sampleRateIdx) {
        if (version == 3) //mpeg 1
        {
            return SAMPLE_RATE_MPEG_1[sampleRateIdx];
        }

        if (version == 2) //mpeg 2
        {
            return SAMPLE_RATE_MPEG_2[sampleRateIdx];
        }

        if (version == 0) //mpeg 2.5
        {
            return SAMPLE_RATE_MPEG_25[sampleRateIdx];
        }

        return -1;
    }

    private static int getSamplesPerFrame(final int version, final int layer) {
        if (layer == 3) { //layer 1
            return 384;
        }

        if (layer == 2) { //layer 2
            return 1152;
        }

        if (layer == 1) { //layer 3
            if (version == 2 || version == 0) { //mpeg 2 or 2.5
                return 576;
            }

            if (version == 3) { //mpeg 1
                return 1152;
            }
        }

        return -1;
    }

    /**
     * Reads four bytes that carry 7 bits each and drops every top bit: bytes 00 00 02 01 give 2 <<
     * 7 | 1 = 257.
     */
    private static int getSyncsafeInt(byte[] bytes, int offset) {
        return ((bytes[offset] & 0x7F) << 21) |
                ((bytes[offset + 1] & 0x7F) << 14) |
                ((bytes[offset + 2] & 0x7F) << 7) |
                (bytes[offset + 3] & 0x7F);
    }
}
