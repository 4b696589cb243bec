/*
 * Acquires a DRM license for a content session, with the request shaped by the session's type.
 * doLicensing returns null at once for unencrypted content. Otherwise it reads the title id,
 * encryption header, content type, playback token, DASH flag, consumption id and trickplay state
 * from the session, then switches on the session type to pick a consumption type and trickplay
 * flag. Each branch calls getLicense, which creates a reporter for the session's event dispatcher,
 * opens a QA log, delegates to BaseDrmSystem.acquireLicense and records success or failure. Cache
 * sessions differ from the others: they may skip licensing, and they swallow licensing errors
 * instead of propagating them.
 */
package com.amazon.avod.media.drm;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.drm.BaseDrmSystem;
import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.drm.db.DrmStoredRightsWithId;
import com.amazon.avod.drm.event.EventDispatchingLicenseAcquisitionEventReporter;
import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.player.PlaybackEnvelope;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Acquires DRM licenses from the media DRM system, taking into account the current playback context.
 */
public class DrmLicenseAcquirer {

    /**
     * The DRM system that performs the acquisition; doLicensing also asks it whether playback is
     * active and whether licensing is enabled for a scheme.
     */
    private final BaseDrmSystem mDrmSystem;
    /**
     * Builds a new event reporter for each license request, bound to that request's event
     * dispatcher.
     */
    private final EventDispatchingLicenseAcquisitionEventReporter.Factory mReporterFactory;

    public DrmLicenseAcquirer(@Nonnull final BaseDrmSystem drmSystem) {
        // Production path: uses the shared FACTORY, so callers only supply the DRM system.
        this(drmSystem, EventDispatchingLicenseAcquisitionEventReporter.FACTORY);
    }

    /**
     * Package-private so tests can inject their own reporter factory.
     */
    @VisibleForTesting
    DrmLicenseAcquirer(@Nonnull final BaseDrmSystem drmSystem,
                       @Nonnull final EventDispatchingLicenseAcquisitionEventReporter.Factory reporterFactory) {
        // Both dependencies are checked here, so a null fails at construction with a
        // NullPointerException naming the argument rather than later during licensing.
        this.mDrmSystem = Preconditions.checkNotNull(drmSystem, "drmSystem");
        this.mReporterFactory = Preconditions.checkNotNull(reporterFactory, "reporterFactory");
    }

    /**
     * Execute the provided drm licensing request
     * @return the offlineKeyId if it was found or null
     */
    @Nullable
    private String getLicense(@Nonnull final String titleId,
                              @Nonnull final ConsumptionType consumptionType,
                              @Nonnull final ContentType contentType,
                              @Nonnull final String encodedEncryptionHeader,
                              @Nonnull final Map<String, String> playbackSessionContext,
                              @Nonnull final DrmScheme drmScheme,
                              @Nonnull final RendererSchemeType rendererSchemeType,
                              @Nonnull final EventDispatcher eventDispatcher,
                              final boolean isDashUrl,
                              @Nonnull final String swiftServerUrl,
                              final boolean isLicenseForTrickplay,
                              @Nonnull final String consumptionId,
                              @Nullable final String predictiveLicenseInfo,
                              @Nullable final PlaybackEnvelope playbackEnvelope,
                              @Nullable final EPrivacyConsentData ePrivacyConsent) throws DrmLicensingException {
        // A new reporter per call, so license events go to the dispatcher of the session being
        // licensed.
        LicenseAcquisitionEventReporter reporter = mReporterFactory.newEventReporter(eventDispatcher);

        // The QA event follows the consumption type: Download maps to DOWNLOAD_ACQUIRE_LICENSE and
        // anything else to PLAYBACK_ACQUIRE_LICENSE. The title id is recorded under both the ASIN
        // and TITLE_ID metrics.
        QALog qaLog = QALog.newQALog(
                consumptionType == ConsumptionType.Download ?
                        PlaybackQAEvent.DOWNLOAD_ACQUIRE_LICENSE :
                        PlaybackQAEvent.PLAYBACK_ACQUIRE_LICENSE
        ).addMetric(PlaybackQAMetric.ASIN, titleId).addMetric(PlaybackQAMetric.TITLE_ID, titleId);

        // Only DrmLicensingException is caught, so any other exception escapes without a QA log
        // being sent.
        try {
            final DrmStoredRightsWithId result = mDrmSystem.acquireLicense(
                    titleId,
                    encodedEncryptionHeader,
                    playbackSessionContext,
                    drmScheme,
                    rendererSchemeType,
                    consumptionType,
                    contentType,
                    reporter,
                    isDashUrl,
                    swiftServerUrl,
                    isLicenseForTrickplay,
                    consumptionId,
                    predictiveLicenseInfo,
                    playbackEnvelope
            );

            // Stored rights can be null, and in that case the log simply has no expiration metric.
            DrmStoredRights storedRights = result.getDrmStoredRights();

            if (storedRights != null) {
                qaLog.addMetric(PlaybackQAMetric.EXPIRATION, storedRights.getExpiryTimeInSeconds());
            }
            // Success is logged only after acquireLicense has returned without throwing.
            qaLog.addMetric(PlaybackQAMetric.SUCCESS, true).send();

            // Returns the offline key id from the result, which may itself be null.
            return result.getOfflineKeyId();
        } catch (DrmLicensingException e) {
            // The failure is logged and then the same exception is rethrown, so callers still see
            // it.
            qaLog.addMetric(PlaybackQAMetric.SUCCESS, false).send();

            throw e;
        }
    }

