/*
 * Keeps one process-wide SkyFireApplication and binds each container owner to it. The first
 * getSkyFireApplication call builds the application, then registers the network methods (wired to
 * Explore authentication, the client information cache and the HTTP skill info), the Explore
 * method registry and the container registry. Every call then registers the container methods and
 * the owner, and gives the owner a close callback that deregisters it. deregisterContainerMethods
 * removes the container method registration.
 */
package com.amazon.music.explore.skyfire;

import com.amazon.music.explore.skyfire.containers.ContainerMethodOwner;
import com.amazon.music.explore.skyfire.containers.ContainerTemplateMethodsRegistry;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.CustomerMetadataProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.skyfire.SkyFireApplication;
import com.amazon.music.skyfire.core.network.NetworkMethodsRegistry;
import com.amazon.music.skyfire.ui.providers.EnvironmentProvider;
import com.amazon.music.skyfire.ui.providers.StorageProvider;
import com.amazon.music.skyfire.ui.providers.impl.DefaultBuildInfoProvider;
import com.amazon.music.skyfire.ui.providers.impl.DefaultCapabilitiesInfoProvider;
import com.amazon.music.skyfire.ui.providers.impl.DefaultDeviceInfoProvider;
import com.amazon.music.skyfire.ui.providers.impl.DefaultNetworkInterceptorProvider;

import java.util.Set;

public class SkyFireApplicationFactory {

    private static SkyFireApplication skyFireAppForFragmentStack;
    private static SkyFireApplication skyFireApplication;
    /**
     * Created together with skyFireApplication on the first call, so it is non-null whenever that
     * field is.
     */
    private static ContainerTemplateMethodsRegistry containerTemplateMethodsRegistry;

    /**
     * Only deregister container methods if the SkyFire application has been created
     */
    public static void deregisterContainerMethods() {
        if (skyFireApplication != null) {
            final Set<String> containerMethodSet =
                    containerTemplateMethodsRegistry.getContainerMethods();
            skyFireApplication.deregisterMethods(containerMethodSet, containerMethodSet);
        }
    }

    public static SkyFireApplication getSkyFireApplication(
            final ContainerMethodOwner owner,
            final AuthenticationProvider authenticationProvider,
            final CustomerMetadataProvider customerMetadataProvider,
            final DeviceInfoProvider deviceInfoProvider,
            final BuildInfoProvider buildInfoProvider,
            final StorageProvider storageProvider,
            final EnvironmentProvider environmentProvider) {
        // If Skyfire app hasn't been instantiated, perform initial setup of commands.
        // Later calls simply update the container owner.
        if(skyFireApplication == null) {
            // The provider arguments are used only on this first call; later calls ignore them
            // even if they differ.
            skyFireApplication = new SkyFireApplication();

            // One instance is shared by the network registry, which reads the URL, and by the
            // Explore registry, which stores updates to it.
            final ExploreHttpSkillInfo exploreHttpSkillInfo =
                    new ExploreHttpSkillInfo(storageProvider, environmentProvider);

            final NetworkMethodsRegistry networkMethodsRegistry = new NetworkMethodsRegistry(skyFireApplication,
                    new DefaultDeviceInfoProvider(deviceInfoProvider),
                    new DefaultBuildInfoProvider(deviceInfoProvider, buildInfoProvider),
                    exploreHttpSkillInfo,
                    new DefaultCapabilitiesInfoProvider(),
                    new DefaultNetworkInterceptorProvider(),
                    new ExploreAuthentication(authenticationProvider, customerMetadataProvider),
                    ExploreClientInformationCache.INSTANCE);
            networkMethodsRegistry.registerMethods();

            final ExploreMethodsRegistry exploreMethodsRegistry = new ExploreMethodsRegistry(
                    skyFireApplication,
                    exploreHttpSkillInfo);
            exploreMethodsRegistry.registerMethods();

            containerTemplateMethodsRegistry = new ContainerTemplateMethodsRegistry(skyFireApplication);

            // The dispatcher is set only after all three registries exist and the network and
            // Explore methods have been registered.
            networkMethodsRegistry.setMethodsDispatcher(skyFireApplication);
        }

        // Runs on every call, so it registers the container methods again after
        // deregisterContainerMethods has removed them.
        containerTemplateMethodsRegistry.registerMethods();
        containerTemplateMethodsRegistry.setOwnerRegistry(skyFireApplication);
        containerTemplateMethodsRegistry.registerOwner(owner);

        // Captured now so that the close callback deregisters the id the owner had at
        // registration, even if getOwnerId later returns a different value.
        final String currentOwnerId = owner.getOwnerId();

        owner.setCloseCallback(() -> containerTemplateMethodsRegistry.deregisterOwner(currentOwnerId));

        return skyFireApplication;
    }
}
