package com.amazon.music.platform.data.identifiers

/**
 * The id of an entity item, in one of the id spaces the catalog and the library use.
 */
sealed interface Identifier {
    /**
     * Sealed, so a when over its implementations can be exhaustive.
     */
    val identifier: String
}
