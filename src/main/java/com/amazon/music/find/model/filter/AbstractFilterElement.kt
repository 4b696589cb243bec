package com.amazon.music.find.model.filter

/**
 * Base class that represents a child value which exists in a [FilterContainer].
 */
abstract class AbstractFilterElement(open val id: String,
                                     open val title: String,
                                     open val isEnabled: Boolean) {
    /**
     * Implementations return a new instance; containers also copy their children, so a copy shares
     * no element objects with the source tree.
     */
    abstract fun deepCopy(): AbstractFilterElement
}
