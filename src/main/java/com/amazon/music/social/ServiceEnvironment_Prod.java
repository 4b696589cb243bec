/*
 * Supplies the production endpoint table, named Social_Prod in error messages. It holds one graph
 * API base URL per marketplace, and the three regional marketplaces share one host and differ only
 * by path segment.
 */
package com.amazon.music.social;

import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;
import java.util.Map;

public final class ServiceEnvironment_Prod extends ServiceEnvironment {

    public ServiceEnvironment_Prod() {
        super("Social_Prod");
    }

    @Override
    protected Map<Marketplace, String> getContent() {
        // Builds a fresh map on each call; the base constructor calls this once per instance and
        // keeps the result. A marketplace missing from this table makes getUrl throw, so
        // supporting a new marketplace means adding its entry here.
        Map<Marketplace, String> urls = new HashMap<>();

        urls.put(Marketplace.USA, "https://music.amazon.com/api/graph/");
        urls.put(Marketplace.UK, "https://music.amazon.co.uk/api/graph/");
        urls.put(Marketplace.GERMANY, "https://music.amazon.de/api/graph/");
        urls.put(Marketplace.SPAIN, "https://music.amazon.es/api/graph/");
        urls.put(Marketplace.FRANCE, "https://music.amazon.fr/api/graph/");
        urls.put(Marketplace.ITALY, "https://music.amazon.it/api/graph/");
        urls.put(Marketplace.JAPAN, "https://music.amazon.co.jp/api/graph/");
        urls.put(Marketplace.ROW_NA, "https://music.amazon.com/NA/api/graph/");
        urls.put(Marketplace.ROE_EU, "https://music.amazon.com/EU/api/graph/");
        urls.put(Marketplace.ROW_FE, "https://music.amazon.com/FE/api/graph/");

        return urls;
    }

}
