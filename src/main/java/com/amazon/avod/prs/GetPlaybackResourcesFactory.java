/*
 * Creates non-caching fetchers for playback resources and DRM licenses; the overload chosen by the
 * request provider's type decides which fetcher comes back.
 */
package com.amazon.avod.prs;

import javax.annotation.Nonnull;

public class GetPlaybackResourcesFactory {

    /**
     * Passing both providers returns the combined fetcher, which can merge v1 results into v2
     * results.
     */
    public static GetCombinedPlaybackResources createNonCachingInstance(
            @Nonnull final GetPlaybackResourcesRequestProvider requestProviderV1,
            @Nonnull final GetPlaybackResourcesV2RequestProvider requestProviderV2) {
        return new GetCombinedPlaybackResources(requestProviderV1, requestProviderV2);
    }

    /**
     * A v1 provider alone gives a plain network fetcher.
     */
    public static GetPlaybackResources createNonCachingInstance(
            @Nonnull final GetPlaybackResourcesRequestProvider requestProvider) {
        return new GetPlaybackResourcesFromNetwork(requestProvider);
    }

    public static GetPlaybackResourcesV2 createNonCachingInstance(
            @Nonnull final GetPlaybackResourcesV2RequestProvider requestProvider) {
        return new GetPlaybackResourcesV2(requestProvider);
    }

    /**
     * The PlayReady and Widevine instances are both GetDrmLicenseResources; only the provider
     * differs.
     */
    public static GetDrmLicenseResources createPlayReadyInstance(@Nonnull final GetPlayReadyLicensePlayerRequest requestProvider) {
        return new GetDrmLicenseResources(requestProvider);
    }

    public static GetDrmLicenseResources createWidevineInstance(@Nonnull final GetWidevineLicensePlayerRequest requestProvider) {
        return new GetDrmLicenseResources(requestProvider);
    }
}
