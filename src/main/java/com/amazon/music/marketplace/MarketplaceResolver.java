package com.amazon.music.marketplace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * This resolves a Marketplace identifier to an instance of Marketplace
 *
 */
public final class MarketplaceResolver
{
    private static final List<Marketplace> ALL_COUNTRIES = new ArrayList<Marketplace>();

    static {
        ALL_COUNTRIES.add(Marketplace.USA);
        ALL_COUNTRIES.add(Marketplace.UK);
        ALL_COUNTRIES.add(Marketplace.GERMANY);
        ALL_COUNTRIES.add(Marketplace.FRANCE);
        ALL_COUNTRIES.add(Marketplace.JAPAN);
        ALL_COUNTRIES.add(Marketplace.SPAIN);
        ALL_COUNTRIES.add(Marketplace.ITALY);
        ALL_COUNTRIES.add(Marketplace.ROW_NA);
        ALL_COUNTRIES.add(Marketplace.ROE_EU);
        ALL_COUNTRIES.add(Marketplace.ROW_FE);
    }

    private static final Map<String, Marketplace> lookupId = new HashMap<String, Marketplace>();
    private static final Map<String, Marketplace> lookupObfuscatedId = new HashMap<String, Marketplace>();
    private static final Map<String, Marketplace> lookupCountryCode = new HashMap<String, Marketplace>();
    private static final Map<String, Marketplace> lookupLocale = new HashMap<String, Marketplace>();


    static {
        // Static initializers run in textual order, so this block must stay below the block that
        // fills ALL_COUNTRIES and below the four map declarations; moved above them, igniteLookup
        // would see an empty list or null maps.
        igniteLookup();
    }


    private static final void igniteLookup() {
        for (int i = 0; i < ALL_COUNTRIES.size(); i++) {
            Marketplace marketplace = ALL_COUNTRIES.get(i);

            lookupId.put(
                    marketplace.getId(),
                    marketplace
            );
            lookupObfuscatedId.put(
                    marketplace.getObfuscatedId(),
                    marketplace
            );
            // ROW_NA, ROE_EU and ROW_FE all have country code "" and locale "", so each later put
            // overwrites the earlier one and the "" key ends up mapped to ROW_FE, the last in the
            // list.
            lookupCountryCode.put(
                    marketplace.getCountryCode(),
                    marketplace
            );
            for (String locale : marketplace.getLocale()) {
                lookupLocale.put(
                        locale,
                        marketplace
                );
            }
        }
    }

    private static final Marketplace lookup(
            final Map<String, Marketplace> lookupMap,
            final String key)
    {
        Marketplace none = Marketplace.NONE;

        // A null or empty key, or one with no entry, yields NONE; for example lookupById("3")
        // returns UK, while lookupById("2") or lookupById(null) returns NONE.
        return (
                (
                StringUtils.isEmpty(key)
                ||
                !lookupMap.containsKey(key)
                )
                ? none
                : lookupMap.get(key)
        );
    }

    public static final Marketplace lookupById(final String id)
    {
        return lookup(lookupId, id);
    }

    public static final Marketplace lookupByObfuscatedId(final String obfuscatedId)
    {
        return lookup(lookupObfuscatedId, obfuscatedId);
    }
}
