package com.amazon.avod.media.drm;

import android.media.MediaCodec;
import android.media.MediaCrypto;

import com.amazon.avod.drm.SoftwarePlayReadyDrmFramework;
import com.amazon.avod.drm.playready.PlayReadyException;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.memory.DoublingGrowableBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * SoftwarePlayReady implementation of {@link DrmCryptoSession}
 *
 * This implementation of the CryptoSession uses the Software PlayReady DRM library to decrypt
 * samples. This is non-standard way of decrypting samples since we can not use {@link android.media.MediaCrypto}
 * to decrypt PlayReady samples.
 */
public class SoftwarePlayReadyCryptoSession implements DrmCryptoSession {
    /**
     * Every decryptSample call is serialised on this lock because mEncryptionMetadata is a single
     * shared scratch buffer.
     */
    private final Object mMutex = new Object();
    /**
     * The 1024-byte initial capacity is grown on demand by ensureCapacity when more regions need
     * room.
     */
    private final GrowableBuffer mEncryptionMetadata = new DoublingGrowableBuffer(1024);

    // Software PlayReady DRM package for decrypting samples
    private final SoftwarePlayReadyDrmFramework mSoftwarePlayReadyDrmFramework;

    /**
     * Instantiates a new {@link SoftwarePlayReadyCryptoSession} with the instance of {@link SoftwarePlayReadyDrmFramework}
     * to be used for decrypting samples.
     *
     * @param softwarePlayReadyDrmFramework One instance per content to setup PlayReady DRM.
     */
    public SoftwarePlayReadyCryptoSession(final SoftwarePlayReadyDrmFramework softwarePlayReadyDrmFramework) {
        this.mSoftwarePlayReadyDrmFramework = Preconditions.checkNotNull(softwarePlayReadyDrmFramework, "softwarePlayReadyDrmFramework");
    }

    /**
     * @return null, because of Software PlayReady DRM, we do not have a MediaCrypto instance, instead we decrypt the
     * samples directly in the decryptSample API and do not send MediaCrypto to MediaCodec:queueSecureInputBuffer.
     */
    @Override
    public MediaCrypto getMediaCrypto() {
        return null;
    }

    /**
     * No-op, there is nothing to release.
     */
    @Override
    public void release() {}

