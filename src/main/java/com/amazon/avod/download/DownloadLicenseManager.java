package com.amazon.avod.download;

import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;

/**
 * An interface for managing the lifecycle of offline licenses.
 */
public interface DownloadLicenseManager {

    /**
     * Returns an {@link DrmStoredRights} for the specified content.
     */
    DrmStoredRights getLicenseState(final String offlineKeyId);

    /**
     * Removes the license for the specified content.
     */
    void removeLicense(final String contentId, final String contentName, final DrmScheme drmScheme, final RendererSchemeType schemeType);

}
