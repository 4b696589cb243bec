package com.amazon.avod.content.smoothstream.manifest;

import com.amazon.avod.playback.drm.DrmScheme;

/**
 * The DRM protection data of a manifest: the scheme and its header (PlayReady header or PSSH).
 */
public interface ProtectionHeader {
    /** @return the header data, base64 encoded as it stands in the manifest. */
    String getBase64EncodedData();

    /**
     * The DRM system the header data is meant for.
     */
    DrmScheme getDrmScheme();
}