    /**
     * Decrypt sample in place.
     *
     * @param encryptedSampleBuffer Buffer holding the encrypted sample; receives the decrypted sample
     * @param sampleMetadata Metadata for the sample in the encryptedSampleBuffer
     * @return Always returns null, there is not MediaCodec.CryptoInfo when using Software PlayReady
     */
    @Override
    public MediaCodec.CryptoInfo decryptSample(final ByteBuffer encryptedSampleBuffer, final SampleMetadata sampleMetadata) throws DrmLicensingException {
        synchronized (mMutex) {
            Preconditions.checkNotNull(encryptedSampleBuffer, "buffer");
            Preconditions.checkNotNull(sampleMetadata, "sampleMetadata");
            final SampleType sampleType = sampleMetadata.getSampleType();
            final int sizeNotCountingExtraData = sampleMetadata.getSize();

            Preconditions.checkNotNull(sampleType, "sampleType");
            Preconditions.checkArgument(sampleType == SampleType.AUDIO_SAMPLE || sampleType == SampleType.VIDEO_SAMPLE,
                    "sample type should be audio or video");
            // Sample size excludes the appended metadata; it is later padded up to a multiple of 4
            // before the metadata is placed after it.
            Preconditions.checkArgument(sizeNotCountingExtraData > 0, "size without extra data should be greater than 0");

            // Get encryption info for 1 sample
            final SampleEncryptionInfo sampleEncryptionInfo = sampleMetadata.getSampleEncryptionInfo();
            // A sample without encryption info is left untouched in the caller's buffer.
            if (sampleEncryptionInfo == null) {
                return null;
            }

            final EncryptedBufferRegion[] encryptedBufferRegions = sampleEncryptionInfo.getEncryptedRegions();

            if (encryptedBufferRegions.length <= 0) {
                DLog.warnf("Encrypted region length should be greater than 0, length = %s",
                        encryptedBufferRegions.length);
                return null;
            }

            final int metadataLength = getEncryptionMetadataLength(sampleEncryptionInfo);

            final byte[] encryptionMetaData = getEncryptionMetaData(sampleMetadata, 0, metadataLength);
            Preconditions.checkNotNull(encryptionMetaData, "EncryptionMetadata cannot be null");

            final int kNumberOfByteGranularity = 4;
            // The sample is padded to 4-byte alignment and then the metadata is added, e.g. size
            // 1001 becomes 1004, and with one region 1004 + 68 = 1072.
            final int lengthWithAppendedMetadata = alignToWidth(sizeNotCountingExtraData, kNumberOfByteGranularity) + metadataLength;

            if (metadataLength <= 0) {
                DLog.warnf("Received a request to decrypt content with encryption metadata of length %s. Returning without performing decryption",
                        metadataLength);
                return null;
            }

            try {
                // The framework hands out the native buffer for this sample type, sized to hold
                // the padded sample plus the metadata.
                final ByteBuffer nativeBuffer = mSoftwarePlayReadyDrmFramework.getSampleBuffer(sampleType, lengthWithAppendedMetadata);

                if (nativeBuffer == null) {
                    final String errorMessage = String.format("Unable to allocate native buffer of size %s, sampleType %s", lengthWithAppendedMetadata, sampleType);
                    throw new DrmLicensingException(LicenseError.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE, errorMessage);
                }

                // The caller's buffer is expected to be in write mode, with position at the end of
                // the sample; flip exposes the bytes from 0 up to that point for copying.
                encryptedSampleBuffer.flip();

                nativeBuffer.clear();
                nativeBuffer.position(0);

                // Copy encrypted sample data to native buffer.
                nativeBuffer.put(encryptedSampleBuffer);

                // This zero fill brings the position up to the aligned offset at which the
                // metadata must start, e.g. 3 zero bytes for size 1001.
                int padding = sizeNotCountingExtraData;
                while(padding % kNumberOfByteGranularity != 0) {
                    nativeBuffer.put((byte)0);
                    ++padding;
                }

                // If the native buffer is too small for the metadata, decryption is not attempted.
                if (nativeBuffer.remaining() < metadataLength) {
                    final String errorMessage = String.format("Error" +
                                    " EncryptionMetadataLength = %s, BufferLimit() = %s, FourByteAlignedLength() = %s" +
                                    " RemainingBuffer = %s",
                            metadataLength, encryptedSampleBuffer.limit(), lengthWithAppendedMetadata,
                            nativeBuffer.remaining());
                    throw new DrmLicensingException(LicenseError.SOFTWARE_PLAYREADY_NATIVE_BUFFER_OVERFLOW, errorMessage);
                }

                // Copy encryption data metadata to the tail of the buffer, so that it can be decrypted in-place.
                nativeBuffer.put(encryptionMetaData, 0 /*offset*/, metadataLength);

                // decrypt receives the buffer positioned at 0 together with both the total length
                // and the plain sample length.
                nativeBuffer.position(0);

                // Decrypt in-place using Software PlayReady DRM.
                mSoftwarePlayReadyDrmFramework.decrypt(sampleType, nativeBuffer, lengthWithAppendedMetadata, sizeNotCountingExtraData);

                /*
                 * Copy decrypted up to limit() to client MediaCodec's buffer, their buffer's size is from API, which we
                 * assume it is able to hold encrypted sample data. Since decrypted sample size will be equal to or less than encrypted sample,
                 * copy decrypted up to limit() satisfy the requirement that decrypted sample data can be completely filled in the buffer.
                 */
                encryptedSampleBuffer.clear();
                // Only the first sizeNotCountingExtraData bytes are copied back, which drops the
                // padding and the metadata tail.
                nativeBuffer.flip();
                nativeBuffer.limit(sizeNotCountingExtraData);
                encryptedSampleBuffer.put(nativeBuffer);

                return null;
            }
            catch (final PlayReadyException e) {
                // Every PlayReadyException thrown from getSampleBuffer or decrypt is reported
                // under the allocation-failure error code.
                throw new DrmLicensingException(LicenseError.SOFTWARE_PLAYREADY_NATIVE_BUFFER_ALLOCATION_FAILURE, "Failed to allocate native buffer", e);
            }
        }
    }

