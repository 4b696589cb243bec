package com.amazon.music.skyfire.platform

import co.touchlab.stately.collections.IsoMutableMap

class MethodsRegistry<T> {
    private val callbackLookup = IsoMutableMap<String, MethodCallback<T>>()
    private val globalCallbackLookup = IsoMutableMap<String, MethodCallback<T>>()

    /**
     * Registers global methods. @param methods are callable independent of ownerId.
     */
    fun addGlobalMethods(methods: Set<String>, methodCallback: MethodCallback<T>) {
        methods.forEach { methodId -> globalCallbackLookup[methodId] = methodCallback }
    }

    /**
     * Registers methods. @param methods depend on the ownerId.
     */
    fun addMethods(methods: Set<String>, methodCallback: MethodCallback<T>) {
        // Registering an id again replaces its earlier callback.
        methods.forEach { methodId -> callbackLookup[methodId] = methodCallback }
    }

    /**
     * Returns if a method is registered for the global methods set locally.
     */
    fun isGlobalMethod(methodId: String): Boolean {
        // Only the global table is checked, so an owner-scoped registration of the same id does
        // not count.
        return globalCallbackLookup.contains(methodId)
    }

    /**
     * Returns the registered callback for a methodID.
     */
    fun lookupCallback(methodId: String): MethodCallback<T>? {
        // Owner-scoped registrations win over global ones with the same id.
        return callbackLookup[methodId] ?: globalCallbackLookup[methodId]
    }

    /**
     * Removes global methods from registry.
     */
    fun removeGlobalMethods(methods: Set<String>) {
        // Ids that were never registered are ignored.
        methods.forEach { globalCallbackLookup.remove(it) }
    }

    /**
     * Removes methods from registry.
     */
    fun removeMethods(methods: Set<String>) {
        methods.forEach { callbackLookup.remove(it) }
    }
}
