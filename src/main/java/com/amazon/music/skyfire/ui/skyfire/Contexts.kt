/*
 * Gathers the context keys as string constants, one nested object per action, so the code that
 * writes a context value and the code that reads it use the same string.
 */
package com.amazon.music.skyfire.ui.skyfire

/**
 * Keys of the values passed in Dispatcher contexts, grouped by the action they belong to.
 */

object Contexts {
    /**
     * Many objects here reuse the same "ASIN" string, so a key is distinct only within its own
     * object, not across actions.
     */
    object AddTrackToLibrary {
        const val asin = "ASIN"
    }

    object SetLikeState {
        const val asin = "ASIN"
    }

    object DownloadTrack {
        const val asin = "ASIN"
    }

    object Notification {
        const val message = "MESSAGE"
        const val style = "STYLE"
    }

    /**
     * trackAsin sits beside the album asin so that one context can name both the album and a
     * track.
     */
    object OpenAlbumDetail {
        const val asin = "ASIN"
        const val trackAsin = "TRACK_ASIN"
    }

    object OpenArtistDetail {
        const val asin = "ASIN"
    }

    object OpenArtistSpotlight {
        const val asin = "ASIN"
    }

    object OpenArtistReleaseDetail {
        /**
         * Unlike the upper snake case keys around it, this value is camel case, so readers must
         * use this exact string.
         */
        const val artistAsin = "artistAsin"
    }

    object OpenMusicExperience {
        const val asin = "ASIN"
        const val experienceId = "EXPERIENCE_ID"
    }

    object OpenDetail {
        const val asin = "ASIN"
        const val category = "CATEGORY"
    }

    object LibraryArtistDetail {
        const val artistId = "ARTIST_ID"
        const val asin = "ASIN"
        const val filter = "FILTER"
        const val followerCount = "FOLLOWER_COUNT"
        const val name = "NAME"
    }

    object OpenPlaylistDetail {
        const val asin = "ASIN"
    }

    object OpenPopularContent {
        const val node = "NODE"
        const val widgetId = "WIDGET_ID"
    }

    object OpenSeeMore {
        const val uri = "URI"
    }

    object OpenShareLink {
        const val backgroundImage = "BACKGROUND_IMAGE"
        const val contentType = "CONTENT_TYPE"
        const val entityId = "ENTITY_ID"
        const val entityIdType = "ENTITY_ID_TYPE"
        const val entityType = "ENTITY_TYPE"
        const val image = "IMAGE"
        const val imageAspectRatio = "IMAGE_ASPECT_RATIO"
        /**
         * Shares "MESSAGE" with Notification.message, and its "TITLE" and "URL" values also appear
         * under other actions.
         */
        const val message = "MESSAGE"
        /**
         * The constant name and its value differ: refMarker is stored under "REF".
         */
        const val refMarker = "REF"
        const val subject = "SUBJECT"
        const val subtitle = "SUBTITLE"
        const val title = "TITLE"
        const val url = "URL"
    }

    object OpenExternalLink {
        const val url = "URL"
    }

    object OpenLiveStream {
        const val liveStreamId = "LIVE_STREAM_ID"
    }

    object OpenPodcastDetail {
        const val url = "URL"
    }

    object Upsell {
        const val add = "ADD"
        const val navigation = "NAVIGATION"
        const val playback = "PLAYBACK"
    }

    /**
     * Uses "ARTIST_ASIN" where OpenArtistReleaseDetail uses "artistAsin", so the artist keys of
     * the two actions never match.
     */
    object SetWatchedLiveStreamFlexEventData {
        const val artistAsin = "ARTIST_ASIN"
        const val liveStreamId = "LIVE_STREAM_ID"
    }

    object DisplayErrorScreen {
        const val buttonText = "BUTTON_TEXT"
        const val primaryText = "PRIMARY_TEXT"
        const val secondaryText = "SECONDARY_TEXT"
    }

    object SetNowPlayingIntroMetadata {
        const val artworkUrl = "ARTWORK_URL"
        const val asin = "ASIN"
        const val primarySubtitle = "PRIMARY_SUBTITLE"
        const val secondarySubtitle = "SECONDARY_SUBTITLE"
        const val title = "TITLE"
    }

    object SetPlaybackViewLoadingImage {
        const val imageUrl = "IMAGE_URL"
    }

    object LiveEventDetail {
        const val eventId = "EVENT_ID"
    }

    /**
     * These constants fix only the key names; nothing here sets the format of the date or other
     * values stored under them.
     */
    object OpenCalendar {
        const val endDate = "END_DATE"
        const val note = "NOTE"
        const val startDate = "START_DATE"
        const val title = "TITLE"
        const val url = "URL"
    }

    /**
     * merchAsin takes the plain "ASIN" key while the artist uses "ARTIST_ASIN", so both values fit
     * in one context.
     */
    object MerchDetail {
        const val artistAsin = "ARTIST_ASIN"
        const val merchAsin = "ASIN"
    }

    object OpenTarget {
        const val target = "TARGET"
    }
}
