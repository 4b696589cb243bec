package com.amazon.avod.drm.playready;

import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.video.sdk.player.PlaybackEnvelope;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Service to handle acquiring PlayReady licenses and returning license statuses and rights.
 */
public interface PlayReadyLicensingService extends ResetObserver {

    /**
     * Acquire PlayReady rights for the given content.
     *
     * The resulting PlayReadyLicenseResponse contains both the license status and the license rights.
     */
    @Nonnull
    PlayReadyLicenseResponse getLicenseResponse(
            @Nonnull final DrmFramework drmFramework,
            @Nonnull final PlayReadyContentIdentifier contentIdentifier,
            @Nonnull final ConsumptionType consumptionType,
            @Nonnull String schemeId,
            @Nonnull final ContentType contentType,
            final boolean isDomainCertificate,
            final boolean isDownload,
            @Nonnull final RendererSchemeType rendererSchemeType,
            final boolean isMultiResolutionFormatSupported,
            @Nonnull final String userId,
            final boolean forcePlaybackError,
            @Nonnull final LicenseAcquisitionEventReporter licenseAcquisitionEventReporter,
            @Nullable Map<String, String> headerMap,
            @Nullable final PlaybackEnvelope playbackEnvelope) throws DrmLicensingException;

    /**
     * Reset all internal state.
     */
    void resetState();
}
