package com.amazon.avod.drm;

import com.amazon.avod.drm.db.DrmPersistence;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.drm.db.DrmStoredRightsWithId;
import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.video.sdk.player.PlaybackEnvelope;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Defines the interface required by all DRM Systems.
 */
public interface BaseDrmSystem {
    /**
     * Called once with the persistence layer before any licensing call; implementations may keep
     * it for stored rights lookups.
     */
    void initialize(final DrmPersistence drmPersistence);

    /**
     * Downloads DRM rights for a title.
     * @param reporter Object used to report license acquisition events.
     * @param isDash true if this is a DASH manifest, false if not.
     * @param offlineKeyId The offline key ID to be used for the rights being acquired.
     * @return DrmStoredRightsWithId object containing the acquired DrmStoredRights.
     * @throws DrmLicensingException In the event that the DRM license could not be acquired.
     */
    DrmStoredRightsWithId acquireLicense(
            String titleId,
            String playbackUrl,
            Map<String, String> authHeader,
            DrmScheme drmScheme,
            RendererSchemeType rendererSchemeType,
            ConsumptionType consumptionType,
            ContentType contentType,
            LicenseAcquisitionEventReporter reporter,
            boolean isDash,
            @Nullable String offlineKeyId,
            boolean preAcquire,
            @Nullable String consumptionMetadata,
            String playbackToken,
            PlaybackEnvelope playbackEnvelope) throws DrmLicensingException;

    /**
     * Starts the session representing this decryption request.
     */
    void initializePlayback(DrmScheme drmScheme, RendererSchemeType rendererSchemeType) throws DrmLicensingException;

    /**
     * Lets callers skip license work for a scheme and renderer pair that this system does not
     * handle.
     */
    boolean isLicensingEnabled(DrmScheme drmScheme, RendererSchemeType rendererSchemeType);

    /**
     * Reports whether several DRM sessions can be open at once.
     */
    boolean isMultiSessionDrmSupported();

    /**
     * Observers are told when the DRM system resets itself.
     */
    void addResetObserver(ResetObserver observer);

    /**
     * Returns the exception to surface, which may differ from the one passed in when it signals an
     * automatic DRM reset.
     */
    MediaException handlePossibleAutoResetException(MediaException exception);

    /**
     * Stops the session representing this decryption request.
     */
    void shutdownPlayback(String titleId, String drmKeyTag, ConsumptionType consumptionType, DrmScheme drmScheme,
            RendererSchemeType rendererSchemeType);

    /**
     * Removes every stored license, not just those for one title.
     */
    void deleteAllLicenses();

    void deleteLicense(String titleId, String drmKeyTag, DrmScheme drmScheme, RendererSchemeType rendererSchemeType);

    /**
     * Looks up stored rights by key tag, the same tag passed to shutdownPlayback and
     * deleteLicense.
     */
    DrmStoredRights getLicenseStatus(String drmKeyTag);

    boolean isPlaybackActive();

    /**
     * Returns whether a session for this scheme and renderer was shut down.
     */
    boolean shutdownDrmSession(DrmScheme drmScheme, RendererSchemeType rendererSchemeType);
}