    /**
     * Acquires the DRM license appropriate to the session type.
     * @return the offlineKeyId for the session, or null if the content is not encrypted
     */
    @Nullable
    public String doLicensing(@Nonnull final ContentSession contentSession,
                              @Nonnull final Map<String, String> playbackSessionContext,
                              @Nonnull final DrmScheme drmScheme,
                              @Nonnull final RendererSchemeType rendererSchemeType,
                              @Nonnull final String swiftServerUrl,
                              @Nullable final PlaybackEnvelope playbackEnvelope) throws MediaException {

        // Only these four arguments are checked; swiftServerUrl and playbackEnvelope are passed
        // through unchecked.
        Preconditions.checkNotNull(contentSession, "contentSession");
        Preconditions.checkNotNull(playbackSessionContext, "playbackSessionContext");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        Preconditions.checkNotNull(rendererSchemeType, "rendererSchemeType");

        // Unencrypted content makes no DRM call and sends no QA log.
        if (!contentSession.isEncryptedContent()) {
            return null;
        }

        final ContentSessionContext context = contentSession.getContext();
        String asin = context.getContent().getTitleId();
        final String encodedEncryptionHeader = contentSession.getEncodedEncryptionHeader();
        ContentManagementEventBus eventDispatcher = contentSession.getEventDispatcher();
        ContentType contentType = context.getSpecification().getContentType();
        final String predictiveLicenseInfo = context.getSpecification().getPlaybackToken();
        // The DASH flag comes from the content URL and is passed to the DRM system unchanged in
        // every branch.
        final boolean isDashUrl = ContentUrl.isDashUrl(context.getContentUrl());
        final String consumptionId = contentSession.getConsumptionId();
        final EPrivacyConsentData ePrivacyConsentData = context.getSpecification().getEPrivacyConsent();
        // True when the DRM system reports no active playback. Only the progressive and streaming
        // branches use this flag; the download and cache branches always pass false.
        final boolean isTrickplayLicenseRequest = !mDrmSystem.isPlaybackActive();

        String resultOfflineKeyId;
        switch (context.getSessionType()) {
            // Downloads use the Download consumption type and never request a trickplay license.
            case DOWNLOAD:
                resultOfflineKeyId = getLicense(
                        asin,
                        ConsumptionType.Download,
                        contentType,
                        encodedEncryptionHeader,
                        playbackSessionContext,
                        drmScheme,
                        rendererSchemeType,
                        eventDispatcher,
                        isDashUrl,
                        swiftServerUrl,
                        false,
                        consumptionId,
                        predictiveLicenseInfo,
                        playbackEnvelope,
                        ePrivacyConsentData
                );
                break;
            // Progressive playback also uses the Download consumption type, but unlike DOWNLOAD it
            // passes the trickplay flag.
            case PROGRESSIVE_PLAYBACK:
                resultOfflineKeyId = getLicense(
                        asin,
                        ConsumptionType.Download,
                        contentType,
                        encodedEncryptionHeader,
                        playbackSessionContext,
                        drmScheme,
                        rendererSchemeType,
                        eventDispatcher,
                        isDashUrl,
                        swiftServerUrl,
                        isTrickplayLicenseRequest,
                        consumptionId,
                        predictiveLicenseInfo,
                        playbackEnvelope,
                        ePrivacyConsentData
                );
                break;
            // Both streaming types fall through to the same Streaming request.
            case STREAMING:
            case STREAMING_CONTINUOUS:
                resultOfflineKeyId = getLicense(
                        asin,
                        ConsumptionType.Streaming,
                        contentType,
                        encodedEncryptionHeader,
                        playbackSessionContext,
                        drmScheme,
                        rendererSchemeType,
                        eventDispatcher,
                        isDashUrl,
                        swiftServerUrl,
                        isTrickplayLicenseRequest,
                        consumptionId,
                        predictiveLicenseInfo,
                        playbackEnvelope,
                        ePrivacyConsentData
                );
                break;
            // The result is preset to swiftServerUrl. So if licensing is skipped, or fails and the
            // error is swallowed, the caller receives the server URL instead of a key id.
            case LIVE_CACHE:
            case CONTENT_CACHE:
                resultOfflineKeyId = swiftServerUrl;
                // When licensing is not enabled for this DRM scheme and renderer, the cache
                // request is skipped with a log entry and the preset value is returned.
                if (!mDrmSystem.isLicensingEnabled(drmScheme, rendererSchemeType)) {
                    DLog.logf("Skipping license acquisition for content precache of %s, because " +
                            "BaseDrmSystem is currently locked for ongoing playback", asin);

                    break;
                }

                // For cache sessions a licensing failure is not fatal. For example, if getLicense
                // throws, the assignment never happens and resultOfflineKeyId still holds
                // swiftServerUrl.
                try {
                    resultOfflineKeyId = getLicense(
                            asin,
                            ConsumptionType.Streaming,
                            contentType,
                            encodedEncryptionHeader,
                            playbackSessionContext,
                            drmScheme,
                            rendererSchemeType,
                            eventDispatcher,
                            isDashUrl,
                            swiftServerUrl,
                            false,
                            consumptionId,
                            predictiveLicenseInfo,
                            playbackEnvelope,
                            ePrivacyConsentData
                    );
                } catch (final DrmLicensingException e) {
                    /*
                    Licensing errors during content precache are swallowed.
                     */
                    DLog.logf("Swallowing licensing exception %s during content precache of %s", e, asin);
                    // This break has the same effect as the break after the try block.
                    break;
                }
                break;
            // Any session type not handled above fails with IllegalArgumentException rather than
            // returning an unlicensed result.
            default: throw new IllegalArgumentException("Unrecognized sessionType");
        }

        // May be null when the DRM system returned no offline key id.
        return resultOfflineKeyId;
    }
}
