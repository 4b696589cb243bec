/*
 * Builds the app's implementation of each platform provider interface and stores it in the shared
 * Providers.providerInstances registry. Each is keyed by its interface's getOriginalClassName(),
 * the same key PlatformProvidersModule reads back. init is the entry point: it fills the registry
 * first, then sets up error handling with the given context for the EligibilityThrowable cases
 * listed here. Everything lives in the companion object, so no instance is needed. init must run
 * before any provide call, or those calls throw IllegalStateException.
 */
package com.amazon.mp3.platform.locator

import android.content.Context
import com.amazon.mp3.eligibility.ApplicationEligiblityProvider
import com.amazon.mp3.platform.providers.AppConfigProvider
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.platform.providers.BuildInfoProviderImpl
import com.amazon.mp3.platform.providers.CustomerMetadataProviderImpl
import com.amazon.mp3.platform.providers.DefaultDispatcherProvider
import com.amazon.mp3.platform.providers.DeviceInfoProviderImpl
import com.amazon.mp3.platform.providers.ExperimentFeatureGateProviderImpl
import com.amazon.mp3.platform.providers.HapticsProviderImpl
import com.amazon.mp3.platform.providers.LoggingProviderImpl
import com.amazon.mp3.platform.providers.MetricsProviderImpl
import com.amazon.mp3.platform.providers.NavigationProviderImpl
import com.amazon.mp3.platform.providers.NetworkInfoProviderImpl
import com.amazon.mp3.platform.providers.WeblabProviderImpl
import com.amazon.mp3.platform.providers.library.LibraryProviderImpl
import com.amazon.mp3.util.extensions.setupErrorHandling
import com.amazon.music.platform.plusAssign
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CapabilityActionProvider
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.platform.providers.FeatureGateProviderImpl
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.amazon.music.platform.providers.HapticsProvider
import com.amazon.music.platform.providers.LibraryProvider
import com.amazon.music.platform.providers.LoggingProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.platform.providers.NavigationProvider
import com.amazon.music.platform.providers.NetworkInfoProvider
import com.amazon.music.platform.providers.WeblabProvider
import com.amazon.music.platform.providers.impl.CapabilityActionProviderImpl
import com.amazon.music.platform.providers.impl.FireFlyServiceProviderImpl

class PlatformProvidersUtil {
    companion object {
        private val TAG = PlatformProvidersUtil::class.java.simpleName

        @JvmStatic
        fun init(context: Context) {
            registerProviderInterfaces(context)
            registerCapabilityProviderErrorHandlers(context)
        }

        /**
         * Sets up error handling for each [EligibilityThrowable] case.
         */
        private fun registerCapabilityProviderErrorHandlers(context: Context) {
            // Six cases are set up here, all with the context passed to init, through the
            // setupErrorHandling extension from util.extensions.
            EligibilityThrowable.NoActiveSubscription.setupErrorHandling(context)
            EligibilityThrowable.ContentUnavailable.setupErrorHandling(context)
            EligibilityThrowable.MissingAppStateEligibility.setupErrorHandling(context)
            EligibilityThrowable.MissingContentEligibility.setupErrorHandling(context)
            EligibilityThrowable.FeatureDisabled.setupErrorHandling(context)
            EligibilityThrowable.NoNetwork.setupErrorHandling(context)
        }

        /**
         * Creates one implementation per interface and stores it under that interface's
         * getOriginalClassName(). If any key comes back null, the !! throws NullPointerException
         * during startup, and the entries after it are never added.
         */
        private fun registerProviderInterfaces(context: Context) {
            Providers.providerInstances +=
                    (AuthenticationProvider::class.getOriginalClassName()!! to
                            AuthenticationProviderImpl(context, DefaultDispatcherProvider))

            Providers.providerInstances +=
                    (DeviceInfoProvider::class.getOriginalClassName()!! to
                            DeviceInfoProviderImpl(context))

            Providers.providerInstances +=
                    (BuildInfoProvider::class.getOriginalClassName()!! to
                            BuildInfoProviderImpl())

            Providers.providerInstances +=
                    (CustomerMetadataProvider::class.getOriginalClassName()!! to
                            CustomerMetadataProviderImpl(context))

            Providers.providerInstances +=
                    (NetworkInfoProvider::class.getOriginalClassName()!! to
                            NetworkInfoProviderImpl())

            // Kept in a local because this same object is both registered and handed to
            // ExperimentFeatureGateProviderImpl below.
            val featureGateProvider = FeatureGateProviderImpl()
            Providers.providerInstances +=
                    (FeatureGateProvider::class.getOriginalClassName()!! to
                            featureGateProvider)

            // Obtained through WeblabProviderImpl.getInstance(context) rather than a constructor,
            // and kept in a local for the same reuse as featureGateProvider.
            val weblabProvider = WeblabProviderImpl.getInstance(context)
            Providers.providerInstances +=
                    (WeblabProvider::class.getOriginalClassName()!! to
                            weblabProvider)

            // Must come after both locals exist. It wraps the exact weblab and feature gate
            // objects registered above, so all three registry entries lead to the same two
            // underlying objects.
            val experimentFeatureGateProvider = ExperimentFeatureGateProviderImpl(
                weblabProvider,
                featureGateProvider
            )
            Providers.providerInstances +=
                    (ExperimentFeatureGateProvider::class.getOriginalClassName()!! to
                            experimentFeatureGateProvider)

            // Unlike the other entries, the value stored under ConfigurationProvider is the result
            // of getConfiguration(), not the AppConfigProvider object itself.
            Providers.providerInstances +=
                    (ConfigurationProvider::class.getOriginalClassName()!! to
                            AppConfigProvider.getInstance(context).getConfiguration())

            Providers.providerInstances +=
                    (MetricsProvider::class.getOriginalClassName()!! to
                            MetricsProviderImpl())

            // This entry and the ones for LibraryProvider, LoggingProvider,
            // CapabilityActionProvider, HapticsProvider and ConfigurationProvider have no provide
            // method in PlatformProvidersModule. They are reached through the registry itself.
            Providers.providerInstances +=
                    (NavigationProvider::class.getOriginalClassName()!! to
                            NavigationProviderImpl(context))

            Providers.providerInstances +=
                    (LibraryProvider::class.getOriginalClassName()!! to
                            LibraryProviderImpl(context))

            Providers.providerInstances +=
                    (FireFlyServiceProvider::class.getOriginalClassName()!! to
                            FireFlyServiceProviderImpl())

            Providers.providerInstances +=
                    (LoggingProvider::class.getOriginalClassName()!! to
                            LoggingProviderImpl())

            // A new ApplicationEligiblityProvider is created inline for this entry alone; no other
            // registration shares it.
            Providers.providerInstances +=
                    (CapabilityActionProvider::class.getOriginalClassName()!! to
                        CapabilityActionProviderImpl(ApplicationEligiblityProvider()))

            // Order among these independent registrations only matters for the two locals that the
            // experiment feature gate provider reuses.
            Providers.providerInstances +=
                    (HapticsProvider::class.getOriginalClassName()!! to
                            HapticsProviderImpl())
        }

    }
}