    /**
     * This rounds up to the next multiple of alignment, e.g. (1001 + 3) / 4 * 4 = 1004. Inputs are
     * assumed small enough not to overflow int.
     */
    private int alignToWidth(final int value, final int alignment) {
        Preconditions.checkArgument(value >= 0);
        Preconditions.checkArgument(alignment > 0);
        final int alignedValue = ((value + alignment - 1) / alignment) * alignment;
        return alignedValue;
    }

    /**
     * Get the encryption metadata required by SysPlayReady DRM library so that it can decrypt the data using PlayReady.
     */
    private byte[] getEncryptionMetaData(final SampleMetadata sampleMetadata, final int initialOffset, final int metadataLength) {

        final SampleEncryptionInfo encryptionInfo = sampleMetadata.getSampleEncryptionInfo();
        final EncryptedBufferRegion[] encryptedBufferRegions = encryptionInfo.getEncryptedRegions();

        // This is reached only with a length from getEncryptionMetadataLength, which is always at
        // least 20, so null is not returned from decryptSample.
        if (metadataLength == 0) {
            return null;
        }

        final byte[] initializationVectorBytes = encryptionInfo.getInitializationVector();

        // The shared buffer is reused across samples, so it is cleared before these writes so that
        // they start at position 0.
        mEncryptionMetadata.ensureCapacity(metadataLength);
        final ByteBuffer encryptionMetaData = mEncryptionMetadata.getByteBuffer();
        ((Buffer) encryptionMetaData).clear();
        encryptionMetaData.order(ByteOrder.LITTLE_ENDIAN);

        // region data sub-chunk: for details of this data structure, refer to SysPlayReady DRM library
        for (final EncryptedBufferRegion region : encryptedBufferRegions) {
            encryptionMetaData.putInt(45);
            encryptionMetaData.putInt(0x01);                                        // dwCount
            encryptionMetaData.putInt(initialOffset);                               // dwSubSampleIndex
            encryptionMetaData.putInt(2131755012);                                  // dwSectionNo
            encryptionMetaData.putInt(25);

            // Region offsets are shifted by the codec data length, because that data comes before
            // the encrypted bytes.
            encryptionMetaData.putInt(region.getOffset() + sampleMetadata.getSampleCodecDataLength());  // dwOffset
            encryptionMetaData.putInt(region.getLength());                                              // dwByteCount
            encryptionMetaData.put(initializationVectorBytes);                                          // IV
            encryptionMetaData.putLong(0L);
            encryptionMetaData.putInt(0);
        }

        // This 20-byte trailer follows all region entries and is counted in
        // getEncryptionMetadataLength.
        encryptionMetaData.putInt(0x00); // dwOffset
        encryptionMetaData.putInt(0x01); // dwCount
        encryptionMetaData.putInt(initialOffset); // dwSubSampleIndex
        encryptionMetaData.putInt(0x00); // dwSectionNo
        encryptionMetaData.putInt(0x00); // dwSubSampleID

        // This returns the whole backing array, which can be longer than metadataLength; callers
        // copy only the first metadataLength bytes.
        return encryptionMetaData.array();
    }

    private int getEncryptionMetadataLength(final SampleEncryptionInfo encryptionInfo) {
        final int kNumberOfByteGranularity = 4;

        final EncryptedBufferRegion[] encryptedBufferRegions = encryptionInfo.getEncryptedRegions();
        // 20-byte trailer plus a 48-byte data structure for each region
        int length = 20
                + encryptedBufferRegions.length * 48;
        // The sum is always a multiple of 4, since both terms are.
        Preconditions.checkState((length % 4) == 0, "Encryption region length not %d-byte-aligned", kNumberOfByteGranularity);

        return length;
    }

}
