/*
 * Pairs a protection string read from a DASH manifest with its DRM scheme and returns both
 * unchanged through the ProtectionHeader getters. A null or empty string, or a null scheme, is
 * rejected at construction, and DashManifest builds one only when the native layer returns a
 * non-empty string.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * Holds the base64 encoded DRM protection data of a DASH manifest.
 */
public class DashProtectionHeader implements ProtectionHeader {

    private final DrmScheme mDrmScheme;
    private final String mProtectionInfo;

    public DashProtectionHeader(final String protectionInfo,
            final DrmScheme drmScheme) {
        Preconditions.checkArgument(!Strings.isNullOrEmpty(protectionInfo), "protectionInfo");
        mProtectionInfo = protectionInfo;
        mDrmScheme = Preconditions.checkNotNull(drmScheme, "drmScheme");
    }

    @Override
    public String getBase64EncodedData() {
        return mProtectionInfo;
    }

    @Override
    public DrmScheme getDrmScheme() {
        return mDrmScheme;
    }
}
