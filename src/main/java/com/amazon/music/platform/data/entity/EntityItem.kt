package com.amazon.music.platform.data.entity

/**
 * An [EntityItem] is a generic representation of a playable item, either a single one ([EntityItemSingle])
 * or a collection of items ([EntityItemCollection]). Every EntityItem has an [entityItemIdentifier].
 */
interface EntityItem {
    /**
     * Every item carries an identifier, whether it is a single entity or a collection.
     */
    val entityItemIdentifier: EntityItemIdentifier
}
