package com.amazon.music.skyfire.ui.skyfire

/**
 * Template methods to be triggered.
 */
object Methods {
    /**
     * Open the target specified.
     */
    const val openTarget = "OPEN_TARGET"
    /**
     * See more custom method.
     */
    const val openSeeMore = "OPEN_SEE_MORE"
    /**
     * Notification Method.
     */
    const val notification = "NOTIFICATION"
    /**
     * Open calendar custom visual.
     */
    const val openCalendar = "OPEN_CALENDAR"

    /**
     * Open the popular all content page.
     */
    const val openPopularContent = "OPEN_POPULAR_CONTENT"

    /**
     * Set the like track method: Display the like track
     */
    const val setLikeTrack = "SET_LIKE_TRACK"

    /**
     * Set the neutral track method: Display the neutral track
     */
    const val setNeutralTrack = "SET_NEUTRAL_TRACK"

    /**
     * Models are ready, the app needs to be refreshed.
     */
    const val modelsAreReady = "MODELS_ARE_READY"

    /**
     * Open the given album detail
     */
    const val openAlbumDetail = "OPEN_ALBUM_DETAIL"

    /**
     * Open the given track detail
     */
    const val openDetail = "OPEN_DETAIL"

    /**
     * Refresh the current user interface.
     */
    const val refreshSelf = "REFRESH_SELF"

    /**
     * Set the image loader for playback to display the correct content.
     */
    const val setPlaybackViewLoadingImage = "SET_PLAYBACK_VIEW_LOADING_IMAGE"

    /**
     * Open the playlist detail
     */
    const val openPlaylistDetail = "OPEN_PLAYLIST_DETAIL"

    /**
     * Open the share link
     */
    const val openShareLink = "OPEN_SHARE_LINK"

    /**
     * Open the external link
     */
    const val openExternalLink = "OPEN_EXTERNAL_LINK"

    /**
     * Open the browse home
     */
    const val openBrowseHome = "OPEN_BROWSE_HOME"

    /**
     * Open the live streams
     */
    const val openLiveStreams = "OPEN_LIVE_STREAMS"

    /**
     * Open the artist detail
     */
    const val openArtistDetail = "OPEN_ARTIST_DETAIL"

    /**
     * Open the library artist detail
     */
    const val openLibraryArtistDetail = "OPEN_LIBRARY_ARTIST_DETAIL"

    /**
     * Open the live stream
     */
    const val openLiveStream = "OPEN_LIVE_STREAM"
    /**
     * Open the live event detail
     */
    const val openLiveEventDetail = "OPEN_LIVE_EVENT_DETAIL"
    /**
     * Open the merch detail
     */
    const val openMerchDetail = "OPEN_MERCH_DETAIL"
    /**
     * Open the podcast detail with link.
     */
    const val openPodcastDetail = "OPEN_PODCAST_LINK"
    /**
     * Add track to library
     */
    const val addTrackToLibrary = "ADD_TRACK_TO_LIBRARY"
    /**
     * Open artist spotlight
     */
    const val openArtistSpotlight = "OPEN_ARTIST_SPOTLIGHT"
    /**
     * Open artist spotlight release detail
     */
    const val openArtistReleaseDetail = "OPEN_ARTIST_RELEASE_DETAIL"
    /**
     * Open music experience
     */
    const val openMusicExperience = "OPEN_MUSIC_EXPERIENCE"
    /**
     * Set now playing intro meta data status.
     */
    const val setNowPlayingIntroMetadata = "SET_NOW_PLAYING_INTRO_METADATA"
    /**
     * Set watch live stream flex event data
     */
    const val setWatchedLiveStreamFlexEventData = "SET_WATCHED_LIVE_STREAM_FLEX_EVENT_DATA"
    /**
     * Download track.
     */
    const val downloadTrack = "DOWNLOAD_TRACK"
    /**
     * Create and play mix
     */
    const val createAndPlayMix = "CREATE_AND_PLAY_MIX"
    /**
     * Display error page
     */
    const val displayErrorScreen = "DISPLAY_ERROR_SCREEN"
}
