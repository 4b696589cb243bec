package com.amazon.music.push.sonarpush;

import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.marketplace.MusicTerritory;

import java.util.HashMap;

/**
 * Keeps track of the Push backend domains and ROW marketplace mappings
 */
public class SonarEndpointsProvider {

    /**
     * All four maps are filled once in the static block and never changed later, so unsynchronized
     * reads are fine after class load.
     */
    private static final HashMap<String, String> ENDPOINT_MAP = new HashMap<>();
    private static final HashMap<String, String> ROW_MARKETPLACE_ID_MAP = new HashMap<>();
    private static final HashMap<String, String> DOMAIN_TERRITORY_MAP = new HashMap<>();
    private static final HashMap<String, String> ROW_ID_REALM_MAP = new HashMap<>();

    private static volatile SonarEndpointsProvider mEndpoints;

    // marketplace static map for reference
    static {

        // Marketplace Id to Domain Map
        ENDPOINT_MAP.put(Marketplace.USA.getObfuscatedId(), "amazon.com");
        ENDPOINT_MAP.put(Marketplace.UK.getObfuscatedId(), "amazon.co.uk");
        ENDPOINT_MAP.put(Marketplace.GERMANY.getObfuscatedId(), "amazon.de");
        ENDPOINT_MAP.put(Marketplace.FRANCE.getObfuscatedId(), "amazon.fr");
        ENDPOINT_MAP.put(Marketplace.ITALY.getObfuscatedId(), "amazon.it");
        ENDPOINT_MAP.put(Marketplace.SPAIN.getObfuscatedId(), "amazon.es");
        ENDPOINT_MAP.put(Marketplace.JAPAN.getObfuscatedId(), "amazon.co.jp");
        ENDPOINT_MAP.put(Marketplace.ROW_NA.getObfuscatedId(), "amazon.com");
        ENDPOINT_MAP.put(Marketplace.ROE_EU.getObfuscatedId(), "amazon.co.uk");
        ENDPOINT_MAP.put(Marketplace.ROW_FE.getObfuscatedId(), "amazon.co.jp");

        // Music Territory to Domain Map
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.INDIA.value, "amazon.in");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.CANADA.value, "amazon.ca");
        // Australia and New Zealand share the Japan domain and one ROW marketplace id, which maps
        // to the FE realm below.
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.AUSTRALIA.value, "amazon.co.jp");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.NEW_ZEALAND.value, "amazon.co.jp");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.US.value, "amazon.com");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.UK.value, "amazon.co.uk");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.GERMANY.value, "amazon.de");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.FRANCE.value, "amazon.fr");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.ITALY.value, "amazon.it");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.SPAIN.value, "amazon.es");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.JAPAN.value, "amazon.co.jp");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.MEXICO.value, "amazon.com.mx");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.BRAZIL.value, "amazon.com.br");

        // Music Territory to marketplace Id
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.AUSTRALIA.value, "A39IBJ37TRP1C6");
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.BRAZIL.value, "A2Q3Y263D00KWC");
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.CANADA.value, "A2EUQ1WTGCTBG2");
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.INDIA.value, "A21TJRUUN4KGV");
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.MEXICO.value, "A1AM78C64UM0Y8");
        ROW_MARKETPLACE_ID_MAP.put(MusicTerritory.NEW_ZEALAND.value, "A39IBJ37TRP1C6");

        // ROW Marketplace Id to Realm Mapping
        ROW_ID_REALM_MAP.put("A2EUQ1WTGCTBG2", "NA");
        ROW_ID_REALM_MAP.put("A1AM78C64UM0Y8", "NA");
        ROW_ID_REALM_MAP.put("A2Q3Y263D00KWC", "NA");
        ROW_ID_REALM_MAP.put("A21TJRUUN4KGV", "EU");
        ROW_ID_REALM_MAP.put("A39IBJ37TRP1C6", "FE");
    }

    /**
     * Gets instance of SonarEndpointsProvider
     *
     * @return SonarEndpointsProvider
     */
    public static SonarEndpointsProvider get() {
        // Unsynchronized check-then-create: concurrent first calls may build two instances, which
        // hold no state since all data is static.
        if (mEndpoints == null) {
            mEndpoints = new SonarEndpointsProvider();
        }
        return mEndpoints;
    }

    /**
     * Get the domain for the current Music Territory, falling back to the marketplace domain
     *
     * @return String Domain
     */
    public String getDomain() {

        // The territory domain wins; the marketplace domain is used only when the territory is
        // unknown or null, and null comes back if both miss.
        String mDomain = getDomainForMusicTerritory(AccountManagerSingleton.get().getMusicTerritory());
        if (mDomain != null) {
            return mDomain;
        }

        return ENDPOINT_MAP.get(NotificationUtil.getMarketplaceId());
    }

    /**
     * Get the domain for a Music Territory
     *
     * @return Domain string
     */
    public String getDomainForMusicTerritory(String musicTerritory) {
        return DOMAIN_TERRITORY_MAP.get(musicTerritory);
    }

    /**
     * Get ROWMarketPlaceId for a Music Territory
     *
     * @return ROWMarketPlaceId String
     */
    public String getROWMarketPlaceId(String musicTerritory) {
        return ROW_MARKETPLACE_ID_MAP.get(musicTerritory);
    }

    /**
     * Get the realm for a ROW Marketplace Id
     *
     * @return Realm string
     */
    public String getRealmForROWMarketplace(String rowMarketplaceId) {
        return ROW_ID_REALM_MAP.get(rowMarketplaceId);
    }

    /**
     * Checks if given Marketplace is a ROW Marketplace
     *
     * @return boolean
     */
    public boolean isROWMarketplace(String musicTerritory) {
        // Looks the argument up among ROW marketplace ids, so it is true only for ids such as
        // those returned by getROWMarketPlaceId, e.g. Canada's id gives true while the string for
        // the Canada territory gives false.
        return ROW_ID_REALM_MAP.containsKey(musicTerritory);
    }

    /**
     * Checks if given Music Territory is a ROW Territory
     *
     * @return boolean
     */
    public boolean isROWTerritory(String musicTerritory) {
        return ROW_MARKETPLACE_ID_MAP.containsKey(musicTerritory);
    }
}
