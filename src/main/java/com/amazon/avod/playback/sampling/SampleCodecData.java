/*
 * Holds the codec setup bytes for a sample: the full raw bytes plus SPS and PPS pieces cut out of
 * them. fromHexString decodes a hex string into the raw bytes, then splits the same string on the
 * four-byte start code 00 00 00 01 to find the SPS and PPS units. equals compares all three arrays
 * by content, while hashCode and toString use only the raw bytes, rendered back as lowercase hex.
 */
package com.amazon.avod.playback.sampling;

import android.annotation.SuppressLint;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Codec Data for a particular sample.
 */
public class SampleCodecData {

    private final byte[] mData;
    private final byte[] mSpsBytes;
    private final byte[] mPpsBytes;

    /**
     * Constructor for data required to configure the codec for samples passed to it.
     * @param data a copy of the data provided by the manifest for this sample.
     * @param spsBytes the SPS NAL bytes of codec specific data (CSD)
     * @param ppsBytes the PPS NAL bytes of codec specific data (CSD)
     */
    public SampleCodecData(@Nonnull byte[] data, @Nonnull byte[] spsBytes, @Nonnull byte[] ppsBytes) {
        mData = Preconditions.checkNotNull(data, "rawData");
        mSpsBytes = Preconditions.checkNotNull(spsBytes, "spsBytes");
        mPpsBytes = Preconditions.checkNotNull(ppsBytes, "ppsBytes");
    }

    /**
     * Reads two hex digits per byte, high digit first; for an odd length such as "abc" the result
     * has one byte, 0xab, and the last digit is dropped.
     */
    private static byte[] convertHexStringToByteArray(@Nonnull String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 1; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i - 1), 16) << 4)
                    + Character.digit(s.charAt(i), 16));
        }
        return data;
    }

    public static SampleCodecData fromHexString(@Nonnull String codecPrivateData) {
        Preconditions.checkNotNull(codecPrivateData, "codecPrivateData");
        byte[] rawData = SampleCodecData.convertHexStringToByteArray(codecPrivateData);
        // Split keeps the empty piece before a leading start code and drops trailing empty pieces,
        // so "0000000111220000000133" gives ["", "1122", "33"].
        String[] splitResult = codecPrivateData.split("00000001");

        byte[] spsBytes;
        byte[] ppsBytes;

        // Fewer than three pieces means two start-code units were not found, so SPS and PPS are
        // left as empty arrays rather than null.
        if (splitResult.length < 3) {
            spsBytes = new byte[0];
            ppsBytes = new byte[0];
        } else {
            // Pieces 1 and 2 become SPS and PPS with the start code put back, so the example above
            // gives SPS bytes 00 00 00 01 11 22; any later pieces are ignored.
            spsBytes = SampleCodecData.convertHexStringToByteArray("00000001" + splitResult[1]);
            ppsBytes = SampleCodecData.convertHexStringToByteArray("00000001" + splitResult[2]);
        }

        return new SampleCodecData(rawData, spsBytes, ppsBytes);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        boolean equal = false;

        if (!(other instanceof SampleCodecData)) {
            return false;
        }

        SampleCodecData sampleCodecData = (SampleCodecData) other;
        equal = Arrays.equals(mData, sampleCodecData.getRawBytes())
                && Arrays.equals(mPpsBytes, sampleCodecData.getPpsBytes())
                && Arrays.equals(mSpsBytes, sampleCodecData.getSpsBytes());

        return equal;
    }

    public byte[] getPpsBytes() {
        return mPpsBytes;
    }

    public byte[] getRawBytes() {
        return mData;
    }

    public byte[] getSpsBytes() {
        return mSpsBytes;
    }

    @Override
    public int hashCode() {
        // Objects that are equal share the same raw bytes and so the same hex string, which keeps
        // this consistent with equals.
        return toString().hashCode();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(mData.length * 2);
        for (int i = 0; i < mData.length; i++) {
            // For a byte, %02x prints the unsigned value, so -1 becomes "ff".
            sb.append(String.format(Locale.US, "%02x", mData[i]));
        }

        return sb.toString();
    }
}
