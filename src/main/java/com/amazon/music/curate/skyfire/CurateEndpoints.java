/*
 * Resolves the base API URL for a marketplace id and a stage name. The id is first mapped to one
 * of three realms through a static table, with unknown ids falling back to NA. The realm then
 * selects a per-realm map from stage name to URL. Both tables are filled in static initializers at
 * class load and are not changed afterwards by this code.
 */
package com.amazon.music.curate.skyfire;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to help manage enumeration of realms, marketplaces and stages, and provide
 * <code>CurateEndpoints.url()</code> method to lookup endpoint URL by obfuscated marketplace id and
 * stage name.
 */
public final class CurateEndpoints {

    public enum Realm {
        NA,
        EU,
        FE
    }

    public enum Stage {
        LOCAL,
        DEV,
        QA,
        PROD
    }

    public enum Marketplaces {
        US("ATVPDKIKX0DER"),
        UK("A1F83G8C2ARO7P"),
        DE("A1PA6795UKMFR9"),
        FR("A13V1IB3VIYZZH"),
        JP("A1VC38T7YXB528"),
        ES("A1RKKUPIHCS9HS"),
        IT("APJ6JRA9NG5V4"),
        ROW_NA("ART4WZ8MWBX2Y"),
        ROW_EU("A3K6Y4MI8GDYMT"),
        ROW_FE("A15PK738MTQHSO");

        /**
         * Used only as the key when building the realm lookup table below.
         */
        private final String maketplaceId;

        Marketplaces(final String item) {
            this.maketplaceId = item;
        }
    }

    /**
     * Ten marketplace ids map to three realms: two to NA, six to EU and two to FE.
     */
    private static final Map<String, Realm> marketplaceToRealmMap = new HashMap<>();
    static {
        // NA
        marketplaceToRealmMap.put(Marketplaces.US.maketplaceId, Realm.NA);
        marketplaceToRealmMap.put(Marketplaces.ROW_NA.maketplaceId, Realm.NA);

        // EU
        marketplaceToRealmMap.put(Marketplaces.UK.maketplaceId, Realm.EU);
        marketplaceToRealmMap.put(Marketplaces.DE.maketplaceId, Realm.EU);
        marketplaceToRealmMap.put(Marketplaces.FR.maketplaceId, Realm.EU);
        marketplaceToRealmMap.put(Marketplaces.IT.maketplaceId, Realm.EU);
        marketplaceToRealmMap.put(Marketplaces.ES.maketplaceId, Realm.EU);
        marketplaceToRealmMap.put(Marketplaces.ROW_EU.maketplaceId, Realm.EU);

        // FE
        marketplaceToRealmMap.put(Marketplaces.JP.maketplaceId, Realm.FE);
        marketplaceToRealmMap.put(Marketplaces.ROW_FE.maketplaceId, Realm.FE);
    }

    /**
     * Unknown ids, including null (HashMap.get accepts a null key), resolve to NA rather than
     * failing.
     */
    private static Realm getRealmByObfuscatedMarketplaceId(final String marketplaceId) {
        final Realm realm = CurateEndpoints.marketplaceToRealmMap.get(marketplaceId);
        if (realm != null) {
            return realm;
        }
        // default to NA
        return Realm.NA;
    }

    /**
     * Keys are Stage enum names, so url() must receive the exact upper-case name: "PROD" matches,
     * "prod" finds no entry.
     */
    private static Map<String, String> naEndpoints = new HashMap<>();
    private static Map<String, String> euEndpoints = new HashMap<>();
    private static Map<String, String> feEndpoints = new HashMap<>();

    static {
        // The LOCAL entry is the same in all three realms, so the marketplace id makes no
        // difference for that stage.
        naEndpoints.put(Stage.LOCAL.name(), "http://10.0.2.2:8080/api");
        naEndpoints.put(Stage.PROD.name(), "https://na.curate.skill.music.example/api");
        naEndpoints.put(Stage.DEV.name(), "https://dev-na.curate.skill.music.example/api");
        naEndpoints.put(Stage.QA.name(), "https://qa-na.curate.skill.music.example/api");

        euEndpoints.put(Stage.LOCAL.name(), "http://10.0.2.2:8080/api");
        euEndpoints.put(Stage.PROD.name(), "https://eu.curate.skill.music.example/api");
        euEndpoints.put(Stage.DEV.name(), "https://dev-eu.curate.skill.music.example/api");
        euEndpoints.put(Stage.QA.name(), "https://qa-eu.curate.skill.music.example/api");

        feEndpoints.put(Stage.LOCAL.name(), "http://10.0.2.2:8080/api");
        feEndpoints.put(Stage.PROD.name(), "https://fe.curate.skill.music.example/api");
        feEndpoints.put(Stage.DEV.name(), "https://dev-fe.curate.skill.music.example/api");
        feEndpoints.put(Stage.QA.name(), "https://qa-fe.curate.skill.music.example/api");
    }

    /**
     * @param obfuscatedMarketplaceId the client side default marketplace id
     * @param stage For either LOCAL, DEV, QA or PROD
     * @return The endpoint URL specific to Realm and Stage
     */
    public static String url(final String obfuscatedMarketplaceId, final String stage) {
        // Example: an unlisted id with stage "QA" resolves to NA and returns the NA QA URL. A
        // listed id with stage "STAGING" or null finds no entry and reaches the exception below.
        final Realm realm = getRealmByObfuscatedMarketplaceId(obfuscatedMarketplaceId);
        String url = null;
        switch (realm) {
            case NA:
                url = naEndpoints.get(stage);
                break;
            case EU:
                url = euEndpoints.get(stage);
                break;
            case FE:
                url = feEndpoints.get(stage);
                break;
        }
        // The realm lookup never returns null, so url stays null only when the stage key is
        // missing from the chosen map.
        if (url != null) {
            return url;
        } else {
            throw new IllegalArgumentException(
                "Not supported Stage " + stage + " or Realm " + realm.name() + " for " + obfuscatedMarketplaceId);
        }
    }
}
