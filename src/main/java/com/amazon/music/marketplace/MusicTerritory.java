/*
 * Enumerates the supported territories, each carrying a two-letter country value, and indexes them
 * by that value in a static map built once from values() for reverse lookup.
 */
package com.amazon.music.marketplace;

import java.util.HashMap;
import java.util.Map;

/**
 * The supported Music Territories.
 *
 */
@SuppressWarnings("unused")
public enum MusicTerritory
{
    US("US"),
    UK("GB"),
    GERMANY("DE"),
    FRANCE("FR"),
    ITALY("IT"),
    SPAIN("ES"),
    JAPAN("JP"),
    INDIA("IN"),
    CANADA("CA"),
    BRAZIL("BR"),
    MEXICO("MX"),
    AUSTRALIA("AU"),
    NEW_ZEALAND("NZ"),
    SAUDI_ARABIA("SA"),
    EGYPT("EG"),
    UAE("AE"),
    BELGIUM("BE");

    private static final Map<String, MusicTerritory> territoryMap;

    public final String value;

    static {
        territoryMap = new HashMap<String, MusicTerritory>();
        for (final MusicTerritory terr: values()) {
            territoryMap.put(terr.value, terr);
        }
    }

    private MusicTerritory(String value) {
        this.value = value;
    }

    /**
     * The lookup is case-sensitive and returns null for an unknown or null value; UK's value is
     * "GB", so fromValue("UK") gives null.
     */
    public static MusicTerritory fromValue(final String value) {
        return territoryMap.get(value);
    }

    public boolean equalsIgnoreCase(final String other) {
        return value.equalsIgnoreCase(other);
    }
}
