/*
 * Fetches a PlayReady or Widevine DRM license by building a license request from a base64
 * challenge, a playback token and the session context, sending it through the injected
 * GetDrmLicenseResources, and unwrapping the response wrapper. Both public methods follow the same
 * failure ladder. A wrapper with no playback resources becomes a DrmLicensingException mapped from
 * the wrapper error, or a generic call-failure error if there is none. Resources lacking the
 * requested license map the per-resource error, or raise a malformed-response error. BoltException
 * and ContentException are rewrapped as DrmLicensingException carrying only their string form; the
 * only state is the executor set at construction.
 */
package com.amazon.avod.media.service;

import com.amazon.atvplaybackdevice.types.Resource;
import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.drm.playready.PlayReadyContentIdentifier;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.service.drmv2.PlayReadyLicenseParamsCreator;
import com.amazon.avod.media.service.drmv2.WidevineLicenseParamsCreator;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playbackresourcev2.PlayReadyLicenseV2;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2;
import com.amazon.avod.playbackresourcev2.PlaybackResourcesV2Wrapper;
import com.amazon.avod.playbackresourcev2.Prsv2Error;
import com.amazon.avod.playbackresourcev2.WidevineLicenseV2;
import com.amazon.avod.prs.GetDrmLicenseResources;
import com.amazon.avod.prs.PlayReadyLicenseRequest;
import com.amazon.avod.prs.PlaybackResourcesResponseListener;
import com.amazon.avod.prs.WidevineLicenseRequest;
import com.amazon.bolthttp.BoltException;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Client to call GetDrmLicenseResources service call and return the PlayReady or Widevine license if available
 */
public class GetDrmLicenseResourcesServiceClient {

    /**
     * Executor that sends each built license request and returns a PlaybackResourcesV2Wrapper; it
     * is non-null once the constructor returns.
     */
    private final GetDrmLicenseResources mGetDrmLicenseResources;

    /**
     * Construct GetDrmLicenseResourcesServiceClient
     * @param getDrmLicenseResources implementation capable of creating and executing license
     *                               requests
     */
    public GetDrmLicenseResourcesServiceClient(@Nonnull final GetDrmLicenseResources getDrmLicenseResources) {
        // Fails fast with a NullPointerException naming the argument, so no later call has to
        // guard against a missing executor.
        mGetDrmLicenseResources = Preconditions.checkNotNull(getDrmLicenseResources, "getDrmLicenseResources");
    }

