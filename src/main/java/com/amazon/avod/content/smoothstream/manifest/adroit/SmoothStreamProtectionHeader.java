/*
 * Adapts the playback layer's Smooth Streaming protection header to the manifest ProtectionHeader
 * interface, passing its encoded data straight through and always reporting PlayReady as the
 * scheme.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * {@link ProtectionHeader} of a Smooth Streaming manifest; Smooth Streaming content is protected
 * with PlayReady.
 */
class SmoothStreamProtectionHeader implements ProtectionHeader {
    private final com.amazon.avod.playback.smoothstream.ProtectionHeader mProtectionHeader;

    SmoothStreamProtectionHeader(@Nonnull final com.amazon.avod.playback.smoothstream.ProtectionHeader protectionHeader) {
        mProtectionHeader = Preconditions.checkNotNull(protectionHeader, "protectionHeader");
    }

    @Override
    public String getBase64EncodedData() {
        // Returned as the wrapped header gives it, with no decoding or re-encoding here.
        return mProtectionHeader.getEncodedProtectionData();
    }

    @Override
    public DrmScheme getDrmScheme() {
        // Constant, whatever the wrapped header holds.
        return DrmScheme.PLAYREADY;
    }
}
