package com.amazon.mp3.configuration.managers;

import com.amazon.mp3.configuration.maps.MarketPlaceMap;
import com.amazon.mp3.configuration.models.MarketPlace;
import com.amazon.mp3.util.Log;

/**
 * Managed market places.
 */
public class MarketPlaceManager {
    private static final String TAG = MarketPlaceManager.class.getSimpleName();

    private MarketPlaceMap mMarketPlaces;

    public MarketPlaceManager(MarketPlaceMap marketPlaces) {
        mMarketPlaces = marketPlaces;
    }

    /**
     * Find a {@link MarketPlace} by obfuscated marketplace id.
     * 
     * @param obfuscatedId Obfuscated marketplace id to search for.
     * @throws UnknownMarketplaceException if the id is not defined.
     */
    public MarketPlace obfuscatedId(String obfuscatedId) throws UnknownMarketplaceException {
        MarketPlace market = mMarketPlaces.obfuscatedId(obfuscatedId);
        if (market == null) {
            Log.error(TAG, "%s obfuscatedId not defined in the environment file.", obfuscatedId);
            // Callers must handle the checked exception. Null is never returned.
            throw new UnknownMarketplaceException();
        }
        return market;
    }

    /**
     * Thrown when a market place can not be found.
     */
    public static class UnknownMarketplaceException extends Exception {}

}
