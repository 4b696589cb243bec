/*
 * Builds a new SkyFireApplication for video stories and wires three method registries into it. The
 * network registry gets device and build info, skill info drawn from the storage and environment
 * providers, default capability and interceptor providers, explore authentication, and the shared
 * client information cache. It registers its methods and makes the application its dispatcher.
 * Explore methods and container template methods are then registered, and the given owner is
 * registered as a container owner. Closing the owner later deregisters that owner and unregisters
 * the container methods.
 */
package com.amazon.mp3.video.stories

import com.amazon.music.explore.skyfire.ExploreAuthentication
import com.amazon.music.explore.skyfire.ExploreClientInformationCache
import com.amazon.music.explore.skyfire.ExploreHttpSkillInfo
import com.amazon.music.explore.skyfire.ExploreMethodsRegistry
import com.amazon.music.explore.skyfire.containers.ContainerMethodOwner
import com.amazon.music.explore.skyfire.containers.ContainerTemplateMethodsRegistry
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.skyfire.SkyFireApplication
import com.amazon.music.skyfire.core.network.NetworkMethodsRegistry
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider
import com.amazon.music.skyfire.ui.providers.StorageProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultBuildInfoProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultCapabilitiesInfoProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultDeviceInfoProvider
import com.amazon.music.skyfire.ui.providers.impl.DefaultNetworkInterceptorProvider

object VideoStorySkyFireProvider {
    fun getSkyFireApplication(
            containerMethodOwner: ContainerMethodOwner,
            authenticationProvider: AuthenticationProvider?,
            customerMetadataProvider: CustomerMetadataProvider?,
            deviceInfoProvider: DeviceInfoProvider?,
            buildInfoProvider: BuildInfoProvider?,
            storageProvider: StorageProvider?,
            environmentProvider: EnvironmentProvider?
    ): SkyFireApplication {
        val skyFireApplication = SkyFireApplication()
        // A single skill info instance is passed to both the network and explore registries, so
        // both read the same storage and environment providers.
        val exploreSkillInfo = ExploreHttpSkillInfo(storageProvider, environmentProvider)
        // The !! on deviceInfoProvider and buildInfoProvider means a null for either throws
        // NullPointerException here, even though the parameters are declared nullable.
        val networkMethodsRegistry = NetworkMethodsRegistry(skyFireApplication,
                DefaultDeviceInfoProvider(deviceInfoProvider!!),
                DefaultBuildInfoProvider(deviceInfoProvider, buildInfoProvider!!),
                exploreSkillInfo,
                DefaultCapabilitiesInfoProvider(),
                DefaultNetworkInterceptorProvider(),
                ExploreAuthentication(authenticationProvider, customerMetadataProvider),
                ExploreClientInformationCache.INSTANCE)
        networkMethodsRegistry.registerMethods()
        // The dispatcher is set only after the network methods have been registered.
        networkMethodsRegistry.setMethodsDispatcher(skyFireApplication)
        val exploreMethodsRegistry = ExploreMethodsRegistry(skyFireApplication, exploreSkillInfo)
        exploreMethodsRegistry.registerMethods()
        val containerMethodsRegistry = ContainerTemplateMethodsRegistry(skyFireApplication)
        containerMethodsRegistry.registerMethods()
        // The owner registry must be set before registerOwner is called on the next line.
        containerMethodsRegistry.setOwnerRegistry(skyFireApplication)
        containerMethodsRegistry.registerOwner(containerMethodOwner)
        // The id is read once now, so the close callback deregisters the id the owner had at
        // registration.
        val ownerId = containerMethodOwner.ownerId
        containerMethodOwner.setCloseCallback {
            containerMethodsRegistry.deregisterOwner(ownerId)
            containerMethodsRegistry.unRegisterMethods()
        }
        return skyFireApplication
    }
}
