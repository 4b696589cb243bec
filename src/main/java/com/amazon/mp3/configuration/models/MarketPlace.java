package com.amazon.mp3.configuration.models;

/**
 * Models a market place.
 */
public final class MarketPlace {

    private String mCountryCode;
    private String mId;
    private String mObfuscatedId;
    private String[] mLocales;

    public MarketPlace(String countryCode, String id, String obfuscatedId, String[] locales) {

        mCountryCode = countryCode;
        mId = id;
        mObfuscatedId = obfuscatedId;
        mLocales = locales;
    }

    public String countryCode() {
        return mCountryCode;
    }

    public String id() {
        return mId;
    }

    /**
     * Returns the internal array, so changing an element changes this market place. Every locale
     * is indexed separately by MarketPlaceMap.
     */
    public String[] locales() {
        return mLocales;
    }

    public String obfuscatedId() {
        return mObfuscatedId;
    }
}
