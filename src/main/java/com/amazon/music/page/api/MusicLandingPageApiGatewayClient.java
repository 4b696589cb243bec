/*
 * Fetches music landing pages from several API Gateway services and keeps serialized responses in
 * a Volley cache. get turns the request into a hash-based cache key and returns a cached,
 * unexpired response when one deserializes. Otherwise it parses the request URI into three fields
 * (root, path and widget segments) that the page methods read. The root segment picks one page
 * method, which builds or reuses a generated client for a region- and stage-specific endpoint and
 * passes AuthenticationProvider identity values with request fields. A non-null result is written
 * back with a lifetime from the response or a 30-minute default.
 */
package com.amazon.music.page.api;

import android.text.TextUtils;

import com.amazon.music.page.api.model.AutomotiveServicePageRequest;
import com.amazon.music.page.api.model.BasePageRequest;
import com.amazon.music.page.api.model.PageRequest;
import com.amazon.music.page.api.model.PageResponse;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.apigateway.ApiClientFactory;
import com.android.volley.Cache;
import com.android.volley.CacheStateManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold per-call URI state in pathUri, rootPageUri and widgetId, so every page method
 * relies on parseUri having run for the same request inside get before it is called.
 */
@SuppressWarnings("UnusedDeclaration")
public class MusicLandingPageApiGatewayClient {

    /**
     * Fallback lifetime when a response gives no maximum: 30 minutes, which is 1,800,000
     * milliseconds.
     */
    protected static final Long CACHE_TTL = TimeUnit.MINUTES.toMillis(30);
    private static final Logger LOG = LoggerFactory.getLogger(MusicLandingPageApiGatewayClient.class);
    /**
     * Gzip is enabled on this configuration, and the factory built from it creates every gateway
     * client in this class.
     */
    private final ClientConfiguration config = new ClientConfiguration().withEnableGzip(true);
    /**
     * One factory is shared; each client method sets the endpoint on it in the same statement as
     * build, so the client gets the endpoint computed just before.
     */
    private final ApiClientFactory factory = new ApiClientFactory().clientConfiguration(config);
    /**
     * Genre clients are keyed by the URI's path segment, so each distinct path gets its own client
     * whose endpoint ends in that segment.
     */
    private final HashMap<String, GenreLandingPageApiGatewayClient> genreClients = new HashMap<>();
    /**
     * The HD and category maps each use one constant key, so after the first build every later
     * call returns that stored client and the endpoint computed on that later call goes unused.
     */
    private final HashMap<String, HdLandingPageApiGatewayClient> hdClients = new HashMap<>();
    private final HashMap<String, CategoryLandingPageApiGatewayClient> categoryClients = new HashMap<>();
    /**
     * Path segments passed to getDiscoverEndpoint and keys for the two single-entry client maps.
     */
    private final String HD = "hd";
    private final String CATEGORY = "category";
    private final String HD_CLIENT = "hdClient";
    private final String CATEGORY_CLIENT = "categoryClient";
    private final AuthenticationProvider authenticationProvider;
    private final Cache cache;
    private final CacheStateManager cacheStateManager;
    /**
     * URI segment after the root page, set by parseUri; null when the URI has no such segment, and
     * left unchanged when the root is "videos".
     */
    private String pathUri;
    /**
     * First URI segment after any "uri:" prefix; get switches on it to pick the page method, and
     * several client methods put it into the endpoint host.
     */
    private String rootPageUri;
    /**
     * Segment after the path (or after the root for videos); null when absent. Sent as the widget
     * parameter and copied onto the request by the category pages.
     */
    private String widgetId;

    /**
     * Stores the collaborators without null checks; the provider is read by every page call, the
     * cache by every get, and the state manager only by invalidateCache and isPageExpired.
     */
    public MusicLandingPageApiGatewayClient(final AuthenticationProvider authenticationProvider,
                                            final Cache cache,
                                            final CacheStateManager cacheStateManager) {
        this.authenticationProvider = authenticationProvider;
        this.cache = cache;
        this.cacheStateManager = cacheStateManager;
    }

