package com.amazon.music.marketplace;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.Validate;

public final class Marketplace {

    public static final Marketplace NONE =
            new Marketplace("none", "none", "none", "none");


    public static final Marketplace USA =
            new Marketplace("1", "ATVPDKIKX0DER", "US", "en_US");

    public static final Marketplace UK =
            new Marketplace("3", "A1F83G8C2ARO7P", "UK", "en_UK");

    public static final Marketplace GERMANY =
            new Marketplace("4", "A1PA6795UKMFR9", "DE", "de_DE");

    public static final Marketplace FRANCE =
            new Marketplace("5", "A13V1IB3VIYZZH", "FR", "fr_FR");

    public static final Marketplace JAPAN =
            new Marketplace("6", "A1VC38T7YXB528", "JP", "ja_JP");

    public static final Marketplace SPAIN =
            new Marketplace("44551", "A1RKKUPIHCS9HS", "ES", "es_ES");

    public static final Marketplace ITALY =
            new Marketplace("35691", "APJ6JRA9NG5V4", "IT", "it_IT");



    /**
     * These three entries carry an empty country code and a single empty locale, which the
     * constructor's checks accept.
     */
    public static final Marketplace ROW_NA =
            new Marketplace("1367890", "ART4WZ8MWBX2Y", "", "");

    public static final Marketplace ROE_EU =
            new Marketplace("331051", "A3K6Y4MI8GDYMT", "", "");

    public static final Marketplace ROW_FE =
            new Marketplace("151232", "A15PK738MTQHSO", "", "");


    private final String id;
    private final String obfuscatedId;
    private final String countryCode;
    private final List<String> locale;
    private final String region;


    private Marketplace(
            final String id,
            final String obfuscatedId,
            final String countryCode,
            final String... locales)
    {
        Validate.notEmpty(id, "id can't be null");
        Validate.notEmpty(obfuscatedId, "obfuscatedId can't be null");
        Validate.notNull(countryCode, "country code can't be null");
        Validate.notEmpty(locales, "locale can't have null element");

        this.id = id;
        this.obfuscatedId = obfuscatedId;
        this.countryCode = countryCode;

        // Arrays.asList wraps the varargs array in a fixed-size list, and getLocale hands it out
        // only as an Iterable.
        this.locale = Arrays.asList(locales);

        this.region = RegionResolver.get(obfuscatedId);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getId() {
        return id;
    }

    public Iterable<String> getLocale() {
        return locale;
    }

    public String getObfuscatedId() {
        return obfuscatedId;
    }

    public String getRegion() {
        return region;
    }
}
