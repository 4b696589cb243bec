/*
 * Maps each screen or dialog the app reports on to a fixed string, which getMetricValue returns.
 * Each constant passes its string to the constructor, which stores it in a final field, so the
 * value is set when the enum loads and never changes. The strings do not follow the constant
 * names, and some are shared by two constants. The constant, not its string, is what tells pages
 * apart.
 */
package com.amazon.music.metrics.mts.event.types.uiinteraction;

/**
 * Constant order fixes ordinal() and the order of values(). Inserting a constant mid-list shifts
 * the ordinal of every constant after it, while appending before the closing semicolon leaves
 * existing ordinals as they are.
 */
public enum PageType {
    BROWSE_HOME("browseHome"),
    BROWSE_OFFLINE("browseOffline"),
    BROWSE_OFFLINE_LEARN_MORE("browseOffline-learnMore"),
    BROWSE_RECOMMENDED("browseRecommended"),
    BROWSE_STATIONS("browseStations"),
    /**
     * Shares the string browseSearch with SEARCH_TAB_PRIME, so both report the same page value.
     */
    BROWSE_SEARCH("browseSearch"),
    BROWSE_SEARCH_SUGGESTIONS("browseSearchSuggestions"),
    BROWSE_SEARCH_HISTORY("browseSearchHistory"),
    BROWSE_PLAYLISTS("browsePlaylists"),
    BROWSE_SPOTLIGHT("browseSpotlight"),
    /**
     * The string is browseNew rather than any form of the constant name, since each value is
     * written out one by one and cannot be derived from the names.
     */
    BROWSE_NEW_TO_PRIME("browseNew"),
    BROWSE_POPULAR("browsePopular"),
    BROWSE_SIMILARITY_RECOMMENDATIONS("browseSimilarityRecommendations"),
    BROWSE_STATIONS_FILTER("browseStationsFilter"),
    BROWSE_PLAYLISTS_FILTER("browsePlaylistsFilter"),
    BROWSE_LIVE_STREAMS("browseLiveStreams"),
    /**
     * Returns detail-browseArtist, the same string as DETAIL_BROWSE_ARTIST, so a value read back
     * cannot tell these two constants apart.
     */
    BROWSE_ARTIST_DETAIL("detail-browseArtist"),
    BROWSE_GEMA("browseGema"),
    BROWSE_UHD("browseUHD"),
    BROWSE_3D("browse3D"),
    BROWSE_VIDEO("browseVideo"),
    BROWSE_RA360("browseRa360"),
    BROWSE_ATMOS("browseAtmos"),
    JEWEL("jewel"),
    NOW_PLAYING("nowPlaying"),
    NOW_PLAYING_STAGE("nowPlayingStage"),
    NOW_PLAYING_OVERFLOW("nowPlayingOverflow"),
    NOW_PLAYING_VIDEO_STORY("nowPlayingVideoStory"),
    LYRICS("lyrics"),
    CAR_MODE_PRESET_LIST("carModePresetList"),
    CAR_MODE_NOW_PLAYING("carModeNowPlaying"),
    CAR_MODE_ONBOARDING("carModeOnboarding"),
    CAR_MODE_BROWSE_SEARCH("carModeBrowseSearch"),
    CAR_MODE_PLAY_QUEUE("carModePlayQueue"),
    NEARBY_DEVICES_BLUETOOTH_COACHMARK("nearbyDevicesBluetoothCoachmark"),
    NEARBY_DEVICES_BLUETOOTH_OS_PROMPT("nearbyDevicesBluetoothOSPrompt"),
    /**
     * The PRIME_ constants are marked deprecated, so the compiler warns at each use, yet they
     * remain full constants that still return their own strings.
     */
    @Deprecated
    PRIME_HOME("primeHome"),
    @Deprecated
    PRIME_RECOMMENDED("primeRecommended"),
    @Deprecated
    PRIME_STATIONS("primeStations"),
    @Deprecated
    PRIME_PLAYLISTS("primePlaylists"),
    @Deprecated
    PRIME_SPOTLIGHT("primeSpotlight"),
    @Deprecated
    PRIME_NEW_TO_PRIME("primeNewToPrime"),
    @Deprecated
    PRIME_POPULAR("primePopular"),
    @Deprecated
    PRIME_STATIONS_BROWSE("primeStationsBrowse"),
    @Deprecated
    PRIME_PLAYLISTS_BROWSE("primePlaylistsBrowse"),
    /**
     * Strings in this run start with seeAll- followed by a section name. SEE_ALL_ARTIST_TRACKS and
     * SEE_MORE_ARTIST_DETAIL, further down, use the same prefix although they are listed apart.
     */
    SEE_ALL_BROWSE_HOME("seeAll-browseHome"),
    SEE_ALL_NEW_TRACKS("seeAll-newTracks"),
    SEE_ALL_NEW_ALBUMS("seeAll-newAlbums"),
    SEE_ALL_NEW_PLAYLISTS("seeAll-newPlaylists"),
    SEE_ALL_POPULAR_TRACKS("seeAll-popularTracks"),
    SEE_ALL_POPULAR_ALBUMS("seeAll-popularAlbums"),
    SEE_ALL_POPULAR_PLAYLISTS("seeAll-popularPlaylists"),
    SEE_ALL_SEARCH_TRACKS("seeAll-searchTracks"),
    SEE_ALL_SEARCH_ALBUMS("seeAll-searchAlbums"),
    SEE_ALL_SEARCH_ARTISTS("seeAll-searchArtists"),
    SEE_ALL_SEARCH_STATIONS("seeAll-searchStations"),
    SEE_ALL_SEARCH_PLAYLISTS("seeAll-searchPlaylists"),
    SEE_ALL_SEARCH_VIDEOS("seeAll-searchVideos"),
    SEE_ALL_SEARCH_VIDEO_PLAYLISTS("seeAll-searchVideoPlaylists"),
    SEE_ALL_SEARCH_PODCAST_SHOWS("seeAll-searchPodcastShows"),
    SEE_ALL_SEARCH_PODCAST_EPISODES("seeAll-searchPodcastEpisodes"),
    SEE_ALL_SEARCH_BROWSE_TRACKS("seeAll-searchBrowseTracks"),
    SEE_ALL_SEARCH_BROWSE_ALBUMS("seeAll-searchBrowseAlbums"),
    SEE_ALL_SEARCH_BROWSE_ARTISTS("seeAll-searchBrowseArtists"),
    SEE_ALL_SEARCH_BROWSE_PLAYLISTS("seeAll-searchBrowsePlaylists"),
    SEE_ALL_SEARCH_LIBRARY_TRACKS("seeAll-searchLibraryTracks"),
    SEE_ALL_SEARCH_LIBRARY_ALBUMS("seeAll-searchLibraryAlbums"),
    SEE_ALL_SEARCH_LIBRARY_ARTISTS("seeAll-searchLibraryArtists"),
    SEE_ALL_SEARCH_LIBRARY_PLAYLISTS("seeAll-searchLibraryPlaylists"),
    SEE_ALL_CONTEXT("seeAll-CONTEXT"),
    RECENT_ACTIVITY("recentActivity"),
    RECENTLY_ADDED_SONGS("recentlyAddedSongs"),
    RECENTLY_DOWNLOADED_SONGS("recentlyDownloadedSongs"),
    RECENTLY_PLAYED_SONGS("recentlyPlayedSongs"),
    /**
     * Library pages use a base string such as cloudLibrary, and subpages add a hyphen and a
     * suffix, as in cloudLibrary-songs. The library search pages use a joined form with no hyphen
     * instead, offlineLibrarySearch and cloudLibrarySearch.
     */
    CLOUD_LIBRARY("cloudLibrary"),
    OFFLINE_LIBRARY("offlineLibrary"),
    CLOUD_LIBRARY_FOLLOWED_PLAYLISTS("cloudLibrary-followedPlaylists"),
    CLOUD_LIBRARY_PURCHASED("cloudLibrary-purchased"),
    CLOUD_LIBRARY_ADDED("cloudLibrary-added"),
    CLOUD_LIBRARY_PLAYLISTS("cloudLibrary-playlists"),
    CLOUD_LIBRARY_ARTISTS("cloudLibrary-artists"),
    CLOUD_LIBRARY_ALBUMS("cloudLibrary-albums"),
    CLOUD_LIBRARY_SONGS("cloudLibrary-songs"),
    CLOUD_LIBRARY_FOLLOWED_ARTISTS("cloudLibrary-followedArtists"),
    CLOUD_LIBRARY_GENRES("cloudLibrary-genres"),
    OFFLINE_LIBRARY_PLAYLISTS("offlineLibrary-playlists"),
    OFFLINE_LIBRARY_ARTISTS("offlineLibrary-artists"),
    OFFLINE_LIBRARY_ALBUMS("offlineLibrary-albums"),
    OFFLINE_LIBRARY_SONGS("offlineLibrary-songs"),
    OFFLINE_LIBRARY_GENRES("offlineLibrary-genres"),
    OFFLINE_LIBRARY_SEARCH("offlineLibrarySearch"),
    SEE_ALL_ARTIST_TRACKS("seeAll-artistTracks"),
    DETAIL_USER_PLAYLIST("detail-userPlaylist"),
    DETAIL_AUTO_PLAYLIST("detail-autoPlaylist"),
    DETAIL_ENTITY_PLAYLIST("detail-entityPlaylist"),
    DETAIL_BROWSE_ARTIST("detail-browseArtist"),
    DETAIL_BROWSE_GENRE("detail-browseGenre"),
    DETAIL_BROWSE_UHD("detail-browseUhd"),
    DETAIL_BROWSE_3D("detail-browse3d"),
    BRUSH_DETAIL_ARTIST("artistDetail"),
    BRUSH_DETAIL_GENRE("genreDetail"),
    BRUSH_DETAIL_UHD("uhdDetail"),
    BRUSH_DETAIL_3D("3dDetail"),
    DETAIL_ALBUM("detail-album"),
    DETAIL_GENRE("detail-genre"),
    DETAIL_PLAYLIST("detail-playlist"),
    DETAIL_ARTIST("detail-artist"),
    SEARCH_TAB_ALL("searchAll"),
    SEARCH_TAB_PRIME("browseSearch"),
    SEARCH_TAB_LIBRARY("cloudLibrarySearch"),
    SEARCH_RESULTS("searchResults"),
    SETTINGS("settings"),
    SETTINGS_MUSIC_CACHE("settings-musicCache"),
    SETTINGS_MUSIC_QUALITY("settings-musicQuality"),
    EDIT_PLAYLIST("editPlaylist"),
    ADD_TO_PLAYLIST_SELECT_PLAYLIST("addToPlaylist-selectPlaylist"),
    /**
     * These four strings begin addtoPlaylist with a lowercase t, unlike
     * addToPlaylist-selectPlaylist above. Each string is returned exactly as typed, case included,
     * so changing any letter changes the value reported.
     */
    ADD_TO_PLAYLIST_ARTISTS("addtoPlaylist-artists"),
    ADD_TO_PLAYLIST_ALBUMS("addtoPlaylist-albums"),
    ADD_TO_PLAYLIST_GENRES("addtoPlaylist-genres"),
    ADD_TO_PLAYLIST_SONGS("addtoPlaylist-songs"),
    GHOST_LISTENING_DIALOG("ghostListening"),
    DETAIL_MATCH("detail-match"),
    DETAIL_CONFERENCE("detail-conference"),
    BROWSE_SCHEDULE("browseSchedule"),
    UNLIMITED_UPSELL_FTU("unlimitedUpsellFTU"),
    LANGUAGE_PREFERENCE_WINDOW("LanguagePreferenceWindow"),
    CASTING_DEVICE_LIST("castingDeviceList"),
    CASTING_HELP("castingHelp"),
    CASTING_COACHMARK("castingCoachmark"),
    CUSTOMER_PROFILE("profile"),
    CUSTOMER_PROFILE_FOLLOWERS("customerProfile-followers"),
    CUSTOMER_PROFILE_FOLLOWING("customerProfile-following"),
    CUSTOMER_PROFILE_PLAYLISTS("customerProfile-playlists"),
    CUSTOMER_PROFILE_EDIT("customerProfile-edit"),
    ACTIVITY_FEED("activity-feed"),
    ATC_EMPTY_ACTIVITY_FEED("atc-empty-activity-feed"),
    BROWSE_FIND("browseFind"),
    SEARCH_FILTER("searchFilter"),
    /**
     * UNKNOWN is an ordinary constant with the string unknown, and nothing in this enum picks it
     * automatically.
     */
    UNKNOWN("unknown"),
    SEE_MORE_ARTIST_DETAIL("seeAll-artistDetail"),
    EQUALIZER("equalizer"),
    BEHAVIORAL_ADS_NOTIFICATION("behavioralAdsNotification"),
    BEHAVIORAL_ADS_SETTINGS("settings-advertisingPreferences"),
    NOW_PLAYING_VIDEO_QUEUE("nowPlayingVideoQueue"),
    DETAIL_USER_PLAYLIST_SEE_MORE_RECS("detailUserPlaylistSeeMoreRecs"),
    /**
     * These two strings spell cloudLibary and offlineLibary, which differ from the cloudLibrary
     * and offlineLibrary strings above, so they do not share a prefix with those library pages.
     */
    MY_MUSIC_CLOUD_FRONT_PAGE("cloudLibary-frontpage"),
    MY_MUSIC_OFFLINE_FRONT_PAGE("offlineLibary-frontpage"),
    LIBRARY_LANDING_PAGE("libraryLandingPage"),
    PERSISTENT_UPSELL_PAGE("persistentUpsellPage"),
    SIGNIN_APP_START_LOADING("signInAppStart-loading"),
    SIGNIN_APP_START_SPLASH("signInAppStart-splash"),
    SIGNIN_APP_START_AUTHPORTAL("signInAppStart-authPortal"),
    AUTOMOTIVE_OS_BROWSE_HOME("automotiveOSBrowseHome"),
    AUTOMOTIVE_OS_SETTINGS("automotiveOSSettings"),
    AUTOMOTIVE_OS_SIGN_IN("automotiveOSSignIn"),
    NERD_STATS("nerdStats"),
    ALEXA_TOU("alexaTerms"),
    ALEXA_EXPLAIN_PERMISSION("alexaExplainPermission"),
    ALEXA_ONBOARDING_SUCCESS("alexaOnboardingSuccess"),
    ALEXA_LISTENING("alexaListening"),
    RETAIL_LOP_SYNC_NOTIFICATION("retailLOPSyncNotification"),
    LIVE_EVENT_DETAIL("detail-LiveEvent"),
    LIVE_EVENT_LINEUP("lineup-LiveEvent"),
    BROWSE_HOME_FACET("browseFacet"),
    MEDIA_BROWSER_HOME("mediaBrowserHome"),
    MEDIA_BROWSER_LIBRARY("mediaBrowserLibrary"),
    /**
     * The lone semicolon ends the constant list, so the last entry can keep its trailing comma and
     * new constants can be appended without editing the line before.
     */
    ;

    /**
     * Holds the string given in the constant's declaration, fixed for the life of the constant.
     */
    private final String mMetricValue;

    /**
     * Enum constructors are implicitly private, so only the declarations above can supply a value.
     * No check is made, so a null argument would be stored and returned as is.
     */
    PageType(final String metricValue) {
        mMetricValue = metricValue;
    }

    /**
     * Returns the stored string unchanged, so the reported value is exactly the literal in the
     * declaration.
     */
    public String getMetricValue() {
        return mMetricValue;
    }
}
