/*
 * Resolves the service URLs and web hosts the app calls for the signed-in account, mostly by
 * looking them up in static per-region tables. The tables are filled once by the static
 * initializer and are keyed either by a Marketplace or by a music-territory string. Most getters
 * read the home marketplace or the territory of residence from AccountDetailUtil on every call,
 * and several try the territory table first and fall back to the marketplace table. Some endpoints
 * are handed off instead: to a shared EndpointProvider through an EndpointURLRequest built for the
 * home marketplace, to a FeedEndpointFactory, to the feature-gating Configuration, or to
 * ConfigurableURLs. Callers reach all of this through the single instance returned by get(), and
 * this class keeps no per-account state between calls.
 */
package com.amazon.mp3.environment.url;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.feed.FeedEndpointFactory;
import com.amazon.mp3.hawkfire.upsell.UnsupportedMarketplaceException;
import com.amazon.mp3.util.Log;
import com.amazon.music.endpoint.EndpointProvider;
import com.amazon.music.endpoint.EndpointURLRequest;
import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A table lookup yields null when the key is missing. Getters that return String pass that null
 * straight to the caller. Getters that wrap the string in java.net.URL turn it into a
 * MalformedURLException, because the URL constructor rejects a null spec.
 */
public class EndpointsProvider
{
    /**
     * Log tag used by the error messages in getCloudQueueAuthApiEndpoint and getWebviewEndpoint.
     */
    private static final String TAG = EndpointsProvider.class.getSimpleName();

    /**
     * Holds the lazily created instance returned by get(). It is volatile, so a value written by
     * one thread is seen by other threads that read the field.
     */
    private static volatile EndpointsProvider mEndpoints = null;

    /**
     * Cloud player base URLs for the ten marketplaces, all on one host. The region is picked by
     * the NA, EU or FE path segment rather than by the host, and getCloudplayerEndpoint reads this
     * table.
     */
    private static final HashMap<Marketplace, String> CLOUDPLAYER_ENDPOint_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> CLIENTBUDDY_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> WEBVIEW_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> WEBVIEW_MUSIC_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    /**
     * Keyed by MusicTerritory.value strings rather than Marketplace, like the other maps declared
     * with String keys. A lookup with a territory that has no entry returns null, which
     * getWebviewEndpoint treats as "try the next table".
     */
    private static final HashMap<String, String> WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP = new HashMap<String, String>();
    private static final HashMap<String, String> WEBVIEW_ROW_MUSIC_ENDPOINT_MAP = new HashMap<String, String>();
    private static final HashMap<Marketplace, String> STORE_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> STATION_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> LYRICS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> CANTILEVER_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> AVS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> MPQS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> MPQS_V2_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<String, String> DOMAIN_MAP = new HashMap<String, String>();
    /**
     * Keyed by MusicTerritory.value. getDomain consults it before DOMAIN_MAP, so a territory entry
     * overrides the marketplace's domain.
     */
    private static final HashMap<String, String> DOMAIN_TERRITORY_MAP = new HashMap<String, String>();
    private static final HashMap<Marketplace, String> BMWV_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> ACCOUNT_WEBVIEW_MARKETPLACE_MAP = new HashMap<>();
    private static final HashMap<String, String> ACCOUNT_WEBVIEW_TERRITORY_MAP = new HashMap<>();
    /**
     * Has no ROE_EU entry, so getRESOV2Endpoint throws UnsupportedMarketplaceException for that
     * marketplace.
     */
    private static final HashMap<Marketplace, String> RESOV2_ENDPOINT_MAP = new HashMap<>();
    private static final HashMap<Marketplace, String> PROFILE_AVATAR_SERVICE_MAP = new HashMap<>();
    private static final HashMap<String, String> PROFILE_AVATAR_SERVICE_TERRITORY_MAP = new HashMap<>();
    private static final HashMap<Marketplace, String> MUSIC_PROFILE_SERVICE_MAP = new HashMap<>();
    private static final HashMap<Marketplace, String> AD_PREFS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    /**
     * Both customer-lookup tables hold only a USA entry, so their getters return null for every
     * other home marketplace.
     */
    private static final HashMap<Marketplace, String> CUSTOMER_LOOKUP_RESULTS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> CUSTOMER_LOOKUP_SUGGESTIONS_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> LIBRARY_HELP_ENDPOINT_MAP = new HashMap<>();
    /**
     * Besides the ten marketplaces, this table has a Marketplace.NONE entry, so
     * getAlexaHintServiceEndpoint still returns a value when the account reports NONE.
     */
    private static final HashMap<Marketplace, String> ALEXA_HINT_SERVICE_ENDPOINT_MAP = new HashMap<>();
    private static final HashMap<Marketplace, String> ALEXA_HELP_ENDPOINT_MAP = new HashMap<>();
    /**
     * The music-identity and soprano tables each cover only USA, UK, ROE_EU, ROW_FE and ROW_NA.
     * For the other marketplaces their URL getters end in MalformedURLException.
     */
    private static final HashMap<Marketplace, String> MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP  = new HashMap<Marketplace, String>();
    private static final HashMap<Marketplace, String> SOPRANOS_SERVICE_ENDPOINT_MAP = new HashMap<Marketplace, String>();

