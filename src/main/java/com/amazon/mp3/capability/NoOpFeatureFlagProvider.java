/*
 * Supplies fallback feature-flag answers, which FeatureFlagsProvider hands out until init installs
 * a configured provider. Some answers are fixed constants. Others come from the account's home
 * marketplace through AccountDetailUtil, or from the current user through AccountManagerSingleton.
 * The user-based checks turn DataNotReadyException and MusicAccountNotCreatedException into false,
 * so a flag read before account data is available reports the feature as off rather than throwing.
 */
package com.amazon.mp3.capability;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.DataNotReadyException;
import com.amazon.music.account.MusicAccountNotCreatedException;
import com.amazon.music.featureflag.DefaultFeatureFlagProvider;
import com.amazon.music.marketplace.Marketplace;

public class NoOpFeatureFlagProvider extends DefaultFeatureFlagProvider {

    private static final String TAG = "NoOpFeatureFlagProvider";

    @Override
    public boolean areIvyRefinementPillsEnabled() {
        return true;
    }

    @Override
    public boolean canAccessKatana() {
        // When the account singleton cannot yet produce a user, this and the other user-based
        // checks log an error and answer false.
        try {
            return AccountManagerSingleton.get().getUser().isInKatanaMarketplace();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.error(TAG, "Data is not ready - cannot determine if User is in Nightwing Marketplace");
            return false;
        }
    }

    @Override
    public boolean canAccessLyrics() {
        // Lyrics are offered only for a home marketplace of USA, UK or Germany; every other
        // marketplace value gives false.
        Marketplace marketplace = AccountDetailUtil.get().getHomeMarketPlace();
        return marketplace == Marketplace.USA
                || marketplace == Marketplace.UK
                || marketplace == Marketplace.GERMANY;
    }

    @Override
    public boolean canAccessNightwing() {
        try {
            return AccountManagerSingleton.get().getUser().isInNightwingMarketplace();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.error(TAG, "Data is not ready - cannot determine if User is in Nightwing Marketplace");
            return false;
        }
    }

    @Override
    public boolean canAccessPrime() {
        try {
            return AccountManagerSingleton.get().getUser().isInPrimeMarketplace();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.error(TAG, "Data is not ready - cannot determine if User is in Prime Marketplace");
            return false;
        }
    }

    @Override
    public boolean canAccessRecommendationForPrime() {
        Marketplace marketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        String territory = AccountDetailUtil.getMusicTerritoryOfResidence();

        // True unless the marketplace is France, Italy or Spain, or the residence territory equals
        // MusicTerritory.INDIA ignoring case. For example, a UK marketplace with that territory
        // gives false. A null territory compares unequal, so it does not block access.
        return (marketPlace != Marketplace.FRANCE)  &&
                (marketPlace != Marketplace.ITALY) &&
                (marketPlace != Marketplace.SPAIN) &&
                !MusicTerritory.INDIA.equalsIgnoreCase(territory);
    }

    @Override
    public boolean canAccessRecommendationForUnlimited() {
        return true;
    }

    @Override
    public boolean canAccessStore() {
        try {
            // Uses the non-defaulting lookup, which can throw. Unlike the user checks, a failure
            // here returns false without logging. Seven marketplaces qualify.
            Marketplace marketPlace = AccountDetailUtil.get().getHomeMarketPlaceNotDefaulted();
            return (marketPlace == Marketplace.USA)    ||
                    (marketPlace == Marketplace.UK)     ||
                    (marketPlace == Marketplace.GERMANY) ||
                    (marketPlace == Marketplace.FRANCE)  ||
                    (marketPlace == Marketplace.SPAIN)   ||
                    (marketPlace == Marketplace.ITALY)   ||
                    (marketPlace == Marketplace.JAPAN);
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            return false;
        }
    }

    @Override
    public boolean canAccessUnlimited() {
        try {
            return AccountManagerSingleton.get().getUser().isInHawkfireMarketplace();
        } catch (DataNotReadyException | MusicAccountNotCreatedException e) {
            Log.error(TAG, "Data is not ready - cannot determine if User is in Unlimited Marketplace");
            return false;
        }
    }

    /**
     * This and the following tuning values are fixed and never read account data.
     */
    @Override
    public int getAppRatingNoIncidentThreshold() {
        return 8;
    }

    @Override
    public int getHybridQueueBatchSize() {
        return 50;
    }

    @Override
    public int getHybridQueueLookaheadWindowSize() {
        return 10;
    }

    @Override
    public int getPageLatencySamplingRate() {
        return 10;
    }

    @Override
    public boolean isAppDisplayLangSettingEnabled() {
        Marketplace marketplace = AccountDetailUtil.get().getHomeMarketPlace();
        String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        // Either condition alone enables the setting: a USA home marketplace, or residence in the
        // MusicTerritory.INDIA territory, whatever the marketplace.
        return (marketplace == Marketplace.USA) || MusicTerritory.INDIA.equalsIgnoreCase(territory);
    }

    @Override
    public boolean isINLanguageExpansionSupported() {
        String territory = AccountDetailUtil.getMusicTerritoryOfResidence();
        return MusicTerritory.INDIA.equalsIgnoreCase(territory);
    }

    @Override
    public boolean isMarketPlaceCheckForLyricsSupported() {
        return true;
    }

    @Override
    public boolean isMerchEnabled() {
        // Depends only on the home marketplace being USA, not on the territory.
        return AccountDetailUtil.get().getHomeMarketPlace() == Marketplace.USA;
    }

    @Override
    public boolean primeBadgingRequired() {
        // Inverts isRowMarketplace, so badging is required exactly when that check reports false.
        return !AccountDetailUtil.get().isRowMarketplace();
    }

    @Override
    public boolean shouldSuppressIvyCatalogNonTrackAlbumFiltering() {
        return true;
    }

    @Override
    public boolean supportsLanguagePreferences() {
        // Fixed false, unlike the territory-based language checks above.
        return false;
    }
}
