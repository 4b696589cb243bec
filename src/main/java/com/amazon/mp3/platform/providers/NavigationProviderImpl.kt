/*
 * Sets up navigation routing for the platform layer. The constructor registers ten destination
 * classes with the NavigationProvider base through addRoute, each paired with an empty anonymous
 * handler. The set covers album, artist, playlist, popular, artist merch, merch detail and live
 * stream destinations, plus the now-playing, library and URL destinations nested in
 * MusicDestination.
 */
package com.amazon.mp3.platform.providers

import android.content.Context

import com.amazon.music.destination.AlbumDestination
import com.amazon.music.destination.AllArtistMerchDestination
import com.amazon.music.destination.ArtistDestination
import com.amazon.music.destination.LiveStreamsDestination
import com.amazon.music.destination.MerchDetailDestination
import com.amazon.music.destination.PlaylistDestination
import com.amazon.music.destination.PopularDestination
import com.amazon.music.platform.data.navigation.DestinationHandler
import com.amazon.music.platform.data.navigation.MusicDestination
import com.amazon.music.platform.providers.NavigationProvider

import org.slf4j.LoggerFactory

class NavigationProviderImpl(private val context: Context): NavigationProvider() {
    private val logger = LoggerFactory.getLogger(NavigationProviderImpl::class.java.name)

    /**
     * Each destination type needs a registered route; the handlers override nothing, so each route
     * only marks its destination class as routable (DestinationHandler declares no members).
     */
    init {
        addRoute(AlbumDestination::class, object : DestinationHandler<AlbumDestination> {})
        addRoute(ArtistDestination::class, object : DestinationHandler<ArtistDestination> {})
        addRoute(PlaylistDestination::class, object : DestinationHandler<PlaylistDestination> {})
        addRoute(PopularDestination::class, object : DestinationHandler<PopularDestination> {})
        addRoute(AllArtistMerchDestination::class, object : DestinationHandler<AllArtistMerchDestination> {})
        addRoute(MerchDetailDestination::class, object : DestinationHandler<MerchDetailDestination> {})
        addRoute(LiveStreamsDestination::class, object : DestinationHandler<LiveStreamsDestination> {})
        // The nested MusicDestination types are registered the same way as the standalone
        // destination classes above.
        addRoute(MusicDestination.NowPlayingDestination::class, object: DestinationHandler<MusicDestination.NowPlayingDestination> {})
        addRoute(MusicDestination.LibraryDestination::class, object: DestinationHandler<MusicDestination.LibraryDestination> {})
        addRoute(MusicDestination.UrlDestination::class, object: DestinationHandler<MusicDestination.UrlDestination> {})
    }
}