    // Early Use Notifications - FTU Urls
    private static final HashMap<Marketplace, String> EARLY_USE_NOTIFICAION_FTU_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<String, String> EARLY_USE_NOTIFICAION_FTU_MUSICTERRITORY_ENDPOINT_MAP = new HashMap<String, String>();

    // Early Use Notifications - ATC Urls
    private static final HashMap<Marketplace, String> EARLY_USE_NOTIFICAION_ATC_ENDPOINT_MAP = new HashMap<Marketplace, String>();
    private static final HashMap<String, String> EARLY_USE_NOTIFICAION_ATC_MUSICTERRITORY_ENDPOINT_MAP = new HashMap<String, String>();


    /**
     * Shared component that builds the endpoints for cirrus, DMLS, IAM, muse, nautilus, playlist,
     * stratus and the search services from an EndpointURLRequest.
     */
    private EndpointProvider mComponentEndpointProvider = new EndpointProvider();
    /**
     * Source of the activity-feed endpoint. It is created in the private constructor and reused
     * for every call to getActivityFeedApiEndpoint.
     */
    private FeedEndpointFactory feedEndpointFactory;


    /**
     * Private so that instances come only from get(). The feed factory is built here once per
     * instance.
     */
    private EndpointsProvider(){
        feedEndpointFactory = new FeedEndpointFactory();
     }

    /**
     * Creates the instance when the field is still null, then returns the field. There is no other
     * setter, so once set, every later call returns that same object.
     */
    public static EndpointsProvider get(){
        if(mEndpoints == null){
            mEndpoints = new EndpointsProvider();
        }

        return mEndpoints;
    }

