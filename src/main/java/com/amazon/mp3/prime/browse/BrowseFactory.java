/*
 * Builds browse-service clients and the page and lookup requests sent through them. The two
 * service builders configure a DefaultBrowseService with a request interceptor and endpoint URLs,
 * and the RxBrowse, UiPage and RxUiPage factories wrap those services; RxUiV3Page uses a
 * landing-page gateway client with its own authentication provider instead. The page-request
 * builders collect device identity, locale, content selection from BrowseContentSelectionProvider,
 * marketplace and capability flags, and child users get an identity token in place of video, live
 * and podcast options. The class holds no fields, so every call reads the account, credential and
 * capability singletons again.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.brush.RxUiPage;
import com.amazon.mp3.brush.RxUiV3Page;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicURL;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.store.html5.map.MAPCookiesManager;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.alps.gating.AlpsFeatureGating;
import com.amazon.music.browse.AlbumLookup;
import com.amazon.music.browse.Browse;
import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.Configuration;
import com.amazon.music.browse.DefaultBrowseService;
import com.amazon.music.browse.RxBrowse;
import com.amazon.music.browse.TrackLookup;
import com.amazon.music.browse.page.UiPage;
import com.amazon.music.page.api.AuthenticationProvider;
import com.amazon.music.page.api.MusicLandingPageApiGatewayClient;
import com.amazon.music.page.api.model.AutomotiveServicePageRequest;
import com.amazon.music.page.api.model.BasePageRequest;
import com.amazon.music.page.api.model.PageRequest;
import com.amazon.music.page.api.model.Refinements;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.android.volley.Cache;
import com.android.volley.CacheStateManager;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides factory methods for building browse api components.
 */
public final class BrowseFactory {
    /**
     * Instantiate a new {@link BrowseService} with the behaviors and
     * configuration necessary for browse requests
     * to function in Amazon Music.
     *
     * @param context the calling component's context
     * @return {@link BrowseService}
     */
    public static BrowseService createBrowseService(Context context) {
        // Both URLs come from the same getMuseUrl call, so track lookup, home and Muse requests
        // are all configured with that one endpoint value.
        final URL muse = MusicURL.getMuseUrl();
        final URL museV2 = MusicURL.getMuseUrl();
        // The interceptor factory gets the application context, not the caller's, so the service
        // does not keep a reference to a shorter-lived component.
        final RequestInterceptorFactory interceptorFactory = new RequestInterceptorFactory(context.getApplicationContext());
        final Configuration browseConfig = new Configuration.Builder()
                .withRequestInterceptor(interceptorFactory.provideRequestInterceptor())
                .withTrackLookupURL(muse)
                .withGetHomeURL(museV2)
                .withMuseURL(museV2)
                .build();
        // A new service is built on every call; nothing is cached, so each lookup or RxBrowse gets
        // its own configured instance.
        return new DefaultBrowseService(browseConfig);
    }

    /**
     * Instantiate a new {@link BrowseService} with the behaviors and configuration necessary
     * for browse requests to function in Amazon Music.
     *
     * @param context the calling component's context
     * @return {@link BrowseService}
     */
    private static BrowseService createBrowseServiceForBrush(Context context) {
        // The Brush endpoint depends on the custom-endpoint setting, and the same URL is used for
        // track lookup, home and Muse.
        final URL muse = MusicURL.getMuseBrushUrl(SettingsUtil.isCustomEndpointEnabled(context));

        final RequestInterceptorFactory interceptorFactory = new RequestInterceptorFactory(context.getApplicationContext());
        final Configuration browseConfig = new Configuration.Builder()
                .withRequestInterceptor(interceptorFactory.provideRequestInterceptor())
                .withTrackLookupURL(muse)
                .withGetHomeURL(muse)
                .withMuseURL(muse)
                .build();
        return new DefaultBrowseService(browseConfig);
    }

    /**
     * Instantiate a {@link RxBrowse} by invoking
     * {@link BrowseFactory#createBrowseService(Context)}.
     *
     * @param context the calling component's context
     * @return {@link RxBrowse} a rx wrapper for the browse api
     */
    public static RxBrowse createRxBrowse(Context context) {
        // The service is built from the application context, as in createBrowseService itself.
        final BrowseService browseService = BrowseFactory.createBrowseService(context.getApplicationContext());
        AccountDetailUtil.get(context.getApplicationContext());
        // The territory of residence is read once here and fixed into this Browse instance, so
        // later account changes need a new RxBrowse.
        return new RxBrowse(new Browse(browseService, AccountDetailUtil.getMusicTerritoryOfResidence()));
    }

