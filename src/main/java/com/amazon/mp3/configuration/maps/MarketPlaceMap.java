package com.amazon.mp3.configuration.maps;

import com.amazon.mp3.configuration.models.MarketPlace;

/**
 * Map to handle object arrays allowing quick lookup by country code, id, obfuscated id, or locale.
 */
public class MarketPlaceMap extends MultiKeyMap<String, String, MarketPlace> {
    private static final String COUNTRY_CODE = "countryCode";
    private static final String ID = "id";
    private static final String LOCALE = "locale";
    private static final String OBFUSCATED_ID = "obfuscatedId";

    public MarketPlaceMap() {
        super(COUNTRY_CODE, ID, OBFUSCATED_ID, LOCALE);
    }

    public MarketPlace obfuscatedId(String key) {
        return get(OBFUSCATED_ID, key);
    }

    /**
     * A later market place with an equal key replaces the earlier one in that table. The method
     * returns null, not the replaced value.
     */
    public MarketPlace put(MarketPlace obj) {
        put(COUNTRY_CODE, obj.countryCode(), obj);
        put(ID, obj.id(), obj);
        put(OBFUSCATED_ID, obj.obfuscatedId(), obj);
        put(LOCALE, obj.locales(), obj);

        return null;
    }
}
