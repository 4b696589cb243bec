package com.amazon.music.account;

import com.amazon.music.marketplace.Marketplace;

/**
 * Configuration representing marketplace to be associated with an account.
 */
public class MarketplaceConfiguration {

    private final Marketplace defaultMarketplace;

    private final String defaultTerritory;

    /**
     * Construct a {@link MarketplaceConfiguration}.
     * 
     * @param defaultMarketplace
     *            The default marketplace to be associated with an account. The
     *            list of valid marketplace values can be seen here {@link Marketplace}. If a null value is provided for
     *            this argument, then {@link Marketplace#NONE} will be set as default.
     * 
     * @param defaultTerritory
     *            The default territory to be associated with an account.
     */
    public MarketplaceConfiguration(Marketplace defaultMarketplace, final String defaultTerritory) {
        // A null marketplace becomes Marketplace.NONE, so getDefaultMarketplace never returns
        // null. The territory is stored as given and may be null.
        this.defaultMarketplace = defaultMarketplace == null ? Marketplace.NONE : defaultMarketplace;
        this.defaultTerritory = defaultTerritory;
    }

    public Marketplace getDefaultMarketplace() {
        return defaultMarketplace;
    }

    public String getDefaultTerritory() {
        return defaultTerritory;
    }
}
