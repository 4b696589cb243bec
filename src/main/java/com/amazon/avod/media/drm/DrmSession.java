package com.amazon.avod.media.drm;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.playback.drm.DrmScheme;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A DRM framework that can open crypto sessions for decoding the content it licensed.
 */
public interface DrmSession extends DrmFramework {
    /**
     * Opens a crypto session for content with the given init data and key ids.
     */
    DrmCryptoSession openDrmCryptoSession(@Nonnull byte[] encryptionInitData, @Nullable byte[] encryptionKeyId,
            @Nullable byte[] encryptionKeyIdMap, @Nullable String keySetId, @Nonnull DrmScheme drmScheme)
            throws DrmLicensingException;
}
