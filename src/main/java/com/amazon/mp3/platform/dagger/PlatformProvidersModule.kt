/*
 * Hands out the platform provider objects that PlatformProvidersUtil.init stored in the shared
 * Providers.providerInstances registry. Each provide method looks up the registry using its
 * interface's getOriginalClassName() as the key and casts the result to that interface. It throws
 * IllegalStateException when nothing usable is stored, so every method here depends on init having
 * run first.
 */
package com.amazon.mp3.platform.dagger

import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider
import com.amazon.music.platform.providers.FeatureGateProvider
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amazon.music.platform.providers.NetworkInfoProvider
import com.amazon.music.platform.providers.WeblabProvider

/**
 * Holds no state and caches nothing. Each call does a fresh lookup in Providers.providerInstances
 * and returns whatever object is stored under the key at that moment.
 */
class PlatformProvidersModule {
    fun provideAuthenticationProvider(): AuthenticationProvider {
        // The !! throws NullPointerException if getOriginalClassName() yields null. The as? turns
        // both a missing entry and an entry of another type into null, and the elvis then throws
        // IllegalStateException, so callers never receive null.
        return Providers.providerInstances.get(AuthenticationProvider::class.getOriginalClassName()!!) as? AuthenticationProvider ?: throw IllegalStateException("AuthenticationProvider is not initialized")
    }

    fun provideBuildInfoProvider(): BuildInfoProvider {
        return Providers.providerInstances.get(BuildInfoProvider::class.getOriginalClassName()!!) as? BuildInfoProvider ?: throw IllegalStateException("BuildInfoProvider is not initialized")
    }

    fun provideCustomerMetadataProvider(): CustomerMetadataProvider {
        return Providers.providerInstances.get(CustomerMetadataProvider::class.getOriginalClassName()!!) as? CustomerMetadataProvider ?: throw IllegalStateException("CustomerMetadataProvider is not initialized")
    }

    fun provideDeviceInfoProvider(): DeviceInfoProvider {
        return Providers.providerInstances.get(DeviceInfoProvider::class.getOriginalClassName()!!) as? DeviceInfoProvider ?: throw IllegalStateException("DeviceInfoProvider is not initialized")
    }

    fun provideExperimentFeatureGateProvider(): ExperimentFeatureGateProvider {
        // Returns the object that PlatformProvidersUtil built around the same WeblabProvider and
        // FeatureGateProvider objects it registered under those two keys.
        return Providers.providerInstances.get(ExperimentFeatureGateProvider::class.getOriginalClassName()!!) as? ExperimentFeatureGateProvider ?: throw IllegalStateException("ExperimentFeatureGateProvider is not initialized")
    }

    fun provideFeatureGateProvider(): FeatureGateProvider {
        return Providers.providerInstances.get(FeatureGateProvider::class.getOriginalClassName()!!) as? FeatureGateProvider ?: throw IllegalStateException("FeatureGateProvider is not initialized")
    }

    fun provideFireflyServiceProvider(): FireFlyServiceProvider {
        return Providers.providerInstances.get(FireFlyServiceProvider::class.getOriginalClassName()!!) as? FireFlyServiceProvider ?: throw IllegalStateException("FireFlyServiceProvider is not initialized")
    }

    fun provideMetricsProvider(): MetricsProvider {
        return Providers.providerInstances.get(MetricsProvider::class.getOriginalClassName()!!) as? MetricsProvider ?: throw IllegalStateException("MetricsProvider is not initialized")
    }

    fun provideNetworkInfoProvider(): NetworkInfoProvider {
        return Providers.providerInstances.get(NetworkInfoProvider::class.getOriginalClassName()!!) as? NetworkInfoProvider ?: throw IllegalStateException("NetworkInfoProvider is not initialized")
    }

    fun provideWeblabProvider(): WeblabProvider {
        // Same lookup pattern as the other methods. This class has no provide method for
        // ConfigurationProvider, NavigationProvider, LibraryProvider, LoggingProvider,
        // CapabilityActionProvider or HapticsProvider, even though init registers them.
        return Providers.providerInstances.get(WeblabProvider::class.getOriginalClassName()!!) as? WeblabProvider ?: throw IllegalStateException("WeblabProvider is not initialized")
    }
}
