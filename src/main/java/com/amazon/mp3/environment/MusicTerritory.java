/*
 * Lists the music markets as enum constants, each paired with a two-letter country code. A static
 * map from code to constant supports reverse lookup by code.
 */
package com.amazon.mp3.environment;

import java.util.HashMap;
import java.util.Map;

/**
 * Digital Music markets, each identified by its country code.
 */
public enum MusicTerritory {
    US("US"),
    /**
     * The stored code is "GB", not the constant name, so fromValue("UK") returns null.
     */
    UK("GB"),
    GERMANY("DE"),
    FRANCE("FR"),
    ITALY("IT"),
    SPAIN("ES"),
    JAPAN("JP"),
    INDIA("IN"),
    CANADA("CA"),
    BRAZIL("BR"),
    IRELAND("IE"),
    MEXICO("MX"),
    AUSTRALIA("AU"),
    NEW_ZEALAND("NZ"),
    BELGIUM("BE"),
    NETHERLANDS("NL"),
    COLUMBIA("CO"),
    CHILE("CL"),
    COSTA_RICA("CR"),
    ARGENTINA("AR"),
    PERU("PE");

    /**
     * Filled once in the static block below, after every constant exists, and never changed
     * afterwards.
     */
    private static final Map<String, MusicTerritory> territoryMap = new HashMap<String, MusicTerritory>();
    public final String value;

    static {
        for (MusicTerritory territory: MusicTerritory.values()) {
            territoryMap.put(territory.value, territory);
        }
    }

    private MusicTerritory(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive: "GB" gives UK, but "gb", unknown codes and null all
     * give null.
     */
    public static MusicTerritory fromValue(String value) {
        return territoryMap.get(value);
    }

    /**
     * Compares only the country code, ignoring case, so UK.equalsIgnoreCase("gb") is true; a null
     * argument gives false.
     */
    public boolean equalsIgnoreCase(String obj) {
        return value.equalsIgnoreCase(obj);
    }
}