    static{
        // Runs once, when the class is initialised and before any getter can read the tables. Each
        // put adds one fixed entry, and a repeated key would replace the earlier value. ROW_NA,
        // ROE_EU and ROW_FE share the USA domain here.
        DOMAIN_MAP.put(Marketplace.USA.getObfuscatedId(),"amazon.com");
        DOMAIN_MAP.put(Marketplace.UK.getObfuscatedId(),"amazon.co.uk");
        DOMAIN_MAP.put(Marketplace.GERMANY.getObfuscatedId(),"amazon.de");
        DOMAIN_MAP.put(Marketplace.FRANCE.getObfuscatedId(),"amazon.fr");
        DOMAIN_MAP.put(Marketplace.ITALY.getObfuscatedId(),"amazon.it");
        DOMAIN_MAP.put(Marketplace.SPAIN.getObfuscatedId(),"amazon.es");
        DOMAIN_MAP.put(Marketplace.JAPAN.getObfuscatedId(),"amazon.co.jp");
        DOMAIN_MAP.put(Marketplace.ROW_NA.getObfuscatedId(), "amazon.com");
        DOMAIN_MAP.put(Marketplace.ROE_EU.getObfuscatedId(), "amazon.com");
        DOMAIN_MAP.put(Marketplace.ROW_FE.getObfuscatedId(), "amazon.com");

        DOMAIN_TERRITORY_MAP.put(MusicTerritory.INDIA.value, "amazon.in");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.CANADA.value, "amazon.ca");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.AUSTRALIA.value, "amazon.com.au");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.NEW_ZEALAND.value, "amazon.com.au");

        DOMAIN_TERRITORY_MAP.put(MusicTerritory.US.value,"amazon.com");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.UK.value,"amazon.co.uk");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.GERMANY.value,"amazon.de");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.FRANCE.value,"amazon.fr");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.ITALY.value,"amazon.it");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.SPAIN.value,"amazon.es");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.JAPAN.value,"amazon.co.jp");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.MEXICO.value,"amazon.com.mx");
        DOMAIN_TERRITORY_MAP.put(MusicTerritory.BRAZIL.value,"amazon.com.br");


        // Each region's URL keeps the explicit :443 port and a trailing slash, so callers can
        // append relative paths. JAPAN's entry ends without the slash, unlike the rest.
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.USA, "https://music.amazon.com:443/NA/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.UK, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.GERMANY, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.FRANCE, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.ITALY, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.SPAIN, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.JAPAN, "https://music.amazon.com:443/FE/api/cirrus");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/NA/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/EU/api/cirrus/");
        CLOUDPLAYER_ENDPOint_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/FE/api/cirrus/");

        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.USA, "https://www.amazon.com:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.UK, "https://www.amazon.co.uk:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://www.amazon.de:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://www.amazon.fr:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.ITALY, "https://www.amazon.it:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://www.amazon.es:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://www.amazon.com:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://www.amazon.co.uk:443/clientbuddy/");
        CLIENTBUDDY_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://www.amazon.co.jp:443/clientbuddy/");

        WEBVIEW_ENDPOINT_MAP.put(Marketplace.USA, "https://www.amazon.com:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.UK, "https://www.amazon.co.uk:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://www.amazon.de:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://www.amazon.fr:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.ITALY, "https://www.amazon.it:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://www.amazon.es:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp:443/");
        // For the three ROW marketplaces the general webview table points to the music host rather
        // than to a country storefront. These entries are reached only after both territory tables
        // miss in getWebviewEndpoint.
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/");
        WEBVIEW_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/");

        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.co.uk:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://music.amazon.de:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.fr:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.it:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://music.amazon.es:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.co.jp:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/");
        WEBVIEW_MUSIC_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/");

        // Territory-specific webview roots. getWebviewEndpoint checks this table first, so a
        // territory listed here always resolves through it, even if the localized table also lists
        // it.
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.CANADA.value, "https://www.amazon.ca:443/");
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.INDIA.value, "https://www.amazon.in:443/");
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.MEXICO.value, "https://music.amazon.com.mx:443/");
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.AUSTRALIA.value, "https://music.amazon.com.au:443/");
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.NEW_ZEALAND.value, "https://music.amazon.com.au:443/");
        WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.put(MusicTerritory.BRAZIL.value, "https://music.amazon.com.br:443/");

        // Read by getApexRowMusicEndpoint. A territory not listed falls back to that method's
        // hard-coded music root.
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.CANADA.value, "https://music.amazon.ca:443/");
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.INDIA.value, "https://music.amazon.in:443/");
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.AUSTRALIA.value, "https://music.amazon.com.au:443/");
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.NEW_ZEALAND.value, "https://music.amazon.com.au:443/");
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.MEXICO.value, "https://music.amazon.com.mx:443/");
        WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.put(MusicTerritory.BRAZIL.value, "https://music.amazon.com.br:443/");

        // Same keys as the prime-only table except INDIA. It is consulted second in
        // getWebviewEndpoint.
        WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.put(MusicTerritory.AUSTRALIA.value, "https://www.amazon.com.au:443/");
        WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.put(MusicTerritory.NEW_ZEALAND.value, "https://www.amazon.com.au:443/");
        WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.put(MusicTerritory.CANADA.value, "https://www.amazon.ca:443/");
        WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.put(MusicTerritory.MEXICO.value, "https://www.amazon.com.mx:443/");
        WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.put(MusicTerritory.BRAZIL.value, "https://www.amazon.com.br:443/");

        // Storefront roots. The ROW marketplaces share the USA, UK and JAPAN hosts respectively,
        // as in CLIENTBUDDY_ENDPOINT_MAP.
        STORE_ENDPOINT_MAP.put(Marketplace.USA, "https://www.amazon.com:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.UK, "https://www.amazon.co.uk:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://www.amazon.de:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://www.amazon.fr:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.ITALY, "https://www.amazon.it:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://www.amazon.es:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://www.amazon.com:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://www.amazon.co.uk:443/");
        STORE_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://www.amazon.co.jp:443/");

        // Non-voice MPQS paths per region. getStationEndpoint uses these only when the
        // station.endpoint system property is unset.
        STATION_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com:443/NA/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.com:443/FE/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/NA/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/EU/api/mpqs/nonvoiceenabled/");
        STATION_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/FE/api/mpqs/nonvoiceenabled/");

        // Values are bare host names with no scheme, port or path, and getLyricsEndpoint returns
        // them as plain strings. A caller has to add the scheme itself.
        LYRICS_ENDPOINT_MAP.put(Marketplace.USA, "music-xray-service.amazon.com");
        LYRICS_ENDPOINT_MAP.put(Marketplace.UK, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.GERMANY, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.FRANCE, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.ITALY, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.SPAIN, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.JAPAN, "music-xray-service.amazon.co.jp");
        LYRICS_ENDPOINT_MAP.put(Marketplace.ROW_NA, "music-xray-service.amazon.com");
        LYRICS_ENDPOINT_MAP.put(Marketplace.ROE_EU, "music-xray-service.amazon.eu");
        LYRICS_ENDPOINT_MAP.put(Marketplace.ROW_FE, "music-xray-service.amazon.co.jp");

        // The four EU country marketplaces share the UK host here, instead of each using its own
        // domain.
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.USA, "https://digprjsurvey.amazon.com/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.UK, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.ITALY, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://digprjsurvey.amazon.co.jp/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://digprjsurvey.amazon.com/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://digprjsurvey.amazon.co.uk/");
        CANTILEVER_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://digprjsurvey.amazon.co.jp/");

        // Unlike STATION_ENDPOINT_MAP, these voice-enabled URLs carry no explicit port, so
        // URL.getPort() returns -1 and the scheme default applies.
        MPQS_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com/NA/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.com/FE/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com/NA/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com/EU/api/mpqs/voiceenabled/");
        MPQS_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com/FE/api/mpqs/voiceenabled/");

        // Same regional layout as MPQS_ENDPOINT_MAP with a v2 path segment. It is read by
        // getMusicPlayqueueServiceV2Url.
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com/NA/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.UK,  "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.GERMANY,  "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.com/FE/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.SPAIN,  "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com/NA/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com/EU/api/mpqs/v2/voiceenabled/");
        MPQS_V2_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com/FE/api/mpqs/v2/voiceenabled/");

        // Values have no trailing slash, unlike most tables here. Code that appends a path to the
        // URL from getAlexaVoiceServiceUrl must supply the leading slash.
        AVS_ENDPOINT_MAP.put(Marketplace.USA, "https://avs.na.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.UK, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.ITALY, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://avs.fe.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://avs.na.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://avs.eu.amazonalexa.com");
        AVS_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://avs.fe.amazonalexa.com");

        // The country marketplaces use storefront roots, while the ROW marketplaces use region
        // paths under the music host.
        BMWV_ENDPOINT_MAP.put(Marketplace.USA, "https://www.amazon.com:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.UK, "https://www.amazon.co.uk:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://www.amazon.de:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://www.amazon.fr:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.ITALY, "https://www.amazon.it:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://www.amazon.es:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp:443/");
        BMWV_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/NA/BMWV/");
        BMWV_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/EU/BMWV/");
        BMWV_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/FE/BMWV/");

        // The fallback table for getAccountWebViewEndpoint, used only when the territory table has
        // no entry.
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.USA,      "https://music.amazon.com/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.UK,       "https://music.amazon.co.uk/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.GERMANY,  "https://music.amazon.de/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.FRANCE,   "https://music.amazon.fr/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.ITALY,    "https://music.amazon.it/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.SPAIN,    "https://music.amazon.es/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.JAPAN,    "https://music.amazon.co.jp/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.ROW_NA,   "https://music.amazon.com/NA/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.ROE_EU,   "https://music.amazon.com/EU/account/manage");
        ACCOUNT_WEBVIEW_MARKETPLACE_MAP.put(Marketplace.ROW_FE,   "https://music.amazon.com/FE/account/manage");

        // Territory overrides for the account page. INDIA appears here but not in the localized
        // webview table.
        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.INDIA.value,"https://music.amazon.in/account/manage");

        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.CANADA.value,"https://music.amazon.ca/account/manage");
        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.AUSTRALIA.value,"https://music.amazon.com.au/account/manage");
        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.NEW_ZEALAND.value,"https://music.amazon.com.au/account/manage");
        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.MEXICO.value,"https://music.amazon.com.mx/account/manage");
        ACCOUNT_WEBVIEW_TERRITORY_MAP.put(MusicTerritory.BRAZIL.value,"https://music.amazon.com.br/account/manage");

        RESOV2_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com/NA/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.com/EU/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://music.amazon.com/EU/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.ITALY, "https://music.amazon.com/EU/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://music.amazon.com/EU/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://music.amazon.com/EU/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://music.amazon.com/FE/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com/NA/api/msos/");
        RESOV2_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com/FE/api/msos/");

        // ROW_FE maps to the same host as the AUSTRALIA territory entry, not to the JAPAN one.
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.USA, "https://www.amazon.com/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.UK, "https://www.amazon.co.uk/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.GERMANY, "https://www.amazon.de/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.FRANCE, "https://www.amazon.fr/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.ITALY, "https://www.amazon.it/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.SPAIN, "https://www.amazon.es/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.ROW_NA, "https://www.amazon.com/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.ROE_EU, "https://www.amazon.co.uk/avatar/default/");
        PROFILE_AVATAR_SERVICE_MAP.put(Marketplace.ROW_FE, "https://www.amazon.com.au/avatar/default/");

        // These territory values end without the trailing slash that the marketplace values above
        // carry. The string returned by getProfileAvatarServiceEndpoint therefore differs in its
        // ending depending on which table answered.
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.INDIA.value, "https://www.amazon.in/avatar/default");
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.CANADA.value, "https://www.amazon.ca/avatar/default");
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.AUSTRALIA.value, "https://www.amazon.com.au/avatar/default");
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.NEW_ZEALAND.value, "https://www.amazon.com.au/avatar/default");
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.MEXICO.value, "https://www.amazon.com.mx/avatar/default");
        PROFILE_AVATAR_SERVICE_TERRITORY_MAP.put(MusicTerritory.BRAZIL.value, "https://www.amazon.com.br/avatar/default");

        // Unlike most music-host tables, several EU and FE country entries here use their own
        // country host together with the region path segment.
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.USA,          "https://music.amazon.com/NA/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.UK,           "https://music.amazon.com/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.GERMANY,      "https://music.amazon.de/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.FRANCE,       "https://music.amazon.fr/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.ITALY,        "https://music.amazon.it/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.SPAIN,        "https://music.amazon.es/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.JAPAN,        "https://music.amazon.co.jp/FE/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.ROW_NA,       "https://music.amazon.com/NA/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.ROE_EU,       "https://music.amazon.com/EU/api/mps/");
        MUSIC_PROFILE_SERVICE_MAP.put(Marketplace.ROW_FE,       "https://music.amazon.com/FE/api/mps/");

        AD_PREFS_ENDPOINT_MAP.put(Marketplace.USA, "amazon.com/adprefs");
        AD_PREFS_ENDPOINT_MAP.put(Marketplace.UK, "amazon.co.uk/adprefs");
        AD_PREFS_ENDPOINT_MAP.put(Marketplace.GERMANY, "amazon.de/werbeeinstellungen");
        AD_PREFS_ENDPOINT_MAP.put(Marketplace.FRANCE, "amazon.fr/PreferencesPublicites");
        AD_PREFS_ENDPOINT_MAP.put(Marketplace.ITALY, "amazon.it/anpref");
        AD_PREFS_ENDPOINT_MAP.put(Marketplace.SPAIN, "amazon.es/PreferenciasdePublicidad");

        // Full URLs including the final path segment. Callers get them as strings and add only
        // query parameters or a body.
        CUSTOMER_LOOKUP_RESULTS_ENDPOINT_MAP.put(Marketplace.USA, "https://am4mso2bjk.execute-api.us-west-2.amazonaws.com/live/results");
        CUSTOMER_LOOKUP_SUGGESTIONS_ENDPOINT_MAP.put(Marketplace.USA, "https://am4mso2bjk.execute-api.us-west-2.amazonaws.com/live/suggestions");

        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.USA, "https://api.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.UK, "https://api.eu.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.GERMANY, "https://api.eu.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.FRANCE, "https://api.eu.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://api.fe.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.SPAIN, "https://api.eu.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.ITALY, "https://api.eu.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://api.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://api.fe.amazonalexa.com");
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://api.eu.amazonalexa.com");
        // The NONE entry sends accounts without a marketplace to the same host as USA.
        ALEXA_HINT_SERVICE_ENDPOINT_MAP.put(Marketplace.NONE, "https://api.amazonalexa.com");

        // Every entry uses the same path and query and differs only by host. NONE falls back to
        // the USA host, and the ROW marketplaces have no entry, so they get null.
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.USA,"https://www.amazon.com/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.UK,"https://www.amazon.co.uk/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.GERMANY,"https://www.amazon.de/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.FRANCE,"https://www.amazon.fr/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.JAPAN,"https://www.amazon.co.jp/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.SPAIN,"https://www.amazon.es/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.ITALY,"https://www.amazon.it/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");
        LIBRARY_HELP_ENDPOINT_MAP.put(Marketplace.NONE,"https://www.amazon.com/gp/help/customer/display.html?ie=UTF8&nodeId=201650670&pop-up=1");

        ALEXA_HELP_ENDPOINT_MAP.put(Marketplace.JAPAN, "https://www.amazon.co.jp/b?ie=UTF8&node=5503743051");

        // Only five marketplaces are covered. getMusicIdentityServiceEndpoint gives the URL
        // constructor a null string for the rest.
        MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com:443/NA/api/mis/");
        MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.com:443/EU/api/mis/");
        MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/EU/api/mis/");
        MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/FE/api/mis/");
        MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/NA/api/mis/");

        SOPRANOS_SERVICE_ENDPOINT_MAP.put(Marketplace.USA, "https://music.amazon.com:443/NA/api/soprano/");
        SOPRANOS_SERVICE_ENDPOINT_MAP.put(Marketplace.UK, "https://music.amazon.com:443/EU/api/soprano/");
        SOPRANOS_SERVICE_ENDPOINT_MAP.put(Marketplace.ROE_EU, "https://music.amazon.com:443/EU/api/soprano/");
        SOPRANOS_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_FE, "https://music.amazon.com:443/FE/api/soprano/");
        SOPRANOS_SERVICE_ENDPOINT_MAP.put(Marketplace.ROW_NA, "https://music.amazon.com:443/NA/api/soprano/");

    }

    /**
     * Tries the territory-of-residence table first and only then the home marketplace table. For a
     * ROW_NA account resident in CANADA, the CANADA territory entry is returned. For a USA
     * resident whose territory has no entry, the USA marketplace entry is returned. It returns
     * null if both lookups miss.
     */
    public String getAccountWebViewEndpoint() {
        String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();
        String endpoint = ACCOUNT_WEBVIEW_TERRITORY_MAP.get(musicTerritoryOfResidence);
        if(endpoint != null){
            return endpoint;
        } else {
            Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
            return ACCOUNT_WEBVIEW_MARKETPLACE_MAP.get(homeMarketPlace);
        }
    }
    /**
     * Hands the home marketplace to the feed factory created in the constructor and returns
     * whatever string that factory reports as current.
     */
    public String getActivityFeedApiEndpoint() {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        return this.feedEndpointFactory.getCurrentEndpoint(homeMarketPlace);
    }

    /**
     * A direct table read, null for a marketplace that has no entry. NONE has one, see the
     * initializer.
     */
    public String getAlexaHintServiceEndpoint()  {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return ALEXA_HINT_SERVICE_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Looked up on each call, so a change of home marketplace takes effect at once. A marketplace
     * with no entry leads to MalformedURLException.
     */
    public URL getAlexaVoiceServiceUrl() throws MalformedURLException {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(AVS_ENDPOINT_MAP.get(homeMarketPlace));
    }


    /**
     * Uses territory, not marketplace. A resident of a territory absent from
     * WEBVIEW_ROW_MUSIC_ENDPOINT_MAP, such as US, gets the fixed music root instead of null.
     */
    public String getApexRowMusicEndpoint(){
        final String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();
        if(WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.containsKey(musicTerritoryOfResidence)){
            return WEBVIEW_ROW_MUSIC_ENDPOINT_MAP.get(musicTerritoryOfResidence);
        } else {
            return "https://music.amazon.com:443/";
        }
    }

    /**
     * The ROW marketplaces receive a region path URL, the others a storefront root.
     */
    public URL getBMWVEndpoint() throws MalformedURLException {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(BMWV_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * Returns null when the home marketplace has no entry.
     */
    public String getCantileverEndpoint() {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return CANTILEVER_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Builds a request carrying only the home marketplace and lets the component provider derive
     * the URL. Whatever the provider throws passes through the broad throws Exception clause.
     */
    public URL getCirrusEndpoint() throws Exception {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        return mComponentEndpointProvider.getCirrusEndpoint(request);
    }

    /**
     * Wraps the table value in a URL, so a marketplace with no entry ends in MalformedURLException
     * rather than a null return.
     */
    public URL getClientbuddyEndpoint() throws MalformedURLException {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(CLIENTBUDDY_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * Takes the URL from the feature-gating configuration key cloud_queue_auth_url. It falls back
     * to the hard-coded production URL when the provider is absent or the key returns null, and in
     * that case logs an error. A GAMMA stage override is applied after the fallback, so it also
     * acts on the hard-coded URL.
     */
    public String getCloudQueueAuthApiEndpoint() {
        String defaultServiceUrl = null;
        String prodUrl = "https://iad.prod.auth.cloud-queue.music.amazon.dev";
        Configuration config = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        if (config != null) {
            defaultServiceUrl = config.string("cloud_queue_auth_url");
        }
        if (defaultServiceUrl == null) {
            defaultServiceUrl = prodUrl;
            Log.error(TAG, "config cloud_queue_auth_url not found");
        }
        String cloudQueueAuthOverride = Environment.CLOUD_QUEUE_AUTH.getCurrentOverrideId();
        // Compares the override string against the GAMMA stage value. String.replace swaps every
        // occurrence of the PROD value, so a URL that contains it twice has both replaced. A URL
        // that does not contain the PROD value comes back unchanged.
        if (CloudQueueAuthEndpointURLFactory.STAGE.GAMMA.getValue().equals(cloudQueueAuthOverride)) {
            // Convert prod to gamma
            return defaultServiceUrl.replace(CloudQueueAuthEndpointURLFactory.STAGE.PROD.getValue(), cloudQueueAuthOverride);
        }
        return defaultServiceUrl;
    }

    /**
     * Declared to throw Exception, but the only failure here is the URL constructor rejecting a
     * missing table entry.
     */
    public URL getCloudplayerEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(CLOUDPLAYER_ENDPOint_MAP.get(homeMarketPlace));
    }

    /**
     * Takes the URL from the given ConfigurableURLs constant and returns it when non-null. The
     * home marketplace is read only so that the exception message can name it through getId().
     */
    public URL getConfigurableURLEndPoint(ConfigurableURLs urlService) throws UnsupportedMarketplaceException {
        URL url = urlService.getValue();
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        if (url != null) {
            return url;
        }

        // Reached only when the constant yields null. The message combines the marketplace id with
        // the enum constant's name.
        throw new UnsupportedMarketplaceException(String.format("Marketplace: %s not supported for %s url.", homeMarketPlace.getId(), urlService.name()));
    }

    /**
     * Only USA has an entry, so every other marketplace gets null.
     */
    public String getCustomerLookupResultsApiEndpoint() {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return CUSTOMER_LOOKUP_RESULTS_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Mirrors getCustomerLookupResultsApiEndpoint and returns null outside USA.
     */
    public String getCustomerLookupSuggestionsApiEndpoint() {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return CUSTOMER_LOOKUP_SUGGESTIONS_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Delegates to the component provider with a request for the home marketplace, like the other
     * provider-backed getters.
     */
    public URL getDMLSEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();

        return mComponentEndpointProvider.getDMLSEndpoint(request);
    }

    public String getDefaultDomain(){
        return DOMAIN_MAP.get(Marketplace.USA.getObfuscatedId());
    }

    /**
     * Always builds the request for Marketplace.USA, so the result does not follow the account's
     * home marketplace, unlike getStratusEndpoint.
     */
    public URL getDefaultStratusEndpoint() throws Exception {
        EndpointURLRequest request = new EndpointURLRequest.Builder(Marketplace.USA).build();
        return mComponentEndpointProvider.getStratusEndpoint(request);
    }

    public String getDomain(){

        // Check for a domain override and return that, if it exists.
        String musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence();
        String domain = getDomainForMusicTerritory(musicTerritory);
        if(domain != null){
            return domain;
        }

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        return DOMAIN_MAP.get(homeMarketPlace.getObfuscatedId());
    }

    /**
     * Plain lookup in the territory table. It returns null for a null territory or one with no
     * entry, which getDomain reads as "no override".
     */
    public String getDomainForMusicTerritory( String musicTerritory ){
        return DOMAIN_TERRITORY_MAP.get(musicTerritory);
    }

    /**
     * The result starts with the bare music host, with no scheme, and the ref query is appended
     * right after the host with no path.
     */
    public String getEarlyUseNotificationATCDeeplinkEndpoint(){
        return getMusicDomain() + "?ref=dm_early_use_atc_push";
    }

    /**
     * Same host as the ATC link, followed by a tastes path and its own ref value.
     */
    public String getEarlyUseNotificationFTUDeeplinkEndpoint(){
        return getMusicDomain() + "/tastes?ref=dm_early_use_ftu_push";
    }

    /**
     * Request built from the home marketplace and resolved by the component provider.
     */
    public URL getIAMEndpointUrl() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        return mComponentEndpointProvider.getIAMEndpoint(request);
    }

    /**
     * Has the same null check as getConfigurableURLEndPoint, but the message does not name the
     * marketplace and this method does not read it.
     */
    public URL getIvyLearnMoreEndpoint() throws UnsupportedMarketplaceException {
        URL url = ConfigurableURLs.IVY_LEARN_MORE_URL.getValue();

        if (url != null) {
            return url;
        }

        throw new UnsupportedMarketplaceException("Current marketplace/music territory has no URL endpoint");
    }

    /**
     * MalformedURLException is declared, but only ConfigurableURLs could raise it, since this body
     * builds no URL.
     */
    public URL getKatanaLearnMoreEndpoint() throws UnsupportedMarketplaceException, MalformedURLException {
        URL url = ConfigurableURLs.MUSIC_HD_LEARN_MORE_URL.getValue();

        if (url != null) {
            return url;
        }

        throw new UnsupportedMarketplaceException("Current marketplace/music territory has no URL endpoint");
    }

    /**
     * ROW marketplaces have no entry here and get null, while NONE gets the USA page.
     */
    public String getLibraryHelpEndPoint() {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return LIBRARY_HELP_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Returns a bare host name without a scheme, see LYRICS_ENDPOINT_MAP.
     */
    public String getLyricsEndpoint() {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return LYRICS_ENDPOINT_MAP.get(homeMarketPlace);
    }

    /**
     * Resolved by the component provider for the home marketplace.
     */
    public URL getMuseBrushEndpoint() throws Exception {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        
        return mComponentEndpointProvider.getMuseBrushEndpoint(request);
    }

    /**
     * Same delegation pattern as getMuseBrushEndpoint, using the provider's muse method.
     */
    public URL getMuseEndpoint() throws Exception {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        
        return mComponentEndpointProvider.getMuseEndpoint(request);
    }

    /**
     * Produces a host name only, with no scheme or trailing slash. If getDomain yields a domain D,
     * the result is "music." + D in lower case, so a mixed-case domain still comes out lowercase.
     */
    public String getMusicDomain() {
        String domain = getDomain();

        // getDomain gives null when neither the territory nor the marketplace table has an entry.
        // The USA domain is then used so that the prefix is never joined to "null".
        if (domain == null) {
            domain = getDefaultDomain();
        }

        domain = "music." + domain;

        return domain.toLowerCase();
    }

    /**
     * containsKey guards the lookup, so a marketplace outside the table, such as NONE, gets the
     * fixed music root instead of null.
     */
    public String getMusicEndpoint(){

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        if(WEBVIEW_MUSIC_ENDPOINT_MAP.containsKey(homeMarketPlace)){
            return WEBVIEW_MUSIC_ENDPOINT_MAP.get(homeMarketPlace);
        } else {
            return "https://music.amazon.com:443/";
        }
    }

    /**
     * Only five marketplaces have entries, so the others end in MalformedURLException from the URL
     * constructor.
     */
    public URL getMusicIdentityServiceEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(MUSIC_IDENTITY_SERVICE_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * The voice-enabled MPQS base URL for the home marketplace.
     */
    public URL getMusicPlayqueueServiceUrl() throws MalformedURLException {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        return new URL(MPQS_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * Same as getMusicPlayqueueServiceUrl but reads the v2 table.
     */
    public URL getMusicPlayqueueServiceV2Url() throws MalformedURLException {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();

        return new URL(MPQS_V2_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * A string return, so a marketplace with no entry gives null instead of an exception.
     */
    public String getMusicProfileServiceEndpoint(){
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return MUSIC_PROFILE_SERVICE_MAP.get(homeMarketPlace);
    }

    /**
     * Provider-backed like getMuseEndpoint, using the nautilus method.
     */
    public URL getNautilusEndpoint() throws Exception {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        
        return mComponentEndpointProvider.getNautilusEndpoint(request);
    }

    /**
     * Provider-backed, with the request built from the home marketplace.
     */
    public URL getPlaylistEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        return mComponentEndpointProvider.getPlaylistEndpoint(request);
    }

    /**
     * The hard-coded help page is used only when no Configuration provider is registered. With a
     * provider, the configured playlist_import_endpoint_url value is returned as is.
     */
    public String getPlaylistImportEndpoint() {
        Configuration config = (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);
        if (config == null) {
            return "https://www.amazon.com/Playlist-Importing-to-Amazon-Music/b?ie=UTF8&node=21579707011";
        }
        return config.string("playlist_import_endpoint_url");
    }

    /**
     * Territory first, marketplace second, as in getAccountWebViewEndpoint. Territory entries lack
     * the trailing slash that marketplace entries have, so the ending of the result depends on
     * which table answered.
     */
    public String getProfileAvatarServiceEndpoint(){
        String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();
        String endpoint = PROFILE_AVATAR_SERVICE_TERRITORY_MAP.get(musicTerritoryOfResidence);
        if(endpoint != null){
            return endpoint;
        } else {
            Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
            return PROFILE_AVATAR_SERVICE_MAP.get(homeMarketPlace);
        }
    }

    /**
     * Unlike the other table-backed URL getters, a missing entry becomes
     * UnsupportedMarketplaceException. Today that happens for ROE_EU and NONE.
     */
    public URL getRESOV2Endpoint() throws UnsupportedMarketplaceException, MalformedURLException {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        String endpoint = RESOV2_ENDPOINT_MAP.get(homeMarketPlace);

        if (endpoint != null) {
            return new URL(endpoint);
        } else {
            throw new UnsupportedMarketplaceException(String.format("Marketplace: %s not supported.", homeMarketPlace.getId()));
        }
    }

    /**
     * Fixed music root with no account lookup. It equals the fallback used by
     * getApexRowMusicEndpoint and getMusicEndpoint.
     */
    public String getRowMusicDomain(){
        return "https://music.amazon.com:443/";
    }

    /**
     * Only the five marketplaces in the soprano table produce a URL. The rest end in
     * MalformedURLException.
     */
    public URL getSopranosServiceEndpoint() throws  Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(SOPRANOS_SERVICE_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * System.getProperty returns its second argument only when the property is unset. A set
     * station.endpoint property therefore wins, even for a marketplace that has no table entry.
     */
    public URL getStationEndpoint() throws MalformedURLException {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(System.getProperty("station.endpoint", STATION_ENDPOINT_MAP.get(homeMarketPlace)));
    }

    /**
     * Storefront root per home marketplace. The ROW marketplaces share the USA, UK or JAPAN roots.
     */
    public URL getStoreEndpoint() throws MalformedURLException {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        return new URL(STORE_ENDPOINT_MAP.get(homeMarketPlace));
    }

    /**
     * Follows the account's home marketplace, unlike getDefaultStratusEndpoint.
     */
    public URL getStratusEndpoint() throws Exception {

        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();
        
        return mComponentEndpointProvider.getStratusEndpoint(request);
    }

    /**
     * Merges the values of both domain tables into a HashSet, so repeated domains appear once.
     * AUSTRALIA and NEW_ZEALAND share a value, and the US territory shares one with the USA
     * marketplace. List order follows the set's iteration order, not the insertion order.
     */
    public List<String> getSupportedDomains(){
        Set<String> supportedDomainSet = new HashSet<String>();
        supportedDomainSet.addAll(DOMAIN_TERRITORY_MAP.values());
        supportedDomainSet.addAll(DOMAIN_MAP.values());

        List<String> supportedDomainList = new ArrayList<String>(supportedDomainSet.size());
        supportedDomainList.addAll(supportedDomainSet);

        return supportedDomainList;
    }

    /**
     * The text-search endpoint from the component provider for the home marketplace.
     */
    public URL getTenzingEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();

        return mComponentEndpointProvider.getTenzingTextSearchEndpoint(request);
    }

    /**
     * The instant-search variant of the provider call.
     */
    public URL getTenzingInstantSearchEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();

        return mComponentEndpointProvider.getTenzingInstantSearchEndpoint(request);
    }

    /**
     * The suggestion variant of the provider call.
     */
    public URL getTenzingSuggestionEndpoint() throws Exception {
        Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
        EndpointURLRequest request = new EndpointURLRequest.Builder(homeMarketPlace).build();

        return mComponentEndpointProvider.getTenzingSuggestEndpoint(request);
    }

    /**
     * Resolves in three steps: the prime-only territory table, then the localized territory table,
     * then the general marketplace table. A resident of INDIA stops at the first step. A US
     * resident with a USA home marketplace misses both territory tables and gets the USA entry.
     */
    public URL getWebviewEndpoint() throws MalformedURLException {

        String urlToLoad = getWebviewRowPrimeOnlyEndpoint();

        if (urlToLoad == null) {
            urlToLoad = getWebviewRowLocalizedEndpoint();
        }

        // The home marketplace is read only when both territory lookups miss.
        if (urlToLoad == null) {
            Marketplace homeMarketPlace = AccountDetailUtil.get().getHomeMarketPlace();
            urlToLoad = WEBVIEW_ENDPOINT_MAP.get(homeMarketPlace);
        }

        // A null urlToLoad, with all three tables missing, also ends here as
        // MalformedURLException.
        try {
            return new URL(urlToLoad);
        } catch (MalformedURLException e) {
            Log.error(TAG,"The url passed to java.net.URL is invalid. Url was: %s ", urlToLoad);
            // Rethrows as an unchecked RuntimeException carrying only the message, so callers
            // never see the declared MalformedURLException from this path.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Territory-only lookup, null when the territory has no entry.
     */
    public String getWebviewRowLocalizedEndpoint(){
        String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();
        return WEBVIEW_ROW_LOCALIZED_ENDPOINT_MAP.get(musicTerritoryOfResidence);
    }

    /**
     * Territory-only lookup into the table that getWebviewEndpoint consults first.
     */
    public String getWebviewRowPrimeOnlyEndpoint(){
        String musicTerritoryOfResidence = AccountDetailUtil.getMusicTerritoryOfResidence();
        return  WEBVIEW_ROW_PRIME_ONLY_ENDPOINT_MAP.get(musicTerritoryOfResidence);
    }


}
