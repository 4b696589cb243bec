/*
 * Builds, once at class load, a fixed table from each of ten marketplaces to the URL of every
 * endpoint type. The static block must fill the region sets and the domain map first, because
 * building each marketplace's table reads them. A region string (EU, FE or NA) chosen from the
 * region sets goes into most service URLs. The help and legal URLs pick between a shared page and
 * a domain-specific page built from the domain map. get() hands out the finished table.
 */
package com.amazon.music.endpoint;

import com.amazon.music.marketplace.Marketplace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Combines: 1. The marketplaces of each region 2. A mapping of marketplace to domain suffix (used to build URLs in a marketplace)
 * 3. A map from each marketplace to the URL of every endpoint type
 *
 */
public class Configuration {

    /**
     * A marketplace may sit in two sets. ROE_EU, for example, is in both the EU set and the
     * rest-of-world set, which gives it the region string EU and the shared help and legal pages.
     */
    private static final Set<Marketplace> NA_MARKETPLACES;
    private static final Set<Marketplace> EU_MARKETPLACES;
    private static final Set<Marketplace> FE_MARKETPLACES; 
    private static final Set<Marketplace> ROW_MARKETPLACES;
    
    /**
     * Holds domain suffixes only for marketplaces outside the rest-of-world set. Those are the
     * only ones that reach a DOMAINS lookup.
     */
    private static final Map<Marketplace, String> DOMAINS;
    
	/**
	 * Filled only inside the static block; get() returns this same map object.
	 */
	private static Map<Marketplace, Map<EndpointType, String>> ENDPOINTS;
    
    static {
    	NA_MARKETPLACES = new HashSet<Marketplace>();
    	NA_MARKETPLACES.add(Marketplace.USA);
    	NA_MARKETPLACES.add(Marketplace.ROW_NA);

    	EU_MARKETPLACES = new HashSet<Marketplace>();
    	EU_MARKETPLACES.add(Marketplace.UK);
    	EU_MARKETPLACES.add(Marketplace.GERMANY);
    	EU_MARKETPLACES.add(Marketplace.FRANCE);
    	EU_MARKETPLACES.add(Marketplace.SPAIN);
    	EU_MARKETPLACES.add(Marketplace.ITALY);
    	EU_MARKETPLACES.add(Marketplace.ROE_EU);

    	FE_MARKETPLACES = new HashSet<Marketplace>();
    	FE_MARKETPLACES.add(Marketplace.JAPAN);
    	FE_MARKETPLACES.add(Marketplace.ROW_FE);

    	ROW_MARKETPLACES = new HashSet<Marketplace>();
    	ROW_MARKETPLACES.add(Marketplace.ROE_EU);
    	ROW_MARKETPLACES.add(Marketplace.ROW_FE);
    	ROW_MARKETPLACES.add(Marketplace.ROW_NA);
    	
    	// The three rest-of-world marketplaces have no entry here. Their help and legal URLs take
    	// the first branch, so a null suffix is never formatted.
    	DOMAINS = new HashMap<Marketplace, String>();
    	DOMAINS.put(Marketplace.USA,     "com");
    	DOMAINS.put(Marketplace.UK,      "co.uk");
    	DOMAINS.put(Marketplace.GERMANY, "de");
    	DOMAINS.put(Marketplace.FRANCE,  "fr");
    	DOMAINS.put(Marketplace.ITALY,   "it");
    	DOMAINS.put(Marketplace.SPAIN,   "es");
    	DOMAINS.put(Marketplace.JAPAN,   "co.jp");
    	
    	// Each of the ten calls below reads the region sets and DOMAINS, which is why they come
    	// after those are filled.
    	Map<EndpointType, String> usEndpoints     = constructConfigurationForMarketplace(Marketplace.USA);
    	Map<EndpointType, String> rowNaEndpoints  = constructConfigurationForMarketplace(Marketplace.ROW_NA);
    	Map<EndpointType, String> ukEndpoints     = constructConfigurationForMarketplace(Marketplace.UK);
    	Map<EndpointType, String> deEndpoints     = constructConfigurationForMarketplace(Marketplace.GERMANY);
    	Map<EndpointType, String> frEndpoints     = constructConfigurationForMarketplace(Marketplace.FRANCE);
    	Map<EndpointType, String> esEndpoints     = constructConfigurationForMarketplace(Marketplace.SPAIN);
    	Map<EndpointType, String> itEndpoints     = constructConfigurationForMarketplace(Marketplace.ITALY);
    	Map<EndpointType, String> roeEuEndpoints  = constructConfigurationForMarketplace(Marketplace.ROE_EU);
    	Map<EndpointType, String> jpEndpoints     = constructConfigurationForMarketplace(Marketplace.JAPAN);
    	Map<EndpointType, String> rowFeEndpoints  = constructConfigurationForMarketplace(Marketplace.ROW_FE);

    	ENDPOINTS = new HashMap<Marketplace, Map<EndpointType, String>>();
    	ENDPOINTS.put(Marketplace.USA, usEndpoints);
    	ENDPOINTS.put(Marketplace.UK, ukEndpoints);
    	ENDPOINTS.put(Marketplace.GERMANY, deEndpoints);
    	ENDPOINTS.put(Marketplace.FRANCE, frEndpoints);
    	ENDPOINTS.put(Marketplace.JAPAN, jpEndpoints);
    	ENDPOINTS.put(Marketplace.SPAIN, esEndpoints);
    	ENDPOINTS.put(Marketplace.ITALY, itEndpoints);
    	ENDPOINTS.put(Marketplace.ROW_NA, rowNaEndpoints);
    	ENDPOINTS.put(Marketplace.ROE_EU, roeEuEndpoints);
    	ENDPOINTS.put(Marketplace.ROW_FE, rowFeEndpoints);
    }
    
