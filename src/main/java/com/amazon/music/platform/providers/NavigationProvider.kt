package com.amazon.music.platform.providers

import com.amazon.music.platform.atomicMapOf
import com.amazon.music.platform.data.navigation.DestinationHandler
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.set

public open class NavigationProvider : InterfaceProvider {
    /**
     * Routes are keyed by resolved class name, so a second handler for the same class replaces the
     * first.
     */
    private val routes = atomicMapOf<String, DestinationHandler<*>>()

    /**
     * Interface method that allows adding to the [routes] map.
     *
     * @param destinationClass to be loaded.
     * @param destinationHandler resources for each Destination is injected.
     */
    public fun <T : Any> addRoute(
        destinationClass: Any,
        destinationHandler: DestinationHandler<out T>,
    ) {
        // The !! throws when destinationClass has no resolvable original class name, and no route
        // is added.
        routes[destinationClass.getOriginalClassName()!!] = destinationHandler
    }
}
