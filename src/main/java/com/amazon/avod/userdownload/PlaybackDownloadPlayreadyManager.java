/*
 * Implements the download license manager by forwarding license queries and deletions to one DRM
 * system supplied at construction. Queries check the asset id, refuse to run on the UI thread, and
 * log both the request and the stored rights that come back. Removals null-check the asset id,
 * scheme and renderer type, but pass the session id on unchecked.
 */
package com.amazon.avod.userdownload;

import com.amazon.avod.download.DownloadLicenseManager;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.threading.ThreadUtils;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

/**
 * An implementation of license manager which delegates all method calls to {@link BaseDrmSystem}.
 */
public class PlaybackDownloadPlayreadyManager implements DownloadLicenseManager {

    /**
     * Manager for {@link DrmStoredRights}.
     */
    private final BaseDrmSystem mDrmSystem;
    
    public PlaybackDownloadPlayreadyManager(final BaseDrmSystem drmSystem) {
        super();
        this.mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
    }
    
    @Override
    public DrmStoredRights getLicenseState(final String drmAssetId) {
        DLog.enterf("DWNLD_SDK Querying drmAssetId %s", drmAssetId);
        // Null and empty ids both fail here with IllegalArgumentException. The entry log above
        // runs first, so a bad id still shows up in the log.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(drmAssetId), "Bad drmAssetId argument");
    
        // The thread check comes before the DRM query, so a caller on the UI thread gets an
        // exception and no query is made.
        ThreadUtils.throwIfCalledFromUI();
    
        final DrmStoredRights esns = mDrmSystem.getLicenseStatus(drmAssetId);
        DLog.logf("DWNLD_SDK license status for drmAssetId %s : %s", drmAssetId, esns);
    
        return esns;
    }
    
    @Override
    public void removeLicense(final String drmAssetId,
                              final String sessionId,
                              final DrmScheme drmScheme,
                              final RendererSchemeType rendererSchemeType) {
        Preconditions.checkNotNull(drmAssetId, "drmAssetId");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");
        // The session id was never checked, so a null value reaches the DRM system as it is.
        mDrmSystem.deleteLicense(drmAssetId, sessionId, drmScheme, rendererSchemeType);
    }
}
