package com.amazon.avod.playback.sampling;

import com.amazon.avod.playback.drm.EncryptedBufferRegion;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Simplified encryption structure for a particular sample of media.
 */
public class SampleEncryptionInfo {

    /**
     * Shared by every clear-text instance and handed out without a copy, so writing into it would
     * change the IV of all of them.
     */
    private static final byte[] ZERO_INITIALIZATION_VECTOR = new byte[] {0, 0, 0, 0, 0, 0, 0, 0};
    private byte[] mInitializationVector;
    private ByteBuffer mInitializationVectorByteBuffer;
    private int mInitializationVectorLength;
    private EncryptedBufferRegion[] mEncryptedRegions;

    /**
     * Construct a sample encryption info.
     *
     * @param encryptedRegions the encrypted regions.
     * @param initializationVector the initialization vector in raw (unwrapped) binary.
     * @param initializationVectorLength the length of the initialization vector (in bytes).
     */
    public SampleEncryptionInfo(@Nonnull EncryptedBufferRegion[] encryptedRegions,
            @Nonnull byte[] initializationVector, int initializationVectorLength) {
        initialize(encryptedRegions, initializationVector, initializationVectorLength);
    }

    /**
     * Leaves every field null and the length at zero until initialize is called; toString reports
     * such an object as uninitialized.
     */
    public SampleEncryptionInfo() {
        // do nothing here defer to initialize method
    }

    /**
     * Constructs a clear text (as in, not encrypted) SampleEncryptionInfo.
     * This contains an all-zero IV.
     * @param clearTextBytes the number of bytes in the sample that are not encrypted.
     * @return the SampleEncryptionInfo for a clear text region with the given number of bytes.
     */
    public static SampleEncryptionInfo generateClearTextEncryptionInfo(final int clearTextBytes) {
        // The whole sample is one region of clearTextBytes clear bytes followed by zero encrypted
        // bytes.
        EncryptedBufferRegion encryptedRegion = new EncryptedBufferRegion(clearTextBytes, 0);
        return new SampleEncryptionInfo(
                new EncryptedBufferRegion[]{encryptedRegion},
                ZERO_INITIALIZATION_VECTOR,
                ZERO_INITIALIZATION_VECTOR.length);
    }

    public EncryptedBufferRegion[] getEncryptedRegions() {
        return mEncryptedRegions;
    }

    /**
     * @return the initialization vector in raw (unwrapped) binary format.
     */
    @Nullable
    public byte[] getInitializationVector() {
        return mInitializationVector;
    }

    @Nullable
    public ByteBuffer getInitializationVectorByteBuffer() {
        return mInitializationVectorByteBuffer;
    }

    /**
     * @return The length of the initialization vector (in bytes)
     */
    public int getInitializationVectorLength() {
        return mInitializationVectorLength;
    }

    /**
     * @return true if this sample has an IV.
     */
    public boolean hasInitializationVector() {
        return getInitializationVector() != null
                && getInitializationVector().length > 0;
    }

    /**
     * Allows deferred initialization of the sample encryption info object.
     *
     * @param encryptedRegions the encrypted regions.
     * @param initializationVector the initialization vector in raw (unwrapped) binary.
     * @param initializationVectorLength the length of the initialization vector (in bytes).
     */
    public final void initialize(@Nonnull EncryptedBufferRegion[] encryptedRegions,
            @Nonnull byte[] initializationVector, int initializationVectorLength) {
        setEncryptedRegions(encryptedRegions);
        mInitializationVector = initializationVector;
        mInitializationVectorLength = initializationVectorLength;

        if (initializationVector != null) {
            // The buffer wraps the same array with no copy, so a change to the array shows in both
            // getters.
            mInitializationVectorByteBuffer = ByteBuffer.wrap(initializationVector);
        } else {
            mInitializationVectorByteBuffer = null;
        }
    }

    public void setEncryptedRegions(EncryptedBufferRegion[] encryptedRegions) {
        mEncryptedRegions = encryptedRegions;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!hasInitializationVector()) {
            return sb.append("Uninitialized SampleEncryptionInfo object!").toString();
        }

        sb.append("IV Data: ");

        // Bytes are printed from last to first, so the final array byte appears first.
        for (int i = mInitializationVector.length - 1; i >= 0; --i) {
            sb.append(String.format(Locale.US, "%02X ", mInitializationVector[i]));
        }

        // Reads the two highest bits of the last IV byte; only the second bit decides the
        // secure-rendering label.
        int topBitValue = (mInitializationVector[mInitializationVector.length - 1] & 0x80) >> 7;
        int secondBitValue = (mInitializationVector[mInitializationVector.length - 1] & 0x40) >> 6;
        sb.append(String.format(Locale.US, "(top 2 bits %d%d; %s)",
                topBitValue,
                secondBitValue,
                secondBitValue == 0 ? "requires secure rendering" : "may be rendered insecurely"));

        sb.append(", encrypted regions:");
        // Assumes the regions were set; a null region array would throw here once an IV is
        // present.
        for (EncryptedBufferRegion e : mEncryptedRegions) {
            sb.append(" ").append(e.toString());
        }
        return sb.toString();
    }
}
