/*
 * Dagger module that binds the ALPS chrome and sharing interfaces to adapters wrapping skyfire
 * providers, and binds those skyfire providers to DMSF implementations. Dagger fills the adapter
 * methods' parameters from provideChromeProvider and provideSharingProvider, so the two layers are
 * built together. It also exposes the style sheet stream and the user subscription.
 */
package com.amazon.mp3.alps.dagger

import com.amazon.mp3.alps.adapters.ALPSChromeProviderAdapter
import com.amazon.mp3.alps.adapters.ALPSSharingProviderAdapter
import com.amazon.mp3.dmsfcore.providers.DMSFChromeProvider
import com.amazon.mp3.dmsfcore.providers.DMSFSharingProvider
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.alps.providers.ChromeProvider
import com.amazon.music.alps.providers.SharingProvider
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.styles.StyleSheet

import dagger.Module
import dagger.Provides

import rx.Observable

@Module
class ALPSModule {

    @Provides
    fun provideAlpsChromeProvider(chromeProvider: com.amazon.music.skyfire.ui.providers.ChromeProvider): ChromeProvider {
        return ALPSChromeProviderAdapter(chromeProvider)
    }

    @Provides
    fun provideAlpsSharingProvider(sharingProvider: com.amazon.music.skyfire.ui.providers.SharingProvider): SharingProvider {
        return ALPSSharingProviderAdapter(sharingProvider)
    }

    /**
     * No scope annotation is present, so Dagger calls this for each injection and each gets a new
     * DMSF instance.
     */
    @Provides
    fun provideChromeProvider(): com.amazon.music.skyfire.ui.providers.ChromeProvider {
        return DMSFChromeProvider()
    }

    @Provides
    fun provideSharingProvider(): com.amazon.music.skyfire.ui.providers.SharingProvider {
        return DMSFSharingProvider()
    }

    /**
     * Hands out the provider's observable directly; subscribers receive whatever style sheets it
     * emits.
     */
    @Provides
    fun provideStyleSheet(): Observable<StyleSheet> {
        return StyleSheetProvider.getStyleSheetObservable()
    }

    /**
     * Unscoped, so UserSubscriptionUtil is read again each time Dagger injects this.
     */
    @Provides
    fun provideUserSubscription(): UserSubscription {
        return UserSubscriptionUtil.getUserSubscription()
    }
}
