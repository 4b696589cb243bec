/*
 * Builds the app's market place and end point configuration once, when the class is first used. An
 * EnvironmentParser over the application context supplies the data, which is wrapped in the MARKET
 * and ENDPOINT managers exposed as static fields.
 */
package com.amazon.mp3.configuration;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.configuration.managers.EndPointManager;
import com.amazon.mp3.configuration.managers.MarketPlaceManager;
import com.amazon.mp3.configuration.parsers.EnvironmentParser;

/**
 * International configuration.
 */
public enum IntlConfiguration {
    INSTANCE;

    public static final String MARKETPLACE = "marketplace";
    public static final String ENDPOINT_T = "endpoint";

    public static final String AUTHOR = "custombuildby";

    /**
     * Must stay above MARKET and ENDPOINT, because static initializers run top to bottom and both
     * of them read from this parser.
     */
    private static final EnvironmentParser ENVIRONMENT_HELPER = new EnvironmentParser(AmazonApplication.getContext());
    
    /**
     * Manage access to {@link MarketPlace}
     */
    public static final MarketPlaceManager MARKET = new MarketPlaceManager(ENVIRONMENT_HELPER.getMarketPlaces());
    /**
     * Manage access to {@link EndPoint}
     */
    public static final EndPointManager ENDPOINT = new EndPointManager(ENVIRONMENT_HELPER.getEndPoints());
}
