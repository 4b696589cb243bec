/*
 * Chooses the in-app messaging base endpoint for a marketplace and builds a Configuration from it.
 * A static table, filled once when the class loads, maps marketplace ids to one of three regional
 * endpoints. The gamma flag bypasses that table in favour of a single gamma endpoint. Unsupported
 * marketplaces fail fast with a logged IllegalStateException.
 */
package com.amazon.music.inappmessaging.config;

import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationFactory {
    private static final Logger LOG = LoggerFactory.getLogger(ConfigurationFactory.class);
    private static final String APP_CONFIG_ID = "YOUR_APP_CONFIG_ID";
    private static final String ENDPOINT_URL_KEY = "iam_endpoint_url";
    private static final String LATENCY_LIMIT_KEY = "iam_latency_limit";
    private static String NA_ENDPOINT = "https://endpoint-na.example";
    private static String EU_ENDPOINT = "https://endpoint-eu.example";
    private static String FE_ENDPOINT = "https://endpoint-fe.example";
    private static String GAMMA_ENDPOINT = "https://endpoint-gamma.example";
    /**
     * Several marketplaces share one endpoint: UK, Germany, France, Italy, Spain and ROE_EU all
     * map to EU_ENDPOINT. Keys are the id values produced by Marketplace, so create must receive
     * ids in that same form.
     */
    private static Map<String, String> endpointsByMarketplace = new HashMap<>();
    private static long DEFAULT_LATENCY_LIMIT = 10000L;

    static {
        endpointsByMarketplace.put(Marketplace.USA.getObfuscatedId(), NA_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.UK.getObfuscatedId(), EU_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.GERMANY.getObfuscatedId(), EU_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.FRANCE.getObfuscatedId(), EU_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.ITALY.getObfuscatedId(), EU_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.SPAIN.getObfuscatedId(), EU_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.JAPAN.getObfuscatedId(), FE_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.ROW_FE.getObfuscatedId(), FE_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.ROW_NA.getObfuscatedId(), NA_ENDPOINT);
        endpointsByMarketplace.put(Marketplace.ROE_EU.getObfuscatedId(), EU_ENDPOINT);
    }

    public Configuration create(String marketplaceId, boolean useGamma) throws IllegalStateException {
        // Always the 10000 default here; it becomes the Configuration timeout.
        long iamLatencyLimit = DEFAULT_LATENCY_LIMIT;
        String iamEndpointUrl;

        // With gamma on, marketplaceId is ignored, and Configuration later adds the "/gamma" stage
        // to this gamma base.
        if (useGamma) {
            iamEndpointUrl = GAMMA_ENDPOINT;
        } else {
            iamEndpointUrl = endpointsByMarketplace.get(marketplaceId);
        }
        // Only reachable with gamma off, when the id is absent from the table, which includes a
        // null id.
        if (iamEndpointUrl == null) {
            String noEndpoint = "Marketplace " + marketplaceId + " not supported for IAM";
            LOG.error(noEndpoint);
            throw new IllegalStateException(noEndpoint);
        }
        return new Configuration(iamLatencyLimit, iamEndpointUrl, useGamma);
    }
}
