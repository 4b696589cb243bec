package com.amazon.avod.drm;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Makes the {@link DecryptionContext} of a playback: a DRM one for encrypted content, a clear one otherwise.
 */
public class DecryptionContextFactory {
    private final BaseDrmSystem mDrmSystem;

    public DecryptionContextFactory(@Nonnull final BaseDrmSystem drmSystem) {
        mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
    }

    /**
     * @param encryptionHeader the content's encoded encryption header, or null for clear content.
     * @param offlineKeyId the key id of a downloaded license, if any.
     */
    @Nonnull
    public DecryptionContext newDecryptionContext(@Nonnull final VideoSpecification videoSpecification,
            final boolean isDownload, @Nullable final String encryptionHeader, @Nullable final String offlineKeyId,
            final boolean isDash, @Nonnull final DrmScheme drmScheme, @Nonnull final RendererSchemeType rendererSchemeType,
            @Nullable final ContentSession contentSession) {
        // Either a missing header or a NONE scheme means clear content, so no DRM context is made
        // and no license is opened.
        if (encryptionHeader == null || drmScheme == DrmScheme.NONE) {
            return new ClearContentDecryptionContext();
        }
        // The download flag picks the consumption type: Download for an offline playback,
        // Streaming for anything else.
        return new DrmDecryptionContext(mDrmSystem, isDownload ? ConsumptionType.Download : ConsumptionType.Streaming,
                videoSpecification, encryptionHeader, offlineKeyId, isDash, drmScheme, rendererSchemeType, contentSession);
    }
}