    /**
     * @return PlayReadyLicense generated for a given key id
     * @throws DrmLicensingException if error occurs in getting PlayReadyLicense
     */
    public PlayReadyLicenseV2 getPlayReadyLicense(@Nonnull final PlayReadyContentIdentifier contentIdentifier,
                                                  @Nonnull final String base64EncodeChallenge, final boolean isLicenseRefresh,
                                                  @Nonnull final Map<String, String> sessionContext,
                                                  final PlaybackResourcesResponseListener responseListener,
                                                  final String pbt, final ConsumptionType consumptionType)
            throws DrmLicensingException {

        // Only these three arguments are null-checked; responseListener, pbt and consumptionType
        // are passed on as given, whether null or not.
        Preconditions.checkNotNull(contentIdentifier, "contentIdentifier");
        Preconditions.checkNotNull(base64EncodeChallenge, "base64EncodedChallenge");
        Preconditions.checkNotNull(sessionContext, "sessionContext");

        try {
            // The PlayReady params combine the challenge and token with the key id taken from the
            // content identifier and the refresh flag; create() produces the params object set on
            // the request below.
            final PlayReadyLicenseParamsCreator paramsCreator =
                    new PlayReadyLicenseParamsCreator(base64EncodeChallenge, pbt, contentIdentifier.getKeyId(), isLicenseRefresh);
            final PlayReadyLicenseRequest request = new PlayReadyLicenseRequest.Builder()
                    .titleId(contentIdentifier.getTitleId())
                    .params(paramsCreator.create())
                    .sessionContext(sessionContext)
                    .responseListener(responseListener)
                    .build();

            // May throw BoltException or ContentException, which the catch at the end of the
            // method converts to DrmLicensingException.
            final PlaybackResourcesV2Wrapper wrapper = mGetDrmLicenseResources.get(request);

            final Optional<PlaybackResourcesV2> playbackResources = wrapper.getPlaybackResources();
            // First failure level: the call returned no resources at all, so the wrapper-level
            // error, if any, explains why.
            if (!playbackResources.isPresent()) {
                if (wrapper.getError().isPresent()) {
                    // The Prsv2Error is first converted to a PRSException so that it goes through
                    // the same mapping as the per-resource errors further down, tagged with the
                    // PLAYREADY scheme.
                    throw GetPlaybackResourcesServiceClient.toDrmLicensingException(consumptionType,
                            Prsv2Error.transformToPRSException(wrapper.getError().get()), DrmScheme.PLAYREADY);
                } else {
                    // Neither resources nor an error were returned, which is reported as a service
                    // call failure rather than a malformed response.
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE,
                            "Failed to fetch PlayReadyLicense", DrmScheme.PLAYREADY);
                }
            }

            // Second failure level: resources came back, but without a PlayReady license.
            @Nullable
            final PlayReadyLicenseV2 playReadyLicense = playbackResources.get().getPlayReadyLicense().orNull();
            if (playReadyLicense == null) {
                // The per-resource error map is keyed by Resource; the lookup yields null when the
                // service recorded no error for the PlayReady license.
                final PRSException prsException =
                        playbackResources.get().getErrorsByResource().get(Resource.PlayReadyLicense);
                if (prsException != null) {
                    throw GetPlaybackResourcesServiceClient.toDrmLicensingException(consumptionType, prsException,
                            DrmScheme.PLAYREADY);
                } else {
                    // Resources without the license and without an explanation are treated as a
                    // malformed server response.
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                            "Null PlayReadyLicense response from server", DrmScheme.PLAYREADY);
                }
            }
            return playReadyLicense;
        } catch (BoltException | ContentException e) {
            // This constructor is given only the exception's toString() text, so no LicenseError
            // code or DrmScheme is supplied on this path.
            throw new DrmLicensingException(e.toString());
        }
    }

    /**
     * Calling PRS V2 GetDrmLicenseResources and return {@link WidevineLicenseV2}.
     */
    public WidevineLicenseV2 getWidevineLicense(@Nonnull final String base64EncodeChallenge,
                                                @Nonnull final Map<String, String> sessionContext,
                                                final PlaybackResourcesResponseListener responseListener,
                                                final String pbt, final String titleId, final ConsumptionType consumptionType)
            throws DrmLicensingException {

        // Unlike the PlayReady path, where the title id comes from the content identifier, the
        // Widevine path takes it as an argument and requires it.
        Preconditions.checkNotNull(base64EncodeChallenge, "base64EncodedChallenge");
        Preconditions.checkNotNull(sessionContext, "sessionContext");
        Preconditions.checkNotNull(titleId, "titleId");

        try {
            // The Widevine params take only the challenge and token; no key id or refresh flag is
            // sent.
            final WidevineLicenseParamsCreator paramsCreator = new WidevineLicenseParamsCreator(base64EncodeChallenge, pbt);
            final WidevineLicenseRequest request = new WidevineLicenseRequest.Builder()
                    .titleId(titleId)
                    .params(paramsCreator.create())
                    .sessionContext(sessionContext)
                    .responseListener(responseListener)
                    .build();

            final PlaybackResourcesV2Wrapper wrapper = mGetDrmLicenseResources.get(request);

            final Optional<PlaybackResourcesV2> playbackResources = wrapper.getPlaybackResources();
            if (!playbackResources.isPresent()) {
                if (wrapper.getError().isPresent()) {
                    // Same conversion as in the PlayReady path, tagged with the WIDEVINE scheme.
                    throw GetPlaybackResourcesServiceClient.toDrmLicensingException(consumptionType,
                            Prsv2Error.transformToPRSException(wrapper.getError().get()), DrmScheme.WIDEVINE);
                } else {
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_FAILURE,
                            "Failed to fetch WidevineLicense", DrmScheme.WIDEVINE);
                }
            }

            // The Widevine license is read through getWidevineLicenseResource, and its
            // per-resource error is looked up under Resource.Widevine2License.
            @Nullable
            final WidevineLicenseV2 widevineLicense = playbackResources.get().getWidevineLicenseResource().orNull();
            if (widevineLicense == null) {
                final PRSException prsException =
                        playbackResources.get().getErrorsByResource().get(Resource.Widevine2License);
                if (prsException != null) {
                    throw GetPlaybackResourcesServiceClient.toDrmLicensingException(consumptionType, prsException,
                            DrmScheme.WIDEVINE);
                } else {
                    // Resources returned without a Widevine license or a recorded error for it are
                    // reported as a malformed response.
                    throw new DrmLicensingException(LicenseError.AIV_LICENSE_SERVICE_CALL_MALFORMED_RESPONSE,
                            "Null WidevineLicense response from server", DrmScheme.WIDEVINE);
                }
            }
            return widevineLicense;
        } catch (BoltException | ContentException e) {
            // As in the PlayReady path, only the exception's string form reaches the
            // DrmLicensingException.
            throw new DrmLicensingException(e.toString());
        }
    }
}