    private AutomotiveServiceApiGatewayClient automotiveServiceClient(AutomotiveServicePageRequest pageRequest) {
        String endpoint = getAutomotiveEndpoint(pageRequest.getRegion(), pageRequest.getStage());
        return factory.endpoint(endpoint).build(AutomotiveServiceApiGatewayClient.class);
    }

    /**
     * A null response, which get produces when a page call fails and is logged, is not stored, so
     * the next get for the same request calls the service again.
     */
    private void cacheResponse(String cacheKey, PageResponse pageResponse) {
        if (pageResponse == null) {
            return;
        }

        Cache.Entry entry = new Cache.Entry();
        // Volley's isExpired compares ttl with the current time, so ttl holds an absolute expiry;
        // with the default lifetime a write at time T expires at T + 1,800,000. The response value
        // is treated as milliseconds because it is added to currentTimeMillis.
        entry.ttl = System.currentTimeMillis() + cacheTtl(pageResponse);

        try (
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos)
        ) {
            // Java serialization requires PageResponse and everything it references to be
            // Serializable, otherwise writeObject throws NotSerializableException, an IOException
            // handled below; flush pushes buffered bytes out before toByteArray reads them.
            oos.writeObject(pageResponse);
            oos.flush();
            entry.data = baos.toByteArray();
            // Reached only after serialization succeeds, so a failure leaves any earlier entry for
            // this key in place and just logs.
            cache.put(cacheKey, entry);
        } catch (IOException e) { // NOSONAR
            e.printStackTrace();
            LOG.error("Failed to cache response for key: " + cacheKey);
        }
    }

    private CategoryLandingPageApiGatewayClient categoriesClient(PageRequest pageRequest) {
        String endpoint = getDiscoverEndpoint(pageRequest.getRegion(), "v1", pageRequest.getStage(), CATEGORY);

        if (categoryClients.get(CATEGORY_CLIENT) != null) {
            return categoryClients.get(CATEGORY_CLIENT);
        }

        CategoryLandingPageApiGatewayClient categoryLandingPageApiGatewayClient = factory.endpoint(endpoint).build(CategoryLandingPageApiGatewayClient.class);
        categoryClients.put(CATEGORY_CLIENT, categoryLandingPageApiGatewayClient);
        return categoryLandingPageApiGatewayClient;
    }

    /**
     * Returns null for a missing entry, an entry without data, an expired entry or bytes that fail
     * to read back; get treats each of these as a miss and calls the service.
     */
    private PageResponse fetchFromCache(String cacheKey) {
        PageResponse pageResponse = null;
        Cache.Entry entry = cache.get(cacheKey);

        // The null checks come first so isExpired and the stream are never reached on a missing
        // entry.
        if (entry != null && entry.data != null && !entry.isExpired()) {
            try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(entry.data))) {
                pageResponse = (PageResponse) ois.readObject();
            } catch (IOException e) { // NOSONAR
                e.printStackTrace();
                LOG.error("Failed to deserialize cached response for key: " + cacheKey);
            } catch (ClassNotFoundException e) {
                LOG.error("Failed to cast cached response for key: " + cacheKey);
            }
        }
        return pageResponse;
    }

    private FindLandingPageApiGatewayClient findClient(final PageRequest pageRequest) {
        String endpoint = getEndpoint(pageRequest.getRegion(), rootPageUri, "v6", pageRequest.getStage());
        return factory.endpoint(endpoint).build(FindLandingPageApiGatewayClient.class);
    }

    private GenreLandingPageApiGatewayClient genreClient(final PageRequest pageRequest) {
        String endpoint = getEndpoint(pageRequest.getRegion(), rootPageUri, "v3sub1", pageRequest.getStage());

        // A client already stored for this path is returned without using the endpoint just
        // computed; a null pathUri is a valid HashMap key, so URIs with no path segment share one
        // client whose endpoint ends in "/null".
        if (genreClients.get(pathUri) != null) {
            return genreClients.get(pathUri);
        }

        GenreLandingPageApiGatewayClient genreLandingPageApiGatewayClient = factory.endpoint(endpoint + "/" + pathUri).build(GenreLandingPageApiGatewayClient.class);
        genreClients.put(pathUri, genreLandingPageApiGatewayClient);
        return genreLandingPageApiGatewayClient;
    }

    /**
     * Joins the uri, locale, territory, requested content, browse id, customer id, next token and
     * count with ";" and keeps only the decimal hash of that string. A count of 20 adds ";20" at
     * the end, so requests that differ only in count or next token are cached under separate keys.
     */
    static String getCacheKey(BasePageRequest basePageRequest) {
        List<String> keyList = new ArrayList<>(Arrays.asList(
                basePageRequest.getUri(),
                basePageRequest.getLocale(),
                basePageRequest.getMusicTerritory(),
                basePageRequest.getRequestedContent(),
                basePageRequest.getBrowseId(),
                basePageRequest.getCustomerId(),
                basePageRequest.getNextToken(),
                String.valueOf(basePageRequest.getCount())
        ));

        // Automotive requests add their four ID strings to the key, so the same URI with different
        // preset, download or recent IDs is cached separately.
        if (basePageRequest instanceof AutomotiveServicePageRequest) {
            AutomotiveServicePageRequest automotiveServicePageRequest = (AutomotiveServicePageRequest) basePageRequest;
            keyList.addAll(new ArrayList<>(Arrays.asList(
                    automotiveServicePageRequest.getPresetIds(),
                    automotiveServicePageRequest.getDownloadedIds(),
                    automotiveServicePageRequest.getRecentMusicIds(),
                    automotiveServicePageRequest.getRecentlyCreatedLibraryPlaylistIds()
            )));
        }

        // Only the 32-bit hash is kept, so the key is at most 11 characters, such as
        // "-2147483648", however long the fields are.
        return String.valueOf(TextUtils.join(";", keyList).hashCode());
    }

    /**
     * Maps a territory code to an AWS region name; matching is case-sensitive, so any other code,
     * including "na", falls back to us-east-1, and a null argument throws NullPointerException
     * from the string switch.
     */
    private String getRegionEndpoint(String musicTerritory) {
        switch (musicTerritory) {
            case "NA":
                return "us-east-1";
            case "EU":
                return "eu-west-1";
            case "FE":
                return "us-west-2";
        }
        return "us-east-1";
    }

    /**
     * Discover endpoint with path "hd" and version v1; the same stored client serves both the
     * atmos and ra360 pages.
     */
    private HdLandingPageApiGatewayClient hdClient(final PageRequest pageRequest) {
        String endpoint = getDiscoverEndpoint(pageRequest.getRegion(), "v1", pageRequest.getStage(), HD);

        if (hdClients.get(HD_CLIENT) != null) {
            return hdClients.get(HD_CLIENT);
        }

        HdLandingPageApiGatewayClient hdLandingPageApiGatewayClient = factory.endpoint(endpoint).build(HdLandingPageApiGatewayClient.class);
        hdClients.put(HD_CLIENT, hdLandingPageApiGatewayClient);
        return hdLandingPageApiGatewayClient;

    }

    private MusicVideosLandingPageAPIClient musicVideosClient(final PageRequest pageRequest) {
        String endpoint = getEndpoint(pageRequest.getRegion(), rootPageUri, "", pageRequest.getStage());
        return factory.endpoint(endpoint).build(MusicVideosLandingPageAPIClient.class);
    }

    private void parseUri(String uri) {
        String[] parts = uri.split("/");
        int index = 0;
        // Skips the "uri:" scheme and the empty segment that follows "//"
        if ("uri:".equalsIgnoreCase(parts[0])) {
            index = 2;
        }

        // A URI of only "uri:" splits into one part, so parts[2] throws
        // ArrayIndexOutOfBoundsException.
        rootPageUri = parts[index];
        if (rootPageUri.equals("videos")) {
            widgetId = parts.length > index + 1 ? parts[++index] : null;
        } else {
            // Each ++index moves past the segment just read, so widgetId takes the segment after
            // pathUri; any further segments are ignored.
            pathUri = parts.length > index + 1 ? parts[++index] : null;
            widgetId = parts.length > index + 1 ? parts[++index] : null;
        }
    }

    private ThreeDLandingPageApiGatewayClient threeDClient(final PageRequest pageRequest) {
        String endpoint = getEndpoint(pageRequest.getRegion(), rootPageUri, "v1", pageRequest.getStage());
        return factory.endpoint(endpoint).build(ThreeDLandingPageApiGatewayClient.class);
    }

    /**
     * Same scheme as threeDClient, with root "uhd" in the host.
     */
    private UhdLandingPageApiGatewayClient uhdClient(final PageRequest pageRequest) {
        String endpoint = getEndpoint(pageRequest.getRegion(), rootPageUri, "v1", pageRequest.getStage());
        return factory.endpoint(endpoint).build(UhdLandingPageApiGatewayClient.class);
    }

    /**
     * Sends pathUri and the request's browse id as separate parameters; feature flags are
     * comma-joined, so ["a", "b"] becomes "a,b", and the filter flag is sent as "true" or "false".
     */
    PageResponse atmosLandingPage(final PageRequest pageRequest) {
        return hdClient(pageRequest).atmosGet(
                authenticationProvider.getDeviceId(),
                authenticationProvider.getDeviceType(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getDeviceType(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                pageRequest.getSessionId(),
                TextUtils.join(",", pageRequest.getFeatureFlags()),
                pageRequest.getNextToken(),
                pathUri,
                pageRequest.getCustomerId(),
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                pageRequest.getBrowseId()
        );
    }

    /**
     * A non-null maximum from the response is used as given, so a value of 0 makes the entry
     * expire at once; only null falls back to 30 minutes.
     */
    protected long cacheTtl(PageResponse pageResponse) {
        return (pageResponse.maxCacheTtl() != null) ? pageResponse.maxCacheTtl() : CACHE_TTL;
    }

    /**
     * Reached only from get's carmode route; the four ID strings sent here are the same ones that
     * get added to the cache key.
     */
    PageResponse carmodePage(AutomotiveServicePageRequest automotiveServicePageRequest) {
        return automotiveServiceClient(automotiveServicePageRequest).v1CarmodeGet(
                authenticationProvider.getDeviceId(),
                authenticationProvider.getDeviceType(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                automotiveServicePageRequest.getAppVersion(),
                automotiveServicePageRequest.getPlatform(),
                automotiveServicePageRequest.getOsVersion(),
                automotiveServicePageRequest.getMusicTerritory(),
                automotiveServicePageRequest.getMarketPlaceId(),
                automotiveServicePageRequest.getRequestedContent(),
                String.valueOf(automotiveServicePageRequest.isExplicitLanguageFilterEnabled()),
                automotiveServicePageRequest.getDeviceType(),
                automotiveServicePageRequest.getDeviceId(),
                automotiveServicePageRequest.getDeviceModel(),
                automotiveServicePageRequest.getLocale(),
                automotiveServicePageRequest.getCustomerId(),
                automotiveServicePageRequest.getPresetIds(),
                automotiveServicePageRequest.getDownloadedIds(),
                automotiveServicePageRequest.getRecentMusicIds(),
                automotiveServicePageRequest.getRecentlyCreatedLibraryPlaylistIds()
        );
    }

    PageResponse chartsLandingPage(PageRequest pageRequest) {
        String browseId = pathUri == null ? pageRequest.getBrowseId() : pathUri;
        CategoryLandingPageApiGatewayClient client = categoriesClient(pageRequest);
        pageRequest.setWidgetId(widgetId);
        // POST sends the whole request object as the body, while GET spreads its fields as
        // parameters; both go through the same stored category client.
        if (pageRequest.isCategoryPostEnabled()) {
            return client.popularPost(authenticationProvider.getDeviceId(), authenticationProvider.getDeviceType(), pageRequest, authenticationProvider.getToken(), authenticationProvider.getCustomerId());
        } else {
            return client.popularGet(
                    pageRequest.getDeviceType(),
                    authenticationProvider.getDeviceId(),
                    pageRequest.getLocale(),
                    pageRequest.getDeviceId(),
                    authenticationProvider.getToken(),
                    authenticationProvider.getCustomerId(),
                    authenticationProvider.getDeviceType(),
                    pageRequest.getNextToken(),
                    pageRequest.getMusicTerritory(),
                    pageRequest.getRequestedContent(),
                    widgetId,
                    pageRequest.getCustomerId(),
                    browseId,
                    TextUtils.join(",", pageRequest.getFeatureFlags()),
                    String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                    pageRequest.getSessionId(),
                    pageRequest.getMusicRequestIdentityContextToken()
            );
        }
    }

    /**
     * The find page sends widgetId but not pathUri, so a path segment in a find URI has no effect
     * on the call.
     */
    PageResponse findLandingPage(PageRequest pageRequest) {
        return findClient(pageRequest).pageGet(
                authenticationProvider.getDeviceId(),
                authenticationProvider.getDeviceType(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getDeviceType(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                pageRequest.getSessionId(),
                TextUtils.join(",", pageRequest.getFeatureFlags()),
                pageRequest.getNextToken(),
                widgetId,
                pageRequest.getCustomerId()
        );
    }

    /**
     * The path segment reaches the service through the endpoint built by genreClient, not as a
     * parameter; this page also sends the upsell content.
     */
    PageResponse genreLandingPage(PageRequest pageRequest) {
        return genreClient(pageRequest).pageGet(
                pageRequest.getDeviceType(),
                authenticationProvider.getDeviceId(),
                pageRequest.getLocale(),
                pageRequest.getDeviceId(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                authenticationProvider.getDeviceType(),
                pageRequest.getNextToken(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getUpsellContent(),
                widgetId,
                pageRequest.getCustomerId(),
                pageRequest.getMusicRequestIdentityContextToken(),
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                TextUtils.join(",", pageRequest.getFeatureFlags())
        );
    }

    /**
     * A cache hit returns before parseUri, so the URI fields keep values from earlier calls. On a
     * miss, every route except carmode logs failures and returns null, which is not cached; an
     * unknown root throws IllegalArgumentException. Casts sit inside each try, so a request of the
     * wrong type is handled like any other failure of that route.
     */
    public PageResponse get(final BasePageRequest pageRequest) {
        String cacheKey = getCacheKey(pageRequest);
        PageResponse pageResponse = fetchFromCache(cacheKey);

        if (pageResponse != null) {
            LOG.debug("Get page response from API gateway cache for page request " + pageRequest.getUri());
            return pageResponse;
        }

        // parseUri must run before the switch, because the switch and every page method read the
        // fields it sets.
        parseUri(pageRequest.getUri());
        switch (rootPageUri) {
            // The only route that rethrows after logging, so a service error or a request that is
            // not an AutomotiveServicePageRequest reaches the caller as an exception.
            case "carmode":
                try {
                    pageResponse = carmodePage((AutomotiveServicePageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from DMAutomotive service ApiGateway ", e);
                    throw e;
                }
                break;
            case "genre":
                try {
                    pageResponse = genreLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from GenreLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "find":
                try {
                    pageResponse = findLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from FindLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "new":
                try {
                    pageResponse = newReleasesLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from NewReleasesLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "popular":
                try {
                    pageResponse = chartsLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from ChartsLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "playlists":
                try {
                    pageResponse = playlistsLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from PlaylistsLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "videos":
                try {
                    pageResponse = musicVideosLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from musicVideosLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "atmos":
                try {
                    pageResponse = atmosLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from atmosLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "3d":
                try {
                    pageResponse = threeDLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from 3DLanding Page ApiGateway : {}", e.toString());
                }
                break;
            case "ra360":
                try {
                    pageResponse = ra360LandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from Ra360Landing Page ApiGateway : {}", e.toString());
                }
                break;
            case "uhd":
                try {
                    pageResponse = uhdLandingPage((PageRequest) pageRequest);
                } catch (Exception e) {
                    LOG.error("Failed to get response from UHDLanding Page ApiGateway : {}", e.toString());
                }
                break;
            // Unknown roots, including "", throw here before anything is cached.
            default:
                LOG.error("Unsupported page requested : {}", pageRequest.getUri());
                throw new IllegalArgumentException("Unsupported page requested: " + pageRequest.getUri());
        }

        // A null result from a caught failure is skipped inside cacheResponse, so only successful
        // responses are stored.
        cacheResponse(cacheKey, pageResponse);
        return pageResponse;
    }

    public String getAutomotiveEndpoint(String musicTerritory, String stage) {
        String region = getRegionEndpoint(musicTerritory);
        return String.format("https://%s.%s.api.automotive.music.example", region, stage);
    }

    public String getDiscoverEndpoint(String musicTerritory, String version, String stage, String path) {
        String region = getRegionEndpoint(musicTerritory);
        return String.format("https://%s.%s.api.%s.discover.music.example/%s", region, stage, path, version);
    }


    public String getEndpoint(String musicTerritory, String path, String version, String stage) {
        String region = getRegionEndpoint(musicTerritory);
        return String.format("https://%s.%s.api.%s.music.example/%s", region, stage, path, version);
    }

    /**
     * Builds the same key get uses, so a request equal in every key field addresses the entry get
     * wrote; the result is whatever the state manager returns.
     */
    public boolean invalidateCache(BasePageRequest basePageRequest) {
        String cacheKey = getCacheKey(basePageRequest);
        return cacheStateManager.invalidateCacheEntry(cacheKey);
    }

    /**
     * Same key derivation as get, delegated to the state manager rather than reading the cache
     * entry directly.
     */
    public boolean isPageExpired(BasePageRequest basePageRequest) {
        String cacheKey = getCacheKey(basePageRequest);
        return cacheStateManager.hasCacheExpired(cacheKey);
    }

    /**
     * Sends widgetId but not pathUri, matching parseUri's videos branch, which reads no path
     * segment.
     */
    PageResponse musicVideosLandingPage(PageRequest pageRequest) {
        return musicVideosClient(pageRequest).apiV1Get(
                authenticationProvider.getDeviceId(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                authenticationProvider.getDeviceType(),
                pageRequest.getMusicTerritory(),
                pageRequest.getCustomerId(),
                pageRequest.getRequestedContent(),
                pageRequest.getDeviceType(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                pageRequest.getNextToken(),
                TextUtils.join(",", pageRequest.getFeatureFlags()),
                widgetId,
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled())
        );
    }

    /**
     * Same shape as chartsLandingPage plus the upsell content; fetching the client before
     * computing browseId does not matter, since neither step changes the other's inputs.
     */
    PageResponse newReleasesLandingPage(PageRequest pageRequest) {
        CategoryLandingPageApiGatewayClient client = categoriesClient(pageRequest);
        String browseId = pathUri == null ? pageRequest.getBrowseId() : pathUri;
        pageRequest.setWidgetId(widgetId);
        if (pageRequest.isCategoryPostEnabled()) {
            return client.newPost(authenticationProvider.getDeviceId(), authenticationProvider.getDeviceType(), pageRequest, authenticationProvider.getToken(), authenticationProvider.getCustomerId());
        } else {
            return client.newGet(
                    pageRequest.getDeviceType(),
                    authenticationProvider.getDeviceId(),
                    pageRequest.getLocale(),
                    pageRequest.getDeviceId(),
                    authenticationProvider.getToken(),
                    authenticationProvider.getCustomerId(),
                    authenticationProvider.getDeviceType(),
                    pageRequest.getNextToken(),
                    pageRequest.getMusicTerritory(),
                    pageRequest.getRequestedContent(),
                    pageRequest.getUpsellContent(),
                    widgetId,
                    pageRequest.getCustomerId(),
                    browseId,
                    TextUtils.join(",", pageRequest.getFeatureFlags()),
                    String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                    pageRequest.getSessionId(),
                    pageRequest.getMusicRequestIdentityContextToken()
            );
        }
    }

    /**
     * Same shape as chartsLandingPage, using the playlists operations of the shared category
     * client.
     */
    PageResponse playlistsLandingPage(PageRequest pageRequest) {
        String browseId = pathUri == null ? pageRequest.getBrowseId() : pathUri;
        CategoryLandingPageApiGatewayClient client = categoriesClient(pageRequest);
        pageRequest.setWidgetId(widgetId);
        if (pageRequest.isCategoryPostEnabled()) {
            return client.playlistsPost(authenticationProvider.getDeviceId(), authenticationProvider.getDeviceType(), pageRequest, authenticationProvider.getToken(), authenticationProvider.getCustomerId());
        } else {
            return client.playlistsGet(
                    pageRequest.getDeviceType(),
                    authenticationProvider.getDeviceId(),
                    pageRequest.getLocale(),
                    pageRequest.getDeviceId(),
                    authenticationProvider.getToken(),
                    authenticationProvider.getCustomerId(),
                    authenticationProvider.getDeviceType(),
                    pageRequest.getNextToken(),
                    pageRequest.getMusicTerritory(),
                    pageRequest.getRequestedContent(),
                    widgetId,
                    pageRequest.getCustomerId(),
                    browseId,
                    TextUtils.join(",", pageRequest.getFeatureFlags()),
                    String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                    pageRequest.getSessionId(),
                    pageRequest.getMusicRequestIdentityContextToken()
            );
        }
    }

    /**
     * Same parameters as atmosLandingPage on the shared HD client, sending pathUri and the browse
     * id separately.
     */
    PageResponse ra360LandingPage(PageRequest pageRequest) {
        return hdClient(pageRequest).ra360Get(
                authenticationProvider.getDeviceId(),
                authenticationProvider.getDeviceType(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getDeviceType(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                pageRequest.getSessionId(),
                TextUtils.join(",", pageRequest.getFeatureFlags()),
                pageRequest.getNextToken(),
                pathUri,
                pageRequest.getCustomerId(),
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled()),
                pageRequest.getBrowseId()
        );
    }

    /**
     * Unlike genre, the path segment is sent as a parameter here, since the endpoint carries only
     * the root and version.
     */
    PageResponse threeDLandingPage(PageRequest pageRequest) {
        return threeDClient(pageRequest).pageGet(
                pageRequest.getDeviceType(),
                authenticationProvider.getDeviceId(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                authenticationProvider.getDeviceType(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getNextToken(),
                pathUri,
                pageRequest.getCustomerId(),
                pageRequest.getMusicRequestIdentityContextToken(),
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled())
        );
    }

    /**
     * Identical parameter list to threeDLandingPage, sent to the client whose host carries "uhd".
     */
    PageResponse uhdLandingPage(PageRequest pageRequest) {
        return uhdClient(pageRequest).pageGet(
                pageRequest.getDeviceType(),
                authenticationProvider.getDeviceId(),
                authenticationProvider.getToken(),
                authenticationProvider.getCustomerId(),
                pageRequest.getDeviceId(),
                pageRequest.getLocale(),
                authenticationProvider.getDeviceType(),
                pageRequest.getMusicTerritory(),
                pageRequest.getRequestedContent(),
                pageRequest.getNextToken(),
                pathUri,
                pageRequest.getCustomerId(),
                pageRequest.getMusicRequestIdentityContextToken(),
                String.valueOf(pageRequest.isExplicitLanguageFilterEnabled())
        );
    }

}