    /**
     * @param context of the caller
     * @return an instance of {@link UiPage} that is already configured with
     * the necessary interceptors, user credentials, and urls
     */
    public static UiPage createUiPage(Context context) {
        // Uses the Brush-configured service, not createBrowseService, so UiPage requests follow
        // the custom-endpoint setting.
        return new UiPage(createBrowseServiceForBrush(context.getApplicationContext()));
    }

    /**
     * @param context of the caller
     * @return an instance of {@link RxUiPage} that is already configured with
     * the necessary interceptors, user credentials, and urls
     */
    public static RxUiPage createRxUiPage(Context context) {
        // Each call wraps a newly built UiPage, which means a new underlying service as well.
        return new RxUiPage(BrowseFactory.createUiPage(context));
    }

    /**
     * @param context of the caller
     * @return an instance of {@link RxUiV3Page} backed by a landing page client that
     * authenticates with the current user's credentials
     */
    public static RxUiV3Page createRxUiV3Page(final Context context) {
        // The credential storage and account detail objects are fetched once, when this provider
        // is created; each getter below then delegates to them on every call.
        AuthenticationProvider authenticationProvider = new AuthenticationProvider() {
            final AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
            final AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context);

            @Override
            public String getCustomerId() {
                // Customer id comes from account details, while device id and type come from
                // credential storage.
                return accountDetailUtil.getCustomerId();
            }

            @Override
            public String getDeviceId() {
                return accountCredentialStorage.getDeviceId();
            }

            @Override
            public String getDeviceType() {
                return accountCredentialStorage.getDeviceType();
            }

            @Override
            public String getToken() {
                // The token is fetched fresh on each call rather than captured when the provider
                // is built.
                try {
                    return MAPCookiesManager.getCookiesManager().getToken();
                } catch (Exception e) {
                    Log.error("Error occurred while getting authentication token for MusicLandingPageApiGatewayClient {}",
                            e.toString());
                    // A failed token read is logged and returned as null instead of thrown, so the
                    // gateway client receives a null token rather than an exception.
                    return null;
                }
            }
        };
        // This builds a new Volley request queue on each call just to obtain its cache, which the
        // client and the cache state manager then share. The queue is stopped once its cache is taken.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        Cache cache = requestQueue.getCache();
        requestQueue.stop();
        CacheStateManager cacheStateManager = new CacheStateManager(cache);
        // The client gets the same cache instance that the state manager wraps.
        MusicLandingPageApiGatewayClient client = new MusicLandingPageApiGatewayClient(authenticationProvider, cache, cacheStateManager);
        return new RxUiV3Page(client);
    }

    /**
     * Passes null for nextToken, excludeLive and refinements. The cast holds only when pageId is
     * exactly "carmode", because only that branch builds an AutomotiveServicePageRequest; any
     * other pageId yields a PageRequest and the cast throws ClassCastException.
     */
    public static AutomotiveServicePageRequest createAutomotiveBrushV3PageRequest(Context context, String pageId, String platform, String presetIds, String downloadedIds, String recentlyPlayedMusicIds, String recentlyCreatedLibraryPlaylistIds) {
        return (AutomotiveServicePageRequest) createBrushV3PageRequest(context, pageId, null, null, platform, presetIds, downloadedIds, recentlyPlayedMusicIds, recentlyCreatedLibraryPlaylistIds, null);
    }

    /**
     * Shared builder for both public entry points: after gathering common user data, it branches
     * on pageId into an automotive request or a standard Brush v3 page request.
     */
    private static BasePageRequest createBrushV3PageRequest(Context context, String pageId, String nextToken, Boolean excludeLive, String platform, String presetIds, String downloadedIds, String recentlyPlayedMusicIds, String recentlyCreatedLibraryPlaylistIds, Map<String, List<String>> refinements) {
        // user info
        AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        // Device id and type identify this install in both request kinds.
        String deviceId = accountCredentialStorage.getDeviceId();
        String deviceType = accountCredentialStorage.getDeviceType();

        // browse locale
        Locale locale = new BrowseLanguageProvider().getLocale(context);

        // content selection
        BrowseContentSelector contentSelection = new BrowseContentSelectionProvider().getBrowseContentSelection(context);

        // location
        AccountDetailUtil accountDetailUtil = AccountDetailUtil.get(context);
        // get(context) above runs before this static territory read; the territory becomes the
        // request's marketplace.
        String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();

        // customer id
        String directedCustomerId = accountDetailUtil.getCustomerId();

        // explicit lang filter
        boolean isExplictLangFilterEnabled =  AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();

        //refinements
        final Refinements refinementEntries = new Refinements();
        // Refinements may be null here, as from the automotive path; the map is stored as given.
        refinementEntries.setRefinementLists(refinements);
        // Exact, case-sensitive match; "CarMode" falls into the standard branch. A null pageId
        // throws NullPointerException here.
        if(pageId.equals("carmode")) {
            // The marketplace id and region come from the home marketplace, while the marketplace
            // argument above uses territory of residence.
            String mktPlaceId = accountDetailUtil.getHomeMarketPlaceId();
            String region = accountDetailUtil.getHomeMarketPlace().getRegion();
            ApplicationAttributes attr = ApplicationAttributes.getInstance(context);
            String appVersion = attr.getVersion();
            String deviceModel = Build.MODEL;
            String osversion= Build.VERSION.RELEASE;
            // The stage comes from the automotive environment's current override.
            String stage = Environment.AUTOMOTIVE.getCurrentOverrideId();
            // This branch passes contentSelection.value, while the standard branch passes
            // contentSelection.toString().
            return new AutomotiveServicePageRequest.Builder(directedCustomerId,
                    deviceId,
                    deviceType,
                    marketplace,
                    contentSelection.value,
                    pageId)
                    .withLocale(locale)
                    .withRegion(region)
                    .withStage(stage)
                    .withPresetIds(presetIds)
                    .withDownloadedIds(downloadedIds)
                    .withRecentMusicIds(recentlyPlayedMusicIds)
                    .withRecentlyCreatedLibraryPlaylistIds(recentlyCreatedLibraryPlaylistIds)
                    .setIsExplicitLanguageFilterEnabled(isExplictLangFilterEnabled)
                    .withMarketPlaceId(mktPlaceId)
                    .withAppVersion(appVersion)
                    .withOSVersion(osversion)
                    .withPlatform(platform)
                    .withDeviceModel(deviceModel)
                    .build();
        } else {
            // video content enabled
            boolean videoEnabled = AmazonApplication.getCapabilities().isVideoLandingPageEnabled() || pageId.contains("genre");

            // live content is requested only when Woodstock is enabled and live is not excluded
            boolean woodstockEnabled = AmazonApplication.getCapabilities().isWoodstockEnabled();

            //everything about podcast
            boolean podcastEnabled = PodcastFeatureGating.PODCAST.isEnabled();

            // Set on the builder whether or not the user is a child.
            boolean useBrushV3CategoryPages = AmazonApplication.getCapabilities().isCategoryPagesTreatmentEnabled();

            boolean isSpatialAudioEnabled =  AmazonApplication.getCapabilities().isSpatialAudioEnabled(context);

            // Decides below whether the request carries an identity token or video, live and
            // podcast options.
            boolean isChildUser = ChildUserUtil.INSTANCE.isChildUser(context);

            boolean isCategoryPostEnabled = AmazonApplication.getCapabilities().isCategoryPostEnabled();

            // Takes the first entry of the GENRE_REFINEMENT list; for {"GENRE_REFINEMENT":
            // ["rock", "pop"]} the browse id is "rock". A null map or absent key gives null; an
            // empty list under that key throws IndexOutOfBoundsException.
            String browse_id = refinements != null && refinements.getOrDefault("GENRE_REFINEMENT", null) != null ? refinements.get("GENRE_REFINEMENT").get(0) : null;


            // Count is 10 here, against 5 in populatePageRequestBuilder; an empty nextToken is
            // sent as null so the first page is requested.
            PageRequest.Builder pageRequestBuilder = new PageRequest.Builder(directedCustomerId,
                    deviceId,
                    deviceType,
                    marketplace,
                    contentSelection.toString(),
                    pageId)
                    .withBrowseId(browse_id)
                    .withLocale(locale)
                    .withNextToken(TextUtils.isEmpty(nextToken) ? null : nextToken)
                    .withCount(10)
                    .isStub(false)
                    .isCategoryPostEnabled(isCategoryPostEnabled)
                    .withRegion(accountDetailUtil.getHomeMarketPlace().getRegion())
                    .setIsExplicitLanguageFilterEnabled(isExplictLangFilterEnabled)
                    .withSpatialAudio(isSpatialAudioEnabled)
                    .withUseBrushV3CategoryPages(useBrushV3CategoryPages)
                    .withUpsellContent(getBrushUpsellContent(pageId))
                    .withRefinements(refinementEntries);

            // Child users get only the identity token; video, live and podcast options are left
            // unset for them.
            if (isChildUser) {
                pageRequestBuilder.setMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
            } else {
                // excludeLive is unboxed only when Woodstock is enabled, because of short-circuit
                // evaluation; if Woodstock is on and excludeLive is null, this throws
                // NullPointerException. With Woodstock on and excludeLive false, live is
                // requested.
                pageRequestBuilder.withVideo(videoEnabled)
                        .withLive(woodstockEnabled && !excludeLive)
                        .withPodcast(podcastEnabled);
            }
            // A custom endpoint also sets the Brush v3 stage, matching the endpoint choice in
            // createBrowseServiceForBrush.
            if (SettingsUtil.isCustomEndpointEnabled(context)) {
                pageRequestBuilder.withStage(Environment.MUSE_URL.getBrushV3Stage());
            }

            return pageRequestBuilder.build();
        }
    }

    /**
     * Platform and automotive id lists are null here. The cast holds for every pageId except
     * "carmode", which produces an AutomotiveServicePageRequest.
     */
    public static PageRequest createBrushV3PageRequest(final Context context, String pageId, String nextToken, Boolean excludeLive, Map<String, List<String>> refinements) {
        return (PageRequest) createBrushV3PageRequest(context, pageId, nextToken, excludeLive, null, null, null, null, null, refinements);
    }

    /**
     * @return a page request for page id that contains data belonging to the current user
     */
    private static com.amazon.music.browse.page.PageRequest.Builder populatePageRequestBuilder(
            final Context context,
            String pageId,
            String nextToken,
            boolean showArtistUpsellWidget,
            boolean isTablet) {
        // user info
        AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(context);
        // Same device identity source as the Brush v3 builder.
        String deviceId = accountCredentialStorage.getDeviceId();
        String deviceType = accountCredentialStorage.getDeviceType();

        // browse locale
        Locale locale = new BrowseLanguageProvider().getLocale(context);

        // content selection
        BrowseContentSelector contentSelection = new BrowseContentSelectionProvider().getBrowseContentSelection(context);

        // location
        AccountDetailUtil.get(context);
        // get(context) is called before the static territory read, as in createBrushV3PageRequest.
        String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();

        // content upsell
        String upsellContent = getUpsellContent(context, contentSelection);

        //Brush v3 flags
        final boolean withNakedPlay = false;

        // These three options are enabled only on the "home" page, compared case-insensitively,
        // and then only when the capability allows it.
        final boolean withFacetedNavigation = pageId.equalsIgnoreCase("home") && AmazonApplication.getCapabilities().isFacetedNavigationEnabled();
        final boolean shouldPinPodcastsInFacetedNavigation = pageId.equalsIgnoreCase("home") && AmazonApplication.getCapabilities().shouldPinPodcastsInFacetedNavigation();
        final boolean isAmpShowsEnabled = pageId.equalsIgnoreCase("home") && AmazonApplication.getCapabilities().isAmpShowsEnabled();

        // Count is 5. Recently played and vertical barkers are on for "home" and "home-music";
        // withNakedPlay is a constant false, so isStub is always false.
        com.amazon.music.browse.page.PageRequest.Builder pageRequestBuilder = new com.amazon.music.browse.page.PageRequest.Builder(
                contentSelection,
                deviceId,
                deviceType,
                marketplace,
                pageId)
                .withLocale(locale)
                .withRecentlyPlayed(pageId.equalsIgnoreCase("home") || pageId.equalsIgnoreCase("home-music"))
                .withVerticalItemBarkers(pageId.equalsIgnoreCase("home") || pageId.equalsIgnoreCase("home-music"))
                .withVideo(AmazonApplication.getCapabilities().isVideosEnabled())
                .withVideoStory(AmazonApplication.getCapabilities().isVideoStoriesEnabled() && !isTablet)
                .withNextToken(TextUtils.isEmpty(nextToken) ? null : nextToken)
                .withArtistUpsellWidget(showArtistUpsellWidget)
                .withCount(5)
                .withUpsellContent(upsellContent)
                .withMerch(AmazonApplication.getCapabilities().isBrowseHomeMerchEnabled())
                .setIsExplicitFilterEnabled(AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled())
                .withFollowSuggestedArtistsWidget(AmazonApplication.getCapabilities().isFollowArtistsWidgetEnabled())
                .withDeepLinkURLInWidget(true)
                .withPodcastExploreBitesContent(pageId.equalsIgnoreCase("home"))
                .withFacetedNavigation(withFacetedNavigation)
                .withPinPodcastsInFacetedNavigation(shouldPinPodcastsInFacetedNavigation)
                .withAmpShows(isAmpShowsEnabled)
                .withLiveEvent(AlpsFeatureGating.LIVE_EVENT_TOP_ONE_RECOMMENDER.isEnabled())
                .isStub(withNakedPlay);

        // Child users get only the identity token; the featured-play, podcast, video and
        // live-stream settings below are skipped.
        if (ChildUserUtil.INSTANCE.isChildUser(context)) {
            pageRequestBuilder.withMusicRequestIdentityContextToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        } else {
            // set featured play for home page or if facet navigation page
            if (pageId.equalsIgnoreCase("home-music") || pageId.contains("facet")) {
                // For "home-music" and any page id containing "facet", featured play is on, its
                // podcast flag is off, and podcast content options are not set.
                pageRequestBuilder.withFeaturedPlay(true, false, Feature.t1r_cloud_queue.isEnabled());
            } else {
                // Page ids containing "facet" took the branch above, so here the first argument is
                // true only for "home". Podcast options follow their own feature gates.
                pageRequestBuilder.withFeaturedPlay(pageId.equalsIgnoreCase("home") || pageId.contains("facet"),
                        PodcastFeatureGating.FEATURE_PLAY.isEnabled(),
                        Feature.t1r_cloud_queue.isEnabled())
                        .withPodcastContent(PodcastFeatureGating.PODCAST.isEnabled())
                        .withPodcastCuratedContent(PodcastFeatureGating.CURATED_CONTENT.isEnabled())
                        .withPodcastUserContent(PodcastFeatureGating.USER_CONTENT.isEnabled())
                        .withPodcastEpisodeDescriptiveShoveler()
                        .withPodcastSonicRush();
            }
            // Sets video with the same capability value already given in the builder chain.
            pageRequestBuilder.withVideo(AmazonApplication.getCapabilities().isVideosEnabled());
            // Live-stream content is added only when Woodstock is enabled; otherwise it is left at
            // the builder's default.
            if (AmazonApplication.getCapabilities().isWoodstockEnabled()) {
                pageRequestBuilder.withLiveStreamContent(true);
            }
        }
        // The builder is returned unbuilt so callers can add options such as a browse id before
        // build().
        return pageRequestBuilder;
    }

    public static com.amazon.music.browse.page.PageRequest createPageRequest(
            final Context context,
            String pageId,
            String nextToken,
            boolean showArtistUpsellWidget) {
        // Tablet status disables video stories in populatePageRequestBuilder.
        final boolean isTablet = isTabletDevice();
        return populatePageRequestBuilder(context, pageId, nextToken, showArtistUpsellWidget, isTablet).build();
    }

    public static com.amazon.music.browse.page.PageRequest createPageRequestWithBrowseId(
            final Context context,
            String pageId,
            String nextToken,
            String browseId) {
        final boolean isTablet = isTabletDevice();
        // The artist upsell widget is always off for browse-id requests.
        return populatePageRequestBuilder(context, pageId, nextToken, false, isTablet).withBrowseId(browseId).build();

    }

    /**
     * @return populated page requests map for nextToken request
     */
    public static HashMap<String, String> getNextTokenMap(List<String> pageIds) {
         // Maps each page id to an empty token. Duplicate ids collapse into one entry, and an
         // empty list gives an empty map; the request builders turn an empty token into null.
         final HashMap<String, String> nextTokenMap = new HashMap<>();
        for (String pageId : pageIds) {
            nextTokenMap.put(pageId, "");
        }
        return nextTokenMap;
    }

    /**
     * Is Tablet
     */
    public static boolean isTabletDevice() {
        // Uses the system display metrics, not those of any particular context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Compute screen size
        float screenWidth = metrics.widthPixels / metrics.xdpi;
        float screenHeight = metrics.heightPixels / metrics.ydpi;
        // Pythagoras gives the diagonal: 1080x1920 px at 400 dpi is 2.7 x 4.8 in, so sqrt(7.29 +
        // 23.04) ≈ 5.51 in.
        double screenInches = Math.sqrt(Math.pow(screenWidth, 2)
                + Math.pow(screenHeight, 2));

        // The 7-inch cutoff is inclusive; the 5.51-inch example above is not a tablet.
        return screenInches >= 7;
    }

    /**
     * @return AlbumLookup.Response for the provided asin.
     */
    public static AlbumLookup.Response lookupAlbum(Context context, String asin)
            throws BrowseException {
        // content selection
        BrowseContentSelectionProvider selectionProvider = new BrowseContentSelectionProvider();
        // With true, Katana and Sonic Rush subscribers get their browse-mode selection, and
        // everyone else gets FULL_CATALOG.
        BrowseContentSelector contentSelection = selectionProvider.getBrowseContentSelectionWithOwnedContent(context, true);

        // lookup
        AlbumLookup albumLookup = new AlbumLookup(BrowseFactory.createBrowseService(context));

        // locale
        BrowseLanguageProvider languageProvider = new BrowseLanguageProvider();
        // The lookup uses the same browse locale as the page requests.
        Locale locale = languageProvider.getLocale(context);

        // The child identity token is passed for every user here, unlike the page builders, which
        // set it only for child users.
        return albumLookup.get(new AlbumLookup.Request(
                asin,
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                contentSelection,
                AccountCredentialStorage.get(context).getDeviceId(),
                AccountCredentialStorage.get(context).getDeviceType(),
                locale,
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context)
                ));

    }

    /**
     * @return TrackLookup.Response for the provided asin.
     */
    public static TrackLookup.Response lookupTrack(Context context, String asin)
            throws BrowseException {
        // Defaults shouldFilter to true.
        return lookupTrack(context, asin, true);
    }

    /**
     * @return TrackLookup.Response for the provided asin.
     */
    public static TrackLookup.Response lookupTrack(final Context context, String asin, boolean shouldFilter)
            throws BrowseException {
        // lookup
        TrackLookup trackLookup = new TrackLookup(BrowseFactory.createBrowseService(context));

        // locale
        BrowseLanguageProvider languageProvider = new BrowseLanguageProvider();
        // Locale comes from BrowseLanguageProvider, as in lookupAlbum.
        Locale locale = languageProvider.getLocale(context);

        // Uses the same owned-content selection as lookupAlbum and adds the video capability flag;
        // shouldFilter is handed to the lookup unchanged.
        return trackLookup.get(new TrackLookup.Request(
                asin,
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                new BrowseContentSelectionProvider().getBrowseContentSelectionWithOwnedContent(context, true),
                AccountCredentialStorage.get(context).getDeviceId(),
                AccountCredentialStorage.get(context).getDeviceType(),
                locale,
                AmazonApplication.getCapabilities().isVideosEnabled(),
                AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context)
        ), shouldFilter);
    }

    /**
     * @return The upsell content for the current user.
     */
    private static String getUpsellContent(Context context, BrowseContentSelector contentSelection) {
        // Only PRIME or FREE selections in a Hawkfire marketplace get the subscription upsell; for
        // example, a Nightwing-only user maps to FREE and qualifies if the marketplace matches.
        if ((contentSelection == BrowseContentSelector.PRIME || contentSelection == BrowseContentSelector.FREE) &&
                AccountDetailUtil.get(context).isUserInHawkfireMarketplace()) {
            return "MUSIC_SUBSCRIPTION";
        }
        // All other selections, or any user outside a Hawkfire marketplace, get no upsell value.
        return null;
    }

    /**
     * @return The Brush upsell content to use based on page ID.
     */
    private static String getBrushUpsellContent(String pageId) {

        // Only show upsells if supported, otherwise return null
        if (isUriPageType(pageId, "genre") &&
                Capabilities.isGenrePageUpsellSupported()) {
            // Genre pages get the subscription upsell only if the capability check allows it.
            return "MUSIC_SUBSCRIPTION";
        }
        if (isUriPageType(pageId, "new") &&
                Capabilities.isNewReleasePageUpsellSupported()) {
            // New-release pages follow the same rule under their own capability check.
            return "MUSIC_SUBSCRIPTION";
        }

        // Page types other than genre and new never get an upsell here.
        return null;
    }

    private static boolean isUriPageType(String pageId, String pageType) {
        return (pageId.startsWith(pageType) ||
                pageId.startsWith("uri://" + pageType));
    }
}
