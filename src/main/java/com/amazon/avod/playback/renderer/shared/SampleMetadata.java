/*
 * Describes one sample queued to the native renderer: its size, presentation time in microseconds,
 * flags, sample type, bitrate, codec-data length and fragment URL, plus optional codec bytes,
 * sample bytes and encryption details. The encryption details come in one of two forms. One is a
 * SampleEncryptionInfo, which the factories deep-copy; the other is a raw metadata ByteBuffer with
 * its length, which is stored as given. The private constructor takes the first form and the
 * public one takes the second, so an instance never holds both. clearSampledata later drops the
 * payload references and keeps the descriptive fields.
 */
package com.amazon.avod.playback.renderer.shared;

import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleType;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Encapsulates the properties of a sample, optionally together with its codec data, sample data
 * and raw encryption meta-data.
 */
public class SampleMetadata {

    /**
     * This is the sample size as the caller gave it; the zero-copy handler's codec-data path
     * passes 0.
     */
    private final int mSize;
    private final long mPresentationTimeUs;
    private final int mFlags;
    /**
     * This length is stored separately from mCodecData, and nothing here compares it with the
     * array's length.
     */
    private final int mSampleCodecDataLength;
    /**
     * Set only through the private constructor, and null whenever raw encryption metadata is held.
     */
    private final SampleEncryptionInfo mSampleEncryptionInfo;
    private final SampleType mSampleType;
    private final int mSampleBitrate;
    private final URL mFragmentUrl;
    /**
     * These four fields are not final because clearSampledata resets them; the fields above stay
     * fixed for the object's lifetime.
     */
    private int mEncryptionMetadataLength;
    private byte[] mCodecData;
    private ByteBuffer mSampleData;
    /**
     * Holds the raw encryption metadata by reference; only the public constructor sets it to a
     * non-null value.
     */
    private ByteBuffer mEncryptionMetaData;

    private SampleMetadata(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleCodecDataLength,
            final SampleEncryptionInfo sampleEncryptionInfo,
            final int sampleBitrate,
            final byte []codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl) {

        // Both constructors reject a null sample type.
        this.mSampleType = Preconditions.checkNotNull(sampleType, "sampleType");
        this.mSize = size;
        this.mPresentationTimeUs = presentationTimeUs;
        this.mFlags = flags;
        this.mSampleCodecDataLength = sampleCodecDataLength;
        this.mSampleEncryptionInfo = sampleEncryptionInfo;
        this.mSampleBitrate = sampleBitrate;
        this.mCodecData = codecData;
        this.mSampleData = sampleData;
        // This constructor builds the parsed-info form, so the raw metadata slots start out empty.
        this.mEncryptionMetaData = null;
        this.mEncryptionMetadataLength = 0;
        this.mFragmentUrl = fragmentUrl;
    }

    /**
     * Creates a SampleMetaData instance that contains raw Sample Encryption information.
     * @param rawSampleEncryptionInfo Raw Sample Encryption layer information
     */
    public SampleMetadata(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleCodecDataLength,
            final ByteBuffer rawSampleEncryptionInfo,
            final int encryptionMetadataLength,
            final int sampleBitrate,
            final byte []codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl) {

        this.mSampleType = Preconditions.checkNotNull(sampleType, "sampleType");
        this.mSize = size;
        this.mPresentationTimeUs = presentationTimeUs;
        this.mFlags = flags;
        this.mSampleCodecDataLength = sampleCodecDataLength;
        // The raw form requires a buffer, unlike the parsed form, where the encryption info may be
        // null; mSampleEncryptionInfo is set to null so the two forms stay exclusive.
        this.mEncryptionMetaData = Preconditions.checkNotNull(rawSampleEncryptionInfo, "encryptionMetaData");
        // The length is stored as given and is not compared with the buffer's size.
        this.mEncryptionMetadataLength = encryptionMetadataLength;
        this.mSampleEncryptionInfo = null;
        this.mSampleBitrate = sampleBitrate;
        this.mCodecData = codecData;
        this.mSampleData = sampleData;
        this.mFragmentUrl = fragmentUrl;
    }

