package com.amazon.music.platform.data.eligibility.factory

import com.amazon.music.platform.AtomicMap
import com.amazon.music.platform.atomicMapOf
import com.amazon.music.platform.set
import kotlin.reflect.KClass

/**
 * Represents a collection of [EligibilityInput]
 */
abstract class EligibilityContext(_inputs: List<EligibilityInput>) {
    /**
     * Inputs are keyed by their runtime class, so a context holds at most one input of each class.
     */
    internal val inputs: AtomicMap<KClass<*>, EligibilityInput> = atomicMapOf<KClass<*>, EligibilityInput>()

    init {
        // If the list has two inputs of the same class, the later one replaces the earlier.
        inputs.putAll(_inputs.map { it::class to it })
    }

    /**
     * Add the given [EligibilityInput] to this instance
     * @param eligibilityInput The [EligibilityInput] to be added
     */
    internal fun add(eligibilityInput: EligibilityInput) {
        // Adding an input whose class is already present overwrites the existing entry.
        inputs[eligibilityInput::class] = eligibilityInput
    }

    /**
     * Get an [EligibilityInput] by its class
     * @param typeOfInterest The type of [EligibilityInput] to find
     * @return an [EligibilityInput] if the given class exists in the collection, otherwise null
     */
    internal operator fun <T: EligibilityInput> get(typeOfInterest: KClass<T>): T? {
        // This returns null when no input of that class was added.
        return inputs[typeOfInterest] as? T
    }
}
