package com.amazon.music.platform.locator

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * The registry of platform providers. Each instance is stored under the original class name of
 * the provider interface it implements (see getOriginalClassName).
 */
object Providers {

    /**
     * Providers are registered and looked up from any thread. A ConcurrentHashMap rejects null
     * names and null instances.
     */
    @JvmStatic
    val providerInstances: MutableMap<String, Any> = ConcurrentHashMap()

    /** Returns the provider registered for the interface, or null when none is. */
    fun <T : Any> getProvider(kClass: KClass<T>): T? {
        // Local and anonymous classes have no qualified name, so they are never found.
        val name = kClass.getOriginalClassName() ?: return null
        // Throws a ClassCastException when the instance stored under the name is not a T.
        return kClass.java.cast(providerInstances[name] ?: return null)
    }

    /** Returns the provider registered for the interface, or null when none is (callers fall back on null). */
    fun <T : Any> get(kClass: KClass<T>): T? = getProvider(kClass)

    /**
     * For Java callers: null when none is registered (their callers test for null); the result may be
     * taken as a subtype of the interface (a Configuration for ConfigurationProvider).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(clazz: Class<in T>): T? = getProvider((clazz as Class<Any>).kotlin) as T?

    /** Returns the provider registered for T; throws when none is registered. */
    inline fun <reified T : Any> get(): T =
        getProvider(T::class) ?: throw IllegalStateException("${T::class.qualifiedName} is not initialized")

    /**
     * Same as getProvider: null when none is registered, with no exception.
     */
    inline fun <reified T : Any> locate(): T? = getProvider(T::class)
}

/** Looks up the provider registered for T, or null when none is. */
inline fun <reified T : Any> getProviderInstance(): T? = Providers.getProvider(T::class)

/** The fully qualified name a provider interface is registered under; null for local or anonymous classes. */
@JvmName("originalClassNameOf")
fun getOriginalClassName(kClass: KClass<*>): String? = kClass.qualifiedName

/**
 * Registration keys must come from this same name, or lookups miss.
 */
fun KClass<*>.getOriginalClassName(): String? = qualifiedName

@get:JvmName("originalClassNameProperty")
val KClass<*>.originalClassName: String?
    get() = getOriginalClassName()
