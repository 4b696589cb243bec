package com.amazon.avod.media.ads.internal;

import com.amazon.avod.media.ads.internal.config.AdsConfig;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.VideoPresentationFactory;

import java.util.concurrent.ExecutorService;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Creates and links the ad plans, ad breaks and ad clips, handing each the shared executor,
 * media file chooser and QOS communication service.
 *
 * An ad plan is server-inserted when SSAI is enabled in the {@link AdsConfig}.
 */
class AdManagerBasedFactory {
    /**
     * The executor, uri proxy, config and chooser are not null-checked. A null here surfaces only
     * when a plan, break or clip uses it.
     */
    private final ExecutorService mExecutor;
    private final AdUriProxy mUriProxy;
    private final AdsConfig mAdsConfig;
    private final VideoPresentationFactory mVideoPresentationFactory;
    private final AdClipMediaFileChooser mMediaFileChooser;
    private final QOSCommunicationService mQOSCommunicationService;
    private final AndroidVideoPlayerV2Cache mAndroidVideoPlayerV2Cache;

    /**
     * @param videoPresentationFactory Passed to each ad clip
     * @param executor Passed to each ad plan, ad break and ad clip
     * @param uriProxy Passed to each ad clip
     * @param mediaFileChooser Passed to each ad break and ad clip
     */
    AdManagerBasedFactory(final VideoPresentationFactory videoPresentationFactory,
                          final ExecutorService executor,
                          final AdUriProxy uriProxy,
                          final AdsConfig adsConfig,
                          final AdClipMediaFileChooser mediaFileChooser,
                          final QOSCommunicationService qosCommunicationService,
                          final AndroidVideoPlayerV2Cache exoPlayerCache) {
        mVideoPresentationFactory = checkNotNull(videoPresentationFactory);
        mExecutor = executor;
        mUriProxy = uriProxy;
        mAdsConfig = adsConfig;
        mMediaFileChooser = mediaFileChooser;
        mQOSCommunicationService = checkNotNull(qosCommunicationService, "QOSCommunicationService");
        this.mAndroidVideoPlayerV2Cache = checkNotNull(exoPlayerCache, "exoPlayerCache");
    }

    /**
     * Each break gets this factory so it can create its own clips. Every break and clip shares one
     * executor and one chooser.
     */
    AdManagerBasedAdBreak newAdBreak() {
        return new AdManagerBasedAdBreak(this, mExecutor, mMediaFileChooser, mQOSCommunicationService);
    }

    AdManagerBasedAdClip newAdClip() {
        return new AdManagerBasedAdClip(mVideoPresentationFactory, mExecutor, mUriProxy, mAdsConfig, mMediaFileChooser, mQOSCommunicationService,
                mAndroidVideoPlayerV2Cache);
    }

    /**
     * SSAI is read at call time, so a config change between calls switches the plan type. This
     * must match the SSAI branch in AdManagerBasedAdPlanFactory, which skips the playlist request.
     */
    AdManagerBasedAdPlan newAdPlan(final String entitlementType, boolean showCountdownTimer) {
        return mAdsConfig.isSSAIEnabled() ?
                new ServerInsertedAdManagerBasedAdPlan(this, mExecutor, entitlementType, showCountdownTimer, mQOSCommunicationService) :
                new AdManagerBasedAdPlan(this, mExecutor, entitlementType, showCountdownTimer, mQOSCommunicationService);
    }
}
