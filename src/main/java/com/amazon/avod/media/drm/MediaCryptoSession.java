/*
 * Turns per-sample encryption metadata into the MediaCodec.CryptoInfo that MediaCodec needs to
 * decrypt a sample, using a MediaCrypto that this object holds and releases. decryptSample checks
 * its arguments and delegates to generateCryptoInfo. generateCryptoInfo computes clear and
 * encrypted subsample lengths from the sample's encrypted regions, picks the audio or video key id
 * by sample type, and takes the IV from getInitializationVector. A sample with no encryption info
 * gets either null or a generated clear-mode CryptoInfo, depending on the flag set at
 * construction.
 */
package com.amazon.avod.media.drm;

import android.media.MediaCodec;
import android.media.MediaCrypto;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Implements session-based content decryption via the Android MediaCrypto class.
 */
public class MediaCryptoSession implements DrmCryptoSession {
    /**
     * Cloned at construction, so later changes to the caller's array do not affect this session.
     */
    private final byte[] mVideoKeyId;
    /**
     * May be null; audio samples then get a null key id in their CryptoInfo.
     */
    private final byte[] mAudioKeyId;
    private final MediaCrypto mMediaCrypto;
    /**
     * When true, samples without encryption info get a CryptoInfo in CRYPTO_MODE_UNENCRYPTED
     * instead of null.
     */
    private final boolean mGenerateCryptoInfoForClearSamples;

    public MediaCryptoSession(@Nonnull final byte[] videoKeyId,
                              @Nullable final byte[] audioKeyId,
                              @Nonnull final MediaCrypto mediaCrypto,
                              final boolean generateCryptoInfoForClearSamples) {
        mVideoKeyId = Preconditions.checkNotNull(videoKeyId, "videoKeyId").clone();

        if (audioKeyId != null) {
            mAudioKeyId = audioKeyId.clone();
        } else {
            mAudioKeyId = null;
        }

        mMediaCrypto = Preconditions.checkNotNull(mediaCrypto, "mediaCrypto");
        mGenerateCryptoInfoForClearSamples = generateCryptoInfoForClearSamples;
    }

    /**
     * Builds the MediaCodec crypto info for the given sample.
     */
    @Nullable
    private MediaCodec.CryptoInfo generateCryptoInfo(@Nonnull final SampleMetadata sampleMetadata) {
        // A null value means the sample carries no encryption info.
        SampleEncryptionInfo sampleEncryptionInfo = sampleMetadata.getSampleEncryptionInfo();

        boolean isSampleClear = false;
        if (sampleEncryptionInfo == null) {
            if (mGenerateCryptoInfoForClearSamples) {
                // Clear-text info is generated from the sample size, and the isSampleClear flag
                // later selects unencrypted mode.
                sampleEncryptionInfo = SampleEncryptionInfo.generateClearTextEncryptionInfo(sampleMetadata.getSize());
                isSampleClear = true;
            } else {
                return null;
            }
        }

        EncryptedBufferRegion[] ebr = sampleEncryptionInfo.getEncryptedRegions();
        // A null or empty region list yields no CryptoInfo, only a warning.
        if (ebr == null || ebr.length <= 0) {
            DLog.warnf("EncryptedRegion[] was null or empty!");
            return null;
        }

        // Each encrypted region becomes one subsample, so these arrays line up index for index
        // with the regions.
        final int[] clearData = new int[ebr.length];
        final int[] encryptedData = new int[ebr.length];
        final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();

        int lastEncryptedRegionEndPosition = 0;
        for (int i = 0; i < ebr.length; i++) {
            /*
             The clear data before the first encrypted region also covers the sample's codec data.
            */
            clearData[i] = (ebr[i].getOffset() - lastEncryptedRegionEndPosition) + ((i == 0) ? sampleMetadata.getSampleCodecDataLength() : 0);
            encryptedData[i] = ebr[i].getLength();

            // Marks where this region ends, so the next clear gap can be measured from that point.
            lastEncryptedRegionEndPosition = ebr[i].getOffset() + ebr[i].getLength();
        }

        // Audio samples use the audio key and all other sample types use the video key. The mode
        // is AES-CTR unless the clear info was generated here.
        cryptoInfo.set(
                ebr.length,
                clearData,
                encryptedData,
                (sampleMetadata.getSampleType().equals(SampleType.AUDIO_SAMPLE)) ? mAudioKeyId : mVideoKeyId,
                getInitializationVector(sampleEncryptionInfo),
                (isSampleClear) ? MediaCodec.CRYPTO_MODE_UNENCRYPTED : MediaCodec.CRYPTO_MODE_AES_CTR
        );

        return cryptoInfo;
    }

    /**
     * Returns the initialization vector in reversed byte order, in a 16 byte array.
     */
    @Nonnull
    private byte[] getInitializationVector(@Nonnull final SampleEncryptionInfo sampleEncryptionInfo) {
        // The IV must be at most 16 bytes long. A shorter IV is reversed into the front of the
        // array and leaves trailing zeros; for example, 8 bytes b0..b7 become b7..b0 followed by
        // eight zero bytes.
        final byte[] initializationVector = sampleEncryptionInfo.getInitializationVector();
        final byte[] android_initializationVector = new byte[16];
        for (int i = 0; i < initializationVector.length; ++i) {
            android_initializationVector[i] = initializationVector[initializationVector.length - (i + 1)];
        }

        return android_initializationVector;
    }

    /**
     * Returns the crypto info MediaCodec needs to decrypt the sample.
     */
    @Override
    @Nullable
    public MediaCodec.CryptoInfo decryptSample(@Nonnull final ByteBuffer sample,
                                               @Nonnull final SampleMetadata sampleMetadata) throws DrmLicensingException {
        // The result depends only on the metadata; the sample buffer is checked for null and then
        // not read.
        Preconditions.checkNotNull(sample, "sample");
        Preconditions.checkNotNull(sampleMetadata, "sampleMetadata");

        return generateCryptoInfo(sampleMetadata);
    }

    /**
     * Returns the same MediaCrypto instance this session releases in release().
     */
    @Override
    public MediaCrypto getMediaCrypto() {
        return mMediaCrypto;
    }

    @Override
    public void release() {
        // Frees the underlying MediaCrypto.
        if (mMediaCrypto != null) {
            mMediaCrypto.release();
        }
    }
}