    private static void addHelpUrl(Map<EndpointType, String> configuration,
    							   Marketplace marketplace) {
    	String helpUrl;
    	// Rest-of-world marketplaces share one help page. Every other marketplace formats its
    	// domain suffix into the URL; GERMANY, for instance, gets the suffix de.
    	if (ROW_MARKETPLACES.contains(marketplace)) {
    		helpUrl = "https://music.amazon.com/help?nodeId=202196550";
    	} else {
    		helpUrl = String.format("https://www.amazon.%s/gp/help/customer/display.html?nodeId=201650670", DOMAINS.get(marketplace));
    	}
    	configuration.put(EndpointType.HELP, helpUrl);
    }
    
    private static void addLegalUrl(Map<EndpointType, String> configuration,
    								Marketplace marketplace) {
    	String legalUrl;
    	// Three cases: rest-of-world uses a shared page, USA uses its own fixed page, and every
    	// other marketplace formats its domain suffix into a common path.
    	if (ROW_MARKETPLACES.contains(marketplace)) {
    		legalUrl = "https://music.amazon.com/help?nodeId=202196530";
    	} else if (marketplace.equals(Marketplace.USA)) {
    		legalUrl = "https://www.amazon.com/gp/help/customer/display.html?nodeId=201482960";
    	} else {
    		legalUrl = String.format("https://www.amazon.%s/gp/help/customer/display.html?nodeId=201377350", DOMAINS.get(marketplace));
    	}
    	configuration.put(EndpointType.LEGAL, legalUrl);
    }
    
    /**
     * The thirteen region-based service URLs differ between marketplaces only in the region
     * segment. A FRANCE entry and a GERMANY entry therefore hold identical service URLs, and only
     * help and legal differ.
     */
    private static Map<EndpointType, String> constructConfigurationForMarketplace(Marketplace marketplace) {
    	String regionPrefix = getRegionString(marketplace);
    	
    	Map<EndpointType, String> configuration = new HashMap<EndpointType, String>();
    	// Most service URLs name port 443 explicitly; the three text-search entries leave it out.
    	configuration.put(EndpointType.CIRRUS, String.format("https://music.amazon.com:443/%s/api/cirrus/v3/", regionPrefix));
    	configuration.put(EndpointType.DMLS, String.format("https://music.amazon.com:443/%s/api/dmls/", regionPrefix));
    	configuration.put(EndpointType.MPQS_NON_VOICE_ENABLED, String.format("https://music.amazon.com:443/%s/api/mpqs/nonvoiceenabled/", regionPrefix));
    	configuration.put(EndpointType.MPQS_VOICE_ENABLED, String.format("https://music.amazon.com:443/%s/api/mpqs/voiceenabled/", regionPrefix));
    	configuration.put(EndpointType.MUSE, String.format("https://music.amazon.com:443/%s/api/muse/", regionPrefix));
    	configuration.put(EndpointType.MUSE_BRUSH, String.format("https://music.amazon.com:443/%s/api/musepage/", regionPrefix));
    	configuration.put(EndpointType.NAUTILUS, String.format("https://music.amazon.com:443/%s/api/mss/", regionPrefix));
    	configuration.put(EndpointType.NIMBLY, String.format("https://music.amazon.com:443/%s/api/nimbly/", regionPrefix));
    	configuration.put(EndpointType.PLAYLIST, String.format("https://music.amazon.com:443/%s/api/playlists/", regionPrefix));
    	configuration.put(EndpointType.STRATUS, String.format("https://music.amazon.com:443/%s/api/stratus/", regionPrefix));
    	configuration.put(EndpointType.TENZING_TEXT_SEARCH, String.format("https://music.amazon.com/%s/api/textsearch/search/v1_1/", regionPrefix));
    	configuration.put(EndpointType.TENZING_TEXT_SUGGEST, String.format("https://music.amazon.com/%s/api/textsearch/suggest/v1_1/", regionPrefix));
    	configuration.put(EndpointType.TENZING_TEXT_INSTANT_SEARCH, String.format("https://music.amazon.com/%s/api/textsearch/instantsearch/v1_1/", regionPrefix));
    	// This entry is one fixed string for every marketplace, not built from the region.
    	configuration.put(EndpointType.IAM, "https://YOUR_API_ID.execute-api.us-east-1.amazonaws.com/prod/v1/inappmessages");
    	
    	// Legal and help are added last, so each map ends up with all sixteen endpoint types.
    	addLegalUrl(configuration, marketplace);
    	addHelpUrl(configuration, marketplace);
    	
    	return configuration;
    }
    
    /**
     * Every call returns the same map built at class load, keyed by the ten marketplaces above.
     */
    public static Map<Marketplace, Map<EndpointType, String>> get() {
    	return ENDPOINTS;
    }
    
    private static String getRegionString(Marketplace marketplace) {
    	String regionString;
    	
    	// Any marketplace in neither the EU nor the FE set falls through to NA. USA and ROW_NA get
    	// NA this way, and so does any marketplace not listed.
    	if (EU_MARKETPLACES.contains(marketplace)) { regionString = "EU"; }
    	else if (FE_MARKETPLACES.contains(marketplace)) { regionString = "FE"; }
    	else { regionString = "NA"; }
    	
    	return regionString;
    }
}
