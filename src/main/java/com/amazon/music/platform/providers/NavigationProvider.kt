package com.amazon.music.platform.providers

import com.amazon.music.platform.atomicMapOf
import com.amazon.music.platform.data.navigation.DestinationHandler
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.set
import kotlin.reflect.KClass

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
        // destinationClass must be a KClass; the cast throws otherwise, and the !! throws when it has
        // no resolvable original class name. Either way no route is added.
        routes[(destinationClass as KClass<*>).getOriginalClassName()!!] = destinationHandler
    }
}
