/*
 * Acts as a factory that pairs each curate provider interface with one app-side implementation,
 * with one method per interface. Each method builds a new object on every call and caches nothing,
 * so two calls give two distinct providers, and the caller decides how long each one lives and
 * whether it is shared. Where an implementation's constructor takes a Context or FragmentActivity,
 * the argument given here is passed straight through.
 */
package com.amazon.mp3.curate.dagger

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.hermes.RequestInterceptor
import com.amazon.mp3.account.credentials.LegacyAdpRequestInterceptorMAPR5
import com.amazon.mp3.curate.provider.CurateDownloadProvider
import com.amazon.mp3.curate.provider.CurateEndpointSettingsProvider
import com.amazon.mp3.curate.provider.CurateFeatureFlagProvider
import com.amazon.mp3.curate.provider.CurateLibraryNavigationProvider
import com.amazon.mp3.curate.provider.CurateNavigationProvider
import com.amazon.mp3.curate.provider.CurateNetworkProvider
import com.amazon.mp3.curate.provider.CurateOverflowMenuProvider
import com.amazon.mp3.curate.provider.CuratePlaybackProvider
import com.amazon.mp3.curate.provider.CuratePlaylistProvider
import com.amazon.mp3.curate.provider.CurateShareProvider
import com.amazon.mp3.curate.provider.CurateStationProvider
import com.amazon.mp3.curate.provider.CurateStyleSheetProvider
import com.amazon.mp3.curate.provider.CurateSubscriptionProvider
import com.amazon.music.curate.provider.DownloadProvider
import com.amazon.music.curate.provider.EndpointSettingsProvider
import com.amazon.music.curate.provider.FeatureFlagProvider
import com.amazon.music.curate.provider.LibraryNavigationProvider
import com.amazon.music.curate.provider.NavigationProvider
import com.amazon.music.curate.provider.NetworkProvider
import com.amazon.music.curate.provider.OverflowMenuProvider
import com.amazon.music.curate.provider.PlaybackProvider
import com.amazon.music.curate.provider.PlaylistProvider
import com.amazon.music.curate.provider.ShareProvider
import com.amazon.music.curate.provider.StationProvider
import com.amazon.music.curate.provider.StyleSheetProvider
import com.amazon.music.curate.provider.SubscriptionProvider

/**
 * The class has no fields, so its methods can be called in any order and any number of times.
 */
class CurateModule {

    fun provideDownloadProvider(): DownloadProvider {
        return CurateDownloadProvider()
    }

    fun provideEndpointSettingsProvider(context: Context): EndpointSettingsProvider {
        return CurateEndpointSettingsProvider()
    }

    fun provideFeatureFlagProvider(): FeatureFlagProvider {
        return CurateFeatureFlagProvider()
    }

    /**
     * Unlike provideNavigationProvider, this one needs the hosting FragmentActivity, which goes to
     * the provider's constructor.
     */
    fun provideLibraryNavigationProvider(fragmentActivity: FragmentActivity): LibraryNavigationProvider {
        return CurateLibraryNavigationProvider(fragmentActivity)
    }

    fun provideNavigationProvider(): NavigationProvider {
        return CurateNavigationProvider()
    }

    fun provideNetworkProvider(): NetworkProvider {
        return CurateNetworkProvider()
    }

    fun provideOverflowMenuProvider(context: Context): OverflowMenuProvider {
        return CurateOverflowMenuProvider(context)
    }

    /**
     * The given Context is handed to the playback provider's constructor.
     */
    fun providePlaybackProvider(context: Context): PlaybackProvider {
        return CuratePlaybackProvider(context)
    }

    fun providePlaylistProvider(): PlaylistProvider {
        return CuratePlaylistProvider()
    }

    /**
     * The interceptor comes from the account credentials package, not the curate provider package,
     * and is built from the given Context.
     */
    fun provideRequestInterceptor(context: Context): RequestInterceptor {
        return LegacyAdpRequestInterceptorMAPR5(context)
    }

    fun provideShareProvider(): ShareProvider {
        return CurateShareProvider()
    }

    fun provideStationProvider(context: Context): StationProvider {
        return CurateStationProvider()
    }

    fun provideStyleSheetProvider(): StyleSheetProvider {
        return CurateStyleSheetProvider()
    }

    fun provideSubscriptionProvider(): SubscriptionProvider {
        return CurateSubscriptionProvider()
    }
}
