package com.amazon.avod.media.drm;

import android.media.MediaCodec;
import android.media.MediaCrypto;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;

import java.nio.ByteBuffer;

/**
 * The decryption side of an open DRM session: the {@link MediaCrypto} a decoder is configured with, and the
 * crypto info of each encrypted sample.
 */
public interface DrmCryptoSession {
    /**
     * @return the crypto info the decoder needs for the sample, or null when the sample is clear.
     */
    MediaCodec.CryptoInfo decryptSample(ByteBuffer sample, SampleMetadata sampleMetadata) throws DrmLicensingException;

    /**
     * Configure decoders with this before queuing encrypted samples; it cannot be used after
     * release().
     */
    MediaCrypto getMediaCrypto();

    /** Releases the session's crypto resources; the session cannot be used afterwards. */
    void release();
}
