package com.amazon.avod.drm;

import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.playback.drm.DrmScheme;

/**
 * What playback needs to decrypt one piece of content: a license held open from {@link #initialize} to
 * {@link #shutdown}.
 */
public interface DecryptionContext {
    /** @return the DRM scheme of the content ({@link DrmScheme#NONE} for clear content). */
    DrmScheme getDrmScheme();

    /** Makes the content ready to decrypt (opens the license session). */
    void initialize() throws MediaException;

    /**
     * Tries to recover from a failure to set up decryption (for example by acquiring the license again).
     *
     * @throws MediaException when it can't be recovered.
     */
    void repairDecryptionInitializationFailure(MediaException e) throws MediaException;

    /** Releases what {@link #initialize} took. */
    void shutdown();
}
