package com.amazon.mp3.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * "Marketplace" identifiers and associated information.
 */
public enum Market 
{
    /**
     * Arguments: prod id, devo id, domain, primary country code, then every country code served by
     * the market.
     */
    US("ATVPDKIKX0DER", "ATVPDKIKX0DER", "Amazon.com", "US"       , new String [] {"US"      }),
    /**
     * UK lists both "UK" and "GB", so either code maps to this market.
     */
    UK("A1F83G8C2ARO7P", "A1F83G8C2ARO7P", "Amazon.co.uk", "UK"     , new String []{"UK", "GB"}),
    GERMANY("A1PA6795UKMFR9", "A1PA6795UKMFR9", "Amazon.de","DE"     , new String []{"DE",  "AT", "CH"}),
    FRANCE("A13V1IB3VIYZZH", "A13V1IB3VIYZZH", "Amazon.fr","FR"     , new String []{"FR"      }),
    /**
     * Prod and devo ids differ for some markets; both are mapped in the lookup table.
     */
    SPAIN("A1RKKUPIHCS9HS", "AJZF8LZ1EJVJN", "Amazon.es","ES"     , new String []{"ES"      }),
    ITALY("APJ6JRA9NG5V4", "A3HOBANJMCMD83", "Amazon.it","IT"     , new String []{"IT"      }),
    JAPAN("A1VC38T7YXB528", "A1VC38T7YXB528", "Amazon.co.jp","JP"     , new String []{"JP"      }),
    CANADA("A2EUQ1WTGCTBG2", "A2EUQ1WTGCTBG2", "Amazon.ca", "CA"    , new String []{"CA"      }),
    CHINA("AAHKV2X7AFYLW", "AAHKV2X7AFYLW","Amazon.cn","CN", new String []{"CN"       }),
    BRAZIL("A2Q3Y263D00KWC", "A2Q3Y263D00KWC","Amazon.com.br", "BR", new String []{"BR"       }),
    INDIA("A21TJRUUN4KGV", "A2XZLSVIQ0F4JT","Amazon.in", "IN", new String []{"IN"       }),
    MEXICO("A1AM78C64UM0Y8", "A3P3J5A7D2ZVXI","Amazon.com.mx", "MX", new String []{"MX"       }),
    AUSTRALIA("A39IBJ37TRP1C6", "A1RNPCQ4K8U27I","Amazon.com.au", "AU", new String []{"AU"       }),
    NETHERLANDS("A1805IZSGTT6HS", "A1M3WC0SJ3A38T", "Amazon.nl", "NL", new String[] {"NL"}),
    ;

    private static final String SUBDOMAIN_MUSIC = "music";

    private static final Market DEFAULT_MARKET = US;

    /**
     * Caches for lookup speedups, sized for the standard load factor: two obfuscated ids per
     * market and one entry per market for the country map.
     */
    private static final Map<String, Market> OBFUSCATED_MARKET_TO_MARKET =
            new HashMap<String, Market>((int) (2 * Market.values().length / 0.75F + 0.5F));
    private static final Map<String, Market> COUNTRY_TO_MARKET =
            new HashMap<String, Market>((int) (Market.values().length / 0.75F + 0.5F));

    /**
     * Basic initialization of the cache maps.
     */
    static {
        // Later markets overwrite earlier ones on a duplicate key, so ids and country codes must
        // be unique across markets.
        for (Market m : Market.values()) {
            OBFUSCATED_MARKET_TO_MARKET.put(m.mProdObfuscatedMarket, m);
            OBFUSCATED_MARKET_TO_MARKET.put(m.mDevoObfuscatedMarket, m);

            for (String cc : m.mSupportedCountryCodes) {
                // Keys are upper-cased with Locale.ROOT, so lookups must upper-case their input
                // the same way.
                COUNTRY_TO_MARKET.put(cc.toUpperCase(Locale.ROOT), m);
            }
        }
    }
  
    /** Like say, "A1VC38T7YXB528" for Japan. */
    private final String mProdObfuscatedMarket;
    /** Like say, "A3HOBANJMCMD83" for Italy. */
    private final String mDevoObfuscatedMarket;
    /** Like say, "Amazon.co.jp" */
    private final String mOfficialDomain;
    /** Like "US" or "DE".  Represents the main country associated with this market. */
    private final String mCountryCode;

    private final String[] mSupportedCountryCodes;
    
    /**
     * 
     * @param prodObfuscatedMarket "prod" obfuscated market id
     * @param devoObfuscatedMarket "devo" obfuscated market id
     * @param officialDomain official domain of the market
     * @param countryCode main country code of the market
     * @param supportedCountryCodes country codes served by the market
     */
    private Market(String prodObfuscatedMarket, String devoObfuscatedMarket,
            String officialDomain, final String countryCode, String [] supportedCountryCodes) {
        mProdObfuscatedMarket = prodObfuscatedMarket;
        mDevoObfuscatedMarket = devoObfuscatedMarket;
        mOfficialDomain = officialDomain;
        mCountryCode = countryCode;
        mSupportedCountryCodes = supportedCountryCodes;
    }
    
    /**
     * Gets the market instance associated with an obfuscated market id,
     * regardless of whether it is a prod or devo id.
     * 
     * Will return DEFAULT_MARKET if there is a failure to match.
     * 
     * @param market the prod or devo obfuscated identifier of a market.
     * @return the matching market, US otherwise.
     */
    public static Market fromObfuscatedMarket(String market) {
        // A null or unknown id falls back to US, never returning null.
        Market m = OBFUSCATED_MARKET_TO_MARKET.get(market);
        if (m == null) {
            m = DEFAULT_MARKET;
        }
        return m;
    }

    /**
     *
     * @return the primary country code of the market
     */
    public String getPrimaryCountryCode() {
        return mCountryCode;
    }

    public String getProdObfuscatedMarket() {
        return mProdObfuscatedMarket;
    }
}
