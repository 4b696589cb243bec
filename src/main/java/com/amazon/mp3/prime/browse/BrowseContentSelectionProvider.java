package com.amazon.mp3.prime.browse;

import android.content.Context;

import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.prime.browse.contentselector.TopMusicEntitiesContentSelector;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.recommendation.RecommendationsContentSelector;
import com.amazon.music.station.StationContentSelector;
import com.amazon.music.subscription.BrowseMode;

/**
 * Provides content selection parameters for browse service queries. Uses information common to all providers
 * of these parameters.
 */
public class BrowseContentSelectionProvider {
    /**
     * Get the browse content selection to use based on the current browse mode. Returns tracks that are streamable.
     * @param context Used to determine content selection
     */
    public BrowseContentSelector getBrowseContentSelection(Context context) {
        // A fresh BrowseMode is built on every call, so the result follows the current account and
        // feature flags rather than a cached value.
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        BrowseMode.Mode mode = browseMode.getBrowseMode();
        // The nightwing-only check overrides whatever mode BrowseMode reports, so it must run
        // after getBrowseMode and before the switch.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            mode = BrowseMode.Mode.NIGHTWING;
        }

        switch (mode) {
            case KATANA:
                return BrowseContentSelector.KATANA;
            case PRIME:
                return BrowseContentSelector.PRIME;
            case HAWKFIRE:
                return BrowseContentSelector.MUSIC_SUBSCRIPTION;
            case NIGHTWING:
                return BrowseContentSelector.FREE;
            case SONIC_RUSH:
                return BrowseContentSelector.SONIC_RUSH;
            // Any mode without its own case, including ones added later, falls back to all
            // streamable content.
            default:
                return BrowseContentSelector.ALL_STREAMABLE;
        }
    }

    /**
     * Get the browse content selection to use for content that may be owned by the user.
     *
     * @param context Used to determine content selection
     */
    public BrowseContentSelector getBrowseContentSelectionWithOwnedContent(Context context) {
        return getBrowseContentSelectionWithOwnedContent(context, false);
    }

    /**
     * Get the browse content selection to use for content that may be owned by the user.
     *
     * @param context Used to determine content selection
     * @param returnTrackIdIfPurchased If true, Katana and Sonic Rush users get the browse mode's content selection
     *                                 instead of the full catalog.
     */
    public BrowseContentSelector getBrowseContentSelectionWithOwnedContent(Context context,
            boolean returnTrackIdIfPurchased) {
        // Only Katana and Sonic Rush subscribers get their mode's selection here, and only when
        // the caller asks for it. Everyone else, and every call with the flag off, gets the full
        // catalog.
        if (returnTrackIdIfPurchased && (UserSubscriptionUtil.getUserSubscription().isKatana() ||
                UserSubscriptionUtil.getUserSubscription().isSonicRush())) {
            return getBrowseContentSelection(context);
        } else {
            return BrowseContentSelector.FULL_CATALOG;
        }
    }

    /**
     * Get the recommendations based on subscription
     * @param context Used to determine subscription
     */
    public RecommendationsContentSelector getRecommendationsContentSelection(Context context) {
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        // Like the browse selection, nightwing-only users are forced to FREE no matter what
        // BrowseMode reports.
        BrowseMode.Mode mode = browseMode.getBrowseMode();
        if (UserSubscriptionUtil.isNightwingOnly()) {
            mode = BrowseMode.Mode.NIGHTWING;
        }
        // Sonic Rush has no case here, so it falls through to MUSIC_SUBSCRIPTION, unlike the
        // browse and station selections.
        switch (mode) {
            case PRIME:
                return RecommendationsContentSelector.PRIME;
            case HAWKFIRE:
                return RecommendationsContentSelector.MUSIC_SUBSCRIPTION;
            case KATANA:
                return RecommendationsContentSelector.KATANA;
            case NIGHTWING:
                return RecommendationsContentSelector.FREE;
            default:
                return RecommendationsContentSelector.MUSIC_SUBSCRIPTION;
        }
    }

    /**
     * Get the Station content selection to use based on the current browse mode.
     *
     * @param context Used to determine content selection
     */
    public StationContentSelector getStationContentSelection(Context context) {
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        BrowseMode.Mode mode = browseMode.getBrowseMode();
        if (UserSubscriptionUtil.isNightwingOnly()) {
            mode = BrowseMode.Mode.NIGHTWING;
        }
        // Sonic Rush has its own station selector here. Unknown modes fall back to
        // MUSIC_SUBSCRIPTION, not ALL_STREAMABLE.
        switch (mode) {
            case PRIME:
                return StationContentSelector.PRIME;
            case HAWKFIRE:
                return StationContentSelector.MUSIC_SUBSCRIPTION;
            case KATANA:
                return StationContentSelector.KATANA;
            case NIGHTWING:
                return StationContentSelector.FREE;
            case SONIC_RUSH:
                return StationContentSelector.SONIC_RUSH;
            default:
                return StationContentSelector.MUSIC_SUBSCRIPTION;
        }
    }

    /**
     * Get the Top Artists and Top Tracks content selection based on the current browse mode.
     *
     * @param context Used to determine content selection
     */
    public TopMusicEntitiesContentSelector getTopMusicEntitiesContentSelector(Context context) {
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());

        BrowseMode.Mode mode = browseMode.getBrowseMode();
        if (UserSubscriptionUtil.isNightwingOnly()) {
            mode = BrowseMode.Mode.NIGHTWING;
        }
        // Katana and Sonic Rush have no case here, so both get MUSIC_SUBSCRIPTION.
        switch (mode) {
            case PRIME:
                return TopMusicEntitiesContentSelector.PRIME;
            case HAWKFIRE:
                return TopMusicEntitiesContentSelector.MUSIC_SUBSCRIPTION;
            case NIGHTWING:
                return TopMusicEntitiesContentSelector.FREE;
            default:
                return TopMusicEntitiesContentSelector.MUSIC_SUBSCRIPTION;
        }
    }
}
