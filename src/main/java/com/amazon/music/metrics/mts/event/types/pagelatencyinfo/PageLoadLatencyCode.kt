/*
 * Lists the pages whose load latency is tracked, pairing each with a latency code and a subtype
 * string, while every entry reports the same fixed operation name.
 */
package com.amazon.music.metrics.mts.event.types.pagelatencyinfo

/**
 * EnumType that drives the amount of subtypes supported with page-load latency operation.
 *
 * For future use, add name here first and then add subtype as extra parameter
 * to track subtype specific metrics.
 */

enum class PageLoadLatencyCode(val latencyCode: String, val subtype: String) {
    /**
     * The subtype is mostly the latency code without its pageLoad prefix and with its first letter
     * lowercased, so pageLoadHome gives home.
     */
    HOME("pageLoadHome", "home"),
    FIND("pageLoadFind", "find"),
    ARTIST_DETAIL("pageLoadArtistDetail", "artistDetail"),
    ALBUM_DETAIL("pageLoadAlbumDetail", "albumDetail"),
    SEE_MORE("pageLoadSeeMore", "seeMore"),
    PROFILE("pageLoadProfile", "profile"),
    SEARCH_SUGGESTION("pageLoadSearchSuggestion", "searchSuggestion"),
    SEARCH_RESULTS("pageLoadSearchResults", "searchResults"),
    MY_MUSIC_SEARCH_RESULTS("pageLoadMyMusicSearchResults", "myMusicSearchResults"),
    OFFLINE_SEARCH_RESULTS("pageLoadOfflineSearchResults", "offlineSearchResults"),
    PLAYLISTS("pageLoadPlaylists", "playlists"),
    STATIONS("pageLoadStations", "stations"),
    CHARTS("pageLoadCharts", "charts"),
    NEW_RELEASES("pageLoadNewReleases", "newReleases"),
    NOW_PLAYING("pageLoadNowPlaying", "nowPlaying"),
    /**
     * Here the code is pageVideos, without Load, while the subtype is still videos.
     */
    VIDEOS("pageVideos", "videos"),
    PLAY_QUEUE("pageLoadPlayQueue", "playQueue"),
    AUTOMOTIVE_OS_HOME("pageLoadAutomotiveOSHome", "automotiveOSHome"),
    CLOUD_QUEUE_CREATE_QUEUE("pageLoadCloudQueueCreateQueue", "cloudQueueCreateQueue"),
    CLOUD_QUEUE_INITIATE_QUEUE("pageLoadCloudQueueInitiateQueue", "cloudQueueInitiateQueue"),
    CLOUD_QUEUE_GET_NEXT_ENTITIES("pageLoadCloudQueueGetNextEntities", "cloudQueueGetNextEntities"),
    CLOUD_QUEUE_GET_QUEUE_VIEW("pageLoadCloudQueueGetQueueView", "cloudQueueGetQueueView"),
    GENRE("pageLoadGenre", "genre"),
    /**
     * The subtype is 3D rather than a form derived from ThreeD.
     */
    THREE_D("pageLoadThreeD", "3D"),
    UHD("pageLoadUhd", "uhd"),
    /**
     * The subtype lowercases both letters of RA, giving ra360.
     */
    RA360("pageLoadRA360", "ra360"),
    ATMOS("pageLoadAtmos", "atmos"),
    PLAYLIST_DETAIL("pageLoadPlaylistDetail", "playlistDetail"),
    LIBRARY_ALBUM_DETAIL("pageLoadLibraryAlbumDetail", "libraryAlbumDetail"),
    LIBRARY_ARTIST_DETAIL("pageLoadLibraryArtistDetail", "libraryArtistDetail"),
    LIBRARY_PLAYLISTS("pageLoadLibraryPlaylists", "libraryPlaylists"),
    LIBRARY_TRACKS("pageLoadLibraryTracks", "libraryTracks"),
    LIBRARY_ALBUMS("pageLoadLibraryAlbums", "libraryAlbums"),
    LIBRARY_ARTISTS("pageLoadLibraryArtists", "libraryArtists"),
    /**
     * This is a separate entry from LIBRARY_ARTISTS, so its metrics carry their own code and
     * subtype.
     */
    LIBRARY_ARTISTS_V2("pageLoadLibraryArtistsV2", "libraryArtistsV2"),
    LIBRARY_FOLLOWED_ARTISTS("pageLoadLibraryFollowedArtists", "libraryFollowedArtists"),
    /**
     * Both strings say carModePresets, which does not match the entry name CAR_MODE.
     */
    CAR_MODE("pageLoadCarModePresets", "carModePresets"),
    CASTING_TRANSFER_QUEUE("pageLoadCastingTransferQueue", "castingTransferQueue"),
    MEDIA_BROWSER_HOME("pageLoadMediaBrowserHome", "mediaBrowserHome"),
    MEDIA_BROWSER_LIBRARY("pageLoadMediaBrowserLibrary", "mediaBrowserLibrary")
    /**
     * Kotlin needs this semicolon to end the entry list because a member follows it.
     */
    ;

    /**
     * This is a property rather than a constructor parameter, so it holds pageLoad for every entry
     * and cannot vary.
     */
    val operation: String = "pageLoad"
}
