/*
 * Music territories with their two-letter country codes, plus a reverse lookup from code to
 * constant. Codes are the country codes rather than the constant names, so UK has the code "GB".
 */
package com.amazon.podcast.endpoints;

import java.util.HashMap;
import java.util.Map;

/**
 * ISO Alpha-2 codes for countries
 */
public enum MusicTerritory {
    US("US"),
    UK("GB"),
    GERMANY("DE"),
    FRANCE("FR"),
    ITALY("IT"),
    SPAIN("ES"),
    IRELAND("IE"),
    JAPAN("JP"),
    AUSTRALIA("AU"),
    NEW_ZEALAND("NZ"),
    INDIA("IN"),
    CANADA("CA"),
    BRAZIL("BR"),
    MEXICO("MX"),
    COLOMBIA("CO"),
    CHILE("CL"),
    SAUDIARABIA("SA"),
    UAE("AE"),
    EGYPT("EG"),
    ARGENTINA("AR"),
    ;

    public final String value;

    MusicTerritory(String value) {
        this.value = value;
    }

    /**
     * Filled after every constant exists, since enum constants are built before the other static
     * members.
     */
    private static final Map<String, MusicTerritory> territoryMap = new HashMap<>();

    static {
        for (MusicTerritory term : values()) {
            territoryMap.put(term.value, term);
        }
    }

    /**
     * Matches case exactly; an unknown code returns null.
     */
    public static MusicTerritory fromValue(String value) {
        return territoryMap.get(value);
    }

    /**
     * Ignores case, so UK.equalsIgnoreCase("gb") is true.
     */
    public boolean equalsIgnoreCase(String value) {
        return this.value.equalsIgnoreCase(value);
    }
}
