package com.amazon.mp3.configuration;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.MusicTerritory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The locale Alexa listens and answers in, from the customer's music territory of residence.
 * Territories without an Alexa language of their own use the nearest one (as the wake word
 * models do, see {@link WakeWordModelProvider}); unknown territories use US English.
 */
public final class AlexaLocaleProvider {
    /**
     * Used for a null territory and for any territory missing from the map below.
     */
    private static final Locale DEFAULT_LOCALE = Locale.US;
    /**
     * Lookups upper-case the territory first, so a key that is not all upper case is never
     * matched.
     */
    private static final Map<String, Locale> TERRITORY_LOCALE_MAP = new HashMap<>();

    static {
        TERRITORY_LOCALE_MAP.put(MusicTerritory.US.value, Locale.US);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.UK.value, Locale.UK);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.GERMANY.value, Locale.GERMANY);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.FRANCE.value, Locale.FRANCE);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.ITALY.value, Locale.ITALY);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.SPAIN.value, new Locale("es", "ES"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.JAPAN.value, Locale.JAPAN);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.INDIA.value, new Locale("en", "IN"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.CANADA.value, Locale.CANADA);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.BRAZIL.value, new Locale("pt", "BR"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.MEXICO.value, new Locale("es", "MX"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.AUSTRALIA.value, new Locale("en", "AU"));
        // Substitutes
        TERRITORY_LOCALE_MAP.put(MusicTerritory.IRELAND.value, Locale.UK);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.NEW_ZEALAND.value, new Locale("en", "AU"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.NETHERLANDS.value, Locale.UK);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.BELGIUM.value, Locale.FRANCE);
        TERRITORY_LOCALE_MAP.put(MusicTerritory.COLUMBIA.value, new Locale("es", "MX"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.PERU.value, new Locale("es", "MX"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.CHILE.value, new Locale("es", "MX"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.ARGENTINA.value, new Locale("es", "MX"));
        TERRITORY_LOCALE_MAP.put(MusicTerritory.COSTA_RICA.value, new Locale("es", "MX"));
    }

    private AlexaLocaleProvider() {
    }

    /**
     * The territory of residence is read again on every call, so a change in residence shows on
     * the next call.
     */
    public static Locale getLocale() {
        return getLocaleForTerritory(AccountDetailUtil.getMusicTerritoryOfResidence());
    }

    static Locale getLocaleForTerritory(String territory) {
        // Locale.ROOT keeps the device locale out of the upper-casing; under Turkish rules "in"
        // would become "İN" and miss the "IN" key.
        final Locale locale = territory != null ? TERRITORY_LOCALE_MAP.get(territory.toUpperCase(Locale.ROOT)) : null;
        return locale != null ? locale : DEFAULT_LOCALE;
    }
}
