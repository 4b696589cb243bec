/*
 * Opens detail pages and other screens on the host, keyed mostly by asins or ids. All methods but
 * openMusicExperience must be implemented, and only openLibraryArtistDetail and openSeeMore
 * receive a Context.
 */
package com.amazon.music.skyfire.ui.providers

import android.content.Context

interface NavigationProvider {
    /**
     * trackAsin is nullable, so an album can be opened without a track.
     */
    fun openAlbumDetail(albumAsin: String, trackAsin: String?)
    fun openArtistDetail(asin: String)
    fun openTrackDetail(asin: String)
    fun openPodcastDetail(url: String)
    fun openLiveStreams()
    fun openLiveEventDetail(eventId: String)

    fun openMerchDetail(artistAsin: String, merchAsin: String)
    /**
     * followerCount and artistId may be null, while filter and name are required.
     */
    fun openLibraryArtistDetail(context: Context, filter: String, asin: String, name: String, followerCount: String?, artistId: String?)

    fun openPlaylistDetail(asin: String)

    /**
     * category is nullable, so the page can be opened for an artist without a category.
     */
    fun openAllArtistMerchPage(artistAsin: String, category: String?)

    // OpenArtistSpotLight
    fun openArtistSpotlight(asin: String)

    /**
     * Tags arrive as one string, not a list.
     */
    fun openESCMix(selectedTags: String)

    // OpenChartsPage
    fun openChartsPage(genre: String?, widgetId: String?)

    // OpenArtistReleasesDetailPage
    fun openArtistReleasesDetailPage(artistAsin: String)

    // openLiveStream
    fun openLiveStream(streamId: String)

    // openSeeMore
    fun openSeeMore(context: Context, uri: String)

    /** Opens a music experience; does nothing unless overridden. */
    fun openMusicExperience(asin: String, experienceId: String) {
        // no-op by default
    }
 }