    /**
     * Creates an instance holding a copy of the given SampleEncryptionInfo.
     */
    private static SampleMetadata newSampleMetaData(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleCodecDataLength,
            final SampleEncryptionInfo sampleEncryptionInfo,
            final int sampleBitrate,
            final byte []codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl ) {
        // Stays null for unencrypted samples, which gives an instance with no encryption info at
        // all.
        SampleEncryptionInfo sampleEncryptionInfoCopy = null;

        if (sampleEncryptionInfo != null) {
            EncryptedBufferRegion [] encryptedRegions = sampleEncryptionInfo.getEncryptedRegions();
            EncryptedBufferRegion [] encryptedRegionsCopy = new EncryptedBufferRegion[encryptedRegions.length];
            for (int i = 0 ; i < encryptedRegions.length; ++i) {
                // Each region is rebuilt from its offset and length, so later changes to the
                // caller's regions do not reach this instance.
                encryptedRegionsCopy[i] = new EncryptedBufferRegion(encryptedRegions[i].getOffset(),
                                                                    encryptedRegions[i].getLength());
            }

            byte []initializationVector = sampleEncryptionInfo.getInitializationVector();
            // The IV is copied at its full array length, while the recorded IV length is carried
            // over on its own; for example, a 16-byte array with a recorded length of 8 keeps all
            // 16 bytes and still records 8.
            byte []initializationVectorCopy = new byte[initializationVector.length];
            System.arraycopy(initializationVector,
                             0,
                             initializationVectorCopy,
                             0,
                             initializationVector.length);
            int initializationVectorLength = sampleEncryptionInfo.getInitializationVectorLength();
            sampleEncryptionInfoCopy = new SampleEncryptionInfo(encryptedRegionsCopy,
                                                                initializationVectorCopy,
                                                                initializationVectorLength);
        }
        // Codec and sample data are passed through by reference; only the encryption info is
        // copied.
        return new SampleMetadata(size,
                                  presentationTimeUs,
                                  flags,
                                  sampleType,
                                  sampleCodecDataLength,
                                  sampleEncryptionInfoCopy,
                                  sampleBitrate,
                                  codecData,
                                  sampleData,
                                  fragmentUrl);
    }

    /**
     * Builds a metadata-only instance with no codec data, no sample data, no encryption info and a
     * codec-data length of 0.
     */
    public static SampleMetadata newSampleMetaData(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleBitrate,
            final URL fragmentUrl) {
        return newSampleMetaData(size,
                                 presentationTimeUs,
                                 flags,
                                 sampleType,
                                 0,
                                 null,
                                 sampleBitrate,
                                 null,
                                 null,
                                 fragmentUrl);
    }

    /**
     * Adds codec and sample data by reference; the zero-copy handler uses this overload for codec
     * config and for unencrypted samples.
     */
    public static SampleMetadata newSampleMetaData(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleBitrate,
            final byte[] codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl) {
        return newSampleMetaData(size,
                                 presentationTimeUs,
                                 flags,
                                 sampleType,
                                 0,
                                 null,
                                 sampleBitrate,
                                 codecData,
                                 sampleData,
                                 fragmentUrl);
    }

    /**
     * Requires encryption info, which the private factory then deep-copies; codec and sample data
     * are left null.
     */
    public static SampleMetadata newSampleMetaDataWithEncryptionInfo(
        final int size,
        final long presentationTimeUs,
        final int flags,
        final SampleType sampleType,
        final int sampleCodecDataLength,
        final SampleEncryptionInfo sampleEncryptionInfo,
        final int sampleBitrate,
        final URL fragmentUrl) {
        // This check matters because the private factory accepts null, which would otherwise
        // quietly produce an unencrypted instance.
        Preconditions.checkNotNull(sampleEncryptionInfo, "sampleEncryptionInfo");
        return newSampleMetaData(size,
            presentationTimeUs,
            flags,
            sampleType,
            sampleCodecDataLength,
            sampleEncryptionInfo,
            sampleBitrate,
            null,
            null,
            fragmentUrl);
    }

