package com.amazon.music.account;

import com.amazon.music.marketplace.Marketplace;

import org.apache.commons.lang3.Validate;

/**
 * This class determines the user's marketplace based on their cached User.
 */
class StratusMarketplaceProvider {

    private final AccountCache accountCache;

    public StratusMarketplaceProvider(final AccountCache accountCache) {
        this.accountCache = Validate.notNull(accountCache);
    }

    /**
     * Retrieves the user's marketplace.
     * @return the user's marketplace
     * @throws MarketplaceProvisionFailedException if the user's marketplace cannot be determined
     */
    public Marketplace getMarketplace() throws MarketplaceProvisionFailedException {
        final User user = this.accountCache.getCachedUser();
        if (user != null) {
            final Marketplace marketplaceId = user.getLibraryHomeMarketplace();
            if (marketplaceId != null && !marketplaceId.equals(Marketplace.NONE)) {
                return marketplaceId;
            }
        }
        throw new MarketplaceProvisionFailedException();
    }

    /**
     * Retrieves the user's music territory.
     * @return the user's music territory
     * @throws MarketplaceProvisionFailedException if the user's music territory cannot be determined
     */
    public String getTerritory() throws MarketplaceProvisionFailedException {
        final User user = this.accountCache.getCachedUser();
        if (user != null) {
            final String musicTerritory = user.getMusicTerritoryOfResidence();
            if (musicTerritory != null) {
                return musicTerritory;
            }
        }
        throw new MarketplaceProvisionFailedException();
    }
}