    /**
     * Same as the overload above, but it also carries codec and sample data by reference.
     */
    public static SampleMetadata newSampleMetaDataWithEncryptionInfo(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleCodecDataLength,
            final SampleEncryptionInfo sampleEncryptionInfo,
            final int sampleBitrate,
            final byte []codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl) {
        Preconditions.checkNotNull(sampleEncryptionInfo, "sampleEncryptionInfo");
        return newSampleMetaData(size,
                                 presentationTimeUs,
                                 flags,
                                 sampleType,
                                 sampleCodecDataLength,
                                 sampleEncryptionInfo,
                                 sampleBitrate,
                                 codecData,
                                 sampleData,
                                 fragmentUrl);
    }

    /**
     * Wraps the raw encryption metadata buffer without copying it, so later writes to that buffer
     * show through getRawEncryptionMetaData.
     */
    public static SampleMetadata newSampleMetaDataWithRawEncryptionInfo(
            final int size,
            final long presentationTimeUs,
            final int flags,
            final SampleType sampleType,
            final int sampleCodecDataLength,
            final ByteBuffer encryptionMetaData,
            final int encryptionMetadataLength,
            final int sampleBitrate,
            final byte []codecData,
            final ByteBuffer sampleData,
            final URL fragmentUrl)
    {
        // The buffer is checked here and again in the constructor; both checks throw
        // NullPointerException with the same message.
        Preconditions.checkNotNull(encryptionMetaData, "encryptionMetaData");
        return new SampleMetadata(size,
                                  presentationTimeUs,
                                  flags,
                                  sampleType,
                                  sampleCodecDataLength,
                                  encryptionMetaData,
                                  encryptionMetadataLength,
                                  sampleBitrate,
                                  codecData,
                                  sampleData,
                                  fragmentUrl);
    }

    /**
     * Drops the codec bytes, the sample bytes and the raw encryption metadata and zeroes its
     * length, so their getters return null or 0 afterwards; the size, time, flags, type, bitrate,
     * codec-data length, parsed encryption info and URL are kept.
     */
    public void clearSampledata() {
        this.mSampleData = null;
        this.mCodecData = null;
        this.mEncryptionMetaData = null;
        this.mEncryptionMetadataLength = 0;
    }

    public byte[] getCodecData() {
        return mCodecData;
    }

    public int getFlags() {
        return mFlags;
    }

    public URL getFragmentUrl() {
        return mFragmentUrl;
    }

    public long getPresentationTimeUs() {
        return mPresentationTimeUs;
    }

    /**
     * Returns null for instances built through the parsed-info path, and after clearSampledata.
     */
    public ByteBuffer getRawEncryptionMetaData() {
        return mEncryptionMetaData;
    }

    public int getRawEncryptionMetaDataLength() {
        return mEncryptionMetadataLength;
    }

    public int getSampleBitrate() {
        return mSampleBitrate;
    }

    /**
     * Still returns the stored length after clearSampledata has dropped the codec bytes.
     */
    public int getSampleCodecDataLength() {
        return mSampleCodecDataLength;
    }

    public ByteBuffer getSampleData() {
        return mSampleData;
    }

    /**
     * Returns null for raw-metadata instances and for unencrypted ones; when set, it is this
     * object's own copy.
     */
    public SampleEncryptionInfo getSampleEncryptionInfo() {
        return mSampleEncryptionInfo;
    }

    public SampleType getSampleType() {
        return mSampleType;
    }

    public int getSize() {
        return mSize;
    }
}
